/*
 * Holds the editable scope state of a graph definition for one properties panel: which
 * scope-limiter type and items narrow the graph, and which filters of each kind apply. At
 * construction, initScopeLimiterIssue and then initFilters read workGraphDef into the fields and
 * work out which limiter types are offered. The panel then reads the fields and the is…Enabled
 * checks and changes them through the setters. mgrToDef writes the limiter and the merged filter
 * list back into the same workGraphDef. The enable checks combine the policy type, the template
 * name, the subject type and the tree item, and most of them give false as soon as one rule
 * matches.
 */
package com.brivilio.nms.client.ui.mon.props.scope;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.FilterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class ScopeGraphdefPanelMgr extends GraphdefPanelMgr {
	
	/**
	 * Set once by initScopeLimiterIssue; nothing in this class changes it afterwards.
	 */
	private boolean isScopeLimiterEnabled = false;
	/**
	 * True only when the definition arrived with a limiter type other than ENTERPRISE.
	 */
	private boolean isScopeLimiterSelected = false;
	/**
	 * ScopeLimiterType values the panel may offer; null means none, and the init methods never
	 * store an empty list here.
	 */
	private ArrayList scopeLimitersAvailableTypes = null;
	private ScopeLimiterType selectedScopeLimiterType = null;
	/**
	 * Limiter items copied from the definition; for percentile graphs getScopeLimitersItemsVec
	 * casts each one to LinkDefiner.
	 */
	private ArrayList selectedScopeLimiters = null;
	
	/**
	 * Each per-kind list holds FilterDefiner objects sorted out by initFilters; null means no
	 * filters of that kind, and initFilters never leaves a list empty.
	 */
	private ArrayList internalHostFilters = null;
	private ArrayList externalHostFilters = null;		
	private ArrayList protocolFilters = null;
	private ArrayList monSrvGroupFilters = null;
	private ArrayList subscribersFilters = null;
	private ArrayList sectorFilters = null;
	private ArrayList cellFilters = null;
	private ArrayList autoSystemNextHopFilters = null;
	private ArrayList autoSystemDestinationFilters=null;
	
	String voIpCalls = "Alls";
	protected boolean isCellAwarenessEnabled = false;
	protected boolean isSubscribersEnabled = false;
	boolean isFlexiblePanel = false; // used for panels that appears in flexible graph mode.
	/**
	 * Complete filter list that mgrToDef uses instead of the per-kind lists when isFlexiblePanel
	 * is true; set only through setFlexibleFilters.
	 */
	Vector<MonitorDefiner> flexibleFilters = null;

	public ScopeGraphdefPanelMgr(WorkGraphDef graphDef) throws Exception {
		super(graphDef);
		// Runs after super(graphDef) because every init step reads workGraphDef.
		initParams();
	}
	
	public ScopeGraphdefPanelMgr(GraphDef graphDef) throws Exception {
		// A GraphDef that is not a WorkGraphDef fails here with ClassCastException.
		this((WorkGraphDef) graphDef);
	}

	
	private void initParams() throws MonClientException {
		initScopeLimiterIssue();
		// initFilters also sets the cell-awareness and subscriber flags, so the sector, cell and
		// subscriber enable checks give false until it has run.
		initFilters();
	}

	
	@Override
	public void mgrToDef() throws Exception {		
		// scope limiter:
		workGraphDef.setScopeLimiterType(selectedScopeLimiterType);
		// Items are converted for the definition; percentile graphs get each item wrapped as a
		// 95th-percentile definer.
		workGraphDef.setScopLimiterIdentifierList(getScopeLimitersItemsVec());
		
		// The limiter is written before this return, so Bandwidth Thresholds graphs still store
		// whatever limiter state the panel holds; construction already cleared it for them.
		if (workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			workGraphDef.setFilterList(null); // Bandwidth Thresholds will have no filters.
			return;
		}
		
		// filters:
		Vector scopeFilters = isFlexiblePanel ? flexibleFilters : getFilters();
		Vector oldFilters = workGraphDef.getFilterList();
		// Without an earlier list there are no service-plan filters to carry over, so the panel's
		// list, even if null, is stored as it is.
		if (oldFilters == null) { // no old filters		
			workGraphDef.setFilterList(scopeFilters);
			return;
		}
		
		// get service plan filters from old filters:
		boolean isAvailableSpFilterType = false;
		// In flexible mode, when the template itself offers SERVICE_PLAN filters, the flexible
		// list is taken as already carrying them and the old ones are not copied.
		if (isFlexiblePanel) {
			ArrayList<FilterType> availFilterTypes = getAvailFilterTypesForGraphDef(true);
			if (availFilterTypes.contains(FilterType.SERVICE_PLAN)) {
				isAvailableSpFilterType = true;
			}
		}
		if (! isAvailableSpFilterType) {
			// The per-kind lists hold no service-plan filters, so these are copied from the old
			// list and appended after the panel's filters; e.g. old [protocol P, plan S] with
			// panel protocol Q gives [Q, S].
			for (int i=0; i<oldFilters.size(); i++) {
				Object filter = oldFilters.elementAt(i);
				if (filter instanceof ServicePlanDefiner) {
					// Needed when getFilters returned null but the old list has service-plan
					// filters to keep.
					if (scopeFilters == null) {
						scopeFilters = new Vector<Object>();		
					}
					
					scopeFilters.addElement(filter);
				} 
			}
		}
		
		workGraphDef.setFilterList(scopeFilters);		
	}

	
	/**
	 * Concatenates the lists in a fixed order: internal host, external host, AS next hop, AS
	 * destination, protocol, monitored service group, subscriber, sector, cell. Null only when
	 * every list is null; a setter that stored an empty list yields an empty Vector instead.
	 */
	public Vector getFilters() {
		// if all are null returns null:
		if ((internalHostFilters == null) && (externalHostFilters == null) && (protocolFilters == null) && (monSrvGroupFilters == null)
				&& (subscribersFilters == null) && (sectorFilters == null) && (cellFilters == null)
			    && (autoSystemNextHopFilters == null) && (autoSystemDestinationFilters == null))
		return null;
		
		Vector filters = null;
		
		filters = new Vector();
		
		if (internalHostFilters != null) {
			int num = internalHostFilters.size();
			for (int i=0; i<num; i++) {				
				filters.addElement(internalHostFilters.get(i));				
			}
		}
		
		if (externalHostFilters != null) {
			int num = externalHostFilters.size();
			for (int i=0; i<num; i++) {				
				filters.addElement(externalHostFilters.get(i));				
			}
		}
		
		if (autoSystemNextHopFilters != null) {
			int num = autoSystemNextHopFilters.size();    
			for (int i = 0; i<num; i++) {
				filters.addElement(autoSystemNextHopFilters.get(i));
			}
		}
		
		if (autoSystemDestinationFilters != null) {
			int num = autoSystemDestinationFilters.size();
			for (int i = 0; i<num; i++) {
				filters.addElement(autoSystemDestinationFilters.get(i));
			}
		}
		
		if (protocolFilters != null) {
			int num = protocolFilters.size();
			for (int i=0; i<num; i++) {				
				filters.addElement(protocolFilters.get(i));				
			}
		}
		
		if (monSrvGroupFilters != null) {
			int num = monSrvGroupFilters.size();
			for (int i=0; i<num; i++) {				
				filters.addElement(monSrvGroupFilters.get(i));				
			}
		}
		
		if (subscribersFilters != null) {
			int num = subscribersFilters.size();
			for (int i=0; i<num; i++) {				
				filters.addElement(subscribersFilters.get(i));				
			}
		}
		
		if (sectorFilters != null) {
			int num = sectorFilters.size();
			for (int i = 0; i < num; i++) {
				filters.addElement(sectorFilters.get(i));
			}
		}
		
		if (cellFilters != null) {
			int num = cellFilters.size();
			for (int i = 0; i < num; i++) {
				filters.addElement(cellFilters.get(i));
			}
		}
		
		return filters;		
	}
	

	/**
	 * For Bandwidth Thresholds the definition's limiter is cleared first, so the steps below read
	 * null and end with nothing selected and no items.
	 */
	protected void initScopeLimiterIssue() {		
		
		if (workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			workGraphDef.setScopeLimiterType(null);
			workGraphDef.setScopLimiterIdentifierList(null);			
		}
				
		// Order matters: initScopeLimiterEnabled reads both the selected flag and the available
		// types, so those two must be set before it runs.
		initIsScopeLimiterSelected();
		initScopeLimitersAvailableTypes();
		isScopeLimiterEnabled = initScopeLimiterEnabled();
		initSelectedScopeLimiterType();
		initSelectedScopeLimiters();
		
	}
	
	private void initIsScopeLimiterSelected() {
		ScopeLimiterType scopeLimiterType = workGraphDef.getScopeLimiterType();
		
		// ENTERPRISE is treated the same as no limiter type at all.
		if ( (scopeLimiterType == null) || (scopeLimiterType.getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.ENTERPRISE_VALUE)) {
			isScopeLimiterSelected = false;
		} else {
			isScopeLimiterSelected = true;
		}
		
	}
	
	public boolean isScopeLimiterSelected() {
		return isScopeLimiterSelected;
	}
		
	
	private boolean initScopeLimiterEnabled() {
		
		// A limiter already present in the definition keeps the panel enabled even when no types
		// are available for the current graph.
		if (isScopeLimiterSelected()) { // enable panel:
			return true;
		}
		
		if (workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}
		
		if ( (scopeLimitersAvailableTypes == null) || scopeLimitersAvailableTypes.isEmpty() ) { // no Scope Limiter Avilable Types == disable panel
			return false;
		} 
		
		return true;
	}
	
	/**
	 * Sets scopeLimitersAvailableTypes only when a non-empty list results. Each early return
	 * (group item, the two percentile templates, no subject type, or an item that is neither a
	 * rule nor on a percentile graph) leaves the field at its earlier value, which is null during
	 * construction.
	 */
	private void initScopeLimitersAvailableTypes() {
		ArrayList<ScopeLimiterType> availableTypes = new ArrayList<ScopeLimiterType>();
		
		if (workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			availableTypes = null;			
			// Bandwidth Thresholds is the only case that assigns null to the field explicitly.
			scopeLimitersAvailableTypes = availableTypes;
			return;
		}
		
		SubjectType selectedItemType = workGraphDef.getGraphTreeSelectedItem().getGraphTargetType();
		boolean isGroup = workGraphDef.getGraphTreeSelectedItem().isGroup();
		if (isGroup) { // groups --> no Scope Limiter:
			// Only the local list is cleared; the field keeps its earlier value.
			availableTypes = null;
			return;
		}
		
		String tmplName = workGraphDef.getGraphTemplate().getGraphTemplateName();
		if (tmplName.equals(GraphTemplateName.Percentile_Bandwidth_Usage.getName()) || tmplName.equals(GraphTemplateName.Percentile_Protocols.getName())) {
			availableTypes = null;
			return;
		}
		
		SubjectType graphSubjectType = workGraphDef.getGraphTemplate().getGraphSubjectType();				
		// a graph of no subject type (VoIP minutes of use) is of the selected item itself: its
		// limits are its filters alone
		if (graphSubjectType == null) {
			return;
		}
		int graphSubjectTypeVal = graphSubjectType.getValue();
		
		if (workGraphDef.getGraphTemplate().isPercentileGraph()) { // percentile graphs		
			// Percentile graphs look at the tree item alone, whatever the subject value.
			initScopeLimitersAvailableTypesByTreeItemOnly(selectedItemType);
			
		} else if (selectedItemType.isRule()) { // network link rules
			// For rule items, the offered types are those after the item's own type in the order
			// NET_ENFORCER, LINE, PIPE, VC, up to the position given by the subject value; e.g. a
			// NET_ENFORCER item with subject value 3 gets LINE and PIPE, and a LINE item with
			// subject value 4 gets PIPE and VC.
			switch (selectedItemType.getValue()) {
			
				case SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE: // network Scope Limiters:
					if (graphSubjectTypeVal == 0) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 1) { // scope limiters: Net Enforcer
						availableTypes.add(ScopeLimiterType.NET_ENFORCER);
						
					} else if (graphSubjectTypeVal == 2) { // scope limiters: Net Enforcer, Lines
						availableTypes.add(ScopeLimiterType.NET_ENFORCER);
						availableTypes.add(ScopeLimiterType.LINE);
						
					} else if (graphSubjectTypeVal == 3) { // scope limiters: Net Enforcer, Lines, Pipes
						availableTypes.add(ScopeLimiterType.NET_ENFORCER);
						availableTypes.add(ScopeLimiterType.LINE);
						availableTypes.add(ScopeLimiterType.PIPE);
						
					} else if (graphSubjectTypeVal == 4) { // scope limiters: Net Enforcer, Lines, Pipes, VC 
						availableTypes.add(ScopeLimiterType.NET_ENFORCER);
						availableTypes.add(ScopeLimiterType.LINE);
						availableTypes.add(ScopeLimiterType.PIPE);
						availableTypes.add(ScopeLimiterType.VC);
						
					} else if (tmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) || tmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName()) || 
							tmplName.equals(GraphTemplateName.Service_Plans.getName()) || tmplName.equals(GraphTemplateName.Service_Plans_Most_Active_Subscribers.getName()) ||
							tmplName.equals(GraphTemplateName.Service_Plans_Subscribers_Distribution.getName())) {
						// Reached only for subject values outside 0 to 4; these five templates
						// offer NET_ENFORCER alone.
						availableTypes.add(ScopeLimiterType.NET_ENFORCER);
					
					} else {
						// Any other template with such a value falls back to the tree item alone,
						// and the helper sets the field itself.
						initScopeLimitersAvailableTypesByTreeItemOnly(selectedItemType); 
					}
				break;
				
				
				case SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE: // channel Scope Limiters:
					if (graphSubjectTypeVal == 0) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 1) { 
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 2) {
						availableTypes.add(ScopeLimiterType.LINE);
						
					} else if (graphSubjectTypeVal == 3) {
						availableTypes.add(ScopeLimiterType.LINE);
						availableTypes.add(ScopeLimiterType.PIPE);
						
					} else if (graphSubjectTypeVal == 4) {
						availableTypes.add(ScopeLimiterType.LINE);
						availableTypes.add(ScopeLimiterType.PIPE);
						availableTypes.add(ScopeLimiterType.VC);
						
					} else if (tmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) || tmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName())){ 
						// no Scope Limiter
						
					} else {
						initScopeLimitersAvailableTypesByTreeItemOnly(selectedItemType);
					}
				break;
				
				
				case SubjectType.SubjectTypeConstants.LINE_VALUE: // line Scope Limiters:
					if (graphSubjectTypeVal == 0) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 1) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 2) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 3) {
						availableTypes.add(ScopeLimiterType.PIPE);
						
					} else if (graphSubjectTypeVal == 4) {
						availableTypes.add(ScopeLimiterType.PIPE);
						availableTypes.add(ScopeLimiterType.VC);
					
					} else {
						initScopeLimitersAvailableTypesByTreeItemOnly(selectedItemType);
					}
				break;
				
				case SubjectType.SubjectTypeConstants.PIPE_VALUE: // Pipe Scope Limiters:
					if (graphSubjectTypeVal == 0) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 1) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 2) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 3) {
						availableTypes = null;
						
					} else if (graphSubjectTypeVal == 4) {
						availableTypes.add(ScopeLimiterType.VC);
					
					} else {
						initScopeLimitersAvailableTypesByTreeItemOnly(selectedItemType);
					}
				break;
				
				
				case SubjectType.SubjectTypeConstants.VC_VALUE: // VC Scope Limiters:
					// VC is the last type in the order, so nothing can follow it.
					availableTypes = null;
				break;
				
				default:
					// The helper has already set the field, so return skips the local list
					// handling below.
					initScopeLimitersAvailableTypesByTreeItemOnly(selectedItemType);
				return;
			}
			
			// Null marks "none offered"; the field keeps its earlier value.
			if (availableTypes == null) {
				return;
			}
			
			// After a fallback to the helper the local list is still empty, and this check stops
			// that empty list from overwriting what the helper stored.
			if (! availableTypes.isEmpty()) {
				scopeLimitersAvailableTypes = availableTypes;
			}
			
			return;
		}
	}
	
	/**
	 * Offers every type after the item's own in the order NET_ENFORCER, LINE, PIPE, VC, whatever
	 * the subject; any other item value gets none. As in the caller, the field changes only when
	 * the list is non-empty.
	 */
	private void initScopeLimitersAvailableTypesByTreeItemOnly(SubjectType selectedItemType) {
		ArrayList<ScopeLimiterType> availableTypes = new ArrayList<ScopeLimiterType>();
		
		switch (selectedItemType.getValue()) {
			
			case SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE: // network Scope Limiters:
				availableTypes.add(ScopeLimiterType.NET_ENFORCER);
				availableTypes.add(ScopeLimiterType.LINE);
				availableTypes.add(ScopeLimiterType.PIPE);
				availableTypes.add(ScopeLimiterType.VC);
		    break;
			
			
			case SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE: // channel Scope Limiters:
				availableTypes.add(ScopeLimiterType.LINE);
				availableTypes.add(ScopeLimiterType.PIPE);
				availableTypes.add(ScopeLimiterType.VC);		
		    break;
			
			
			case SubjectType.SubjectTypeConstants.LINE_VALUE: // line Scope Limiters:
				availableTypes.add(ScopeLimiterType.PIPE);
				availableTypes.add(ScopeLimiterType.VC);
			break;			
			
			case SubjectType.SubjectTypeConstants.PIPE_VALUE: // Pipe Scope Limiters:
				availableTypes.add(ScopeLimiterType.VC);
		    break;
			
			default:
				availableTypes = null;
		    break;
		}
		
		if (availableTypes == null) {
			return;
		}
		
		if (! availableTypes.isEmpty()) {
			scopeLimitersAvailableTypes = availableTypes;
		}
		
	}
	


	/**
	 * ENTERPRISE maps to null, the same value setScopeLimiterType stores for a null label.
	 */
	private void initSelectedScopeLimiterType() {
		if (workGraphDef.getScopeLimiterType() == null) {
			selectedScopeLimiterType = null;
			return;
		}
		
		if (workGraphDef.getScopeLimiterType().getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.ENTERPRISE_VALUE) {
			selectedScopeLimiterType = null;
			
		} else {
			selectedScopeLimiterType = workGraphDef.getScopeLimiterType();			
		}		
	}
	
	/**
	 * The items are copied into a new ArrayList, so panel edits leave the definition's Vector
	 * alone until mgrToDef. When the definition has no list, the field keeps its earlier value.
	 */
	private void initSelectedScopeLimiters() {
		if (workGraphDef.getScopeLimiterType() == null) {
			selectedScopeLimiters = null;
			return;
		}		
		
		if (workGraphDef.getScopeLimiterType().getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.ENTERPRISE_VALUE) {
			selectedScopeLimiters = null;
			
		} else {
			Vector limiters = workGraphDef.getScopLimiterIdentifierList();
			if (limiters != null) {
				selectedScopeLimiters = new ArrayList(limiters);
			}
		}
		
	}
	

	/**
	 * Labels come back in the same order as scopeLimitersAvailableTypes, so an index into this
	 * list selects the matching type; null when no types are offered.
	 */
	public ArrayList getScopeLimitersTypes() {
		if ( (scopeLimitersAvailableTypes == null) || (scopeLimitersAvailableTypes.isEmpty()) ) {
			return null;
		}
		
		ArrayList labelsList = new ArrayList();
		
		int size = scopeLimitersAvailableTypes.size();
		
		for (int i=0; i<size; i++) {
			ScopeLimiterType limiter = (ScopeLimiterType) scopeLimitersAvailableTypes.get(i);
			labelsList.add(MonUtil.getLabelForTypeName(limiter.getName()));
		}
		
		return labelsList;
	}
	
	
	public String getSelectedScopeLimiterTypeLabel() {
		if (selectedScopeLimiterType == null) {
			return null;
		}
		// setScopeLimiterType maps such a label back to the type.
		return MonUtil.getLabelForTypeName(selectedScopeLimiterType.getName());
	}
	
	
	/**
	 * Returns the live list, so caller changes reach what mgrToDef writes.
	 */
	public ArrayList getScopeLimitersItems() {
		return selectedScopeLimiters;
	}
	
	public Vector getScopeLimitersItemsVec() {
		if (selectedScopeLimiters == null) {
			return null;
		}
		
		// Non-percentile graphs get a plain Vector copy of the items.
		if (! workGraphDef.getGraphTemplate().isPercentileGraph()) {
			return new Vector(selectedScopeLimiters);
		}
		
		// percentile graphs:
		Vector<PercentileDefiner> percentilesVec = new Vector<PercentileDefiner>();

		for (int i = 0; i < selectedScopeLimiters.size(); i++) {
			// Each item must be a LinkDefiner or this cast throws ClassCastException; e.g. three
			// selected links give three definers, all at PERCENTILE_95.
			percentilesVec.addElement(new PercentileDefiner((LinkDefiner) selectedScopeLimiters.get(i), PercentileType.PERCENTILE_95));
		}
		return percentilesVec;
	}
		

	/**
	 * Sorts the graph definition's filters into the per-type filter lists.
	 */
	public void initFilters() throws MonClientException {
		//set activation state for cell awareness.
		OpenGraphFlowMgr.getInstance().getMonTemplates().setCellAwareness();
		// setCellAwareness runs first so the flag read here is current; isSectorFilterEnabled and
		// isCellFilterEnabled below depend on it.
		isCellAwarenessEnabled = OpenGraphFlowMgr.getInstance().getMonTemplates().isCellAwarenes();
		isSubscribersEnabled = OpenGraphFlowMgr.getInstance().getMonTemplates().isSubscribers();
		
		Vector selectedFilters = workGraphDef.getFilterList();
		
		// Without a definition filter list every per-kind list keeps its earlier value, null at
		// construction.
		if (selectedFilters == null) {
			return;
		}

		internalHostFilters = new ArrayList();
		externalHostFilters = new ArrayList();
		protocolFilters = new ArrayList();
		monSrvGroupFilters = new ArrayList();
		subscribersFilters = new ArrayList();
		// create sector filters and cell filters only if the matching filter
		// is enabled.
		if (isSectorFilterEnabled()) {
			sectorFilters = new ArrayList();
		}
		if (isCellFilterEnabled()) {
			cellFilters = new ArrayList();
		}
		autoSystemNextHopFilters = new ArrayList();
		autoSystemDestinationFilters = new ArrayList();
		
		
		// Each entry is cast to FilterDefiner and sorted by its type value; a value not matched by
		// the switch puts the filter in no list.
		int size = selectedFilters.size();
		for (int i=0; i<size; i++) {
			FilterDefiner filter = (FilterDefiner) selectedFilters.elementAt(i);
			
			int filterTypeVal = filter.getFilterType().getValue();
			switch (filterTypeVal) {		
			
			case 4: // internal host filters:
				internalHostFilters.add(filter);			
			break;
			
			
			case 5: // external host filters:
				externalHostFilters.add(filter);				
			break;			
		
			
			case 2: // protocol filters:
				protocolFilters.add(filter);
			break;
			
			
			case 14: // monitored service group filters:
				monSrvGroupFilters.add(filter);
			break;
			
			
			case 3: // subscribers filters:
				subscribersFilters.add(filter);
			break;
			case 12: 
				autoSystemNextHopFilters.add(filter);
			break;
			case 13:
				autoSystemDestinationFilters.add(filter);
			break;
			case 101:
				// The sector list exists only when sector filtering is enabled, so sector filters
				// are dropped otherwise; cell filters are handled the same way below.
				if (sectorFilters != null) {
					sectorFilters.add(filter);
				}
			break;
			case 102: 
				if (cellFilters != null) {
					cellFilters.add(filter);
				}
			break;
			}			
		}
		
		// Empty lists go back to null so that null always means "none", which lets getFilters
		// return null when no filters are left.
		if (internalHostFilters.isEmpty()) {
			internalHostFilters = null;
		}
		if (externalHostFilters.isEmpty()) {
			externalHostFilters = null;
		}
		if (protocolFilters.isEmpty()) {
			protocolFilters = null;
		}
		if (monSrvGroupFilters.isEmpty()) {
			monSrvGroupFilters = null;
		}
		if (autoSystemNextHopFilters.isEmpty()) {
			autoSystemNextHopFilters = null;
		}
		if (autoSystemDestinationFilters.isEmpty()) {
			autoSystemDestinationFilters = null;
		}
		if (subscribersFilters.isEmpty()) {
			subscribersFilters = null;
		}
		if ((sectorFilters != null) && (sectorFilters.isEmpty())) {
			sectorFilters = null;
		}
		if ((cellFilters != null) && (cellFilters.isEmpty())) {
			cellFilters = null;
		}
	}
		
	public boolean isScopeLimiterEnabled() {
		return isScopeLimiterEnabled;
	}
	
	/**
	 * Checks run in order and the first match disables; e.g. a percentile graph, a cell or sector
	 * subject, or a HOST or INTERNAL_HOST tree item each give false.
	 */
	public boolean isInternalHostFilterEnabled() {
		if(workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}
		
		String graphTmplName = getGraphDef().getGraphTemplate().getGraphTemplateName();
		if (graphTmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) || 
				graphTmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName()) ||
				workGraphDef.getIsQuotaGraph()) {
			return false;
		}
		
		if (getGraphDef().getGraphTemplate().isPercentileGraph()) {
			return false;
		}
		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) || (workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)){
			return false;
		}
		
		SubjectType selectedItemType = workGraphDef.getGraphTreeSelectedItem().getGraphTargetType();
		if ((selectedItemType == SubjectType.HOST) || (selectedItemType == SubjectType.INTERNAL_HOST)) {
			return false;			
		}
		
		return true;
	}
	
	/**
	 * Same checks as the internal-host case, except that the excluded tree items are HOST and
	 * EXTERNAL_HOST.
	 */
	public boolean isExternalHostFilterEnabled() {
		if(workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}
		
		String graphTmplName = getGraphDef().getGraphTemplate().getGraphTemplateName();
		if (graphTmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) || 
				 graphTmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName()) ||
				 workGraphDef.getIsQuotaGraph()) {
			return false;
		}
		
		if (getGraphDef().getGraphTemplate().isPercentileGraph()) {
			return false;
		}
		
		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) || (workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)) {
			return false;
		}
		
		SubjectType selectedItemType = workGraphDef.getGraphTreeSelectedItem().getGraphTargetType();
		if ((selectedItemType == SubjectType.HOST) || (selectedItemType == SubjectType.EXTERNAL_HOST)) {
			return false;			
		}
		
		return true;
	}
	
	public boolean isAutoSystemFilterEnabled(FilterType autoSystemType) {
		String graphTmplName = getGraphDef().getGraphTemplate().getGraphTemplateName();
		if (graphTmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) || 
				 graphTmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName()) ||
				 workGraphDef.getIsQuotaGraph()) {
			return false;
		}
		
		if (getGraphDef().getGraphTemplate().isPercentileGraph()) {
			return false;
		}
		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) || (workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)) {
			return false;
		}
		if (workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}
		
		// Any filter type other than next hop is matched against AUTO_SYSTEM_DESTINATION.
		SubjectType relevantSubject = (autoSystemType.getValue() == FilterType.FilterTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE) ? SubjectType.AUTO_SYSTEM_NEXT_HOP : SubjectType.AUTO_SYSTEM_DESTINATION;
		SubjectType selectedItemType = workGraphDef.getGraphTreeSelectedItem().getGraphTargetType();
		// e.g. a next-hop filter with an AUTO_SYSTEM_NEXT_HOP tree item gives false, while the
		// same filter with a destination tree item gives true.
		if (selectedItemType != relevantSubject) {
			return true;			
		}
		return false;
	}
	
	public boolean isProtocolFilterEnabled() {
		if(workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}
		
		String graphTmplName = getGraphDef().getGraphTemplate().getGraphTemplateName();
		// Of the percentile templates only Percentile_95 is excluded here; the other percentile
		// templates pass this check.
		if (graphTmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) || 
				 graphTmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName())||
				 graphTmplName.equals(GraphTemplateName.Percentile_95.getName()) ||
								 workGraphDef.getIsQuotaGraph()) {
			return false;
		}
		
		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) || 
	        (workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)) {
			return false;
		}
		
		// when Top Active Protocol template is selected - no protocol filters
		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.PROTOCOL_VALUE) && (! workGraphDef.isMostSelectionType())) {
			return false;
		}
		
		SubjectType selectedItemType = workGraphDef.getGraphTreeSelectedItem().getGraphTargetType();
		if (! selectedItemType.isProtocol()) {
			return true;
		}
		
		return false;
	}

	public boolean isMonSrvGroupFilterEnabled() {
		if(workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}
		
		String graphTmplName = getGraphDef().getGraphTemplate().getGraphTemplateName();
		if (graphTmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) || 
				 graphTmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName())||
				 graphTmplName.equals(GraphTemplateName.Percentile_95.getName()) || 
				 graphTmplName.equals(GraphTemplateName.Percentile_Bandwidth_Usage.getName())||
				 graphTmplName.equals(GraphTemplateName.Percentile_Protocols.getName())||
				 workGraphDef.getIsQuotaGraph()) { 
			return false;
		}
		
		// Issue values 17 and 18 are excluded by value below.
		int graphIssueNameVal = getGraphDef().getWorkGraphIssue().getGraphIssueName().getValue();
		
		// no Monitored Service Groups filters for graph issues 17 and 18:
		if ((graphIssueNameVal == 17) || (graphIssueNameVal == 18)) {
			return false;
		}
		
		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) || 
	        (workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)) {
			return false;
		}
		
		// A protocol subject disables these filters unless the graph is a "most" selection, as in
		// the protocol check.
		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.PROTOCOL_VALUE) && (! workGraphDef.isMostSelectionType())) {
			return false;
		}
		
		// when Top Monitored Service Groups template is selected - no Monitored Service Group filters
		if (workGraphDef.getSubjectType().isMonitoredGroup() && (! workGraphDef.isMostSelectionType())) {
			return false;
		}
		
		SubjectType selectedItemType = workGraphDef.getGraphTreeSelectedItem().getGraphTargetType();
		if ( (! selectedItemType.isProtocol()) && (! selectedItemType.isMonitoredGroup()) ) {
			return true;
		}
		
		return false;
	}

	public boolean isSubscriberEnabled() {
		// isSubscribersEnabled is set by initFilters; before that has run, this gives false.
		if( ! isSubscribersEnabled) {
			return false;
		}
		if(workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}

		String graphTmplName = getGraphDef().getGraphTemplate().getGraphTemplateName();

		if (graphTmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) || 
				graphTmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName()) ||
				graphTmplName.equals(GraphTemplateName.Percentile_95.getName()) ||
				workGraphDef.getIsQuotaGraph()) {
			return false;
		}

		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) || 
	        (workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)) {
			return false;
		}

		// when Top Active Subscribers template is selected - no sub filters
		if ((workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.SUBSCRIBER_VALUE) && (! workGraphDef.isMostSelectionType())) {
			return false;
		}
		
		// get the tree selected graph subject type:
		SubjectType selectedItemType = workGraphDef.getGraphTreeSelectedItem().getGraphTargetType();		
		if (! selectedItemType.isSubscriber()) {
			return true;
		}
		
		return false;
	}

	/**
	 * Vendor and codec filters are always reported disabled.
	 */
	public boolean isVendorEnabled() {
		
		return false;
	}
	
	public boolean isCodecEnabled() {
		
		return false;
	}

	/**
	 * initFilters calls this to decide whether to create the sector list, which is why it sets
	 * isCellAwarenessEnabled first.
	 */
	public boolean isSectorFilterEnabled() {
		if (!isCellAwarenessEnabled) {
			return false;
		}
		if(workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}
		String graphTmplName = getGraphDef().getGraphTemplate().getGraphTemplateName();
				
		// Sector filters are offered only for these four templates.
		if (graphTmplName.equals(GraphTemplateName.Most_Active_Protocols.getName()) ||
			graphTmplName.equals(GraphTemplateName.Most_Active_Subscribers.getName()) ||		
			graphTmplName.equals(GraphTemplateName.Protocols_Distribution.getName()) ||
			graphTmplName.equals(GraphTemplateName.Subscribers_Distribution.getName())
		){
			return true;
		}
		
		return false;
	}
	
	public boolean isCellFilterEnabled() {
		if(!isCellAwarenessEnabled) {
			return false;
		}
		if(workGraphDef.getPolicyType() == 1) { // policies: Bandwidth Thresholds
			return false;
		}
		String graphTmplName = getGraphDef().getGraphTemplate().getGraphTemplateName();
		
		// Cell filters are offered only for the two sector templates.
		if (graphTmplName.equals(GraphTemplateName.Most_Active_Sectors.getName()) ||
			graphTmplName.equals(GraphTemplateName.Sectors_Distribution.getName())
		){
			return true;
		}
		
		return false;
	}

	public String getTreeSelectedItemName() {
		return workGraphDef.getGraphTreeSelectedItem().getGraphTargetName();
	}
	
	public GraphTarget getTreeSelectedItem() {
		return workGraphDef.getGraphTreeSelectedItem();
	}

	/**
	 * Getters return the live lists and setters store the given list as it is; the panel's changes
	 * reach the definition only through mgrToDef and getFilters.
	 */
	public ArrayList getExternalHostFilters() {
		return externalHostFilters;
	}

	public void setExternalHostFilters(ArrayList externalHostFilters) {
		this.externalHostFilters = externalHostFilters;
	}

	public ArrayList getInternalHostFilters() {
		return internalHostFilters;
	}

	public void setInternalHostFilters(ArrayList internalHostFilters) {
		this.internalHostFilters = internalHostFilters;
	}

	public ArrayList getProtocolFilters() {
		return protocolFilters;
	}

	public void setProtocolFilters(ArrayList protocolFilters) {
		this.protocolFilters = protocolFilters;
	}

	public ArrayList getMonSrvGroupFilters() {
		return monSrvGroupFilters;
	}

	public void setMonSrvGroupFilters(ArrayList monSrvGroupFilters) {
		this.monSrvGroupFilters = monSrvGroupFilters;
	}

	public ArrayList getSubscribersFilters() {
		return subscribersFilters;
	}

	public void setSubscribersFilters(ArrayList subscribersFilters) {
		this.subscribersFilters = subscribersFilters;
	}

	/**
	 * voIpCalls is only held here; mgrToDef does not write it to the definition.
	 */
	public String getVoIpCalls() {
		return voIpCalls;
	}

	public void setVoIpCalls(String voIpCalls) {
		this.voIpCalls = voIpCalls;
	}
	
	protected void setScopeLimiterType(String scopeLimiterTypeLabel) throws MonClientException {
		if (scopeLimiterTypeLabel != null) {
			// Reverses the label mapping used by getScopeLimitersTypes: label to type name, then
			// type name to ScopeLimiterType.
			String selectedScopeLimiterTypeName = MonUtil.getTypeNameForLabel(scopeLimiterTypeLabel);
			selectedScopeLimiterType = ScopeLimiterType.findByName(selectedScopeLimiterTypeName);			
		} else {
			selectedScopeLimiterType = null;
		}
	}
	
	protected void setSelectedScopeLimiters(ArrayList scopeLimiters) {
		// Stored without copying, so later caller changes to the list show up in mgrToDef.
		selectedScopeLimiters = scopeLimiters;		
	}

	public ArrayList getSectorFilters() {
		return sectorFilters;
	}

	public void setSectorFilters(ArrayList sectorFilters) {
		this.sectorFilters = sectorFilters;
	}

	public ArrayList getCellFilters() {
		return cellFilters;
	}

	public void setCellFilters(ArrayList cellFilters) {
		this.cellFilters = cellFilters;
	}
	
	protected void setFlexiblePanel(boolean isFlexiblePanel) {
		// With the flag set, mgrToDef writes flexibleFilters, so an unset flexible list is written
		// as null plus any carried service-plan filters.
		this.isFlexiblePanel = isFlexiblePanel;
	}
	
	protected boolean getIsFlexibleMode() {
		// Exactly ten template values count as flexible; every other value gives false.
		int graphNameValue = getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue();
		// template name values of the flexible graphs:
		if ((graphNameValue == 110) ||
	       (graphNameValue == 204) ||
	       (graphNameValue == 205) || 
	       (graphNameValue == 207) ||
	       (graphNameValue == 208) || 
	       (graphNameValue == 202) ||
	       (graphNameValue == 206) ||
	       (graphNameValue == 201) || 
	       (graphNameValue == 203) ||
	       (graphNameValue == 209)) {
				return true;
			} else {
				return false;
			}
	}
	
	protected ArrayList<FilterType> getAvailFilterTypesForGraphDef(boolean getFiltersFromTemplate) {
		if (getFiltersFromTemplate) {
			// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
			// callers may add to or remove from.
			FilterType[] filtersArr = getGraphDef().getGraphTemplate().getAvailableFilterTypes();
			return new ArrayList<FilterType>(Arrays.asList(filtersArr));
		}

		// init filters according to the enable states:
		ArrayList<FilterType> availFilterTypes = new ArrayList<FilterType>();

		// The list follows the enable checks in a fixed order: internal host, external host,
		// protocol, monitored service group, subscriber, sector, cell.
		if (isInternalHostFilterEnabled()) {
			availFilterTypes.add(FilterType.INTERNAL_HOST);
		}

		if (isExternalHostFilterEnabled()) {
			availFilterTypes.add(FilterType.EXTERNAL_HOST);
		}

		if (isProtocolFilterEnabled()) {
			availFilterTypes.add(FilterType.PROTOCOL);
		}

		if (isMonSrvGroupFilterEnabled()) {
			availFilterTypes.add(FilterType.MONITORED_SRV_GROUP);
		}

		if (isSubscriberEnabled()) {
			availFilterTypes.add(FilterType.SUBSCRIBER);
		}

		if (isSectorFilterEnabled()) {
			availFilterTypes.add(FilterType.SECTOR);
		}

		if (isCellFilterEnabled()) {
			availFilterTypes.add(FilterType.CELL);
		}

		return availFilterTypes;
	}
	
	/**
	 * Null when the definition has no filter list, otherwise a possibly empty list; types are
	 * compared by value and each entry is cast to FilterDefiner.
	 */
	protected ArrayList<MonitorDefiner> getFiltersOfFilterType(FilterType filterType) {
		Vector selectedFilters = workGraphDef.getFilterList();
		if (selectedFilters == null) {
			return null;
		}
		
		ArrayList<MonitorDefiner> filtersOfType = new ArrayList<MonitorDefiner>();
		
		int size = selectedFilters.size();
		for (int i=0; i<size; i++) {
			FilterDefiner filter = (FilterDefiner) selectedFilters.elementAt(i);
			if (filter.getFilterType().getValue() == filterType.getValue()) {
				filtersOfType.add(filter);
			}
		}
		
		return filtersOfType;
	}
	
	
	/**
	 * Rules apply in order and the first match wins, so a "most" selection enables every filter
	 * type, even sector and cell. e.g. a protocol subject with a protocol filter outside a "most"
	 * selection gives false.
	 */
	protected boolean getEnableStateForFilterType(FilterType filterType) {
		// in case of "most" graph - all filters are enabled
		if (getGraphDef().isMostSelectionType()) {
			return true;
		}
		
		// exceptions:
		// (1) Protocol filter and protocol subject:
		SubjectType subjectType = getGraphDef().getSubjectType();
		if (subjectType.isProtocol() && filterType.isProtocol()) {
			return false;
		}
		
		// (2) Group filter and Group subject:
		if (subjectType.isMonitoredGroup() && filterType.isMonitoredGroup()) {
			return false;
		}
		
		// (3) host subject: not "internal host" nor "external host" filters:
		if (subjectType.isHost()) {
			if ( (subjectType.getValue() == SubjectType.SubjectTypeConstants.INTERNAL_HOST_VALUE) && (filterType.getValue() == FilterType.FilterTypeConstants.INTERNAL_HOST_VALUE) ) {
				return false;
			}
			if ( (subjectType.getValue() == SubjectType.SubjectTypeConstants.EXTERNAL_HOST_VALUE) && (filterType.getValue() == FilterType.FilterTypeConstants.EXTERNAL_HOST_VALUE) ) {
				return false;
			}
			if ( (filterType.getValue() == FilterType.FilterTypeConstants.INTERNAL_HOST_VALUE) || (filterType.getValue() == FilterType.FilterTypeConstants.EXTERNAL_HOST_VALUE) ) {
				return false;
			}
		}
		
		// (4) auto system subjects and "auto system" filters:
		if (subjectType.isAutoSystem() && FilterUtil.isAutoSystemKind(filterType)) {
			return false;
		}

		// (5) subscribers subjects and "subscriber" filters:
		if (subjectType.isSubscriber() && (filterType.getValue() == FilterType.FilterTypeConstants.SUBSCRIBER_VALUE) ) {
			return false;
		}
		
		// (6) subject types 101/102 and "Protocol", "Internal Host", "External Host" filters
		if ( ((subjectType.getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) || (subjectType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE))  
		      && (
		    		filterType.getValue() == FilterType.FilterTypeConstants.PROTOCOL_VALUE  
			     || filterType.getValue() == FilterType.FilterTypeConstants.INTERNAL_HOST_VALUE
		   		 || filterType.getValue() == FilterType.FilterTypeConstants.EXTERNAL_HOST_VALUE 
		   		) 
	       ) {
			return false;
		}

		// (7) Sector and Cell filters
		if (((filterType.getValue() == FilterType.FilterTypeConstants.SECTOR_VALUE) || (filterType.getValue()  == FilterType.FilterTypeConstants.CELL_VALUE))) {
			return false;
		}

		return true;
	}
	
	protected void setFlexibleFilters(Vector<MonitorDefiner> filters) {
		// Stored as given; mgrToDef reads it only when isFlexiblePanel is true.
		flexibleFilters = filters;
	}

	/**
	 * Null means no AS filters of this kind; initFilters never leaves either AS list empty.
	 */
	public ArrayList getAutoSystemNextHopFilters() {
		return autoSystemNextHopFilters;
	}

	public void setAutoSystemNextHopFilters(ArrayList autoSystemNextHopFilters) {
		this.autoSystemNextHopFilters = autoSystemNextHopFilters;
	}

	public ArrayList getAutoSystemDestinationFilters() {
		return autoSystemDestinationFilters;
	}

	public void setAutoSystemDestinationFilters(ArrayList autoSystemDestinationFilters) {
		this.autoSystemDestinationFilters = autoSystemDestinationFilters;
	}
	
}
