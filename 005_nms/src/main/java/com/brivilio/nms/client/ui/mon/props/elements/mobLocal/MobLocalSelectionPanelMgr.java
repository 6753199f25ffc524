/*
 * Creates its MobLocalSelectionPanel during construction and passes itself in, so the panel can
 * return it through getPanelMgr. Item queries go to that panel. The manager itself reports no
 * validation message and no all-in-scope state.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobLocal;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;

import java.util.ArrayList;

public class MobLocalSelectionPanelMgr extends ItemsSelectionPanelMgr {

	ItemsSelectionPanel locPanel = null;
	
	public MobLocalSelectionPanelMgr() throws MonClientException {
		// After construction, getItemsPanel and getSelectedItems can rely on locPanel being set.
		createItemsSelectionPanel();
	}

	protected void createItemsSelectionPanel() throws MonClientException {
		locPanel = new MobLocalSelectionPanel(this);
	}

	public ItemsSelectionPanel getItemsPanel() {
		return locPanel;
	}

	public String getItemsTypeLbl() {
		return "Localization Elements";
	}

	public String getMgrValidationStr() {
		//TODO impl validations if needed
	    return null;
	}

	/**
	 * Delegates to the panel, which returns a newly built list of two definers.
	 */
	public ArrayList getSelectedItems() {
		return locPanel.getSelectedItems();
	}

	public boolean isAllInScope() {
		//TODO impl if needed
	    return false;
	}

}
