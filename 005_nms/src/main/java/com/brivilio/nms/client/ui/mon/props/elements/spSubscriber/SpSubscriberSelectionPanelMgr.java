package com.brivilio.nms.client.ui.mon.props.elements.spSubscriber;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.SPGraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.SubsDefiner;

import java.util.ArrayList;

/**
 * Manager of a service plan subscribers panel. Consists of the logic & control
 * data for the panel, acts as the mediator between the panel and its 'client'
 * GUI component.
 * 
 */

public class SpSubscriberSelectionPanelMgr extends ItemsSelectionPanelMgr {

	ItemsSelectionPanel spSubscribersPanel = null;
	ArrayList preSelectedItems = null;
	ArrayList<SubsDefiner> availableItems = null;
	GraphTarget graphTarget = null;
	/**
	 * The selection panel is built only when this is non-null, and getItemsPanel returns null
	 * otherwise.
	 */
	public SPGraphOrientationPanel orientation = null;

	/**
	 * Constructor.
	 * 
	 * @param graphTarget
	 *            - the graph in 'client' GUI component.
	 * @param preSelectedSubscribers
	 *            - initial list of selected Subscribers item. Implementation
	 *            classes should create object containing the key only (but
	 *            'Name' not mandatory).
	 * @param isAllInScopeAvailable
	 *            - is "All-InScope" available.
	 * @param isAllInScope
	 *            - "All-InScope" is applied.
	 * @param graphOrientation
	 *            - the orientation panel shown in the selection panel.
	 * @throws MonClientException
	 */
	public SpSubscriberSelectionPanelMgr(GraphTarget graphTarget,
			ArrayList preSelectedSubscribers, boolean isAllInScopeAvailable,
			boolean isAllInScope, SPGraphOrientationPanel graphOrientation)
			throws MonClientException       {

		this.graphTarget = graphTarget;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		orientation = graphOrientation;
		// The orientation must be assigned before createItemsSelectionPanel, because the panel
		// constructor reads it back through getOrientation.
		initPreSelectedItems(preSelectedSubscribers);
             createItemsSelectionPanel();
	}

	/**
	 * Stores the pre-selected items.
	 */
	private void initPreSelectedItems(ArrayList preSelectedSpSubscribers) {

		preSelectedItems = preSelectedSpSubscribers;
	}

	/**
	 * This method is invoked by the constructor. It builds the selection
	 * panel when an orientation panel is available.
	 */

	protected void createItemsSelectionPanel() throws MonClientException {
		// If there is no orientation, no panel is created, and getSelectedItems will then fail on
		// a null panel.
		if (orientation != null) {
			spSubscribersPanel = new SavySpSubscriberSelectionPanel(this);

		} 

	}

	public ItemsSelectionPanel getItemsPanel() {

		return spSubscribersPanel;
	}

	public ArrayList getPreSelectedItems() {

		return preSelectedItems;
	}

	public String getMgrValidationStr() {

		
		// There is no extra manager-level validation, so the panel's final check always passes.
		return null;
	}

	public ArrayList getAvailableItems() {

		return availableItems;
	}

	public String getGraphTargetName() throws MonClientException {

		return graphTarget.getGraphTargetName();
	}

	public boolean isAllInScope() {
		return false;
	}

	public ArrayList getSelectedItems() {

		return spSubscribersPanel.getSelectedItems();
	}

	public boolean isSelectionNumLimited() {

		// -1 means no limit on the number of selections; any other value, including 0, counts as a
		// limit.
		if (getMaxAllowedSelections() != -1) {
			return true;
		}
		return false;
	}

	public int getMaxAllowedSelections() {

		return OpenGraphFlowMgr.getInstance().getMonTemplates()
				.getMaxAllowedSelection();
	}

	public String getItemsTypeLbl() {

		return MonLabels.SERVICE_PLAN_SUBSCRIBER_SUBJECT_TYPE_many;
	}

	public GraphOrientationPanel getOrientation() {

		return orientation;
	}

}
