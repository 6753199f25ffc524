/*
 * Builds and owns the sector selection panel, hands it the pre-selected sectors, and passes its
 * current selection back to callers. The constructor stores the pre-selected list before creating
 * the panel, because the panel reads it through getPreSelectedItems while it builds its table
 * model. It reports that not all items are in scope and supplies no validation text of its own.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector.list;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.ArrayList;

/**
 * Graph Sector items selection UI Mgr.
 *
 */

public class SectorListSelectionPanelMgr 
					extends ItemsSelectionPanelMgr 

{
	SectorListSelectionPanel sectorListPanel  = null; 

	ArrayList preSelectedItems = null;
	
	//#########################################################################################################################	
	//                                                     ctor
	//#########################################################################################################################
	/**
	 * Creates the manager.
	 * @param preSelected - pre selected sectors, may be null.
	 * @throws MonClientException
	 */
	public SectorListSelectionPanelMgr(ArrayList preSelected)
				throws MonClientException 
	{		
		// Must come before createItemsSelectionPanel: the panel's constructor calls
		// getPreSelectedItems, so a later assignment would leave it reading null and nothing would
		// appear pre-selected.
		preSelectedItems = preSelected;
		
		createItemsSelectionPanel();
		
	} //ctor

	//#########################################################################################################################
	//                                            U S E F U L   M E T H O D S
	//#########################################################################################################################
		
	/** 
	 * {@inheritDoc} 
	 */
	protected void 	createItemsSelectionPanel() 
							throws MonClientException
	{
		sectorListPanel = new SectorListSelectionPanel(this);
	} //createItemsSelectionPanel


	/** 
	 * {@inheritDoc} 
	 */
	public ItemsSelectionPanel getItemsPanel()
	{
		return sectorListPanel;
	} //getItemsPanel

	/** 
	 * {@inheritDoc} 
	 */
	public ArrayList getSelectedItems()
	{
		// Read live from the panel's table model on each call, so it reflects every move and
		// removal made so far.
		return sectorListPanel.getSelectedItems();
	} //getSelectedItems


	/** 
	 * {@inheritDoc}  
	 */
	public boolean isAllInScope()
	{
		return false;
	} //isAllInScope

	/** 
	 * {@inheritDoc} 
	 */
	public String 	getMgrValidationStr()
	{
		return null;
	} 

	//#########################################################################################################################
	//                                                 GETTRES & SETTERS
	//#########################################################################################################################
	
	/** 
	 * {@inheritDoc} 
	 */
	public ArrayList getPreSelectedItems()
	{
		return preSelectedItems;
	} //getPreSelectedItems

	public String getItemsTypeLbl() { return MonLabels.SECTOR_SUBJECT_TYPE_many; }
} //SectorListSelectionPanelMgr
