package com.brivilio.nms.client.ui.mon.factory.open;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class  MonGraphsTmplts  {



    /**
     * Every map starts as null, and the lookup methods dereference them directly. Calling a lookup
     * before its map is assigned throws NullPointerException.
     */
    private Map<String, SubjectType>                                 subjectTemplatesMap = null;
    private Map<GraphTemplateName, GraphTemplateName>                mostActiveToDistTmpltMap = null;
    private Map<GraphTemplateName, GraphIssueName>                   graphNameToGraphIssueNameMap = null;
    private Map<String, String>                                      graphSubViewNameToTitleMap = null;

    /**
     * -1 marks a value not yet loaded. initOtherParams overwrites these fields with a configured
     * value or a fallback.
     */
    private int unscrolledBarsNum = -1;
    private int unscrolledTimePoints = -1;
    private int maxAllowedSelection = -1;
    private int subsListLength = -1;
    private boolean isStandAlone = false;
    private boolean isFirstLayerOnly = false;

    private int dataRequestTimeout = -1;
    private int maxDaysForConversGraphs = -1;
    private int maxDaysForOtherGraphs = -1;
    private int maxDaysForMobileOnlineGraphs = -1;


    private boolean isOrthoginalQosActivatedInNX = false;

    private int bandKiloValue = -1;


    /**
     * Maps a most-type template to its regular counterpart through mostActiveToDistTmpltMap. The
     * name checks below compare getName() strings, not enum constants.
     */
    public GraphTemplate getRegTmplForMostTmpl  (GraphTemplate graphTemplate) throws MonClientException{

        GraphTemplateName graphTmplName = GraphTemplateName.findByName(graphTemplate.getGraphTemplateName());
        GraphTemplateName newTmplName =  mostActiveToDistTmpltMap.get(graphTmplName);
        if (newTmplName == null){
            // These names legitimately have no regular counterpart, so they return null. Any other
            // unmapped name throws, so a new most-type template without a counterpart must be
            // listed here.
            if (!graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Most_Active_Conversations.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Percentile_95.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Percentile_Bandwidth_Usage.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Percentile_Protocols.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Most_Active_Domain_Names.getName())&&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Most_Active_Domain.getName())) {
               throw new MonClientException("no equivalent regular template for this template: " + graphTemplate.getGraphTemplateName());
            }
            return null; //this is a most graph but No regular equal graph
        }

        // The structure mode is taken from the counterpart template's default, not from the
        // incoming template.
        return getTemplateForTemplateNameAndStructureMode(newTmplName, newTmplName.getDefaultStructureMode());
    }

    public GraphIssueName getGraphIssueNameForGraphName(String graphInnerName) throws MonClientException {
        GraphTemplateName graphTmplName = GraphTemplateName.findByName(graphInnerName);
        return getGraphIssueNameForGraphTemplateName(graphTmplName);
    }

    /**
     * Throws rather than returning null, so callers can rely on a non-null issue name.
     */
    public GraphIssueName getGraphIssueNameForGraphTemplateName(GraphTemplateName graphTmplName) throws MonClientException{

        GraphIssueName issueName = graphNameToGraphIssueNameMap.get(graphTmplName);
        if (issueName == null){
            throw new MonClientException("no issue name for this graph name: " + graphTmplName.getName());
        }

        return issueName;
    }

    /**
     * Reverse lookup that scans the whole issue map. The order of the result follows the map's
     * iteration order, and it is never empty because no match throws instead.
     */
    public Vector<GraphTemplateName> getGraphTemplateNameVecForGraphIssueName(GraphIssueName issueName) throws MonClientException{

        Vector<GraphTemplateName> issueGraphTemplateNamesVec = new Vector<GraphTemplateName>();
        Set<Map.Entry<GraphTemplateName, GraphIssueName>> entrySet = graphNameToGraphIssueNameMap.entrySet();
        for (Map.Entry<GraphTemplateName, GraphIssueName> entry : entrySet){
           // Entries match on getValue() of the issue name, not on the issue name object itself.
           if (entry.getValue().getValue() == issueName.getValue()){
               issueGraphTemplateNamesVec.add(entry.getKey());
           }
        }

        if (issueGraphTemplateNamesVec.isEmpty()){
            throw new MonClientException("no graphTemplateNames were found for this issue: " + issueName.getName());
        }

        return issueGraphTemplateNamesVec;
    }

    /**
     * Unlike the other lookups, a missing title is only logged, and null is returned, so the
     * caller must handle null.
     */
    public String getGraphViewTitleForGraphViewName(String graphViewName){
        String viewTitle = graphSubViewNameToTitleMap.get(graphViewName);
        if (viewTitle == null){
            LogUtils.error(getClass(), "no subView title for this subView name: " + graphViewName);
        }

        return viewTitle;
    }


    /**
     * Each parameter is read in its own try block, so one failing read never stops the rest. Every
     * block catches Throwable, logs it, and substitutes a hard-coded fallback.
     */
    private void  initOtherParams (){

        //unscrolled bars num
        try {
            unscrolledBarsNum = ConfigManager.getIntProperty("unscrolledBarsNum", "monitorClient");
            // A -1 read is treated as a missing key. Throwing sends it into the same fallback as a
            // failed read, so the value becomes 10.
            if (unscrolledBarsNum == -1) throw new Exception("no value in config file");

        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting unscrolledBarsNum param from config file; going to set it hard-code.", e);
             unscrolledBarsNum = 10;
        }

        //unscrolled time points
        try {
            unscrolledTimePoints = ConfigManager.getIntProperty("unscrolledTimePoints", "monitorClient");
            // A -1 read falls back to 120, the same way as unscrolledBarsNum.
            if (unscrolledTimePoints == -1) throw new Exception("no value in config file");

        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting unscrolledTimePoints param from config file; going to set it hard-code.", e);
            unscrolledTimePoints = 120;
        }


        // isStandAlone becomes true only when the parameter's int value is 1. A null parameter,
        // any other value, or a failed read leaves it false.
        try {
            ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            if (standAloneParam != null) {
                if (standAloneParam.getIntVal().equals(1)){
                    isStandAlone = true;
                }
            }
        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting isStandAlone param from config file; going to set it hard-code as false.", e);

        }

        //maxSelections num
        try{
            // Unlike the neighbouring reads, a returned -1 is kept as is. The fallback of 150
            // applies only when the read throws.
            maxAllowedSelection = ConfigManager.getIntProperty("maxAllowedSelection", "monitorClient");

        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting maxAllowedSelections param from config file; going to set it hard-code.", e);
            maxAllowedSelection = 150;
        }

        //subscribers list length
        try {
            subsListLength = ConfigManager.getIntProperty("subsListLength", "monitorClient");
            // A -1 read falls back to 20.
            if (subsListLength == -1) throw new Exception("no value in config file");

        }catch (Throwable e) {
            LogUtils.info(getClass(), "problem in setting subsListLength param from config file; going to set it hard-code.", e);
            subsListLength = 20;
        }


        try{

            // A null parameter or a value other than 1 leaves this false, but an exception sets it
            // true. This is the opposite default from isStandAlone.
            ParameterDTO firstLayerParam = ParamCacheMGR.getInstance().getParameter("Network Awareness", "Enable_1st_Layer_Only");
            if (firstLayerParam != null){
                if (firstLayerParam.getIntVal().equals(1)){
                    isFirstLayerOnly = true;
                }
            }
        }catch (Throwable t) {
            LogUtils.error(getClass(), "problem in setting isFirstLayerOnly param from param table; going to set it hard-code as true.", t);
            isFirstLayerOnly = true;
        }


       initCellAwarenes();

       //dataRequestTimeout
       try{
           ParameterDTO dataRequestTimeoutParam = ParamCacheMGR.getInstance().getParameter("MONITORING_GRAPHS", "dataRequestTimeout");
           // A null parameter or a null int value throws here, and the catch then applies the
           // 300-minute fallback. The same holds for the day limits below.
           dataRequestTimeout = dataRequestTimeoutParam.getIntVal();
           LogUtils.info(getClass(), "graphs data request timeout was set to " + dataRequestTimeout + " minutes.");

       }catch (Throwable e) {
           LogUtils.error(getClass(), "problem in setting dataRequestTimeout param from param table; going to set it to 300 minutes. + " + e.getMessage());
           dataRequestTimeout = 300;
       }

       //maxDaysForConversGraphs
       try{
           ParameterDTO maxDaysForConversGraphsParam = ParamCacheMGR.getInstance().getParameter("GUI_MONITORING_GRAPHS", "Max_days_for_conversation_graphs");
           // Fallback is 7 days when the parameter is missing or unreadable.
           maxDaysForConversGraphs = maxDaysForConversGraphsParam.getIntVal();
           LogUtils.info(getClass(), "maxDaysForConversGraphs was set to " + maxDaysForConversGraphs + " days.");

       }catch (Throwable e) {
           LogUtils.error(getClass(), "problem in setting maxDaysForConversGraphs param from param table; going to set it to 7 days. + " + e.getMessage());
           maxDaysForConversGraphs = 7;
       }

       //maxDaysForOtherGraphs
       try{
           ParameterDTO maxDaysForOtherGraphsParam = ParamCacheMGR.getInstance().getParameter("GUI_MONITORING_GRAPHS", "Max_days_for_other_graphs");
           // Fallback is 7 days when the parameter is missing or unreadable.
           maxDaysForOtherGraphs = maxDaysForOtherGraphsParam.getIntVal();
           LogUtils.info(getClass(), "maxDaysForOtherGraphs was set to " + maxDaysForOtherGraphs + " days.");

       }catch (Throwable e) {
           LogUtils.error(getClass(), "problem in setting maxDaysForOtherGraphs param from param table; going to set it to 7 days. + " + e.getMessage());
           maxDaysForOtherGraphs = 7;
       }

        //maxDaysForMobileOnlineGraphs
       try{
           ParameterDTO maxDaysForMobileOnlineGraphsParam = ParamCacheMGR.getInstance().getParameter("GUI_MONITORING_GRAPHS", "Max_days_for_mobile_online_graph");
           // Mobile online graphs fall back to 14 days, unlike the 7 days used for the other graph
           // limits.
           maxDaysForMobileOnlineGraphs = maxDaysForMobileOnlineGraphsParam.getIntVal();
           LogUtils.info(getClass(), "maxDaysForMobileOnlineGraphs was set to " + maxDaysForMobileOnlineGraphs + " days.");

       }catch (Throwable e) {
           LogUtils.error(getClass(), "problem in setting maxDaysForMobileOnlineGraphs param from param table; going to set it to 14 days. + " + e.getMessage());
           maxDaysForMobileOnlineGraphs = 14;
       }


        try{

            ParameterDTO orthoginalQoSParam =  null ;

            if (orthoginalQoSParam != null){
                if (orthoginalQoSParam.getIntVal().equals(1)){
                    isOrthoginalQosActivatedInNX = true;
                }
            }
        }catch (Throwable t) {
            LogUtils.error(getClass(), "problem in setting isOrthoginalQosActivated param from param table; going to set it hard-code as false.", t);
            isOrthoginalQosActivatedInNX = false;
        }

        //bandKiloValue
        try{

            // Fallback is 1000 when the parameter is missing or unreadable.
            ParameterDTO bandKiloValueParam = ParamCacheMGR.getInstance().getParameter("MONITOR", "KILO_VALUE");
            bandKiloValue = bandKiloValueParam.getIntVal();
            LogUtils.info(getClass(), "bandKiloValue was set to " + bandKiloValue);

        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting bandKiloValue param from param table; going to set it to 1000. + " + e.getMessage());
            bandKiloValue = 1000;
        }


    }

    /**
     * Returns null for a template name that has no subject entry.
     */
    protected SubjectType getTemplateSubjectByTemplateName(String templateName){

         SubjectType value = subjectTemplatesMap.get(templateName);
         if (value != null){
          return   value;
         }

        return null;
    }



    /**
     * Named special templates are matched first and built by their own methods, and they ignore
     * structureMode. Only the general templates that fall through to the end use structureMode and
     * subjectTemplatesMap.
     */
    public GraphTemplate getTemplateForTemplateNameAndStructureMode(GraphTemplateName graphTemplateName,
                                                                    GraphStructureMode structureMode) throws MonClientException {

        GraphTemplate graphTemplate;

        try{

            // A null name yields null without an exception, so callers such as
            // getRegTmplForMostTmpl must expect a null template.
            if (graphTemplateName == null)
            {
                return null;
            }

            if(graphTemplateName.equals(GraphTemplateName.Statistics)){
                return  getTemplateForStatistics(GraphTemplateName.Statistics);
            }

            if(graphTemplateName.equals(GraphTemplateName.Utilization)){
                return  getTemplateForUtilization(GraphTemplateName.Utilization);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Popular_Pipes)){
                return  getGeneralMostPopularTemplateTest(GraphTemplateName.Most_Popular_Pipes, SubjectType.PIPE, StatisticType.SUBSCRIBER_COUNT);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Popular_Virtual_Channels)){
                  return  getGeneralMostPopularTemplateTest(GraphTemplateName.Most_Popular_Virtual_Channels, SubjectType.VC, StatisticType.SUBSCRIBER_COUNT);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Popular_Protocols)){
                  return  getGeneralMostPopularTemplateTest(GraphTemplateName.Most_Popular_Protocols, SubjectType.PROTOCOL, StatisticType.HOST_COUNT);
            }

            // The Average variant differs from Most_Popular_Protocols only by using
            // INTERNAL_HOST_COUNT instead of HOST_COUNT.
            if(graphTemplateName.equals(GraphTemplateName.Average_Most_Popular_Protocols)){
                return  getGeneralMostPopularTemplateTest(GraphTemplateName.Average_Most_Popular_Protocols, SubjectType.PROTOCOL, StatisticType.INTERNAL_HOST_COUNT);
            }

            if(graphTemplateName.equals(GraphTemplateName.Service_Plans_Most_Active_Subscribers)){
                // One builder serves two templates: true here for
                // Service_Plans_Most_Active_Subscribers, and false for
                // Service_Plans_Subscribers_Distribution.
                return getServicePlanSubscibersTemplate(true);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Popular_Service_Plans)){
                return  getGeneralMostPopularTemplateTest(GraphTemplateName.Most_Popular_Service_Plans, SubjectType.SERVICE_PLAN, StatisticType.SUBSCRIBER_COUNT);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Active_Integrated_Services)){
                return getMostActiveIntegratedServicesTemplate();
            }

            //MostActiveDomainNames
            if(graphTemplateName.equals(GraphTemplateName.Most_Active_Domain_Names)){
                return  getMostActiveDomainNamesTemplate();
            }

            //Most_Active_Domain
            if(graphTemplateName.equals(GraphTemplateName.Most_Active_Domain)){
                return  getMostActiveDomainTemplate();
            }

            //Pipes_Popularity_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Pipes_Popularity_Distribution)){
                  return getGeneralPopDistributionTemplateTest(GraphTemplateName.Pipes_Popularity_Distribution, SubjectType.PIPE, StatisticType.SUBSCRIBER_COUNT);
            }

            //VC_Popularity_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Virtual_Channels_Popularity_Distribution)){
                  return  getGeneralPopDistributionTemplateTest(GraphTemplateName.Virtual_Channels_Popularity_Distribution, SubjectType.VC, StatisticType.SUBSCRIBER_COUNT);
            }

            //Protocols_Popularity_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Protocols_Popularity_Distribution)){
                return  getGeneralPopDistributionTemplateTest(GraphTemplateName.Protocols_Popularity_Distribution, SubjectType.PROTOCOL, StatisticType.HOST_COUNT);
            }

             if(graphTemplateName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution)){
                // As with the most-popular pair, the Average variant switches to
                // INTERNAL_HOST_COUNT.
                return  getGeneralPopDistributionTemplateTest(GraphTemplateName.Average_Protocols_Popularity_Distribution, SubjectType.PROTOCOL, StatisticType.INTERNAL_HOST_COUNT);
            }

            //Service_Plans_Subscribers_Distribution

            if(graphTemplateName.equals(GraphTemplateName.Service_Plans_Subscribers_Distribution)){
                return  getServicePlanSubscibersTemplate(false);
            }

            if(graphTemplateName.equals(GraphTemplateName.Service_Plans)){
                return  getServicePlansTemplate();
            }

            //Service_Plans_Popularity_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Service_Plans_Popularity_Distribution)){
                return  getGeneralPopDistributionTemplateTest(GraphTemplateName.Service_Plans_Popularity_Distribution, SubjectType.SERVICE_PLAN, StatisticType.SUBSCRIBER_COUNT);
            }

            //A_Service_Plan_Usage_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Service_Plan_Usage_Analysis)){
                return  getServicePlanUsageAnalysisTemplate();
            }

            //A_Subscriber_Usage_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Subscriber_Usage_Analysis)){
                return  getSubscriberUsageAnalysisTemplate();
            }

             //A_Service_Plan_Volume_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Service_Plan_Volume_Analysis)){
                return  getServicePlanVolumeAnalysisTemplate();
            }

            //A_Subscriber_Volume_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Subscriber_Volume_Analysis)){
                return  getSubscriberVolumeAnalysisTemplate();
            }

            //A_Service_Plan_Popularity_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Service_Plan_Popularity_Analysis)){
                return  getServicePlanPopularityAnalysisTemplate();
            }

            //Percentile_95
            if(graphTemplateName.equals(GraphTemplateName.Percentile_95)){
                return  getPercentile95Template();
            }

            //Percentile_Bandwidth_Usage
             if(graphTemplateName.equals(GraphTemplateName.Percentile_Bandwidth_Usage)){
                // One builder serves two templates: a null subject here, and SubjectType.PROTOCOL
                // for Percentile_Protocols.
                return  getPercentileBandwidthUsageTemplate(null);
            }

            //Percentile_Protocols
            if(graphTemplateName.equals(GraphTemplateName.Percentile_Protocols)){
                return  getPercentileBandwidthUsageTemplate(SubjectType.PROTOCOL);
            }

            //Integrated_Services_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Integrated_Services_Distribution)){
                return  getGeneralDistributionTemplateForIntegratedServices(GraphTemplateName.Integrated_Services_Distribution, SubjectType.INTEGRATED_SRV);
            }

            //Integrated_Service_Servers_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Integrated_Service_Servers_Distribution)){
                return  getGeneralDistributionTemplateForIntegratedServices(GraphTemplateName.Integrated_Service_Servers_Distribution,
                                                                            SubjectType.INTEGRATED_SRV_SERVER);
            }

           //Asymmetry_Group_Bandwidth_Distribution
           if(graphTemplateName.equals(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution)){
               return getAsymmetryDistributionTemplate(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution);
           }

            //Websafe_traffic
           if(graphTemplateName.equals(GraphTemplateName.Websafe_traffic)){
               return getWebSafeTrafficTemplate(GraphTemplateName.Websafe_traffic);
           }

          //VOIP_Minutes_of_Use
           if(graphTemplateName.equals(GraphTemplateName.VOIP_Minutes_of_Use)){
               return getVoipMinutesOfUseTemplate(GraphTemplateName.VOIP_Minutes_of_Use);
           }

           if(graphTemplateName.equals(GraphTemplateName.Mobile_Session_Signaling)){
               return getMobileSessionSignalingGeneralTemplate(graphTemplateName);
           }

           if(graphTemplateName.equals(GraphTemplateName.Mobile_Roaming_Out_Volume)){
              return getMobileRoamingOutVolumeTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Service_Plans_Metrics)){
               return getMobileServicePlansMetricsTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Service_Plans_Transits)){
              return getMobileServicePlansTransitsTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Top_Protocols)){
            return getMobileTopProtocolsTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Subs_Volume_percentiles)){
            return getMobileSubscribersPercentilesTemplate(graphTemplateName);
             }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Sessions_Bitrate_Ranges)){
            return getMobileBitrateRangesTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Sessions_Duration_Ranges)){
            return getMobileDurationRangesTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Network_Usage)){
            return getMobileNetworkUsageTemplate(graphTemplateName);
              }



            //general graphs
            SubjectType subjectType = getTemplateSubjectByTemplateName(graphTemplateName.getName());
            // Any name not matched above must have an entry in subjectTemplatesMap, or the request
            // fails here.
            if (subjectType == null) {
                throw new MonClientException("could not find a subjectType for this template name: " + graphTemplateName.getName());
            }

            // Only PERIOD builds the most-active form. Every other mode, including null, builds
            // the distribution form.
            if (structureMode == GraphStructureMode.PERIOD){
                graphTemplate = getGeneralMostActiveTemplateTest(graphTemplateName, subjectType);
            }
            else{
                graphTemplate = getGeneralDistributionTemplateTest(graphTemplateName, subjectType);
            }

            return graphTemplate;

        }catch (Throwable t){
           t.printStackTrace();
            LogUtils.error(getClass(), "Error !!! could not find a suitable graphTemplate because " + t.getMessage(), t);
            // Any Throwable, including the MonClientException thrown for a missing subject, is
            // logged and rethrown as a new MonClientException that carries only the message text,
            // so callers do not receive the original cause.
            throw new MonClientException(t.getMessage());
        }
    }


}
