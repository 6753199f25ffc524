package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.reporting.dto.GraphDefDTO;

import java.util.Vector;

public class OpenGraphUtil {
	
	/**
	 * 
	 * @param name  graphTemplateName
	 * @return
	 */
	public static GraphTemplateName getGraphTemplateNameForName(String name) {
		return GraphTemplateName.findByName(name);		
	}
	
	/**
	 * retrieve a default graphName for an issue
	 * @param graphIssue
	 * @return
	 * @throws MonClientException
	 */
	public static GraphTemplateName getDefaultGraphNameForIssue(GraphIssue graphIssue) throws MonClientException {
		LogUtils.info(OpenGraphUtil.class, "choosing a default graph-name for this issue: " + graphIssue.getIssueDisplayName());
		// The template list must be initialised before it is read; otherwise getTemplateNamesList
		// may be empty or stale.
		graphIssue.initTemplateNamesList();
		Vector<GraphTemplateName> tmplNames = graphIssue.getTemplateNamesList();
		//check if we have only one option
		if (tmplNames.size()==1) 
			return tmplNames.get(0);
		else {
			// we are looking for the "all elements - classic" graphTemplate option
			for (int i = 0; i<tmplNames.size(); i++) {
				// When there are several options, the first template whose selection type is MOST
				// is preferred.
				if (tmplNames.elementAt(i).getElemSelectionType()==ElemSelectionType.MOST)
					return tmplNames.elementAt(i);	
			}
		}
		// take the first element in the list as a default name if the search failed above.
		return tmplNames.elementAt(0);
	}

	/**
	 * pick a templateName for this GraphIssueName, for the requested elemSelectionType.
	 * @throws MonClientException 
	 */
	public static GraphTemplateName getGraphNameForIssueNameAndSelectionType(GraphIssueName issueName, ElemSelectionType selectionType) throws MonClientException {
		Vector<GraphTemplateName> graphTemplates = OpenGraphFlowMgr.getInstance().monTemplates.getGraphTemplateNameVecForGraphIssueName(issueName);
		int size = graphTemplates.size();
		// A single template is returned without checking its selection type against the request.
		if (size==1)  // for GraphElements like 'Pipes' with only one option
			return graphTemplates.elementAt(0);
		else {
			for (int i = 0; i < size; i++)  { // graphTemplates.size(), issue with many elements such as protocols, netenforcers
				if (graphTemplates.elementAt(i).getElemSelectionType().equals(selectionType))
					return graphTemplates.elementAt(i);
			}
		}
		// Reached when no template matches the requested selection type, or when the list is
		// empty.
		throw new MonClientException("did not find any matching graphTemplateName for issue: " + issueName.getName() + " and selectionType: " + selectionType.getName());
	}
	

	/**
	 * check whether a Graph is to be displayed in a classic way or not.<br>
	 * If so, then a GraphElement selection should include all touched subviews of the Graph. <br>
	 * @return
	 */
	public static boolean isClassicDisplay(GraphDef graphDef) {
		
		// check if this is a Period classic graph with all elements
		if ((graphDef.isMostSelectionType() && graphDef.isPeriodGraphDef())) 
			return true;   
		
		// check if this is an OT classic graph with only one element
		if ((!graphDef.isMostSelectionType() && !graphDef.isPeriodGraphDef())) 
			return true;
		
		
		// Classic means either a Period graph with MOST selection or an Overtime graph without
		// MOST; the two mixed combinations are not classic.
		return false;
	}
	
	/**
	 * this method inspects a graphDef.statTypeList (from DB) against what is needed for the subViewDefs presented. If there are missing statisticTypes,
	 * then they are added to the original statisticTypeList. If not then the statTypeList remains unchanged.
	 * @param graphDef
	 * @throws MonClientException
	 */
	public static void checkDtoStatisticTypeList (GraphDef graphDef) throws MonClientException {
		try {
			StatisticType[] testedList = graphDef.getStatisticTypeList();			
			 GraphSubViewDef[] subViews = GraphView.getRelevantGraphSubViewsDefs(graphDef);
			StatisticType[] requiredStats = GraphDef.getStatisticTypesListBySubViewDefs(subViews, graphDef.isPeriodGraphDef(), graphDef);
			Vector<StatisticType> toAddStats = null;
			StatisticType requiredStat = null;
			for (int i=0, num = requiredStats.length; i < num; i++) {
				requiredStat = requiredStats[i];
				// Statistic value 40 is never added, even when the subviews require it.
				if (requiredStat.getValue()==StatisticType.StatisticTypeConstants.PERCENTAGE_TOTAL_BANDWIDTH_VALUE)   // skip this stat.
					continue;
			boolean found = false;
			// Matching goes by getValue(), not by object identity; a required stat that appears
			// twice in requiredStats would be appended twice.
			for (int j=0; j< testedList.length; j++) {
				if (requiredStat.getValue() == testedList[j].getValue()) {
						found = true;
						break;
						}
					}
				if (!found) {
					if (toAddStats== null) 
						toAddStats = new Vector<StatisticType>();
					toAddStats.add(requiredStat);
					} 
				}
			if (toAddStats!=null) {
				LogUtils.info(OpenGraphUtil.class, "going to complete the following missing statisticTypes: ");
				// Existing stats keep their order and position; the missing ones are appended
				// after them. Example: 3 existing and 2 missing give an array of length 5 with the
				// new ones at indexes 3 and 4.
				StatisticType[] newArr = new StatisticType[testedList.length + toAddStats.size()];
				int i, j;
				for (i=0; i< testedList.length; i++) {
					newArr[i] = testedList[i];
				}
				for (j = 0; j< toAddStats.size(); j++) {
					// After the first loop ends, i equals testedList.length, so i+j is the next
					// free slot.
					newArr[i+j] = toAddStats.elementAt(j);
					LogUtils.info(OpenGraphUtil.class, "statisticType: " + newArr[i+j].getName());				
				}
				// The list is replaced only when something is missing, so an unchanged graphDef
				// keeps its original array.
				graphDef.setStatisticTypeList(newArr);
			}			
		} catch (Throwable t) {
			LogUtils.error(OpenGraphUtil.class, t.getMessage(), t);
			throw new MonClientException(t.getMessage());
		}
	}

	/**
	 * handle upgrade for isSubjectConf and isScopeConf flags that may exist in the dto but are set to true instead of the current values in the template list.
	 * @param graphDefDTO
	 * @param graphDef
	 */
	public static void handleIsSubjectAndScopeConfUpgrade(GraphDefDTO graphDefDTO, GraphDef graphDef) throws MonClientException {
		try {
			boolean isSubjectConf = graphDefDTO.getGraphTemplate().isSubjectConf();
			boolean isScopeConf = graphDefDTO.getGraphTemplate().isScopeConf();
			
			// Only a flag that is true in the DTO is overwritten from the current template; a
			// false flag is kept as it is.
			if (isSubjectConf && isScopeConf ) // both values are true so we already have the original values from the saved template
				return;
			
			GraphTemplateName graphTemplateName = graphDef.getGraphTemplate().getGraphTemplateNameEnum();
			// The structure mode comes from the runtime class of graphDef; any subclass other than
			// OvertimeGraphDef is treated as PERIOD.
			GraphStructureMode structureMode = (graphDef instanceof OvertimeGraphDef) ? GraphStructureMode.OVERTIME : GraphStructureMode.PERIOD;
			GraphTemplate newTemplate = OpenGraphFlowMgr.getInstance().getMonTemplates().getTemplateForTemplateNameAndStructureMode(graphTemplateName, structureMode);
			
			if (isSubjectConf)
				graphDef.getGraphTemplate().setSubjectConf(newTemplate.isSubjectConf());
			if (isScopeConf)
				graphDef.getGraphTemplate().setScopeConf(newTemplate.isScopeConf());

		} catch (Throwable t) {
			LogUtils.error(OpenGraphUtil.class, t.getMessage(), t);
			throw new MonClientException(t.getMessage());
		}
	}
	
}
