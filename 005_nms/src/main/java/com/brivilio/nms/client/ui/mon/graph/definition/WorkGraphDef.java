package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.MobileLocalizationDefiner;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;

import java.util.ArrayList;
import java.util.Vector;

/**
 * GraphDef used by create-graph GUI. 
 * It is general and can reflect multiple options:
 * 1) graphs with either period structure (most active, top X...) and/or overtime structure.
   2) containing various kinds of chart types (bar/stacked bar/pies etc)
   3) containing various sorting types (time/bandwidth..)
   The GUI  outputs should be one of the two concrete GraphDef's:
   1) GraphDef with period structure (PeriodGraphDef)
   2) GraphDef with overtime structure (OvertimeGraphDef)
*/
public class WorkGraphDef extends PeriodGraphDef{	

	GraphTemplate overtimeTypeTemplate = null;
	private boolean allSubjectsInScope = false;
	/**
	 * Starts true; the generator clears it when the original is not a period graph, and this
	 * decides which concrete def generateSpecificGraphDef builds.
	 */
	boolean isPeriodIndication = true;
	
	GraphIssue workGraphIssue = null;
	
	/**
	Builds a work graph def for the given issue, taking its settings from 'originalGraphDef'.
	*/
	
	private WorkGraphDef(GraphTemplate template, GraphTarget selectedItem, ModuleType appType, GraphDef originalGraphDef, 
			 GraphIssue graphIssue) throws MonClientException{
	 	super(template, selectedItem, appType);
	 	try {
		 	// The issue is stored before initMoreParams runs; any failure there is rethrown as
		 	// MonClientException that keeps only the message.
		 	workGraphIssue = graphIssue;
		 	this.initMoreParams(originalGraphDef, graphIssue);			
		}catch (Throwable t){
			throw new MonClientException("failed to generate WorkGraphDef, because "+t.getMessage());
		}
	}
	
	public static WorkGraphDef generateWorkGraphDef(GraphDef orgGraphDef, GraphIssue graphIssue) throws Exception{
		try{
			WorkGraphDef workDef = null;
			if (orgGraphDef instanceof PeriodGraphDef){
				workDef = new WorkGraphDef(
						orgGraphDef.getGraphTemplate(), 
						orgGraphDef.getGraphTreeSelectedItem(), 
						orgGraphDef.getAppType(),
						orgGraphDef, graphIssue);
				// Names are applied after construction, so the overtime template chosen in
				// initMoreParams is left untouched here.
				workDef.getGraphTemplate().setAllNamesByTemplateName(graphIssue.getGraphNameByStructureType(GraphStructureMode.PERIOD));
			}else{
				GraphTemplate periodTemplate = getSuitablePeriodTemplateForIssue(orgGraphDef.graphTemplate, graphIssue);
				//fall back to the original template if no period template was found
				if (periodTemplate == null){
					periodTemplate = orgGraphDef.graphTemplate;
				}
				workDef = new WorkGraphDef(
						periodTemplate, 
						orgGraphDef.getGraphTreeSelectedItem(), 
						orgGraphDef.getAppType(),
						orgGraphDef, graphIssue);
			    workDef.setPeriodIndication(false);
			    // The overtime template is the original graph's own template, set in
			    // initMoreParams, so this renames that shared template instance.
			    workDef.getOvertimeTypeTemplate().setAllNamesByTemplateName(graphIssue.getGraphNameByStructureType(GraphStructureMode.OVERTIME));
			}		
			return workDef;
		}catch(Throwable t){
			throw new Exception ("failed to get a WorkGraphDef, because "+t.getMessage());
		}
	}
	
	//strip attributes for period graph (ma):
	public PeriodGraphDef generatePeriodGraph() throws  MonClientException{
 
		PeriodGraphDef maGraphDef = 
			new PeriodGraphDef(getGraphTemplate(), getGraphTreeSelectedItem(), getAppType());
		
		
		//synch filters with view:
		if (!this.isMostSelectionType()){
			// Non-most selection graphs merge filters through setFiltersWisely; most-selection
			// graphs share the list, with an empty list stored as null.
			maGraphDef.setFiltersWisely(this.filterList);
		}else{
			if (this.filterList != null && !this.filterList.isEmpty()){
				maGraphDef.filterList = this.filterList;
			}else{
				maGraphDef.filterList = null;
			}
		}
		
		
		maGraphDef.adjustCommonFeatures(this);
	 	
		// Splitter and distributor are copied after the common features, so their model-type
		// changes apply to the new template.
		maGraphDef.setSplitterType(this.getSplitterType());
		maGraphDef.setDistributorType(this.getDistributorType());
		maGraphDef.setDistributorCapacity(this.getDistributorCapacity());
		
		//carry the open-by statistic over to the period graph def:
		StatisticType displayOpenType = this.getDisplayDef().getDisplayOpenBy();
		maGraphDef.getDisplayDef().setDisplayOpenBy(displayOpenType);
		
		GraphTemplateUtil.setDefaultSubViewBySortingCriteria(displayOpenType, maGraphDef.getGraphTemplate());
		
		// Runs after the open-by sub view is chosen, so the dropped-connections entry is removed
		// from the final statistic list.
		removeDroppedConnIfNecessary(maGraphDef);
		

		
		// Template 20 returns here and skips the localization, pie and quota steps below.
		if (maGraphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Utilization_VALUE){
			return maGraphDef;
		}
 
		
		if (this.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Roaming_Out_Volume_VALUE){
			//show both localization definers (1 and 2):
			ArrayList <MobileLocalizationDefiner> definers = new ArrayList<MobileLocalizationDefiner>();  
			// Template 202 always gets both localization definers, 1 and 2, replacing any subject
			// list copied earlier.
			definers.add(new MobileLocalizationDefiner(1));
			definers.add(new MobileLocalizationDefiner(2));
			maGraphDef.setSubjectIdentifierList(new Vector(definers));
		}
		
		boolean isPeriodSpecificButNotPie = false;
		if (	(this.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE) ||
			(this.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE) ||
			(this.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Duration_Ranges_VALUE)
		){
			isPeriodSpecificButNotPie = true;
		}
		
		//fix openBy for quota graphs:
		if (this.getIsQuotaGraph()){
			maGraphDef.getDisplayDef().setDisplayOpenBy(this.getDisplayDef().getDisplayOpenBy());
			GraphTemplateUtil.setDefaultSubViewBySortingCriteria(
					maGraphDef.getDisplayDef().getDisplayOpenBy(), maGraphDef.getGraphTemplate());
		
		}
		
		return maGraphDef;
	}
	
	
	//strip attributes for overtime graph:
	public OvertimeGraphDef generateOvertimeGraphDef() throws  MonClientException{		
		
		OvertimeGraphDef overtimeGraphDef = 
			new OvertimeGraphDef(getOvertimeTypeTemplate(), getGraphTreeSelectedItem(), getAppType());
		overtimeGraphDef.adjustCommonFeatures(this);		
		boolean keepAsStack=false;
		
		// Only graphs with 1 to 3 subjects have stacked bars turned into plain bars; with 4 or
		// more, or no subject list, charts stay as they are.
		if (overtimeGraphDef.getSubjectIdentifierList() != null && overtimeGraphDef.getSubjectIdentifierList().size() < 4){
			GraphSubViewDef[] subViewDefs = overtimeGraphDef.getGraphTemplate().getAvailableSubViewsDefs();
			
			//mobile template 209 keeps its stacked bar charts
			if (this.getGraphTemplate().isMobileGraph() &&
					this.getGraphTemplate().getGraphTemplateNameEnum().getValue()==GraphTemplateName.GraphTemplateNameConstants.Mobile_Network_Usage_VALUE){
				keepAsStack=true;
			}
			
			//otherwise stacked bar charts (12) become bar charts (0)
			for (int i = 0; !keepAsStack && i < subViewDefs.length; i++){
				if (subViewDefs[i].getCurrentChartType() == 12){				
					subViewDefs[i].setCurrentChartType(0);
				}
			}
		}
		
		
		if (!this.isMostSelectionType()){
			overtimeGraphDef.setFiltersWisely(this.filterList);
		}else{
			// Most-selection graphs share the work def's filter list, and unlike the period path
			// an empty list is kept as it is.
			overtimeGraphDef.filterList = this.getFilterList();
		}
		
		//apply time/bw sorting:
		if (this.getDisplayDef().getDisplayOpenBy() != null){
			overtimeGraphDef.getDisplayDef().setDisplayOpenBy(this.getDisplayDef().getDisplayOpenBy());
			GraphTemplateUtil.setDefaultSubViewBySortingCriteria(
					overtimeGraphDef.getDisplayDef().getDisplayOpenBy(), 
					overtimeGraphDef.getGraphTemplate());			
		}
		
		return overtimeGraphDef;
	}	
		
	/**
	 * generate specific graph def out of a given work graph def.
	 * @param workDef
	 * @param graphIssue
	 * @return - a general object, as returned object could be period graph or overtime. 
	 * @throws MonClientException
	 */
	public static GraphDef generateSpecificGraphDef(WorkGraphDef workDef, GraphIssue graphIssue)  throws MonClientException{		
		GraphDef finalGraphDef = null;
		if (workDef.isPeriodGraphDef()){
			finalGraphDef = workDef.generatePeriodGraph();
		}else{
			finalGraphDef = workDef.generateOvertimeGraphDef();
		}

		// A null name for the final selection type keeps the template names that were set earlier.
		GraphTemplateName finalName = graphIssue.getGraphNameBySelectionType(finalGraphDef.getSelectionType());
		if (finalName != null){			
			finalGraphDef.getGraphTemplate().setAllNamesByTemplateName(finalName);
		}
		
		return finalGraphDef;
		
	}
	
	/*
	 * get params from existing graph def:
	 */
	private void initMoreParams(GraphDef originalGraphDef, GraphIssue graphIssue) throws Exception{		
		
		// With no original graph def, only the overtime template is chosen.
		if (originalGraphDef == null){
			overtimeTypeTemplate = getSuitableOverTimeTemplate(graphIssue);
			return;
		}
		

		if (originalGraphDef instanceof PeriodGraphDef){
			PeriodGraphDef periodGraphDef = (PeriodGraphDef)originalGraphDef;
			this.overtimeTypeTemplate = getSuitableOverTimeTemplate(graphIssue);
		 	adjustCommonFeatures(originalGraphDef);
			setFilterList(originalGraphDef.filterList);					
			
		 	// Order matters: each setter re-evaluates the template model type against the current
		 	// splitter and distributor.
		 	setSplitterType(periodGraphDef.getSplitterType());
		 	setDistributorType(periodGraphDef.getDistributorType());
		 	setDistributorCapacity(periodGraphDef.getDistributorCapacity());
		 	getDisplayDef().setDisplayOpenBy(originalGraphDef.getDisplayDef().getDisplayOpenBy());
		 	if (!this.isMostSelectionType()){
		 	 	// Constructors always see the period indication as true, because the generator
		 	 	// clears it only after construction.
		 	 	if (isPeriodIndication()){
		 	 		getDisplayDef().setDisplayOpenBy(originalGraphDef.getDisplayDef().getDisplayOpenBy());
		 	 		StatisticType displayType = displayDef.getDisplayOpenBy();
		 	 		// Open-by statistic 40 switches the original period template's default sub
		 	 		// view to percentage of total bandwidth; the original template is changed, not
		 	 		// this one.
		 	 		if (displayType != null && displayType.getValue() == StatisticType.StatisticTypeConstants.PERCENTAGE_TOTAL_BANDWIDTH_VALUE){
		 	 			GraphTemplateUtil.setDefaultSubViewBySortingCriteria(StatisticType.PERCENTAGE_TOTAL_BANDWIDTH, periodGraphDef.getGraphTemplate());
		 	 		}
		 	 		
		 	 	}
		 	}
					
		}else{
			overtimeTypeTemplate = originalGraphDef.graphTemplate;
		 	adjustCommonFeatures(originalGraphDef);
			setFilterList(originalGraphDef.filterList);
			getDisplayDef().setDisplayOpenBy(originalGraphDef.getDisplayDef().getDisplayOpenBy());		 	
		}
	}	
	
	@Override
	public boolean isPeriodGraphDef(){
		return isPeriodIndication;
	}
	
	/**
	 * gets a template for overtime analysis.
	 * @return
	 * @throws Exception 
	 */
	private  GraphTemplate getSuitableOverTimeTemplate(GraphIssue graphIssue) throws Exception{
		
		GraphTemplateName templateName = graphIssue.getGraphNameByStructureType(GraphStructureMode.OVERTIME);
		if (templateName == null){
			return null;
		}
		GraphTemplate template = OpenGraphFlowMgr.getInstance().getMonTemplates().
		getTemplateForTemplateNameAndStructureMode(
			templateName, 
			templateName.getDefaultStructureMode());
		
		if (template != null){
			template.setTimeOfDayGraph(this.graphTemplate.isTimeOfDayGraph());
			// The template is cloned after setting the time-of-day flag, and the clone is
			// returned; the flag is also set on the template obtained from the template store.
			return (GraphTemplate)template.clone();
		}
		
		return null;
	}
	
	/**
	 * The method extracts a copy of the period template that the given graph issue names.
	 * @param regTemplate
	 * @param graphIssue
	 * @return
	 * @throws Exception
	 */
	private static GraphTemplate getSuitablePeriodTemplateForIssue(GraphTemplate regTemplate, GraphIssue graphIssue) throws Exception{
		
		GraphTemplateName templateName = graphIssue.getGraphNameByStructureType(GraphStructureMode.PERIOD);
		if (templateName == null){
			return null;
		}
		GraphTemplate template = OpenGraphFlowMgr.getInstance().getMonTemplates().
		getTemplateForTemplateNameAndStructureMode(
			templateName, 
			templateName.getDefaultStructureMode());
		
		if (template != null){
			template.setTimeOfDayGraph(regTemplate.isTimeOfDayGraph());
			return (GraphTemplate)template.clone();
		}
		
		return null;
	}	
	
	@Override
	 public void setSortingCriteria(StatisticType sortingCriteria) throws MonClientException {
		this.sortingCriteria = sortingCriteria;
		
		if (this.graphTemplate.getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE){
			initStatisticTypesList(sortingCriteria);
			return;
		}
		
		// Non-most or quota-analysis graphs rebuild statistics from the overtime template when one
		// exists, otherwise from the period template; other graphs need a non-null criterion.
		if (!this.isMostSelectionType() && (!this.getIsQuotaGraph() || this.getIsQuotaAnalysisGraph())){
			GraphTemplate utilTemplate = (this.overtimeTypeTemplate != null)? this.overtimeTypeTemplate : this.graphTemplate;
			initStatisticTypesList(utilTemplate.getAvailableSubViewsDefs());
		}else{
			if (sortingCriteria == null){
				return;
			}
			initStatisticTypesList(sortingCriteria);
		}
	}

	/*
	 * removes 'dropped connections' statistics when the splitter/distributor type is not a rule type.
	 */
	private void removeDroppedConnIfNecessary(PeriodGraphDef periodGraphDef){
		boolean ok=true;
		
		DistributorType distributerType=periodGraphDef.getDistributorType();
		// Dropped connections stay only when every set splitter or distributor is a rule type; a
		// missing one does not count against it.
		if (distributerType!=null && !distributerType.isRule()){
			ok=false;
		}
		
		SplitterType splitterType=periodGraphDef.getSplitterType();
		if (splitterType!=null && !splitterType.isRule()){
			ok=false;
		}
		
		if (!ok){
			Vector tempVec = new Vector();
			for (int i=0;i<periodGraphDef.getStatisticTypeList().length;i++){
				if (periodGraphDef.getStatisticTypeList()[i] != StatisticType.DROPPED_CONNECTIONS){ 
					tempVec.addElement(periodGraphDef.getStatisticTypeList()[i]);
				}
			}
			periodGraphDef.setStatisticTypeList((StatisticType[])tempVec.toArray(new StatisticType[tempVec.size()]));
		}
	}
	
	public GraphTemplate getOvertimeTypeTemplate() {
		return overtimeTypeTemplate;
	}
	
	public boolean isAllSubjectsInScope() {
		return allSubjectsInScope;
	}
	
	/** Set the value of the allSubjectsInScope property.
	@param allSubjectsInScope
	*/
	public void setAllSubjectsInScope(boolean allSubjectsInScope) {
		this.allSubjectsInScope = allSubjectsInScope;
	}
 
	public boolean isPeriodIndication() {
		return isPeriodIndication;
	}
 
	public void setPeriodIndication(boolean isPeriodIndication) {
		this.isPeriodIndication = isPeriodIndication;
	}

	/**
	 * Check if one of two conditions holds: 1) template name suggests two options (per/it) 2) template has mixed config  
	 * @param templateName
	 * @return
	 */
	public boolean isMultipleOrMixedOptions(GraphTemplateName templateName){
		if (templateName == null ){
			// A null name counts as having several options, while isMultipleOptions treats null as
			// false.
			return true;
		}
		// Time-of-day graphs never offer several or mixed options.
		if (this.getGraphTemplate().isTimeOfDayGraph()){
			return false;
		}
		//1) check if there are various (per/issue) options under this tempate:
		boolean isMultipleOptions = (templateName.getGraphStructureOptions() == GraphStructureOptions.PERIOD_AND_OVERTIME_OPTION); 
		
		//2) check mixed template config:
		boolean isMixedTemplateStructure = templateName.isMixedTemplateConfig();
		
		return isMultipleOptions  || isMixedTemplateStructure;
	}

	/**
	 * Check 'one or another' condition: 1) template name suggests two options (per/it) 
	 * @param templateName
	 * @return
	 */
	
	public boolean isMultipleOptions(GraphTemplateName templateName){
		if (templateName == null ){
			return false;
		}
		if (this.getGraphTemplate().isTimeOfDayGraph()){
			return false;
		}
		//1) check if there are various (per/issue) options under this tempate:
		boolean isMultipleOptions = (templateName.getGraphStructureOptions() == GraphStructureOptions.PERIOD_AND_OVERTIME_OPTION); 
		return isMultipleOptions;
	}
	
	
	public GraphIssue getWorkGraphIssue() {
		return workGraphIssue;
	}
}
