/*
 * Creates the cell list selection panel and holds the pre-selected cells it reads while being
 * built; queries for the selected cells are passed on to the panel.
 */
package com.brivilio.nms.client.ui.mon.props.elements.cell.list;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.ArrayList;

public class CellListSelectionPanelMgr extends ItemsSelectionPanelMgr {
	
	CellListSelectionPanel cellListPanel = null;
	ArrayList preSelectedItems = null;
	

	
	/**
	 * preSelected must be stored before the panel is created, since the panel's constructor reads
	 * it back through getPreSelectedItems; null gives an empty selected list.
	 */
	public CellListSelectionPanelMgr(ArrayList preSelected) throws MonClientException  {
		preSelectedItems = preSelected;
		createItemsSelectionPanel();
	}
	

	protected void createItemsSelectionPanel() throws MonClientException {
		 cellListPanel = new CellListSelectionPanel(this);
	}
	
	public ItemsSelectionPanel getItemsPanel(){
		return cellListPanel;
	}
	
	
	public ArrayList getSelectedItems() {
		return cellListPanel.getSelectedItems();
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
	
	public String getItemsTypeLbl() { 
		return MonLabels.CELL_SUBJECT_TYPE_many;    
    }

}
