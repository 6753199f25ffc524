/*
 * Feeds the selection panel its starting values by passing each query on to the
 * ElementsGraphdefPanelMgr it is given, and creates that panel during construction. The panel
 * calls these getters while it is being built, so the delegate must be in place before
 * createItemsSelectionPanel runs.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobSessSign;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.ArrayList;

public class MobSessSigSelectionPanelMgr extends ItemsSelectionPanelMgr {

	ElementsGraphdefPanelMgr elemPanelMgr;
	ItemsSelectionPanel sessSignPanel = null;
	GraphTarget graphTarget = null;

	public MobSessSigSelectionPanelMgr(GraphTarget graphTarget,
			 ElementsGraphdefPanelMgr mgr) throws MonClientException {
		super();
		
		// Must be assigned before createItemsSelectionPanel, because the panel's constructor
		// immediately calls isMost, getCapacity and the other delegating getters.
		elemPanelMgr = mgr;
		this.graphTarget  = graphTarget;
		createItemsSelectionPanel();
	}
	
	protected boolean isMost()
	{
		return elemPanelMgr.isMostSelection();
		
	}
	
	protected int getCapacity()
	{
		return elemPanelMgr.getCapacity();
	}
	
	protected SubjectType getSelSubjectType() {
		
		// The panel treats an ENTERPRISE subject type as "no specific subject" and then selects
		// the first entry of both combo boxes.
		return elemPanelMgr.getGraphDef().getSubjectType();
	}
		
	protected ArrayList<UserInfoType> getAvailSortingCriteriaTypes() throws MonClientException
	{
		return elemPanelMgr.getSortingCriteriaTypes();
	}
	
	protected UserInfoType getSelectedSortingCriteria() throws MonClientException {
		
		return elemPanelMgr.getSelectedSortingCriteriaType();
		
	}
	

	@Override
	protected void createItemsSelectionPanel() throws MonClientException{
		sessSignPanel = new MobSessSigSelectionPanel(this);
	}

	@Override
	public ItemsSelectionPanel getItemsPanel() {
		return sessSignPanel;
	}

	@Override
	public ArrayList getSelectedItems() {
		
		return null;
	}

	@Override
	public boolean isAllInScope() {
		return false;
	}

	@Override
	public String getItemsTypeLbl() {
		return "TBD";
	}

	@Override
	public String getMgrValidationStr() {
		return null;
	}

}
