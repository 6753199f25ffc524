package com.brivilio.nms.client.datasrc.concrete.remote.graph;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.dto.GraphDefDTO;
import com.brivilio.nms.reporting.dto.MostActiveGraphDefDTO;
import com.brivilio.nms.reporting.dto.RegularGraphDefDTO;

/**
 * Graph translation between dto and ui graph definition.
 */
public class GraphTranslator {

  /**
   * Turn graph definition into dto.
   *
   * @param graphDef graph definition
   * @return GraphDefDTO
   * @throws Exception could not create dto
   */
  public static GraphDefDTO graph2Dto(GraphDef graphDef) throws Exception {
    return graphDef.createGraphDefDTO();
  }

  /**
   * Turn dto into graph definition
   *
   * @param graphDefDTO current dto graph def to be translated into def.
   * @return GraphDef object
   * @throws com.brivilio.nms.client.ui.mon.factory.MonClientException
   *                                                 the dto could not be translated.
   */
  public static GraphDef dto2Graph(GraphDefDTO graphDefDTO) throws
          MonClientException {
    boolean doCheckStatsVal = true;
    // Statistic types are always checked on this path; use the two-argument overload to skip the
    // check.
    GraphDef graphDef = dto2Graph(graphDefDTO, doCheckStatsVal);
    // mark the GraphDef instance as created from a DTO
    graphDef.setSetByDefDTO(true);

    // The subject and scope upgrade runs before the mobile check, so the template inspected below
    // is the one left after it.
    OpenGraphUtil.handleIsSubjectAndScopeConfUpgrade(graphDefDTO, graphDef);

    if (graphDef.getGraphTemplate().isMobileGraph() &&
            graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Session_Signaling_VALUE) {
      // upgrade from old mobile templates to the new one
      handleMobileSessionSignalingUpgrade(graphDef);
    }
    return graphDef;
  }

  private static void handleMobileSessionSignalingUpgrade(GraphDef graphDef) throws
          MonClientException {
    GraphTemplate currTemplate = graphDef.getGraphTemplate();

    boolean isOldTemplate = false;
    // old templates have no "isSubjectConf" tag.
    if (!currTemplate.isSubjectConf()) {
      isOldTemplate = true;
    }

    if (!isOldTemplate) {
      return;
    }
    // replace template with new one
    GraphTemplateName graphTemplateName = graphDef.
            getGraphTemplate().getGraphTemplateNameEnum();
    // The replacement is looked up by the same template name and the structure matching the
    // concrete def class, overtime or period.
    GraphStructureMode structureMode = (graphDef instanceof OvertimeGraphDef) ?
            GraphStructureMode.OVERTIME : GraphStructureMode.PERIOD;
    GraphTemplate
            newTemplate = OpenGraphFlowMgr.getInstance().getMonTemplates().
            getTemplateForTemplateNameAndStructureMode(graphTemplateName,
                                                       structureMode);
    graphDef.replaceGraphTemplate(newTemplate);
    // The old template's default sub-view name is kept, since the sort-criteria fallback below
    // reads it from the new template.
    newTemplate.setDefaultSubViewName(currTemplate.getDefaultSubViewName());

    // fill display open by (to emulate old behavior)
    if (graphDef.getSubjectType().getValue() != SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
      graphDef.setSelectionType(ElemSelectionType.MOST);
      StatisticType chosenSortingCriteria = graphDef.getDisplayDef().
              getDisplayOpenBy();
      // Only a missing open-by value is derived, from the default sub-view name. An unknown
      // sub-view name leaves it null, while a sub-view that is not found falls back to signaling
      // events per subscriber.
      if (chosenSortingCriteria == null) {
        String openByStr = newTemplate.getDefaultSubViewName();
        GraphSubViewDef subViewDef = newTemplate.findSubViewByName(openByStr);
        if (subViewDef == null) {
          chosenSortingCriteria = StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER;
        }
        else if (subViewDef.getViewName().equals("mobileSignalingEventsPerSub")) {
          chosenSortingCriteria = StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER;
        }
        else if (subViewDef.getViewName().equals("mobileNumOfSignalingEvents")) {
          chosenSortingCriteria = StatisticType.MOBILE_SIGNALING_EVENTS_COUNT;
        }
        else if (subViewDef.getViewName().equals("mobileNumOfActiveSubs")) {
          chosenSortingCriteria = StatisticType.MOBILE_SUBSCRIBER_COUNT;
        }
        graphDef.getDisplayDef().setDisplayOpenBy(chosenSortingCriteria);
      }
      graphDef.setSortingCriteria(chosenSortingCriteria);
      // show all others
      graphDef.getDisplayDef().setShowAllOthers(true);
    }
  }

  /**
   * Turn dto into graph definition
   *
   * @param graphDefDTO current dto graph def to be translated into def.
   * @param doCheckStats whether to check the statistic type list
   * @return GraphDef object
   * @throws com.brivilio.nms.client.ui.mon.factory.MonClientException
   *                                                 the dto could not be translated.
   */
  public static GraphDef dto2Graph(GraphDefDTO graphDefDTO, boolean doCheckStats) throws
          MonClientException {
    try {
      LogUtils.info(GraphTranslator.class,
                    "doing dto2Graph for graph: " +
                    graphDefDTO.getGraphTemplate().
                    getGraphTemplateDisplayName());

      // some fields did not exist in previous versions, so assign their
      // default values
      if (graphDefDTO.getSelectionType() == null) {
        /* selection type is non existing in older configurations and it is
           specific or most depending on its sortingCriteria:
           If sortingCriteria == null, then it is specific since it means it
           was overtime graph. otherwise it is most.
         */
        upgradeGraphDefDTOForSelectionType(graphDefDTO);
      }

      GraphDef graphDef;
      // Any DTO that is not a RegularGraphDefDTO is cast to MostActiveGraphDefDTO; any other type
      // fails the cast and is reported as MonClientException.
      if (graphDefDTO instanceof RegularGraphDefDTO) {
        graphDef = new OvertimeGraphDef((RegularGraphDefDTO) graphDefDTO);
      }
      else {
        upgradeGraphDefDTOForDistCapacity((MostActiveGraphDefDTO) graphDefDTO);
        graphDef = new PeriodGraphDef((MostActiveGraphDefDTO) graphDefDTO);
      }
      if (doCheckStats) {
        OpenGraphUtil.checkDtoStatisticTypeList(graphDef);
      }

      return graphDef;
    }
    catch (Throwable e) {
      LogUtils.error(GraphTranslator.class,
                     "Cannot turn dto to graphDef, because " + e.getMessage());
      throw new MonClientException(e.getMessage());
    }
  }

  private static void upgradeGraphDefDTOForSelectionType(GraphDefDTO
          graphDefDTO) {
    // A sorting criteria means the graph was a most-active graph, and none means it was specific.
    if (graphDefDTO.getSortingCriteria() != null) {
      graphDefDTO.setSelectionType(ElemSelectionType.MOST);
    }
    else {
      graphDefDTO.setSelectionType(ElemSelectionType.SPECIFIC);
    }
  }

  private static void upgradeGraphDefDTOForDistCapacity(MostActiveGraphDefDTO
          periodGraphDefDTO) {
    // older configurations have no distributor capacity
    if (periodGraphDefDTO.getDistributorCapacity() == 0) {
      periodGraphDefDTO.setDistributorCapacity(4);
    }
  }

}
