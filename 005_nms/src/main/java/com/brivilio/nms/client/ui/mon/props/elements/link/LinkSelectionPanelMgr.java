package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.ArrayList;

/**
 * Main providing class for the global view of scopes & selected scopes
 */
public class LinkSelectionPanelMgr extends ItemsSelectionPanelMgr {

	ItemsSelectionPanel linksPanel = null;
	
	// the preselected items for the panel
	ArrayList preSelectedItems = null;
	
	// the limiter type
	public ScopeLimiterType limiterType = null;
	
	// target of diagrams
	public GraphTarget graphTarget = null;
	
	public boolean isAllInScope = false;
	
	// scope orientation
	public GraphOrientationPanel orientation = null;
	
	/**
	 * @param target
	 * @param preSelectedItems
	 * @param limiterTypeLabel
	 * @param isAllInScopeAvailable
	 * @param isAllInScope
	 * @param filterType
	 */
	public LinkSelectionPanelMgr(GraphTarget target, ArrayList preSelectedItems, 
			                     String limiterTypeLabel, 
			                     boolean isAllInScopeAvailable,
			                     boolean isAllInScope, FilterType filterType) throws MonClientException {

		this.preSelectedItems = preSelectedItems;
		this.graphTarget = target;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		this.isAllInScope = isAllInScope;
		this.filterType = filterType;
		
		// set the limiter type
		initLimiterType(limiterTypeLabel);
    	
    	// build the internal mechanics
		createItemsSelectionPanel();
	}
	
	/**
	 * @param target
	 * @param preSelectedItems
	 * @param limiterTypeLabel
	 * @param isAllInScopeAvailable
	 * @param isAllInScope
	 * @param orientation
	 */
	public LinkSelectionPanelMgr(GraphTarget target, ArrayList preSelectedItems, 
			                     String limiterTypeLabel, 
			                     boolean isAllInScopeAvailable,
			                     boolean isAllInScope, GraphOrientationPanel orientation) throws MonClientException {

		// This constructor leaves filterType unset, so the selection dialog later receives the
		// inherited default.
		this.preSelectedItems = preSelectedItems;
		this.graphTarget = target;
		this.isAllInScopeAvailable = isAllInScopeAvailable;
		this.isAllInScope = isAllInScope;
		
		// set the limiter type
		initLimiterType(limiterTypeLabel);
    	
		// The orientation must be set before the panel is created, because
		// createItemsSelectionPanel reads it to choose the panel class.
		this.orientation = orientation;
		// build the internal mechanics
		createItemsSelectionPanel();
	}
	
	/**
	 * With no arguments, limiter type and target stay null, so getLimiterType and getItemsTypeLbl
	 * throw NullPointerException until they are set.
	 */
	public LinkSelectionPanelMgr() throws MonClientException {
		// build the internal mechanics
		createItemsSelectionPanel();
	}

	/**
	 * Chooses the panel from the orientation: the constructors that leave orientation null get the
	 * plain link panel.
	 */
	protected void createItemsSelectionPanel() throws MonClientException  {
			if (orientation != null) {
				linksPanel = new SavvyLinkSelectionPanel(this);
			} else {
				linksPanel = new LinkSelectionPanel(this);
			}
			linksPanel.setVisible(true);
		
	}

	public ItemsSelectionPanel getItemsPanel() {
		return linksPanel;
	}


	public ArrayList getSelectedItems() {
		return linksPanel.getSelectedItems();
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
	
	public boolean isSelectionNumLimited() {
		// -1 from the templates means no limit on the number of selections.
		if (getMaxAllowedSelections() != -1) {
			return true;
		} else {
			return false;
		}
	}

	public int getMaxAllowedSelections() {
		return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
	}
	
	/**
	 * 
	 * @param limiterTypeLabel
	 */
	private void initLimiterType(String limiterTypeLabel) throws MonClientException {
		// init the type to get values for
		String persistenceLimiterType = MonUtil.getTypeNameForLabel(limiterTypeLabel);
		// If the label has no matching type the limiter can end up null, and getLimiterType would
		// then throw.
		limiterType = ScopeLimiterType.findByName(persistenceLimiterType);
	}
	
	public String getLimiterType() {
		return limiterType.getName();
	}
	
	public String getItemsTypeLbl() {
		// map the limiter type to a subject type and use its plural label
		SubjectType type = MonUtil.scopeLimiterTypeToSubjectType(limiterType);
		
		return MonUtil.getLabelForTypeName_many(type.getName());
	}
	
	/**
	 * Returns the orientation that is in use
	 * @return
	 */
	public GraphOrientationPanel getOrientation() {
		return orientation;
	}
	
	/**
	 * Returns whether the primary policy (policy type 0) is in use
	 * @return
	 */
	protected boolean getIsPrimaryPolicy() {
		// Without an orientation the primary policy is assumed; otherwise only policy type 0
		// counts as primary.
		if (orientation == null) {
			return true;
		} else {
			return orientation.getPolicyType() == 0;
		}
	}
	

}
