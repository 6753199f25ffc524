/*
 * Shows a Swing panel that places the manager's orientation panel above a small panel of available
 * and selected items, using fixed coordinates. The orientation radio buttons drive whether the
 * item list is enabled and fire graph-type change events. In those events true is sent when the
 * graph no longer depends on a specific item list, and false when specific items are chosen. The
 * selection result, the all-in-scope flag, the most flag and the top count are all read from the
 * current button states. Validation checks the orientation panel first, and checks the item list
 * only in specific mode.
 */
package com.brivilio.nms.client.ui.mon.props.elements.monSrvGroup;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SavvyMonSrvGroupSelectionPanel extends ItemsSelectionPanel {
	private TitledBorder panelTitleBorder = null;
	private ActionListener myActionListener = null;
	MonSrvGroupSelectionPanelMgr mgr = null;
	GraphOrientationPanel orientationPanel = null;
	MonSrvGroupAvailSelSmallPanel availSelPanel = null;

	/**
	 * Requires the manager to hold an orientation panel; the manager only builds this class when
	 * it does. The item panel must exist before adjustInitialState, because enabling or disabling
	 * the list goes through availSelPanel.
	 */
	public SavvyMonSrvGroupSelectionPanel(MonSrvGroupSelectionPanelMgr m) throws MonClientException{
		mgr = m;
		// With a null layout, children appear only where setLocation puts them, inside the fixed
		// 522 by 402 size.
		setLayout(null);
		setSize(522,402);
		setupBorder();
		
		setOrientationPanel();
		buildAvailSelPane();
		adjustInitialState();
		
		graphConfigListeners = new ArrayList();
	}



	private void buildAvailSelPane() throws MonClientException {
		availSelPanel = new MonSrvGroupAvailSelSmallPanel(mgr, this);
		int locationY = 100;
		availSelPanel.setLocation(6, locationY);
		add(availSelPanel);
	}

	public ItemsSelectionPanelMgr getPanelMgr() {
		return mgr;
	}
	
	/**
	 * The proportion button is optional, so its listener is added only when it exists.
	 */
	private void setOrientationPanel() {
		orientationPanel = mgr.getOrientation();
		orientationPanel.setLocation(8, 15);
		add(orientationPanel);
		
		myActionListener = new MyAL();		
		orientationPanel.getIsMostRB().addActionListener(myActionListener);
		orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
		orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
		orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);
		if (orientationPanel.getIsProportionRB() != null) {
			orientationPanel.getIsProportionRB().addActionListener(myActionListener);
		}
	}

	/**
	 * Proportion wins over most: with both flags true, the proportion branch runs. When neither
	 * flag is set, specific mode opens, and the list is enabled only when the prompt option rather
	 * than all-in-scope is chosen.
	 */
	private void adjustInitialState() {
		boolean isProportion = orientationPanel.isProportion();
		if (!isProportion && orientationPanel.isMost()) {
			orientationPanel.getIsMostRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(false);
			setItemsSelectionEnableState(false);
		} else if(isProportion){
			orientationPanel.getIsProportionRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(true);
			setItemsSelectionEnableState(true);
		}
		else{
			orientationPanel.getIsSpecificRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(true);
            if (!orientationPanel.isAllInScope()) {
            	orientationPanel.getSelPromptRadioButton().setSelected(true);
                setItemsSelectionEnableState(true);
            } else {
            	orientationPanel.getAllInScopeRadioButton().setSelected(true);
                setItemsSelectionEnableState(false);
            }
        }
	}

	private void setupBorder() {
		panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
		panelTitleBorder.setBorder(new EtchedBorder());
		setBorder(panelTitleBorder);
	}
	
	/**
	 * Null tells callers that all items in scope are meant rather than a chosen list.
	 */
	public ArrayList getSelectedItems() {
		if(orientationPanel.getAllInScopeRadioButton().isSelected()){
			return null;
		}
		return availSelPanel.getSelectedItems();
	}

	public boolean isAllInScope() {
		return orientationPanel.getAllInScopeRadioButton().isSelected();
	}

	/**
	 * A selected proportion button counts as most mode too, which skips item-list validation.
	 */
	public boolean isMost() {
		boolean isMost = orientationPanel.getIsMostRB().isSelected() || (orientationPanel.getIsProportionRB()!=null && orientationPanel.getIsProportionRB().isSelected());
		return isMost;
	}
	
	/**
	 * The spinner value is cast to Integer and unboxed, so the spinner model must hold Integer
	 * values.
	 */
	public int getCapacity() {
		Integer val = (Integer)orientationPanel.getNumberOfTopSpinner().getValue();
		return val;
	}

	public UserInfoType getSortingCriteriaInfoType() {
		return orientationPanel.getSelectedSortingCriteriaType();
	}
	
	/**
	 * When the panel is hidden, the manager shows the items panel before the warning appears, so
	 * the message has visible context. With bMuteError set, it fails without any dialog.
	 */
	public boolean validatePanel(boolean bMuteError) {
		if(!orientationPanel.validatePanel(bMuteError,inWizardUse)){
			return false;
		}
		
		if(!this.isMost() && !this.isAllInScope()){//specific mode, otherwise nothing to validate
			if(!availSelPanel.validatePanel(bMuteError)){
				return false;
			};
			
	        String generalValidationStr = mgr.getMgrValidationStr();
	        if (generalValidationStr != null) {
	            if (!bMuteError) {
	            	if(!isShowing()){
	            		mgr.setItemsPanelVisible(true);
	            	}
	                AppUtils.showWarningMessage(this, generalValidationStr);
	            }
	            return false;
	        }


			return true;
		}
		
		return true;
		
	}

	/**
	 * The constructor normally builds this panel already; it is only created here if it is still
	 * null.
	 */
	public JPanel getSmallPanel() throws MonClientException {
		if(availSelPanel==null){
			availSelPanel = new MonSrvGroupAvailSelSmallPanel(mgr, this);
		}
		return availSelPanel;
	}

	/**
	 * True selects specific mode with the prompt option and enables the list. False selects
	 * all-in-scope and disables the list.
	 */
	public void setSpecificMode(boolean val){
		if(val){
			orientationPanel.getIsSpecificRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(true);
			orientationPanel.getSelPromptRadioButton().setSelected(true);
			setItemsSelectionEnableState(true);
			fireGraphTypeSelectionChange(false);
		}else{
			orientationPanel.getIsSpecificRB().setSelected(false);
			orientationPanel.getAllInScopeRadioButton().setSelected(true);
			setItemsSelectionEnableState(false);
			fireGraphTypeSelectionChange(true);
		}
		
	}

	/**
	 * One listener serves all the orientation buttons and tells them apart by the event source.
	 */
	private class MyAL implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == orientationPanel.getIsMostRB()) {
				orientationPanel.setSpecificButtonEnableState(false);
				setItemsSelectionEnableState(false);
				fireGraphTypeSelectionChange(true);
			} else if (e.getSource() == orientationPanel.getIsSpecificRB()) {
				orientationPanel.setSpecificButtonEnableState(true);
				// Specific mode enables the list and fires false only when the prompt option is
				// chosen; with all-in-scope it acts like most mode.
				if (orientationPanel.getSelPromptRadioButton().isSelected()) {
				   	setItemsSelectionEnableState(true);
				   	fireGraphTypeSelectionChange(false);
				   } else {
					setItemsSelectionEnableState(false);
					fireGraphTypeSelectionChange(true);
				}
			} else if (e.getSource() == orientationPanel.getIsProportionRB()) {
				orientationPanel.setSpecificButtonEnableState(true);
				setItemsSelectionEnableState(true);
				fireGraphTypeSelectionChange(true);
			} else if(e.getSource() == orientationPanel.getSelPromptRadioButton()){
				setItemsSelectionEnableState(true);
			} else{
				// The only other registered source is the all-in-scope button, which disables the
				// list without firing an event.
				setItemsSelectionEnableState(false);
			}
		}
	}

	private void setItemsSelectionEnableState(boolean val){
		availSelPanel.setEnabled(val);
	}
	



}
