package com.brivilio.nms.client.ui.mon.props.elements.spSubscriber;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.SPGraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.subscriber.SubsSelectionPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel for arranging the SP Subscribers pane and the quantity criteria
 * panel in one main panel .
 * 
 */

public class SavySpSubscriberSelectionPanel extends ItemsSelectionPanel {

	private TitledBorder panelTitleBorder = null;

	private ActionListener myActionListener = null;
	SpSubscriberSelectionPanelMgr mgr = null;
	GraphOrientationPanel orientationPanel = null;
	SubsSelectionPanel subsPanel = null;

	/**
	 * Constructor.
	 * 
	 * @param m
	 *            - the panel's manager. A big part of the functionality is
	 *            encapsulated in the manager.
	 * @throws MonClientException
	 */
	public SavySpSubscriberSelectionPanel(SpSubscriberSelectionPanelMgr m)
			throws MonClientException {

		mgr = m;
		setLayout(null);
		setSize(522, 402);
		// The border, orientation panel and subs pane must exist before adjustInitialState, which
		// reads the orientation panel and enables or disables subsPanel.
		setupBorder();
		setOrientationPanel();
		buildSubsPane();
		adjustInitialState();
		graphConfigListeners = new ArrayList();
	}

	/**
	 * This method is invoked when the panel app. is created. It builds the
	 * Subscribers panel and adds it to the panel.
	 */
	private void buildSubsPane() throws MonClientException {

		// Placed below the orientation panel: it starts at y=15 with height 115, so the subs pane
		// starts at y=115 and is 282 high, which ends at 397 inside the 402-high panel.
		subsPanel = new SubsSelectionPanel(mgr);
		subsPanel.setLocation(6, 115);
		subsPanel.setSize(new Dimension(510, 282));
		subsPanel.setVisible(true);
		add(subsPanel);
	}

	public ItemsSelectionPanelMgr getPanelMgr() {
		return mgr;
	}

	/**
	 * This method is invoked when the panel app. is created. It builds the
	 * qauntity criteria panel and adds it to the selection panel.
	 */
	private void setOrientationPanel() {

		// Uses the manager's orientation panel itself rather than a copy, so the Most/Specific
		// state is shared with the manager.
		orientationPanel = mgr.getOrientation();
		orientationPanel.setLocation(8, 15);
		add(orientationPanel);

		// One listener serves both radio buttons and tells them apart by the event source.
		myActionListener = new MyAL();
		orientationPanel.getIsMostRB().addActionListener(myActionListener);
		orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
		orientationPanel.setSize(500, 115);

	}

	/**
	 * Sets the initial Most/Specific selection and the enable state of the
	 * items selection. Called when a new panel object is built by the
	 * manager.
	 */
	private void adjustInitialState() {

		// The radio button selection is driven by the orientation panel's stored Most flag, so the
		// buttons match it when the panel first opens.
		if (orientationPanel.isMost()) {
			orientationPanel.getIsMostRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(false);
			setItemsSelectionEnableState(false);
		} else {
			orientationPanel.getIsSpecificRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(true);
			setItemsSelectionEnableState(true);
		}
	}

	/**
	 * Creates the title-border for the panel.
	 */
	private void setupBorder() {

		panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
		panelTitleBorder.setBorder(new EtchedBorder());
		setBorder(panelTitleBorder);
	}

	/**
	 * Retrieves the list of selected items. Implementation of corresponding
	 * abstract method of superclass (ItemsSelectionPanel).
	 */
	@Override
	public ArrayList getSelectedItems() {

		return subsPanel.getSelectedItems();
	}

	/**
	 * Implementation of corresponding abstract method of superclass.
	 */
	@Override
	public boolean isAllInScope() {

		// All-in-scope is never offered for service plan subscribers, so this always reports
		// false.
		return false;
	}

	/**
	 * Retrieves the Most/Specific selection status. Implementation of
	 * corresponding abstract method of superclass.
	 */
	@Override
	public boolean isMost() {

		return orientationPanel.getIsMostRB().isSelected();
	}

	/**
	 * Retrieves the value of the "Capacity" spinner. Implementation of
	 * corresponding abstract method of superclass.
	 */
	@Override
	public int getCapacity() {

		// Assumes the spinner model holds Integer values; any other value type throws
		// ClassCastException here.
		Integer val = (Integer) orientationPanel.getNumberOfTopSpinner()
				.getValue();
		return val.intValue();
	}

	/**
	 * Retrieves the currently chosen criterion for the chart. Implementation of
	 * corresponding abstract method of superclass.
	 */
	@Override
	public UserInfoType getSortingCriteriaInfoType() {

		return orientationPanel.getSelectedSortingCriteriaType();
	}

	/**
	 * Validates the panel's content. Validation is performed in the
	 * orientation panel, then (in "Specific" mode) in the SubsSelectionPanel
	 * used by the panel and finally by the extra function defined at the
	 * manager.
	 * 
	 * @param bMuteError
	 *            - denotes whether to activate the GUI error notification for
	 *            wrong fields.
	 * 
	 * @return - 'true' if the validation process passed successfuly, 'false'
	 *         otherwise.
	 */
	@Override
	public boolean validatePanel(final boolean bMuteError) {

		// Orientation checks run first and apply in both modes; in Most mode no items are picked,
		// so the subscriber list is not checked.
		if (!orientationPanel.validatePanel(bMuteError, inWizardUse)) {
			return false;
		}

		if (isMost()) {
			return true;
		}

		if (!subsPanel.validatePanel(bMuteError)) {
			return false;
		}

		String mgrValidationStr = mgr.getMgrValidationStr();

		if (mgrValidationStr != null) {
			if (!bMuteError) {
				// The items panel is made visible first so that the warning has a visible panel to
				// attach to.
				if (!isShowing()) {
					mgr.setItemsPanelVisible(true);
				}
				AppUtils.showWarningMessage(this, mgrValidationStr);
			}
			return false;
		}

		return true;
	}

	@Override
	public JPanel getSmallPanel() throws MonClientException {

		// Built lazily so a caller can get the subs pane even if it has not been built yet.
		if (subsPanel == null) {
			subsPanel = new SubsSelectionPanel(mgr);
		}
		return subsPanel;
	}

	@Override
	public void setSpecificMode(boolean val) {
		// Specific mode enables item picking and reports a non-Most graph type; otherwise picking
		// is disabled and Most is reported.
		if (val) {
			setItemsSelectionEnableState(true);
			fireGraphTypeSelectionChange(false);
		} else {
			setItemsSelectionEnableState(false);
			fireGraphTypeSelectionChange(true);
		}
	}

	// ******************* //
	// local classes //
	// ******************* //

	/**
	 * Action listener for buttons, etc.
	 */
	private class MyAL implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == orientationPanel.getIsMostRB()) {
				orientationPanel.setSpecificButtonEnableState(false);
				setItemsSelectionEnableState(false);
				fireGraphTypeSelectionChange(true);
			} else if (e.getSource() == orientationPanel.getIsSpecificRB()) {
				orientationPanel.setSpecificButtonEnableState(true);

				setItemsSelectionEnableState(true);
				fireGraphTypeSelectionChange(false);

			} else {
				// Any other source is treated like Most: picking is disabled.
				setItemsSelectionEnableState(false);
				fireGraphTypeSelectionChange(true);
			}

		}
	}

	private void setItemsSelectionEnableState(boolean val) {
		subsPanel.setEnabled(val);
	}
	
    public ArrayList getServicePlanFilter()
    {
    	// Assumes the orientation panel is an SPGraphOrientationPanel; any other type throws
    	// ClassCastException.
    	return ((SPGraphOrientationPanel)orientationPanel).getServicePlanFilters();
    }

}
