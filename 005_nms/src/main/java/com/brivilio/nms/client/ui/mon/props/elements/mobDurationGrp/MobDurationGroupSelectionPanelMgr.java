/*
 * Manages the duration-range panel. It keeps the preselected ranges and creates a
 * MobDurationGroupSelectionPanel with itself as the manager. The panel reads its starting values
 * from getSelectedMaxDuration and getSelectedNumOfGroups, which take them from the preselected
 * list, or use 120000 seconds and 20 ranges when there is none. The selection is always read back
 * from the panel.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MobileDurationGroupDefiner;

import java.util.ArrayList;

public class MobDurationGroupSelectionPanelMgr  extends ItemsSelectionPanelMgr  {
	ItemsSelectionPanel locPanel = null;
	ArrayList<MobileDurationGroupDefiner> preSelectedItems;
	UserInfoType  preSelectedBitrateCriteriaType = null;   

	ArrayList<UserInfoType> availableCriteriaTypes = null;

    /**
     * The preselected list must be stored before the panel is created, because the panel's
     * constructor reads it through the getters.
     */
    public MobDurationGroupSelectionPanelMgr(ArrayList preSelectedItems, GraphTemplate graphTemplate) throws MonClientException{	
		initPreSelectedItems(preSelectedItems);
		createItemsSelectionPanel();
	}
    
 
    private void initPreSelectedItems(ArrayList preSelectedItems)  throws MonClientException{
    	try{
    	this.preSelectedItems = preSelectedItems;
    	
    	} catch(Throwable t){
    		throw new MonClientException("Problem with preseleced duration groups, because " + t.getMessage());
    	}
    }

    
	@Override
	protected void createItemsSelectionPanel() throws MonClientException {
		locPanel = new MobDurationGroupSelectionPanel(this);
	}

	@Override
	public ItemsSelectionPanel getItemsPanel() {
		return locPanel;
	}

	@Override
	public String getItemsTypeLbl() {
		return MonLabels.MOBILE_SESSION_DURATION_RANGE_SUBJECT_TYPE_many;
	}

	
	@Override
	public String getMgrValidationStr() {
		return null;
	}

	@Override
	public ArrayList getSelectedItems() {
		return locPanel.getSelectedItems();
	}

	@Override
	public boolean isAllInScope() {
		return false;
	}
	
	@Override
	public ArrayList getPreSelectedItems(){
		return preSelectedItems;
	}
	
	/**
	 * With a preselected list, the count comes from the list's layout, for example 23 entries give
	 * 20. It throws when the "above" value does not divide evenly by that count.
	 */
	protected int getSelectedNumOfGroups() throws MonClientException{
		if (preSelectedItems == null)
			return 20;
		
		return DurationUtil.getNumOfGroups(preSelectedItems);
	}
	
	/**
	 * With a preselected list, the value is the "above" group's value at index size-3, which
	 * equals the highest range bound.
	 */
	protected int getSelectedMaxDuration() throws MonClientException{
		if (preSelectedItems == null)
			return 120000; // sec
		
		return DurationUtil.getMaxDuration(preSelectedItems);			
	}
	
	
}
