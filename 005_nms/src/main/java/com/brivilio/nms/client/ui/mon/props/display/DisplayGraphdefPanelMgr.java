package com.brivilio.nms.client.ui.mon.props.display;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;

/**
 * An object that creates, owns and manipulates
 * the display definition objects
 */
public class DisplayGraphdefPanelMgr
	extends GraphdefPanelMgr
{
	private SplitterType splitterType = null;
	private DistributorType distributerType = null;
	/**
	 * -1 marks that no capacity has been chosen; mgrToDef writes it to the definition as is.
	 */
	private int distributorCapacity = -1;
	boolean isVolumeReq = false;
	StatisticType defaultDataType = null;
	boolean showAllOthers = false;
	/**
	 * Starts true, but the constructor immediately replaces it with the value held by the graph
	 * definition.
	 */
	boolean isPeriodIndication = true;
	GraphDefUtil graphDefUtil = new GraphDefUtil();
	
	/**
	 * build
	 * @param graphDef
	 * @throws Exception
	 */
	public DisplayGraphdefPanelMgr(WorkGraphDef graphDef) throws Exception
	{
		super(graphDef);

		// Runs after super has stored workGraphDef, because setPeriodIndication reads it through
		// getGraphDef.
		initParams();
	}

	/**
	 * build
	 * @param graphDef
	 * @throws Exception
	 */
	public DisplayGraphdefPanelMgr(GraphDef graphDef) throws Exception
	{
		// The cast throws ClassCastException when the definition is a plain GraphDef rather than a
		// WorkGraphDef.
		this((WorkGraphDef)graphDef);
	}

	/**
	 * init the default parameters for the work graph being managed
	 * @throws MonClientException
	 */
	private void initParams() throws MonClientException
	{
		setPeriodIndication();
	}
	
	/**
	 * Read the period indication from the graph definition and keep it in this manager
	 */
	protected void setPeriodIndication()
	{
		this.setPeriodIndication(getGraphDef().isPeriodIndication());
	}
	
	public void mgrToDef() throws Exception {
		// Template lookup depends on selection type: MOST when the definition is a most selection,
		// otherwise SPECIFIC.
		boolean isMost = workGraphDef.isMostSelectionType();
		ElemSelectionType selectionType = (isMost)?ElemSelectionType.MOST:ElemSelectionType.SPECIFIC;

		GraphTemplateName chosenTemplateName = 
			workGraphDef.getWorkGraphIssue().getGraphNameBySelectionType(selectionType);
		// If period indication exists commit it 
		if (workGraphDef.isMultipleOrMixedOptions(chosenTemplateName))
		{
			// Period indication is committed only for templates with multiple or mixed options;
			// otherwise the definition keeps its own value.
			workGraphDef.setPeriodIndication(isPeriodIndication());
		}
		// Set open by to default data type.	
		workGraphDef.getDisplayDef().setDisplayOpenBy(defaultDataType);
		
        // Set the default sub view according to the default data type.
		if (defaultDataType != null)
		{
			// A null default data type still clears display open-by above, but the sub view is
			// then left untouched.
			GraphTemplateUtil.setDefaultSubViewBySortingCriteria(defaultDataType, workGraphDef.getGraphTemplate());
		}
					
		// Show others include in graph.
		workGraphDef.getDisplayDef().setShowAllOthers(showAllOthers);

		// Splitter and distributor selection
		workGraphDef.setSplitterType(splitterType);
		// The splitter and the distributor are both written unconditionally; choosing one does not
		// clear the other here.
		workGraphDef.setDistributorType(distributerType);
		workGraphDef.setDistributorCapacity(distributorCapacity);
		
		
		workGraphDef.setVolumeReq(isVolumeReq);
	}//mgrToDef
	
	protected boolean isRefinementEnabled(boolean isPeriodIndication)
	{
		// Policy type 1 disables refinement whatever the template or indication.
		if (workGraphDef.getPolicyType() == 1)
		{
			return false;
		}
		
		// Period indication on a most selection.
		if (isPeriodIndication && workGraphDef.isMostSelectionType())
		{
			// A period indication on a most selection allows refinement unless the template is
			// Utilization, a quota or percentile graph, or the subject type value is 101 or 102.
			return !getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())
				&& !workGraphDef.getIsQuotaGraph()
				&& !getGraphDef().getGraphTemplate().isPercentileGraph()
				&& workGraphDef.getSubjectType().getValue() != SubjectType.SubjectTypeConstants.CELL_VALUE
				&& workGraphDef.getSubjectType().getValue() != SubjectType.SubjectTypeConstants.SECTOR_VALUE;
		}
		
		int templateValue = workGraphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue();
		// Template 204 allows refinement only with period indication; 202, 206, 207 and 208 allow
		// it in either mode.
		if (isPeriodIndication && templateValue == 204)
		{
			return true;
		}
		return templateValue == 206 ||
			templateValue == 207 ||
			templateValue == 208 ||
			templateValue == 202;
	}
	
	/**
	 * @return a boolean indicating whether we use rate or volume indication in this graph
	 */
	protected boolean isRateVolumeEnabled()
	{
		return graphDefUtil.isRateVolumeIssue(this.getGraphDef());
	}
	
	/**
	 * set the type of distributor to use
	 * @param distributerType
	 */
	protected void setDistributerType(DistributorType distributerType)
	{
		this.distributerType = distributerType;
	}
	
	/**
	 * set the capacity of the distributor
	 * @param quotas
	 */
	protected void setDistributerCapacity(int quotas)
	{
		this.distributorCapacity = quotas;
	}
	
	/**
	 * set the type of the splitter to use
	 * @param splitterType
	 */
	protected void setSplitterType(SplitterType splitterType)
	{
		this.splitterType = splitterType;
	}

	/**
	 * make the panel ask for volume or rate 
	 * @param val
	 */
	protected void setIsVolumeReq(boolean val)
	{
		this.isVolumeReq = val;
	}
	
	/**
	 * set the default data type used in this graph
	 * @param defaultDataType
	 */
	protected void setDefaultDataType(StatisticType defaultDataType)
	{
		this.defaultDataType = defaultDataType;
	}
	
	/**
	 * @return whether to show data for identifiers not covered by the actual definitions
	 */
	public boolean isShowAllOthers()
	{
		return showAllOthers;
	}// isShowAllOthers

	/**
	 * determine whether to show data for identifiers not covered by the actual definitions
	 */
	public void setShowAllOthers(boolean showAllOthers)
	{
		this.showAllOthers = showAllOthers;
	}// setShowAllOthers

	/**
	 * @return whether we show current or period indication 
	 */
	protected boolean isPeriodIndication()
	{
		return isPeriodIndication;
	}

	/**
	 * set current or period indication to this screen
	 * @param isPeriod
	 */	
	public void setPeriodIndication(boolean isPeriod)
	{
		this.isPeriodIndication = isPeriod;
	}// setPeriodIndication

}// DisplayGraphdefPanelMgr
