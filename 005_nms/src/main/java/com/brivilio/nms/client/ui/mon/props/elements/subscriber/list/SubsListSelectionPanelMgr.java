/*
 * Owns one SubsListSelectionPanel: it stores the pre-selected subscribers, builds the panel in its
 * constructor and forwards selection queries to it.
 */
package com.brivilio.nms.client.ui.mon.props.elements.subscriber.list;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.ArrayList;

public class SubsListSelectionPanelMgr extends ItemsSelectionPanelMgr {
	SubsListSelectionPanel subsListPanel = null;
	ArrayList preSelectedItems = null;
	
	/**
	 * preSelectedItems must be set before createItemsSelectionPanel, because the panel's
	 * constructor reads it back through getPreSelectedItems.
	 */
	public SubsListSelectionPanelMgr( ArrayList preSelected) throws MonClientException {
		this.preSelectedItems = preSelected;
		createItemsSelectionPanel();
	}

	protected void createItemsSelectionPanel() throws MonClientException{
		subsListPanel = new SubsListSelectionPanel(this);
	}
	
	public ItemsSelectionPanel getItemsPanel() {
		return subsListPanel;
	}

	public ArrayList getSelectedItems() {
		return subsListPanel.getSelectedItems();
	}

	public boolean isAllInScope() {
		return false;
	}

	public String getMgrValidationStr() {
		return null;
	}

	public ArrayList getPreSelectedItems() {
		return preSelectedItems;
	}
	
	public String getItemsTypeLbl(){
        return MonLabels.SUBSCRIBER_SUBJECT_TYPE_many;
	}
}
