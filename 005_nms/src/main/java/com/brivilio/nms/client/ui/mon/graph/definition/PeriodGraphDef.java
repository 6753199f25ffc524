/*
 * Holds the settings of a period graph on top of GraphDef: splitter type, distributor type and
 * distributor capacity. It can be built from a template and target, as a drill-down from a
 * reference definition, from a MostActiveGraphDefDTO, or from a PeriodMonitorRequestDTO, and
 * createGraphDefDTO writes it back out. Setting a splitter or distributor switches every sub view
 * of the shared graphTemplate to a stack bar model. When both are null, the template falls back to
 * a utilization or current model. initParams fills defaults that depend on the template and
 * subject type.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.cli.MonCliDisplayProperties;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.reporting.common.graph.GraphModelType;
import com.brivilio.nms.reporting.dto.GraphDefDTO;
import com.brivilio.nms.reporting.dto.MostActiveGraphDefDTO;

import java.util.Arrays;
import java.util.Vector;

/**
 * Used for period graphs: most active, top x, pie...  
 */
public class PeriodGraphDef extends GraphDef{
	SplitterType splitterType = null;
	DistributorType distributorType = null;
	/**
	 * Default capacity; initParams sets 8 for integrated server subjects, and the DTO and request
	 * constructors overwrite it.
	 */
	int distributorCapacity = 4;
	
 	public PeriodGraphDef(GraphTemplate template, GraphTarget selectedItem, ModuleType appType) throws MonClientException{
	 	super(template, selectedItem, appType);
	 	initParams();
	}	

	public PeriodGraphDef(GraphTemplate template, GraphTarget selectedItem, Subject[] pressedEntity, GraphDef refGraphDef) throws MonClientException{
		super(template, selectedItem, refGraphDef.getAppType());
	 	initParams();
	 	// Runs after initParams, so drill-down adjustments win over the defaults.
	 	adustDefinitions(pressedEntity, refGraphDef);
	}
	
	/**
	 * Skips initParams and the setters: fields are copied straight from the DTO, so the template's
	 * sub-view model types are left as they are.
	 */
	public PeriodGraphDef(MostActiveGraphDefDTO dto){
		super (dto);
		splitterType=dto.getSplitterType();
		//distributor value 5 is mapped to the internal host distributor.
		distributorType=(dto.getDistributorType()!=null && dto.getDistributorType().getValue()==DistributorType.DistributorTypeConstants.HOST_VALUE)?DistributorType.INTERNAL_HOST:dto.getDistributorType();
		distributorCapacity=dto.getDistributorCapacity();
	}
		
	/**
	 * create Period graphDef from a period monitor request and apply the given CLI display properties.
	 * @param request
	 * @param cliDisplayProperties
	 * @throws Exception
	 */
	public PeriodGraphDef( PeriodMonitorRequestDTO request, MonCliDisplayProperties cliDisplayProperties) throws Exception{
		this(request);
		this.handleCliDisplayProperties(cliDisplayProperties);
	}

	/**
	 * create Period graphDef from a period monitor request, without CLI display properties.
	 * @param request
	 * @throws Exception
	 */
	public PeriodGraphDef( PeriodMonitorRequestDTO request) throws Exception{
		super( request);
		// Any Throwable is logged with the request and rethrown as a plain Exception that carries
		// only the message, so its stack trace survives only in the log.
		try {
			initParams();
			
			FilterDefiner[] arr = request.getFilterIdentifierArray();
			// A null or empty filter array leaves the existing filter list in place.
			if (arr  != null && arr.length > 0){
				setFilterList(new Vector<FilterDefiner>(Arrays.asList(arr)));
			}
			// Order matters because each setter checks the other field. For example, with a null
			// splitter and a non-null distributor, the splitter call sees the distributor still
			// null and resets the model type, then the distributor call sets stack bar.
			setSplitterType(request.getSplitter());
			
			DistributorType distr = request.getDistributor();
			
			//distributor value 5 is mapped to the internal host distributor.
			DistributorType effectiveDistr = (distr!=null && distr.getValue()==DistributorType.DistributorTypeConstants.HOST_VALUE)?DistributorType.INTERNAL_HOST:distr;
			
			setDistributorType(effectiveDistr);
			setDistributorCapacity(request.getDistributorCapacity());

			// getScopeLimiterType must not be null. For the enterprise value, no scope limiter
			// type or identifiers are stored.
			if (request.getScopeLimiterType().getValue() != ScopeLimiterType.ScopeLimiterTypeConstants.ENTERPRISE_VALUE){
				setScopeLimiterType(request.getScopeLimiterType());
	
				LinkDefiner[] arrLinks = request.getScopeLimiterIdentifierArray();
				if (arrLinks  != null && arrLinks.length > 0){
					setScopLimiterIdentifierList(new Vector<LinkDefiner>(Arrays.asList(arrLinks)));
				}
			}
			super.setTimeByRequest(request);
			super.setVolumeReqForMobileGraphs();
			this.getDisplayDef().setShowValuesInLegends(true);
			super.initByRequestSelectionParams(request);
		}catch(Throwable t){
			LogUtils.error(this.getClass(), "could not create graphDef out of this request: " + request.toString(), t);
			throw new Exception (t.getMessage());
		}
		
	}
	
	@Override
	protected void initParams() throws MonClientException{
	 	super.initParams();
	 	// For the Utilization template: subject type comes from the target, sorting is by total
	 	// bandwidth, and statistics come from all sub views. The distributor defaults below are
	 	// skipped.
	 	if (graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())){
		 		initParamsForUtilizationGraph();
	 		return;
	 	}
	 	
	 	// Statistics come from the sub views only for period-only templates with specific element
	 	// selection and no subject configuration.
	 	if ((graphTemplate.getGraphTemplateNameEnum().elemSelectionType == ElemSelectionType.SPECIFIC) &&
	 		(graphTemplate.getGraphTemplateNameEnum().getGraphStructureOptions() == GraphStructureOptions.PERIOD_OPTION) &&
	 		(!graphTemplate.isSubjectConf())){
	 		this.initStatisticTypesList(graphTemplate.getAvailableSubViewsDefs());
	 	}
	 	// Uses the setter, so a non-null distributor also switches the template to stack bar.
	 	if (subjectType != null && subjectType.getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_VALUE){
	 		setDistributorType(DistributorType.INTEGRATED_SRV_SERVER);
	 		setDistributorCapacity(8);
	 	}
	 	if (subjectType != null && subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_TRANSIT_SERVICE_PLAN_VALUE){
	 		// Capacity is left unchanged here.
	 		setDistributorType(DistributorType.MOBILE_TRANSIT_SERVICE_PLAN);
	 	}
	 		
	}
	
	 public Object clone() throws CloneNotSupportedException{
		 return super.clone();
	}

	public DistributorType getDistributorType() {
		return distributorType;
	}

	public int getDistributorCapacity() {
		return distributorCapacity;
	}	

	public void setDistributorCapacity(int distributorCapacity) {
		this.distributorCapacity = distributorCapacity;
	}


	public SplitterType getSplitterType() {
		return splitterType;
	}

	/*
	 * 1 when the template has no configurable elements, otherwise 3.
	 */
	public int getDefinitionsMode() {
		if (!graphTemplate.isAnyConf()){
			return 1;
		}
		return 3;		
	}

	public void setSplitterType(SplitterType splitterType) throws MonClientException {
		this.splitterType = splitterType;
		// Any non-null splitter forces stack bar. With null, the model changes only when the
		// distributor is also null.
		if (splitterType != null){
			this.graphTemplate.setAllSubViewsModelType(GraphModelType.STACK_BAR, graphTemplate.getGraphTemplateName());
		}else{
			if (distributorType == null){
				//single pie graph, no dist' or splitter:
				if (this.graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())){
					this.graphTemplate.setAllSubViewsModelType(GraphModelType.UTILIZATION, graphTemplate.getGraphTemplateName());
				}else if (this.graphTemplate.getAvailableSubViewsDefs()[0].getModelsType().getValue() == 3){
					this.graphTemplate.setAllSubViewsModelType(GraphModelType.CURRENT, graphTemplate.getGraphTemplateName());				
				}				
			}
		}		
	}

	public void setDistributorType(DistributorType distributorType) throws MonClientException {
		this.distributorType = distributorType;
		// Mirror of setSplitterType with the roles of splitter and distributor swapped.
		if (distributorType != null){
			this.graphTemplate.setAllSubViewsModelType(GraphModelType.STACK_BAR, graphTemplate.getGraphTemplateName());
		}else{
			if (splitterType == null){
				//single pie graph, no dist' or splitter:
				if (this.graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())){
					this.graphTemplate.setAllSubViewsModelType(GraphModelType.UTILIZATION, graphTemplate.getGraphTemplateName());
				}else if (this.graphTemplate.getAvailableSubViewsDefs()[0].getModelsType().getValue() == 3){
					this.graphTemplate.setAllSubViewsModelType(GraphModelType.CURRENT, graphTemplate.getGraphTemplateName());				
				}
			}
		}
	}

	@Override
	protected  void adustDefinitions(Subject[] pressedEntity, GraphDef refGraphDef) throws MonClientException{
		super.adustDefinitions(pressedEntity, refGraphDef);
		// The base adjustment runs first, then display settings are copied from the reference for
		// the drill-down.
		GraphDefUtil.adjustDisplayDefinitionsForDrillDown(this, refGraphDef);
	}

	public Subject[] getHeaderEntitiesSubjectArr(){
		// Without a scope limiter list, subjects come from the tree target: one for a single
		// target, or one per definer for a group (a group of 3 definers gives 3 subjects). With a
		// list, there is one subject per link definer.
		SubjectType stp = graphTreeSelectedItem.getGraphTargetType(); 
		if (this.scopLimiterIdentifierList == null){
			if (!graphTreeSelectedItem.isGroup()){
				Subject[] arr = new Subject[1];
				arr[0] = new Subject(stp, graphTreeSelectedItem.getSingleTargetDefiner()); 
				return arr;
			}
			MonitorDefiner[] definers = graphTreeSelectedItem.getGroupTargetDefiners();
			Subject[] arr = new Subject[definers.length];  
			for (int i = 0; i < definers.length; i++){
				arr[i] = new Subject(stp, definers[i]);			
			}
			return arr;
		}
		// The scope limiter type's name must match a SubjectType name for this lookup.
		stp = SubjectType.findByName(scopeLimiterType.getName());
		int limitersNum = this.scopLimiterIdentifierList.size();
		Subject[] arr = new Subject[limitersNum];
		for (int i = 0; i < limitersNum; i++){
			LinkDefiner definer = (LinkDefiner)(scopLimiterIdentifierList.elementAt(i));
			arr[i] = new Subject(stp, definer);
		}
		return arr;
		
	}
	
	public GraphDefDTO createGraphDefDTO() throws Exception{
		MostActiveGraphDefDTO dto = new MostActiveGraphDefDTO();
		// setGraphDefDTO fills the base fields and returns the same object typed as GraphDefDTO,
		// hence the cast back.
		dto=(MostActiveGraphDefDTO)setGraphDefDTO(dto);
		dto.setSplitterType(splitterType);
		// Written as held. Reading it back through the DTO constructor maps the host value to
		// INTERNAL_HOST.
		dto.setDistributorType(distributorType);
		dto.setDistributorCapacity(distributorCapacity);
		return dto;
	}
 
	private void initParamsForUtilizationGraph(){
		// Called only from initParams for the Utilization template.
		subjectType = graphTreeSelectedItem.getGraphTargetType();
		sortingCriteria = StatisticType.TOTAL_BANDWIDTH;
		this.initStatisticTypesList(graphTemplate.getAvailableSubViewsDefs());
	}
	
	@Override
	public boolean isPeriodGraphDef(){
		// WorkGraphDef overrides this to return its own period indication.
		return true;
	}
}
