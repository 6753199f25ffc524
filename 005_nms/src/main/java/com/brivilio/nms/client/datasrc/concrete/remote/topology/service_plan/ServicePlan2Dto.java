/*
 * Translates a client-side service plan (its PlanData and the catalog entry holding it) into the
 * server DTOs and entities used to store it. getPipeApplications builds one pipe rule definition
 * with its action and filters, then attaches the VC rule definitions made by getVcApplications;
 * both build their filters through getFilters. Enum values become server codes through three
 * static lookup maps filled once in the static initializer, and a value missing from a map raises
 * DataSrcException instead of passing a null on. Ids the client already knows are reused, and
 * missing ones are taken from the shared IdGenerator. getGxUsages separately converts the plan's
 * excluded charging applications.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.SpExcludedChargingApp;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.vc.VcPlanData;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.ejb.GxUsageEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static converters; the maps below are only read after class initialization, so
 * callers need no instance or setup order.
 */
public class ServicePlan2Dto {

    /**
     * Client access types to server access codes, shared by both getAccess overloads.
     */
    private static Map<AccessType, Integer> actionMap = new HashMap<AccessType, Integer>();
    /**
     * Only PIPE and VC are mapped, so getType rejects any other plan type.
     */
    private static Map<PlanType, ServicePlanEntity.ServicePlanType> planTypeMap = new HashMap<PlanType, ServicePlanEntity.ServicePlanType>();
    /**
     * Client reporting actions to server reporting codes; an action without an entry makes
     * getReporting throw.
     */
    private static Map<ReportingAction, Integer> reportingMap = new HashMap<ReportingAction, Integer>();

    static {
        planTypeMap.put(PlanType.PIPE, ServicePlanEntity.ServicePlanType.TYPE_PIPE);
        planTypeMap.put(PlanType.VC, ServicePlanEntity.ServicePlanType.TYPE_VC);

        actionMap.put(AccessType.ACCEPT, DtoConstants.ACCESS_ADMIT);
        actionMap.put(AccessType.DROP, DtoConstants.ACCESS_DROP);
        actionMap.put(AccessType.REJECT, DtoConstants.ACCESS_REJECT);
        actionMap.put(AccessType.BYPASS, DtoConstants.ACCESS_BYPASS);

        reportingMap.put(ReportingAction.IGNORE, DtoConstants.REPORTING_IGNORE);
        reportingMap.put(ReportingAction.EnableHDRforHTTP, DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP);
        reportingMap.put(ReportingAction.EnableHDRforHTTPnHTTPSnQUIC, DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC);
    }

    /**
     * Looks up the server plan type for the plan's PlanType and throws an unsupported-argument
     * DataSrcException carrying the plan data when there is no mapping.
     */
    public static ServicePlanEntity.ServicePlanType getType(PlanData planData) throws DataSrcException {
        ServicePlanEntity.ServicePlanType planType = planTypeMap.get(planData.getPlanType());
        if (planType == null) {
            throw DataSrcException.createUnsupportedArgumentException(planData);
        } else {
            return planType;
        }
    }

    /**
     * Same lookup as the AccessType overload, but reads the access type from the application's
     * actions and reports the whole application in the exception.
     */
    public static Integer getAccess(PipePlanApplication app) throws DataSrcException {
        Integer access = actionMap.get(app.getActions().getAccessType());
        if (access == null) {
            throw DataSrcException.createUnsupportedArgumentException(app);
        } else {
            return access;
        }
    }

    public static Integer getAccess(AccessType accessType) throws DataSrcException {
        Integer access = actionMap.get(accessType);
        if (access == null) {
            throw DataSrcException.createUnsupportedArgumentException(accessType);
        } else {
            return access;
        }
    }

    /**
     * Throws an unsupported-argument DataSrcException for a reporting action with no entry in
     * reportingMap.
     */
    public static Integer getReporting(ReportingAction reportingAction) throws DataSrcException {
        Integer integer = reportingMap.get(reportingAction);
        if (integer == null) {
            throw DataSrcException.createUnsupportedArgumentException(reportingAction);
        } else {
            return integer;
        }
    }

    /**
     * Builds the VC rule definitions for a plan. For a PIPE plan each application not in state
     * NEW_DELETED becomes one VC rule, so an application added and removed before saving is never
     * sent. For a VC plan the plan itself becomes a single VC rule. Any other plan type yields an
     * empty array. Throws DataSrcException when an access type, reporting action or filter
     * reference has no server mapping.
     */
    public static VcRuleDefinitionDTO[] getVcApplications(
            String pipeName,
            PlanData planData,
            Date lastChange,
            com.brivilio.nms.client.data.catalogs.common.CatalogEntry entry) throws DataSrcException {

        Integer id;

        LinkedList<VcRuleDefinitionDTO> list = new LinkedList<VcRuleDefinitionDTO>();
        // The cast below relies on PIPE plans being PipePlanData instances.
        if (planData.getPlanType().equals(PlanType.PIPE)) {
            PipePlanData data = (PipePlanData) planData;
            PipePlanApplication[] apps = data.getApplications();
            for (int i = 0; i < apps.length; i++) {
                VcRuleDefinitionDTO rule = new VcRuleDefinitionDTO();
                PipePlanApplication app = apps[i];

                if (!app.getState().equals(State.NEW_DELETED)) {
                    ActionDTO actionDto = new ActionDTO();
                    actionDto.setChangeStatus(TranslationUtils.getChangeStatus(app.getState()));
                    actionDto.setAccess(getAccess(app));
                    actionDto.setReporting(getReporting(app.getActions().getReportingAction()));
                    actionDto.setDos(app.getActions().getDosId());
                    actionDto.setHhe(app.getActions().getHheId());
                    // Reuses the action id already stored on the application so the DTO refers to
                    // the same server action; only an application without one gets a fresh id.
                    id = app.getActionDtoId();
                    if (id == null) id = IdGenerator.getInstance().getId();
                    actionDto.setId(id);
                    actionDto.setLastChange(lastChange);
                    actionDto.setQos(app.getActions().getQosId());
                    // The COC reference goes into exactly one of three fields chosen by its
                    // catalog subtype; any other subtype leaves all three unset without an error.
                    if (app.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.IS_GROUP)) {
                        actionDto.setCocGroup(app.getActions().getCocId().getId());
                    } else if (app.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.VIRT_SRV)) {
                        actionDto.setVs(app.getActions().getCocId().getId());
                    } else if (app.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.IS_MEMBER)) {
                        actionDto.setCoc(app.getActions().getCocId().getId());
                    }
                    actionDto.setTos(app.getActions().getTosId());
                    rule.setAction(actionDto);
                    // A CLEAN application is given DIRTY's change status instead of CLEAN's; every
                    // other state maps directly, as on the action above.
                    rule.setChangeStatus(TranslationUtils.getChangeStatus(app.getState()));
                    if (app.getState().equals(State.CLEAN)) {
                        rule.setChangeStatus(TranslationUtils.getChangeStatus((State.DIRTY)));
                    }
                    rule.setId(app.getStatableObjId().getId());
                    rule.setLastChange(lastChange);
                    rule.setName(app.getName());
                    rule.setSeqNumber(app.getSeqNumber());
                    rule.setCost(app.getCost());
                    rule.setParentRuleDefinitionId(planData.getRuleDefId());
                    // The application's included flag chooses whether its traffic counts against
                    // the subscriber quota.
                    rule.setSubscriberQuota(app.isIncluded() ? VcRuleDefinitionDTO.IncludeSubscriberQuota : VcRuleDefinitionDTO.ExcludeSubscriberQuota);
                    rule.setFilters(getFilters(app.getConditions()));

                    list.add(rule);
                }
            }

        } else if (planData.getPlanType().equals(PlanType.VC)) {
            // A VC plan has no list of applications; its own actions and conditions form the one
            // rule. The action's change status follows the catalog entry's state, while the rule
            // is always marked DIRTY.
            VcPlanData vcPlanData = (VcPlanData) planData;
            VcRuleDefinitionDTO rule = new VcRuleDefinitionDTO();

            ActionDTO actionDto = new ActionDTO();
            actionDto.setAccess(getAccess(vcPlanData.getActions().getAccessType()));
            actionDto.setReporting(getReporting(vcPlanData.getActions().getReportingAction()));
            actionDto.setChangeStatus(TranslationUtils.getChangeStatus(entry.getState()));
            actionDto.setDos(vcPlanData.getActions().getDosId());
            id = vcPlanData.getVcActionDtoId();
            if (id == null) id = IdGenerator.getInstance().getId();
            actionDto.setId(id);
            actionDto.setLastChange(lastChange);
            actionDto.setQos(vcPlanData.getActions().getQosId());
            if (vcPlanData.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.IS_GROUP)) {
                actionDto.setCocGroup(vcPlanData.getActions().getCocId().getId());
            } else if (vcPlanData.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.VIRT_SRV)) {
                actionDto.setVs(vcPlanData.getActions().getCocId().getId());
            } else if (vcPlanData.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.IS_MEMBER)) {
                actionDto.setCoc(vcPlanData.getActions().getCocId().getId());
            }
            actionDto.setTos(vcPlanData.getActions().getTosId());
            actionDto.setHhe(vcPlanData.getActions().getHheId());
            rule.setAction(actionDto);
            rule.setChangeStatus(TranslationUtils.getChangeStatus(State.DIRTY));
            id = vcPlanData.getVcRuleDefId();
            if (id == null) id = IdGenerator.getInstance().getId();
            rule.setId(id);

            rule.setLastChange(lastChange);
            // The name comes from the pipe rule's name; for example, pipe "gold" gives "goldvc".
            rule.setName(pipeName + "vc");
            rule.setParentRuleDefinitionId(vcPlanData.getRuleDefId());
            // The single VC rule always gets sequence 1 and the largest int cost.
            rule.setSeqNumber(1);
            rule.setCost(Integer.MAX_VALUE);
            rule.setQuotaPlanId(vcPlanData.getQuotaPlanId());
            rule.setFilters(getFilters(planData.getConditions()));
            list.add(rule);
        }
        // Copies the list into an array; an empty list gives a zero-length array, not null.
        VcRuleDefinitionDTO[] res = new VcRuleDefinitionDTO[list.size()];
        for (int i = 0; i < list.size(); i++) {
            res[i] = list.get(i);
        }
        return res;

    }

    /**
     * Converts each plan condition into one FilterDTO. Admin state, direction and internal host
     * fields come from a default Filter built from the condition's state, not from the condition's
     * own values. External host, VLAN/GRE and interface references must each have one of the
     * listed subtypes, or the whole conversion fails with DataSrcException. The result is a
     * HashSet, so its order need not follow the list.
     */
    private static Set<FilterDTO> getFilters(ArrayList<PlanConditions> conds) throws DataSrcException {
        Set<FilterDTO> res = new HashSet<FilterDTO>(conds.size());
        for (int i = 0; i < conds.size(); i++) {
            PlanConditions conditions = conds.get(i);
            Filter filter = TopologyUtils.createDefaultFilter(conditions.getState());

            FilterDTO filterDTO = new FilterDTO();
            filterDTO.setAdmin(Filter2Dto.getEnabled(filter));
            filterDTO.setChangeStatus(TranslationUtils.getChangeStatus(conditions.getState()));
            filterDTO.setDirection(Filter2Dto.getDirection(filter));
            filterDTO.setHostGroupInternal(Filter2Dto.getHostGroupInternal(filter));
            filterDTO.setHostInternal(Filter2Dto.getHostInternal(filter));
            filterDTO.setId(conditions.getStatableObjId().getId());
            // Every filter gets interface index 1 and no lastChange.
            filterDTO.setIfIndex(new Integer(1));
            filterDTO.setLastChange(null);
            // The service id goes to the group field or the single-service field according to the
            // condition's flag.
            if (conditions.isServiceGroup()) {
                filterDTO.setServiceGroup(conditions.getServiceId().getId());
            } else {
                filterDTO.setService(conditions.getServiceId().getId());
            }
            filterDTO.setTimeCatalog(conditions.getTimeId());
            filterDTO.setTos(conditions.getTosId());
            if (conditions.getExtId().getCatalogSubType().equals(CatalogSubType.HOST_MEMBER)) {
                filterDTO.setHostExternal(conditions.getExtId().getId());
            } else if (conditions.getExtId().getCatalogSubType().equals(CatalogSubType.HOST_GROUP)) {
                filterDTO.setHostGroupExternal(conditions.getExtId().getId());
            } else {
                throw new DataSrcException("external host Id cannot be null");
            }
            if (conditions.getVlanId().getCatalogSubType().equals(CatalogSubType.ENCAP_VLAN_MEMBER)) {
                filterDTO.setVlan(conditions.getVlanId().getId());
            } else if (conditions.getVlanId().getCatalogSubType().equals(CatalogSubType.ENCAP_VLAN_GROUP)) {
                filterDTO.setVlanGroup(conditions.getVlanId().getId());
            } else if (conditions.getVlanId().getCatalogSubType().equals(CatalogSubType.ENCAP_GRE_MEMBER)) {
                filterDTO.setGre(conditions.getVlanId().getId());
            } else if (conditions.getVlanId().getCatalogSubType().equals(CatalogSubType.ENCAP_GRE_GROUP)) {
                filterDTO.setGreGroup(conditions.getVlanId().getId());
            } else {
                throw new DataSrcException("vlan Id cannot be null");
            }
            if (conditions.getIfcId().getCatalogSubType().equals(CatalogSubType.IFC_PORT)) {
                filterDTO.setIfcPort(conditions.getIfcId().getId());
            } else if (conditions.getIfcId().getCatalogSubType().equals(CatalogSubType.IFC_GROUP)) {
                filterDTO.setIfcGroup(conditions.getIfcId().getId());
            } else {
                throw new DataSrcException("interface Id cannot be null");
            }
            filterDTO.setTethering(conditions.getTethering().getValue());
            filterDTO.setCongestionState(conditions.getCongState());
            // The optional AS, AS-path and user-specific-service references are copied only when
            // present; otherwise the DTO fields stay unset.
            EntryId nextHopAsEntry = conditions.getNextHopAS();
            if (nextHopAsEntry != null) {
                filterDTO.setNextHopAS(nextHopAsEntry.getId());
            }

            EntryId destAsEntry = conditions.getDestAS();
            if (destAsEntry != null) {
                filterDTO.setDestinationAS(destAsEntry.getId());
            }
            EntryId srcAsPathEntry = conditions.getSrcAsPath();
            if (srcAsPathEntry != null) {
                filterDTO.setSourceASPath(srcAsPathEntry.getId());
            }
            EntryId uss = conditions.getUssId();
            if (uss != null) {
                filterDTO.setUserSpecificService(uss.getId());
            }

            res.add(filterDTO);
            // The QoE rule reference is optional as well.
            EntryId qoeRule = conditions.getQoeRuleId();
            if(qoeRule != null) {
                filterDTO.setQoeRuleDef(qoeRule.getId());
            }
            res.add(filterDTO);
        }
        return res;
    }

    /**
     * Builds the single pipe rule definition for a plan entry and returns it in a one-element set.
     * The action and the rule reuse the plan's stored ids when present, and the rule takes the
     * catalog entry's name. Its VC rule definitions come from the same plan data, timestamp and
     * entry.
     */
    public static Set<PipeRuleDefinitionDTO> getPipeApplications(
            PlanData planData,
            Date lastChange,
            CatalogEntry entry) throws DataSrcException {

        Integer id;

        PipeRuleDefinitionDTO rule = new PipeRuleDefinitionDTO();
        ActionDTO actionDto = new ActionDTO();
        actionDto.setChangeStatus(TranslationUtils.getChangeStatus(entry.getState()));
        actionDto.setDos(planData.getActions().getDosId());
        id = planData.getActionDtoId();
        if (id == null)
            id = IdGenerator.getInstance().getId();
        actionDto.setId(id);
        actionDto.setLastChange(lastChange);
        // Same three-way COC routing as in getVcApplications; an unlisted subtype sets none of the
        // fields.
        if (planData.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.IS_GROUP)) {
            actionDto.setCocGroup(planData.getActions().getCocId().getId());
        } else if (planData.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.VIRT_SRV)) {
            actionDto.setVs(planData.getActions().getCocId().getId());
        } else if (planData.getActions().getCocId().getCatalogSubType().equals(CatalogSubType.IS_MEMBER)) {
            actionDto.setCoc(planData.getActions().getCocId().getId());
        }


        actionDto.setQos(planData.getActions().getQosId());
        actionDto.setTos(planData.getActions().getTosId());
        actionDto.setHhe(planData.getActions().getHheId());
        actionDto.setAccess(getAccess(planData.getActions().getAccessType()));
        actionDto.setReporting(getReporting(planData.getActions().getReportingAction()));
        rule.setAction(actionDto);
        rule.setFilters(getFilters(planData.getConditions()));
        // A CLEAN entry is given DIRTY's change status for the rule, and other states map
        // directly.
        if (entry.getState().equals(State.CLEAN)) {
            rule.setChangeStatus(TranslationUtils.getChangeStatus((State.DIRTY)));
        } else {
            rule.setChangeStatus(TranslationUtils.getChangeStatus(entry.getState()));
        }

        id = planData.getRuleDefId();
        if (id == null)
            id = IdGenerator.getInstance().getId();
        rule.setName(entry.getName());
        rule.setId(id);
        rule.setLastChange(lastChange);
        // The quota plan id goes on the pipe rule only for non-VC plans; for a VC plan
        // getVcApplications puts it on the VC rule instead.
        if (!planData.getPlanType().equals(PlanType.VC)) {
            rule.setQuotaPlanId(planData.getQuotaPlanId());
        }

        // Must run after setName, because the VC rule's name is built from the pipe rule's name.
        rule.setVcRuleDefinitions(getVcApplications(rule.getName(), planData, lastChange, entry));
        HashSet<PipeRuleDefinitionDTO> pipesSet = new HashSet<PipeRuleDefinitionDTO>();
        pipesSet.add(rule);

        return pipesSet;
    }

    /**
     * Converts each excluded charging application into a GxUsageEntity whose id is the
     * application's service item id. Each one is stamped with the current time rather than a
     * timestamp from the caller. An empty list yields an empty set.
     */
    public static Set<GxUsageEntity> getGxUsages(PlanData planData) throws DataSrcException {
        ArrayList<SpExcludedChargingApp> ca = planData.getChargApps();
        Set<GxUsageEntity> res = new HashSet<GxUsageEntity>(ca.size());
        for (int i = 0; i < ca.size(); i++) {
            GxUsageEntity gxUsage = new GxUsageEntity();
            gxUsage.setChangeStatus(TranslationUtils.getChangeStatus(ca.get(i).getState()));
            gxUsage.setChargingApplicationId(ca.get(i).getChargingAppId());
            gxUsage.setId(ca.get(i).getSrvItemId());
            gxUsage.setLastChange(new Date(System.currentTimeMillis()));
            res.add(gxUsage);
        }

        return res;
    }


}
