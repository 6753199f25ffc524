/*
 * Builds its MobNetworkUsageSelectionPanel during construction and supplies the panel's starting
 * state by delegating to an ElementsGraphdefPanelMgr: the most flag, the capacity, the graph
 * definition's subject type, the available sorting criteria and the selected criterion. The
 * panel's constructor calls these getters, so the delegate must be assigned before the panel is
 * created. The manager's own item and scope queries return null and false.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobNetUsage;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.ArrayList;

public class MobNetworkUsageSelectionPanelMgr extends ItemsSelectionPanelMgr {

	ElementsGraphdefPanelMgr elemPanelMgr;
	ItemsSelectionPanel networkUsagePanel = null;
	GraphTarget graphTarget = null;

	public MobNetworkUsageSelectionPanelMgr(GraphTarget graphTarget, ElementsGraphdefPanelMgr mgr) throws MonClientException {
		elemPanelMgr = mgr;
		this.graphTarget = graphTarget;
		// Must run after the fields above are set, because the panel's constructor calls isMost,
		// getCapacity and the other getters that use elemPanelMgr.
		createItemsSelectionPanel();
	}

	protected boolean isMost() {
		return elemPanelMgr.isMostSelection();
	}

	protected int getCapacity() {
		return elemPanelMgr.getCapacity();
	}

	/**
	 * The subject type comes from the graph definition, where ENTERPRISE makes the panel start
	 * with the category selected.
	 */
	protected SubjectType getSelSubjectType() {
		return elemPanelMgr.getGraphDef().getSubjectType();
	}


	/**
	 * The panel reads the first element of this list, so it must not be empty.
	 */
	protected ArrayList<UserInfoType> getAvailSortingCriteriaTypes() throws MonClientException{
		return elemPanelMgr.getSortingCriteriaTypes();
	}

	protected UserInfoType getSelectedSortingCriteria()throws MonClientException {
		return elemPanelMgr.getSelectedSortingCriteriaType();
	}

	protected void createItemsSelectionPanel() throws MonClientException {
		networkUsagePanel = new MobNetworkUsageSelectionPanel(this);
	}

	public ItemsSelectionPanel getItemsPanel() {
		return networkUsagePanel;
	}

	public String getItemsTypeLbl() {
		return "TBD";
	}

	public String getMgrValidationStr() {
		//TODO impl validations if needed
		return null;
	}

	public ArrayList getSelectedItems() {
		return null;
	}


	public boolean isAllInScope() {
		return false;
	}
}
