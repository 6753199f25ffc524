/*
 * Holds the GraphDef edited by a report wizard step and rebuilds it when the user picks a
 * different graph issue. The constructor classifies the def as short-term, long-term or mobile,
 * and reads its time-of-day flag and current issue name. The panel supplies the chosen issue
 * through setPanelSelectedIssue and marks the change with setPanelChanged. mgrToDef then replaces
 * def with a WorkGraphDef built from that issue's default template, and getGraphDef returns it.
 * The issue lists offered to the panel come from OpenGraphFlowMgr for the def's selected graph
 * target and a given module type.
 */
package com.brivilio.nms.client.ui.report.view.wiz.mgr;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;

import javax.swing.AbstractAction;

public class NGraphTypeMgr implements WizGraphMgrI {

	private GraphDef def=null;
	private GraphIssueName currentIssueName=null;
	
	/**
	 * Holds one of the three constants below; every branch of initVars overwrites this default.
	 */
	private int iGraphStmLtm = STM_GRAPH;
	private boolean isTODGraph=false;
	
	/**
	 * Issue picked in the panel; mgrToDef uses it only when isPanelChanged is true.
	 */
	private GraphIssue panelSelectedIssue = null;
	private boolean isPanelChanged = false; //was the issue changed in panel.
	
	public static final int STM_GRAPH=1;
	public static final int LTM_GRAPH=2;
	public static final int MOBILE_GRAPH=3;
	
	  
	public NGraphTypeMgr(Object def)  throws MonClientException {
		this.def = (GraphDef) def;
		initVars();
	}
	
	private void initVars() throws MonClientException {
		
		// A mobile app type goes straight to MOBILE_GRAPH and skips the time-of-day check, so
		// isTODGraph stays false on this path.
		if(ModuleType.MOBILE_MON==def.getAppType()){ //Mobile graph
			iGraphStmLtm = MOBILE_GRAPH;
		}
		else {
			if(ModuleType.LONG_TERM==def.getAppType()) { // Long term
				// Under the long-term module, a mobile graph template is still classed as mobile.
				if (def.getGraphTemplate().isMobileGraph()) { //mobile graph template
					iGraphStmLtm = MOBILE_GRAPH;
				} else { //normal LTM
					iGraphStmLtm = LTM_GRAPH;// LTM
				}
			}
			else {  //Short term
				iGraphStmLtm = STM_GRAPH;//STM
			}
			
		    if (def.getGraphTemplate() !=null && def.getGraphTemplate().isTimeOfDayGraph()) {
		          isTODGraph = true;
		    }
		    else {
		    	isTODGraph = false;
		    }
		}
	    // The current issue is looked up by the template's name; with no template it stays null.
	    if(def.getGraphTemplate()!=null) {
	    	currentIssueName= OpenGraphFlowMgr.getInstance().getMonTemplates().getGraphIssueNameForGraphName(def.getGraphTemplate().getGraphTemplateName());
	    }
	}
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.report.view.wiz.mgr.WizGraphMgrI#mgrToDef()
	 */
	public void mgrToDef() throws Exception {

		if(isPanelChanged == false) {// If it's the same as we came with -> don't to anything
			return;
		}
		// The template comes from the selected issue rather than from the old def; only the
		// time-of-day flag is carried over from this manager.
		GraphTemplate graphTemplate= OpenGraphFlowMgr.getInstance().getDefaultGraphTemplateOutOfIssue(panelSelectedIssue);
		LogUtils.info(getClass(), "graphTemplate taken out of issue: "+graphTemplate.getGraphTemplateDisplayName());
		if(isTODGraph) {
			graphTemplate.setTimeOfDayGraph(true);
		}
		// Both LTM_GRAPH and MOBILE_GRAPH build a long-term def; only STM_GRAPH gives SHORT_TERM.
		ModuleType moduleType = ModuleType.SHORT_TERM;
		if(iGraphStmLtm==LTM_GRAPH){
			moduleType=ModuleType.LONG_TERM;
		}
		if (iGraphStmLtm == MOBILE_GRAPH) {
			moduleType = ModuleType.LONG_TERM;
		}
	
		//the graph target is cloned so the new graph def gets its own copy.
		GraphTarget graphTarget = (GraphTarget) def.getGraphTreeSelectedItem().clone();
		
		// The template decides the def class: period graphs get a PeriodGraphDef, and all others
		// get an OvertimeGraphDef.
		if(graphTemplate.isPeriodGraph()) {
			def = new PeriodGraphDef(graphTemplate,graphTarget,moduleType);
		}
		else {
			def = new OvertimeGraphDef(graphTemplate,graphTarget,moduleType);
		}
	    
	    WorkGraphDef workGraphDef = WorkGraphDef.generateWorkGraphDef(def,panelSelectedIssue);

	    //now we have a graphDef of the proper type with the recently selected Graph Template
	    this.def = workGraphDef;
	}

	

	/**
	 * @param iGraphStmLtm the iGraphStmLtm to set
	 */
	public void setGraphStmLtm(int iGraphStmLtm) {
		this.iGraphStmLtm = iGraphStmLtm;
	}

	/**
	 * @return the iGraphStmLtm
	 */
	public int getGraphStmLtm() {
		return iGraphStmLtm;
	}
	
	/**
	 * The graph inner names available for the selected graph target in the given module.
	 * @throws MonClientException 
	 */
	private String[] getAvailableGraphInnerNames(boolean isTOD, final ModuleType moduleType) throws MonClientException {
		 // Reads the target from the current def, which after a rebuilding mgrToDef is the new
		 // WorkGraphDef.
		 return OpenGraphFlowMgr.getInstance().getGraphsTypesDisplayNames(def.getGraphTreeSelectedItem(), isTOD, moduleType);
	}
	
	public AbstractAction[] getStAvailableIssues(boolean isTOD) throws MonClientException{
		 String[] graphInnerNames = getAvailableGraphInnerNames(isTOD,ModuleType.SHORT_TERM);
    	 return OpenGraphFlowMgr.getInstance().getIssuesActionsForGraphNames(graphInnerNames, def.getGraphTreeSelectedItem(), ModuleType.SHORT_TERM);
	}
	
	public AbstractAction[] getLtAvailableIssues(boolean isTOD) throws MonClientException {
		 String[] graphInnerNames = getAvailableGraphInnerNames(isTOD, ModuleType.LONG_TERM);
    	 return OpenGraphFlowMgr.getInstance().getIssuesActionsForGraphNames(graphInnerNames, def.getGraphTreeSelectedItem(), ModuleType.LONG_TERM);
	}
	
	public AbstractAction[] getMobileAvailableIssues(boolean isTOD) throws MonClientException {
		// Mobile graphs always get the list; other graphs get it only with a mobile monitoring
		// licence and receive null otherwise, so callers must handle null.
		boolean isMobile = iGraphStmLtm == MOBILE_GRAPH;
		if (!isMobile && !MonUtil.checkMobileLicenseForMonitoring()) {
			return null;
		}
		 String[] graphInnerNames = getAvailableGraphInnerNames(isTOD, ModuleType.MOBILE_MON);
    	 return OpenGraphFlowMgr.getInstance().getIssuesActionsForGraphNames(graphInnerNames, def.getGraphTreeSelectedItem(), ModuleType.MOBILE_MON);
		 
	}
	
	public boolean isSecondaryPolicyGraphTarget() {
		return MonUtil.isSecondaryPolicyGraphTargetTube(def.getGraphTreeSelectedItem());
	}
	
	
	/* (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.report.view.wiz.mgr.WizGraphMgrI#getGraphDef()
	 */
	public GraphDef getGraphDef() {
		// Until mgrToDef runs with a changed panel this is the def given to the constructor;
		// afterwards it is the WorkGraphDef.
		return def;
	}

	/**
	 * @param isPanelChanged the isPanelChanged to set
	 */
	public void setPanelChanged(boolean isPanelChanged) {
		// Must be set to true before mgrToDef, otherwise mgrToDef returns without rebuilding the
		// def.
		this.isPanelChanged = isPanelChanged;
	}

	/**
	 * @return the isTODGraph
	 */
	public boolean isTODGraph() {
		return isTODGraph;
	}

	/**
	 * @return the currentIssueName
	 */
	public GraphIssueName getCurrentIssueName() {
		return currentIssueName;
	}

	/**
	 * @param isTODGraph the isTODGraph to set
	 */
	public void setTODGraph(boolean isTODGraph) {
		this.isTODGraph = isTODGraph;
	}

	/**
	 * @param panelSelectedIssue the panelSelectedIssue to set
	 */
	public void setPanelSelectedIssue(GraphIssue panelSelectedIssue) {
		this.panelSelectedIssue = panelSelectedIssue;
	}

	/**
	 * @return the panelSelectedIssue
	 */
	public GraphIssue getPanelSelectedIssue() {
		return panelSelectedIssue;
	}

}
