/*
 * Builds the percentile band-usage properties panel around an orientation panel that the caller
 * supplies. The constructor stores the graph target, the pre-selected list and the orientation
 * panel, then creates a SavyPercentileBandUsagePanel. That panel fetches the orientation panel
 * back through getOrientationPanel.
 */
package com.brivilio.nms.client.ui.mon.props.elements.percentile;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.PercentileOrientationPanel;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class PercentileBandUsagePanelMgr extends ItemsSelectionPanelMgr{
	PercentileOrientationPanel orientationPanel; 
	public ItemsSelectionPanel percentilePanel = null;
	public GraphTarget graphTarget = null;
	
	private ArrayList preSelectedItems = null;
	

	
	/**
	 * Fields must be assigned before createItemsSelectionPanel runs, because the new panel reads
	 * the orientation panel from this manager in its own constructor. Reversing the order would
	 * hand the panel null.
	 */
	public PercentileBandUsagePanelMgr(GraphTarget graphTarget, ArrayList preSelectedServices, PercentileOrientationPanel orientationPanel) throws MonClientException  {
		this.orientationPanel = orientationPanel;
		this.graphTarget = graphTarget;
		this.preSelectedItems = preSelectedServices;
		createItemsSelectionPanel();
	}
 
	@Override
	protected void createItemsSelectionPanel()throws MonClientException  {
		percentilePanel = new SavyPercentileBandUsagePanel(this);
	}

	
	
	@Override
	public ItemsSelectionPanel getItemsPanel() {
		return percentilePanel;
	}

	@Override
	public String getItemsTypeLbl() {
		return null;
	}

	@Override
	public String getMgrValidationStr() {
		return null;
	}
	
	@Override
	public ArrayList getSelectedItems() {
		// Hands back a new empty list on each call, not the stored pre-selected items.
		return new ArrayList();
	}

	@Override
	public boolean isAllInScope() {
		return false;
	}

	public PercentileOrientationPanel getOrientationPanel() {
		return orientationPanel;
	}


}
