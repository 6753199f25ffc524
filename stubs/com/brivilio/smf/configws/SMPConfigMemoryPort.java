/*
 * Stand-in for the SMPConfig port of the outside subscriber-management units, which no registry
 * serves; see SmfUnits.
 */
package com.brivilio.smf.configws;

import com.brivilio.smf.MemoryBindingProvider;
import com.brivilio.smf.SmfUnits;
import com.brivilio.smf.configws.dataobject.*;
import com.brivilio.smf.configws.dataobject.attribute.ArrayOfAttributeData;
import com.brivilio.smf.configws.dataobject.attribute.AttributeData;
import com.brivilio.smf.configws.dataobject.enums.ArrayOfParamType;
import com.brivilio.smf.configws.dataobject.enums.ArrayOfSdAvpUpdates;
import com.brivilio.smf.configws.dataobject.enums.ParamType;
import com.brivilio.smf.configws.dataobject.hostcatalog.ArrayOfHostCatalogData;
import com.brivilio.smf.configws.dataobject.hostcatalog.HostCatalogData;
import com.brivilio.smf.configws.dataobject.mobcatalogs.ArrayOfMobileCatalogDataEntry;
import com.brivilio.smf.configws.dataobject.mobcatalogs.MobileCatalogDataEntry;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfFUP;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfNetworkDomain;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfSMP;
import com.brivilio.smf.configws.dataobject.netdomain.FUP;
import com.brivilio.smf.configws.dataobject.netdomain.NetworkDomain;
import com.brivilio.smf.configws.dataobject.netdomain.OperationType;
import com.brivilio.smf.configws.dataobject.netdomain.SMP;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaDefData;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaPlanData;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaRuleData;
import com.brivilio.smf.configws.dataobject.quota.QuotaDefData;
import com.brivilio.smf.configws.dataobject.quota.QuotaPlanData;
import com.brivilio.smf.configws.dataobject.quota.QuotaRuleData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the SMPConfig port of the outside subscriber-management server: keeps every
 * catalog, rule and setting it is sent in the unit's memory, one table per kind keyed by the
 * item's id, and answers the queries (parameters, net-aware units and their status, CMTS
 * congestion report) from those tables.
 */
public class SMPConfigMemoryPort extends MemoryBindingProvider implements SMPConfigPortType {

    private static final String NAMESPACE = "http://dataobject.configws.smf.brivilio.com";

    private final SmfUnits.Unit unit;

    public SMPConfigMemoryPort(SmfUnits.Unit unit, String address) {
        super(address);
        this.unit = unit;
    }

    /** Adds or replaces the items of a table by their keys; a null list changes nothing. */
    private synchronized <T> void put(String table, List<T> items, Function<T, Object> key) {
        if (items != null) {
            Map<Object, Object> rows = unit.table(table);
            for (T item : items) {
                // The table keeps the caller's own object, so later changes to it show up here,
                // unlike a SOAP call, which sends a copy taken at call time.
                rows.put(key.apply(item), item);
            }
        }
    }

    private synchronized <T> void clearAndPut(String table, List<T> items, Function<T, Object> key) {
        unit.table(table).clear();
        put(table, items, key);
    }

    private synchronized void delete(String table, Collection<?> keys) {
        unit.table(table).keySet().removeAll(keys);
    }

    private synchronized <T> void set(String table, OperationType operation, List<T> items, Function<T, Object> key) throws SmpException {
        switch (operation) {
            case PUT:
                put(table, items, key);
                break;
            case CLEAR_AND_PUT:
                clearAndPut(table, items, key);
                break;
            case DELETE:
                List<Object> keys = new ArrayList<>();
                for (T item : items) {
                    keys.add(key.apply(item));
                }
                delete(table, keys);
                break;
            case DELETE_ALL:
                unit.table(table).clear();
                break;
            default:
                throw new SmpException("unknown operation " + operation);
        }
    }

    private static <T> List<T> items(Object array, Function<Object, List<T>> list) {
        return array == null ? null : list.apply(array);
    }

    private static String text(JAXBElement<String> element) {
        return element == null ? null : element.getValue();
    }

    @Override
    public void reportNetAwareUnitBW(ArrayOfNetAwareUnitBW units) {
        put("netAwareUnitBW", units.getNetAwareUnitBW(), u -> u.getNetAwrUnitID().getValue());
    }

    @Override
    public synchronized AnyType2AnyTypeMap reportNetAwareUnitStatus(ArrayOfInt unitIds) {
        AnyType2AnyTypeMap result = new AnyType2AnyTypeMap();
        Map<Object, Object> units = unit.table("netAwareUnits");
        for (Integer id : unitIds.getInt()) {
            NetAwareUnit known = (NetAwareUnit) units.get(id);
            if (known != null) {
                AnyType2AnyTypeMap.Entry entry = new AnyType2AnyTypeMap.Entry();
                entry.setKey(id);
                entry.setValue(known.getStatus());
                result.getEntry().add(entry);
            }
        }
        return result;
    }

    @Override
    public void putChargingPolicyRules(ArrayOfChargingPolicyRuleData rules) {
        put("chargingPolicyRules", rules.getChargingPolicyRuleData(), ChargingPolicyRuleData::getId);
    }

    @Override
    public void clearAndPutChargingPolicyRules(ArrayOfChargingPolicyRuleData rules) {
        clearAndPut("chargingPolicyRules", items(rules, a -> rules.getChargingPolicyRuleData()), ChargingPolicyRuleData::getId);
    }

    @Override
    public void deleteChargingPolicyRules(ArrayOfInt ids) {
        delete("chargingPolicyRules", ids.getInt());
    }

    @Override
    public void putChargingApplications(ArrayOfChargingApplicationData applications) {
        put("chargingApplications", applications.getChargingApplicationData(), ChargingApplicationData::getId);
    }

    @Override
    public void clearAndPutChargingApplications(ArrayOfChargingApplicationData applications) {
        clearAndPut("chargingApplications", items(applications, a -> applications.getChargingApplicationData()), ChargingApplicationData::getId);
    }

    @Override
    public void deleteChargingApplications(ArrayOfInt ids) {
        delete("chargingApplications", ids.getInt());
    }

    @Override
    public void putChargingPlans(ArrayOfChargingPlanData plans) {
        put("chargingPlans", plans.getChargingPlanData(), ChargingPlanData::getId);
    }

    @Override
    public void clearAndPutChargingPlans(ArrayOfChargingPlanData plans) {
        clearAndPut("chargingPlans", items(plans, a -> plans.getChargingPlanData()), ChargingPlanData::getId);
    }

    @Override
    public void deleteChargingPlans(ArrayOfInt ids) {
        delete("chargingPlans", ids.getInt());
    }

    @Override
    public void putCaptivePortals(ArrayOfCaptivePortalData portals) {
        put("captivePortals", portals.getCaptivePortalData(), CaptivePortalData::getId);
    }

    @Override
    public void clearAndPutCaptivePortals(ArrayOfCaptivePortalData portals) {
        clearAndPut("captivePortals", items(portals, a -> portals.getCaptivePortalData()), CaptivePortalData::getId);
    }

    @Override
    public void deleteCaptivePortals(ArrayOfInt ids) {
        delete("captivePortals", ids.getInt());
    }

    @Override
    public void putIntegratedServices(ArrayOfIntegratedService services) {
        put("integratedServices", services.getIntegratedService(), IntegratedService::getId);
    }

    @Override
    public void updateIntegratedServices(ArrayOfIntegratedService services) {
        put("integratedServices", services.getIntegratedService(), IntegratedService::getId);
    }

    @Override
    public void clearAndPutIntegratedService(ArrayOfIntegratedService services) {
        clearAndPut("integratedServices", items(services, a -> services.getIntegratedService()), IntegratedService::getId);
    }

    @Override
    public void deleteIntegratedService(ArrayOfInt ids) {
        delete("integratedServices", ids.getInt());
    }

    @Override
    public void addNetAwareUnits(ArrayOfNetAwareUnit units) {
        put("netAwareUnits", units.getNetAwareUnit(), NetAwareUnit::getId);
    }

    @Override
    public synchronized ArrayOfNetAwareUnit getNetAwareUnits(ArrayOfInt ids) {
        ArrayOfNetAwareUnit result = new ArrayOfNetAwareUnit();
        for (Object known : unit.table("netAwareUnits").values()) {
            NetAwareUnit netAwareUnit = (NetAwareUnit) known;
            if (ids == null || ids.getInt().isEmpty() || ids.getInt().contains(netAwareUnit.getId())) {
                // The stored object itself is returned, so changes by the caller alter the table,
                // unlike a SOAP reply, which gives the caller its own copy.
                result.getNetAwareUnit().add(netAwareUnit);
            }
        }
        return result;
    }

    @Override
    public synchronized void addNetAwareUnitsZipped(String fileAsHexString) {
        unit.table("files").put("netAwareUnitsZipped", fileAsHexString);
    }

    @Override
    public void updateCMTSElementInformation(ArrayOfCMTSElement elements) {
        put("cmtsElements", elements.getCMTSElement(),
            e -> text(e.getCmtsName()) + "/" + e.getMacDomainIfIndex() + "/" + text(e.getChannelList()));
    }

    @Override
    public synchronized ArrayOfCMTSInterfaceData getCMTSCongestionStatusReport(CMTSReportFilter filter) {
        ArrayOfCMTSInterfaceData result = new ArrayOfCMTSInterfaceData();
        List<String> names = filter.getCmtsNamesArr() == null ? null : filter.getCmtsNamesArr().getValue().getString();
        for (Object known : unit.table("cmtsElements").values()) {
            CMTSElement element = (CMTSElement) known;
            String cmtsName = text(element.getCmtsName());
            Direction direction = element.getDirection() == null ? null : element.getDirection().getValue();
            InterfaceType type = element.getInterfaceType() == null ? null : element.getInterfaceType().getValue();
            Action action = element.getAction() == null ? null : element.getAction().getValue();
            // no traffic report has marked any interface congested, so each one is reported cleared
            UnitStatus status = UnitStatus.CLEARED;
            if ((names != null && !names.isEmpty() && !names.contains(cmtsName))
                || (filter.getDirection() != null && filter.getDirection().getValue() != DirectionFilter.BOTH
                    && (direction == null || !direction.name().equals(filter.getDirection().getValue().name())))
                || (filter.getInterfaceType() != null && filter.getInterfaceType().getValue() != InterfaceTypeFilter.ALL
                    && (type == null || !type.name().equals(filter.getInterfaceType().getValue().name())))
                || (filter.getUnitState() != null && filter.getUnitState().getValue() != UnitStatusFilter.ALL
                    && !status.name().equals(filter.getUnitState().getValue().name()))
                || (filter.getActionFilter() != null && filter.getActionFilter().getValue() != ActionFilter.ALL
                    && (action == null || !action.name().equals(filter.getActionFilter().getValue().name())))) {
                continue;
            }
            CMTSInterfaceData data = new CMTSInterfaceData();
            data.setCmtsName(element.getCmtsName());
            data.setMacDomainIfIndex(element.getMacDomainIfIndex());
            // the unit is told no MAC domain or interface names, so those elements come back empty
            data.setMacDomainName(new JAXBElement<String>(new QName(NAMESPACE, "macDomainName"), String.class, null));
            data.setInterfaceName(new JAXBElement<String>(new QName(NAMESPACE, "interfaceName"), String.class, null));
            data.setChannelList(element.getChannelList());
            data.setInterfaceType(element.getInterfaceType());
            data.setInterfaceDirection(element.getDirection());
            data.setAction(element.getAction());
            data.setCongestionThreshold(element.getCongestionThreshold() == null ? null : element.getCongestionThreshold().getValue());
            data.setClearThreshold(element.getClearanceThreshold() == null ? null : element.getClearanceThreshold().getValue());
            data.setUnitStatus(new JAXBElement<UnitStatus>(new QName(NAMESPACE, "unitStatus"), UnitStatus.class, status));
            result.getCMTSInterfaceData().add(data);
        }
        return result;
    }

    @Override
    public void addCMTSList(ArrayOfCMTSData cmtsList) {
        put("cmts", cmtsList.getCMTSData(), c -> text(c.getCmtsName()));
    }

    @Override
    public void addCongestionSPRules(ArrayOfCongestionSPRule rules) {
        put("congestionSPRules", rules.getCongestionSPRule(), CongestionSPRule::getRuleID);
    }

    @Override
    public synchronized void putSdrConfigurationXML(String xml) {
        unit.table("files").put("sdrConfiguration", xml);
    }

    @Override
    public void clearAndPutUsageDataApplications(ArrayOfUsageDataApplication applications) {
        clearAndPut("usageDataApplications", items(applications, a -> applications.getUsageDataApplication()), UsageDataApplication::getId);
    }

    @Override
    public void addServicePlanAddOns(ArrayOfServicePlanAddOnData addOns) {
        put("servicePlanAddOns", addOns.getServicePlanAddOnData(), ServicePlanAddOnData::getId);
    }

    @Override
    public void updateServicePlanAddOns(ArrayOfServicePlanAddOnData addOns) {
        put("servicePlanAddOns", addOns.getServicePlanAddOnData(), ServicePlanAddOnData::getId);
    }

    @Override
    public void clearAndPutServicePlanAddOns(ArrayOfServicePlanAddOnData addOns) {
        clearAndPut("servicePlanAddOns", items(addOns, a -> addOns.getServicePlanAddOnData()), ServicePlanAddOnData::getId);
    }

    @Override
    public void deleteServicePlanAddOns(ArrayOfInt ids) {
        delete("servicePlanAddOns", ids.getInt());
    }

    @Override
    public void addQoS(ArrayOfQoSData qos) {
        put("qos", qos.getQoSData(), QoSData::getId);
    }

    @Override
    public void updateQoS(ArrayOfQoSData qos) {
        put("qos", qos.getQoSData(), QoSData::getId);
    }

    @Override
    public void clearAndPutQoS(ArrayOfQoSData qos) {
        clearAndPut("qos", items(qos, a -> qos.getQoSData()), QoSData::getId);
    }

    @Override
    public void deleteQoS(ArrayOfInt ids) {
        delete("qos", ids.getInt());
    }

    @Override
    public synchronized void clearAndPutTacList(String tacList) {
        unit.table("files").put("tacList", tacList);
    }

    @Override
    public void clearAndPutSdUpdateSubscription(ArrayOfSdAvpUpdates updates) {
        clearAndPut("sdUpdateSubscription", items(updates, a -> updates.getSdAvpUpdates()), u -> u);
    }

    @Override
    public void clearAndPutTargetsForAvpUpdates(ArrayOfTargetAvp targets) {
        clearAndPut("targetsForAvpUpdates", items(targets, a -> targets.getTargetAvp()), t -> t.getEventType().getValue());
    }

    @Override
    public void clearAndPutRadiusTargetGroupConfigList(ArrayOfRadiusTargetGroupConfig targets) {
        clearAndPut("radiusTargets", items(targets, a -> targets.getRadiusTargetGroupConfig()), RadiusTargetGroupConfig::getGroupId);
    }

    @Override
    public void addQuotasData(ArrayOfQuotaDefData quotas) {
        put("quotas", quotas.getQuotaDefData(), QuotaDefData::getQuotaId);
    }

    @Override
    public void updateQuotasData(ArrayOfQuotaDefData quotas) {
        put("quotas", quotas.getQuotaDefData(), QuotaDefData::getQuotaId);
    }

    @Override
    public void clearAndPutQuotaData(ArrayOfQuotaDefData quotas) {
        clearAndPut("quotas", items(quotas, a -> quotas.getQuotaDefData()), QuotaDefData::getQuotaId);
    }

    @Override
    public void deleteQuotasData(ArrayOfInt ids) {
        delete("quotas", ids.getInt());
    }

    @Override
    public void addQuotaRules(ArrayOfQuotaRuleData rules) {
        put("quotaRules", rules.getQuotaRuleData(), QuotaRuleData::getRuleId);
    }

    @Override
    public void updateQuotaRules(ArrayOfQuotaRuleData rules) {
        put("quotaRules", rules.getQuotaRuleData(), QuotaRuleData::getRuleId);
    }

    @Override
    public void clearAndPutQuotaRule(ArrayOfQuotaRuleData rules) {
        clearAndPut("quotaRules", items(rules, a -> rules.getQuotaRuleData()), QuotaRuleData::getRuleId);
    }

    @Override
    public synchronized void deleteQuotaRules(ArrayOfQuotaRuleData rules) {
        for (QuotaRuleData rule : rules.getQuotaRuleData()) {
            unit.table("quotaRules").remove(rule.getRuleId());
        }
    }

    @Override
    public void addQuotaPlans(ArrayOfQuotaPlanData plans) {
        put("quotaPlans", plans.getQuotaPlanData(), QuotaPlanData::getQuotaPlanId);
    }

    @Override
    public void updateQuotaPlans(ArrayOfQuotaPlanData plans) {
        put("quotaPlans", plans.getQuotaPlanData(), QuotaPlanData::getQuotaPlanId);
    }

    @Override
    public void clearAndPutQuotaPlans(ArrayOfQuotaPlanData plans) {
        clearAndPut("quotaPlans", items(plans, a -> plans.getQuotaPlanData()), QuotaPlanData::getQuotaPlanId);
    }

    @Override
    public synchronized void deleteQuotaPlans(ArrayOfQuotaPlanData plans) {
        for (QuotaPlanData plan : plans.getQuotaPlanData()) {
            unit.table("quotaPlans").remove(plan.getQuotaPlanId());
        }
    }

    @Override
    public void addServicePlans(ArrayOfServicePlanData plans) {
        put("servicePlans", plans.getServicePlanData(), ServicePlanData::getId);
    }

    @Override
    public void updateServicePlans(ArrayOfServicePlanData plans) {
        put("servicePlans", plans.getServicePlanData(), ServicePlanData::getId);
    }

    @Override
    public void clearAndPutServicePlan(ArrayOfServicePlanData plans) {
        clearAndPut("servicePlans", items(plans, a -> plans.getServicePlanData()), ServicePlanData::getId);
    }

    @Override
    public void deleteServicePlans(ArrayOfInt ids) {
        delete("servicePlans", ids.getInt());
    }

    @Override
    public synchronized void clearAndPutQoeNetunitConfigFileZipped(String fileAsHexString) {
        unit.table("files").put("qoeNetunitConfig", fileAsHexString);
    }

    @Override
    public synchronized void addGroupToServicePlanMappingFile(String mapping) {
        unit.table("files").put("groupToServicePlanMapping", mapping);
    }

    @Override
    public synchronized void addExcludedFiles(String excludedUsers, String excludedIps) {
        unit.table("files").put("excludedUsers", excludedUsers);
        unit.table("files").put("excludedIps", excludedIps);
    }

    @Override
    public void setSMP(OperationType operation, ArrayOfSMP smps) throws SmpException {
        set("smps", operation, items(smps, a -> smps.getSMP()), SMP::getID);
    }

    @Override
    public void setNetworkDomains(OperationType operation, ArrayOfNetworkDomain domains) throws SmpException {
        set("networkDomains", operation, items(domains, a -> domains.getNetworkDomain()), NetworkDomain::getId);
    }

    @Override
    public void setFUP(OperationType operation, ArrayOfFUP fups) throws SmpException {
        set("fups", operation, items(fups, a -> fups.getFUP()), FUP::getID);
    }

    @Override
    public void setMobileCatalogs(OperationType operation, ArrayOfMobileCatalogDataEntry entries) throws SmpException {
        set("mobileCatalogs", operation, items(entries, a -> entries.getMobileCatalogDataEntry()), e -> e.getTac().getValue());
    }

    @Override
    public void setSMP2Router(OperationType operation, ArrayOfInt collectorIds) throws SmpException {
        set("smp2Router", operation, items(collectorIds, a -> collectorIds.getInt()), id -> id);
    }

    @Override
    public void setRuleEngineIpList(OperationType operation, ArrayOfString ips) throws SmpException {
        set("ruleEngineIps", operation, items(ips, a -> ips.getString()), ip -> ip);
    }

    @Override
    public void setAttributes(OperationType operation, ArrayOfAttributeData attributes) throws SmpException {
        set("attributes", operation, items(attributes, a -> attributes.getAttributeData()), (AttributeData d) -> text(d.getName()));
    }

    @Override
    public void setParams(OperationType operation, ArrayOfParam params) throws SmpException {
        set("params", operation, items(params, a -> params.getParam()), p -> text(p.getName()) + "/" + text(p.getSubname()));
    }

    @Override
    public synchronized ArrayOfParamData getParams(ArrayOfParamType types) {
        ArrayOfParamData result = new ArrayOfParamData();
        for (ParamType type : types.getParamType()) {
            for (Object known : unit.table("params").values()) {
                Param param = (Param) known;
                if (type.name().equalsIgnoreCase(text(param.getName()))) {
                    ParamData data = new ParamData();
                    data.setParamType(new JAXBElement<ParamType>(new QName(NAMESPACE, "paramType"), ParamType.class, type));
                    String value = param.getStrVal() != null ? text(param.getStrVal()) : String.valueOf(param.getIntVal());
                    data.setValue(new JAXBElement<String>(new QName(NAMESPACE, "value"), String.class, value));
                    result.getParamData().add(data);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void setNetAwrRules(OperationType operation, ArrayOfNetAwrRule rules) throws SmpException {
        set("netAwrRules", operation, items(rules, a -> rules.getNetAwrRule()), NetAwrRule::getId);
    }

    @Override
    public void setHostCatalog(OperationType operation, ArrayOfHostCatalogData entries) throws SmpException {
        set("hostCatalog", operation, items(entries, a -> entries.getHostCatalogData()),
            (HostCatalogData d) -> d.getHostGroupData() != null ? "group/" + d.getHostGroupData().getHostGroupId()
                : "list/" + d.getHostListData().getHostListId());
    }
}
