/*
 * Translates between the management server's entities and DTOs and the JAXB-generated objects of
 * the configuration web service, in both directions. Most methods walk a collection, build one
 * fresh wire object per element, wrap optional fields in JAXBElement and append the result to an
 * ArrayOf… container. Fields are wrapped either through a generated ObjectFactory or by hand with
 * a QName in one of two namespaces. A few methods go the other way, turning service replies into
 * CMTS interface status or net-aware unit entities. Many conversions call lookup helpers to turn
 * internal ids into local ids, host group ids or names, so converting can read the database, and
 * the …ToString methods render converted arrays as multi-line text.
 */
package com.brivilio.nms.sms.configuration.smfclient.utils;

import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.client.ChargingPlanHelper;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanControllerBean;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosCatalogControllerBean;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnAccessTypeEnum;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.catalog.tos.client.TosCatalogHelper;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.attribute.ejb.LoadBalancingTypes;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpMessageTriggerEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpServicePlanFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSourceIpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpTargetIpEntity;
import com.brivilio.nms.configuration.attribute.ejb.TriggerMessageTypes;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.dto.CmtsChannelInfoDTO;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.netawr.dto.UnitStatisticsDTO;
import com.brivilio.nms.configuration.netawr.ejb.NetAwareUnitEntity;
import com.brivilio.nms.configuration.netawr.enumeration.CmtsDirection;
import com.brivilio.nms.configuration.netawr.enumeration.CmtsInterfaceType;
import com.brivilio.nms.configuration.netawr.enumeration.CongestionAction;
import com.brivilio.nms.configuration.netawr.enumeration.CongestionStatus;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.IpRangeEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainKeyEntity;
import com.brivilio.nms.sms.domain.ejb.Plane;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapToDeviceEntity;
import com.brivilio.nms.sms.domain.ejb.ValueType;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.quota.ejb.QuotaCatalogControllerBean;
import com.brivilio.nms.sms.quota.ejb.QuotaPeriodEnum;
import com.brivilio.nms.sms.quota.ejb.QuotaTypeEnum;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.PlanToRuleDefinitionEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.smfdto.Attribute;
import com.brivilio.nms.topology.util.smfdto.NetAwarnessRule;
import com.brivilio.nms.topology.util.smfdto.SmfParamType;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.SmfTable;
import com.brivilio.nms.topology.util.smfdto.Smp;
import com.brivilio.smf.configws.ArrayOfInt;
import com.brivilio.smf.configws.ArrayOfString;
import com.brivilio.smf.configws.dataobject.Action;
import com.brivilio.smf.configws.dataobject.ActionFilter;
import com.brivilio.smf.configws.dataobject.ArrayOfCMTSInterfaceData;
import com.brivilio.smf.configws.dataobject.ArrayOfCaptivePortalData;
import com.brivilio.smf.configws.dataobject.ArrayOfChargingApplicationData;
import com.brivilio.smf.configws.dataobject.ArrayOfChargingPlanData;
import com.brivilio.smf.configws.dataobject.ArrayOfChargingPolicyRuleData;
import com.brivilio.smf.configws.dataobject.ArrayOfIntegratedService;
import com.brivilio.smf.configws.dataobject.ArrayOfNetAwareUnit;
import com.brivilio.smf.configws.dataobject.ArrayOfNetAwareUnitBW;
import com.brivilio.smf.configws.dataobject.ArrayOfNetAwrRule;
import com.brivilio.smf.configws.dataobject.ArrayOfParam;
import com.brivilio.smf.configws.dataobject.ArrayOfQoSData;
import com.brivilio.smf.configws.dataobject.ArrayOfRadiusTargetFilteringRule;
import com.brivilio.smf.configws.dataobject.ArrayOfRadiusTargetGroupConfig;
import com.brivilio.smf.configws.dataobject.ArrayOfServicePlanAddOnData;
import com.brivilio.smf.configws.dataobject.ArrayOfServicePlanData;
import com.brivilio.smf.configws.dataobject.ArrayOfTargetAvp;
import com.brivilio.smf.configws.dataobject.ArrayOfUsageDataApplication;
import com.brivilio.smf.configws.dataobject.ArrayOfWsAVPValueRange;
import com.brivilio.smf.configws.dataobject.CMTSData;
import com.brivilio.smf.configws.dataobject.CMTSElement;
import com.brivilio.smf.configws.dataobject.CMTSInterfaceData;
import com.brivilio.smf.configws.dataobject.CMTSReportFilter;
import com.brivilio.smf.configws.dataobject.CaptivePortalData;
import com.brivilio.smf.configws.dataobject.ChargingApplicationData;
import com.brivilio.smf.configws.dataobject.ChargingPlanData;
import com.brivilio.smf.configws.dataobject.ChargingPolicyRuleData;
import com.brivilio.smf.configws.dataobject.CongestionSPRule;
import com.brivilio.smf.configws.dataobject.Direction;
import com.brivilio.smf.configws.dataobject.DirectionFilter;
import com.brivilio.smf.configws.dataobject.IntegratedService;
import com.brivilio.smf.configws.dataobject.InterfaceType;
import com.brivilio.smf.configws.dataobject.InterfaceTypeFilter;
import com.brivilio.smf.configws.dataobject.NetAwareUnit;
import com.brivilio.smf.configws.dataobject.NetAwareUnitBW;
import com.brivilio.smf.configws.dataobject.NetAwrRule;
import com.brivilio.smf.configws.dataobject.ObjectFactory;
import com.brivilio.smf.configws.dataobject.Param;
import com.brivilio.smf.configws.dataobject.QoSData;
import com.brivilio.smf.configws.dataobject.QoSRuleLevel;
import com.brivilio.smf.configws.dataobject.RadiusTargetFilteringRule;
import com.brivilio.smf.configws.dataobject.RadiusTargetGroupConfig;
import com.brivilio.smf.configws.dataobject.ServicePlanAddOnData;
import com.brivilio.smf.configws.dataobject.ServicePlanData;
import com.brivilio.smf.configws.dataobject.TargetAvp;
import com.brivilio.smf.configws.dataobject.UnitStatus;
import com.brivilio.smf.configws.dataobject.UnitStatusFilter;
import com.brivilio.smf.configws.dataobject.UsageDataApplication;
import com.brivilio.smf.configws.dataobject.WsAVPValueRange;
import com.brivilio.smf.configws.dataobject.attribute.ArrayOfAttributeData;
import com.brivilio.smf.configws.dataobject.attribute.AttributeData;
import com.brivilio.smf.configws.dataobject.chargingobject.ArrayOfCatalogData;
import com.brivilio.smf.configws.dataobject.chargingobject.ArrayOfChargingPlanApplicationData;
import com.brivilio.smf.configws.dataobject.chargingobject.ArrayOfChargingPolicyConditionData;
import com.brivilio.smf.configws.dataobject.chargingobject.CatalogData;
import com.brivilio.smf.configws.dataobject.chargingobject.ChargingPlanApplicationData;
import com.brivilio.smf.configws.dataobject.chargingobject.ChargingPolicyActionData;
import com.brivilio.smf.configws.dataobject.chargingobject.ChargingPolicyConditionData;
import com.brivilio.smf.configws.dataobject.enums.ArrayOfParamType;
import com.brivilio.smf.configws.dataobject.enums.ArrayOfSdAvpUpdates;
import com.brivilio.smf.configws.dataobject.enums.ChargingType;
import com.brivilio.smf.configws.dataobject.enums.EventType;
import com.brivilio.smf.configws.dataobject.enums.ParamType;
import com.brivilio.smf.configws.dataobject.enums.QuotaDataDirection;
import com.brivilio.smf.configws.dataobject.enums.QuotaPeriod;
import com.brivilio.smf.configws.dataobject.enums.QuotaType;
import com.brivilio.smf.configws.dataobject.enums.SdAvpUpdates;
import com.brivilio.smf.configws.dataobject.enums.SpAddonAccess;
import com.brivilio.smf.configws.dataobject.hostcatalog.ArrayOfHostCatalogData;
import com.brivilio.smf.configws.dataobject.hostcatalog.HostCatalogData;
import com.brivilio.smf.configws.dataobject.hostcatalog.HostGroupData;
import com.brivilio.smf.configws.dataobject.hostcatalog.HostItemData;
import com.brivilio.smf.configws.dataobject.hostcatalog.HostListData;
import com.brivilio.smf.configws.dataobject.hostcatalog.Ipv4Address;
import com.brivilio.smf.configws.dataobject.hostcatalog.Ipv4Range;
import com.brivilio.smf.configws.dataobject.hostcatalog.Ipv4Subnet;
import com.brivilio.smf.configws.dataobject.hostcatalog.Ipv6Prefix;
import com.brivilio.smf.configws.dataobject.hostcatalog.Ipv6PrefixRange;
import com.brivilio.smf.configws.dataobject.mobcatalogs.ArrayOfMobileCatalogDataEntry;
import com.brivilio.smf.configws.dataobject.mobcatalogs.MobileCatalogDataEntry;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfFUP;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfNetDomainIdentifierParam;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfNetDomainIdentifierParamValue;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfNetworkDomain;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfRoutingMap;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfSMP;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfSoapDomain;
import com.brivilio.smf.configws.dataobject.netdomain.FUP;
import com.brivilio.smf.configws.dataobject.netdomain.NetDomainIdentifierParam;
import com.brivilio.smf.configws.dataobject.netdomain.NetDomainIdentifierParamValue;
import com.brivilio.smf.configws.dataobject.netdomain.NetworkDomain;
import com.brivilio.smf.configws.dataobject.netdomain.PARAMSOPERATOR;
import com.brivilio.smf.configws.dataobject.netdomain.RoutingMap;
import com.brivilio.smf.configws.dataobject.netdomain.SMP;
import com.brivilio.smf.configws.dataobject.netdomain.SoapDomain;
import com.brivilio.smf.configws.dataobject.netdomain.ValueTypes;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaDefData;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaPlanData;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaRuleData;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaRuleToAction;
import com.brivilio.smf.configws.dataobject.quota.QuotaCapacityData;
import com.brivilio.smf.configws.dataobject.quota.QuotaDefData;
import com.brivilio.smf.configws.dataobject.quota.QuotaPlanData;
import com.brivilio.smf.configws.dataobject.quota.QuotaRuleData;
import com.brivilio.smf.configws.dataobject.quota.QuotaRuleToAction;
import com.brivilio.smf.configws.dataobject.quota.QuotaTimeCoverageData;
import com.brivilio.smf.ws.enums.ArrayOfRadiusMessageStructureTypes;
import com.brivilio.smf.ws.enums.ArrayOfRadiusMessageTriggerTypes;
import com.brivilio.smf.ws.enums.RadiusMessageStructureTypes;
import com.brivilio.smf.ws.enums.RadiusMessageTriggerTypes;
import com.brivilio.smf.ws.enums.RadiusTargetLoadBalancingTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The only fields are two namespace strings, and each method creates its own ObjectFactory and
 * helper objects. An instance therefore carries nothing from one conversion to the next and can be
 * reused for any number of calls in any order.
 */
public class ConverterUtil {
    /**
     * Namespace given to the QName of JAXBElements built by hand for top-level fields, such as
     * name, chargingPolicyAction, chargingPolicyConditionList and applicationList.
     */
    private String NAMESPACE = "http://dataobject.configws.smf.brivilio.com";
    /**
     * Second namespace, used only for elements nested inside a charging policy condition: the
     * condition's catalogList and each catalog's id list.
     */
    private String NAMESPACE_INNER_ELEMENT = "http://chargingobject.dataobject.configws.smf.brivilio.com";

    /**
     * Builds one NetAwareUnitBW per map entry. The key becomes the unit id, and the DTO's inbound
     * and outbound bandwidth and their two clear values are each wrapped as an Integer
     * JAXBElement. Output order follows the map's key iteration, so a HashMap gives no fixed
     * order.
     */
    public ArrayOfNetAwareUnitBW converteUnitStatistics(Map<Integer, UnitStatisticsDTO> unitStatisticsMap) {
        ArrayOfNetAwareUnitBW arrayOfNetAwareUnitBW = new ArrayOfNetAwareUnitBW();
        // A null or empty map returns an empty container rather than failing, so callers can
        // always pass the result on.
        if (unitStatisticsMap == null || unitStatisticsMap.isEmpty()) {
            return arrayOfNetAwareUnitBW;
        }
        Integer unitID;

        for (Integer integer : unitStatisticsMap.keySet()) {
            unitID = integer;
            // The DTO is read again by key for each entry; all five figures for a unit come from
            // this one object.
            UnitStatisticsDTO unitStatisticsDTO = unitStatisticsMap.get(unitID);
            NetAwareUnitBW netAwareUnitBW = new NetAwareUnitBW();
            // Holds the same text as the NAMESPACE field and is used for the five QNames built in
            // this loop.
            String namespace = "http://dataobject.configws.smf.brivilio.com";
            JAXBElement<Integer> netAwrUnitID = new JAXBElement(new QName(namespace, "netAwrUnitID"),
                    Integer.class, unitID);
            netAwareUnitBW.setNetAwrUnitID(netAwrUnitID);

            JAXBElement<Integer> inBW = new JAXBElement(new QName(namespace, "inBW"),
                    Integer.class, unitStatisticsDTO.getInBandwidth());
            netAwareUnitBW.setInBW(inBW);

            JAXBElement<Integer> outBW = new JAXBElement(new QName(namespace, "outBW"),
                    Integer.class, unitStatisticsDTO.getOutBandwidth());
            netAwareUnitBW.setOutBW(outBW);

            JAXBElement<Integer> inBWClear = new JAXBElement(new QName(namespace, "inBWClear"),
                    Integer.class, unitStatisticsDTO.getInBandwidthClear());
            netAwareUnitBW.setInBWClear(inBWClear);

            JAXBElement<Integer> outBWClear = new JAXBElement(new QName(namespace, "outBWClear"),
                    Integer.class, unitStatisticsDTO.getOutBandwidthClear());
            netAwareUnitBW.setOutBWClear(outBWClear);

            // Each unit is appended only after all five fields are set.
            arrayOfNetAwareUnitBW.getNetAwareUnitBW().add(netAwareUnitBW);
        }

        return arrayOfNetAwareUnitBW;

    }

    /**
     * Converts charging policy rules together with their action and conditions. The action names
     * its charging plan by local id. Each condition becomes exactly one service-plan catalog entry
     * that lists host group ids. A single ServicePlanHelper serves every rule, while a
     * ChargingPlanHelper is created only for actions whose plan object is not already attached.
     */
    public ArrayOfChargingPolicyRuleData converteChargingPolicyRule(Collection<ChargingPolicyRuleEntity> rules) {
        ArrayOfChargingPolicyRuleData arrayOfChargingPolicyRuleData = new ArrayOfChargingPolicyRuleData();
        ChargingPolicyRuleData chargingPolicyRuleData;
        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        for (ChargingPolicyRuleEntity rule : rules) {
            chargingPolicyRuleData = new ChargingPolicyRuleData();
            chargingPolicyRuleData.setId(rule.getId());
            chargingPolicyRuleData.setCost(rule.getCost());
            // The rule type comes from the owning charging policy's boolean isType(): true is sent
            // as 1 and false as 0.
            if (rule.getChargingPolicy().isType()) {
                chargingPolicyRuleData.setType(1);
            } else {
                chargingPolicyRuleData.setType(0);
            }
            JAXBElement<String> name = new JAXBElement(new QName(NAMESPACE, "name"),
                    String.class, rule.getName());
            chargingPolicyRuleData.setName(name);

            ChargingPolicyActionData actionData = new ChargingPolicyActionData();
            // The attached plan is used when present. Otherwise the plan is loaded by its id
            // through ChargingPlanHelper. Either way, only the plan's local id is sent, never its
            // internal id.
            if (rule.getAction().getChargingPlan() != null) {
                actionData.setChargingPlanId(rule.getAction().getChargingPlan().getLocalId());
            } else {
                ChargingPlanHelper chargingPlanHelper = new ChargingPlanHelper();
                ChargingPlanEntity plan = chargingPlanHelper.getById(rule.getAction().getChargingPlanID());
                actionData.setChargingPlanId(plan.getLocalId());
            }
            actionData.setId(rule.getAction().getId());

            JAXBElement<ChargingPolicyActionData> actionDataJaxb = new JAXBElement(new QName(NAMESPACE, "chargingPolicyAction"),
                    ChargingPolicyActionData.class, actionData);
            chargingPolicyRuleData.setChargingPolicyAction(actionDataJaxb);

            ArrayOfChargingPolicyConditionData conditionsData = new ArrayOfChargingPolicyConditionData();
            // The wrapper is created around the still-empty conditions list, and the loop below
            // fills it. Because the JAXBElement holds that same list object, the conditions added
            // later are the ones that get serialised.
            JAXBElement<ArrayOfChargingPolicyConditionData> conditionsDataJaxb = new JAXBElement(new QName(NAMESPACE, "chargingPolicyConditionList"),
                    ArrayOfChargingPolicyConditionData.class, conditionsData);
            ChargingPolicyConditionData conditionData;
            for (CPRuleConditionEntity ruleConditionEntity : rule.getConditions()) {
                conditionData = new ChargingPolicyConditionData();
                conditionData.setId(ruleConditionEntity.getId());
                ArrayOfCatalogData arrayOfCatalogData = new ArrayOfCatalogData();
                // catalogList and the id list below use the inner namespace, unlike the other
                // hand-built elements in this method.
                JAXBElement<ArrayOfCatalogData> arrayOfCatalogDataJaxb = new JAXBElement(new QName(NAMESPACE_INNER_ELEMENT, "catalogList"),
                        ArrayOfCatalogData.class, arrayOfCatalogData);
                conditionData.setCatalogList(arrayOfCatalogDataJaxb);
                CatalogData catalogData = new CatalogData();
                // Each condition is sent as a single catalog of the service plan catalog type,
                // however many service plans it links.
                catalogData.setType(Catalogs.ID_SERVICE_PLAN_CATALOG);
                ArrayOfInt arrayOfInt = new ArrayOfInt();
                JAXBElement<ArrayOfInt> arrayOfIntJaxb = new JAXBElement(new QName(NAMESPACE_INNER_ELEMENT, "id"),
                        ArrayOfInt.class, arrayOfInt);
                // Each linked service plan contributes one host group id, in link order. A null or
                // 0 plan id is sent as 0 without a lookup; any other id is resolved by
                // servicePlanHelper to the plan's host group. Example: plan ids [null, 7] give [0,
                // host group of plan 7].
                for (CPRuleCond2ServicePlanEntity cp2sp : ruleConditionEntity.getServicePlans()) {
                    Integer sp = cp2sp.getServicePlanId();
                    if (sp == null) {
                        sp = 0;
                    }
                    Integer hostGroup = null;
                    if (sp != 0) {
                        hostGroup = servicePlanHelper.getServicePlanHostById(sp);
                    } else {
                        hostGroup = 0;
                    }
                    arrayOfInt.getInt().add(hostGroup);
                }
                // The id list is attached after the loop. It is the same ArrayOfInt object the
                // loop filled, so no copy is made.
                catalogData.setId(arrayOfIntJaxb);
                arrayOfCatalogData.getCatalogData().add(catalogData);
                conditionsData.getChargingPolicyConditionData().add(conditionData);
            }
            chargingPolicyRuleData.setChargingPolicyConditionList(conditionsDataJaxb);
            arrayOfChargingPolicyRuleData.getChargingPolicyRuleData().add(chargingPolicyRuleData);
        }

        return arrayOfChargingPolicyRuleData;
    }

    /**
     * Converts charging applications, using each one's local id, offline units, application id and
     * name. isSupported chooses the precedence scale. When it is true, the stored long precedence
     * is sent unchanged, narrowed to int. When it is false, the precedence is mapped back with the
     * formula below.
     */
    public ArrayOfChargingApplicationData converteChargingApplications(Collection<ChargingApplicationEntity> apps, boolean isSupported) {
        ArrayOfChargingApplicationData arrayOfChargingApplicationData = new ArrayOfChargingApplicationData();
        ChargingApplicationData chargingApplicationData;
        for (ChargingApplicationEntity app : apps) {
            chargingApplicationData = new ChargingApplicationData();
            chargingApplicationData.setId(app.getLocalId());
            chargingApplicationData.setOfflineUnit(app.getOfflineUnits());
            chargingApplicationData.setApplicationId(app.getApplicationId());
            if (isSupported) {
                chargingApplicationData.setPrecedence(app.getPrecedence().intValue());
            } else {
                // map the precedence back to the legacy precedence scale
                Long precedence = app.getPrecedence();
                // Worked numbers: precedence 131074 gives 131074 / 65537 = 2 under integer
                // division, so 65535 - 2 = 65533 is sent. Precedence 0, or any value below 65537,
                // gives 65535.
                Long oldPrecedencel = 65535L - (precedence / 65537L);
                chargingApplicationData.setPrecedence(oldPrecedencel.intValue());

            }
            // The name is wrapped by hand in the NAMESPACE QName, like every name element in this
            // class not built by an ObjectFactory.
            JAXBElement<String> name = new JAXBElement(new QName(NAMESPACE, "name"),
                    String.class, app.getName());
            chargingApplicationData.setName(name);
            arrayOfChargingApplicationData.getChargingApplicationData().add(chargingApplicationData);
        }

        return arrayOfChargingApplicationData;
    }

    /**
     * Converts charging plans together with their application lists, using local ids for both
     * plans and applications. Each plan-to-application link carries its rating group and monitor
     * status. The two exclude-group fields are non-zero only for the application whose internal id
     * is 1.
     */
    public ArrayOfChargingPlanData converteChargingPlans(Collection<ChargingPlanEntity> plans) {
        ArrayOfChargingPlanData arrayOfChargingPlanData = new ArrayOfChargingPlanData();
        ChargingPlanData chargingPlanData;
        ChargingPlanApplicationData chargingPlanApplicationData;
        for (ChargingPlanEntity plan : plans) {
            chargingPlanData = new ChargingPlanData();
            chargingPlanData.setId(plan.getLocalId());
            JAXBElement<String> name = new JAXBElement(new QName(NAMESPACE, "name"),
                    String.class, plan.getName());
            chargingPlanData.setName(name);

            ArrayOfChargingPlanApplicationData arrayOfChargingPlanApplicationData = new ArrayOfChargingPlanApplicationData();
            JAXBElement<ArrayOfChargingPlanApplicationData> arrayOfChargingPlanApplicationDataJaxb = new JAXBElement(new QName(NAMESPACE, "applicationList"),
                    ArrayOfChargingPlanApplicationData.class, arrayOfChargingPlanApplicationData);
            // Links are sent in the order getChargingApplicationsList returns them; a plan with no
            // links sends an empty application list.
            for (ChargingPlan2ChargingApplicationEntity plan2app : plan.getChargingApplicationsList()) {
                chargingPlanApplicationData = new ChargingPlanApplicationData();
                chargingPlanApplicationData.setChargingApplicationId(plan2app.getChargingApplication().getLocalId());
                // Only the application with internal id 1 gets exclude groups. The enforcement
                // group is ChargingPlanControllerBean.calcChargingAppGroupId for this link's plan,
                // and the metering group is the next number. Example: a computed group of 40 gives
                // enforcement 40 and metering 41. Both values are cast to short, so they must fit
                // in a short.
                if (plan2app.getChargingApplication().getId() == 1) {
                    chargingPlanApplicationData.setEnforcementExcludeChargingAppGrp((short) ChargingPlanControllerBean.calcChargingAppGroupId(plan2app.getChargingPlan()));
                    chargingPlanApplicationData.setMeteringExcludeChargingAppGrp((short) (ChargingPlanControllerBean.calcChargingAppGroupId(plan2app.getChargingPlan()) + 1));

                } else {
                    // Every other application sends 0 for both exclude groups.
                    chargingPlanApplicationData.setEnforcementExcludeChargingAppGrp((short) 0);
                    chargingPlanApplicationData.setMeteringExcludeChargingAppGrp((short) 0);
                }
                // Rating group and monitor status are copied from the link itself, not from the
                // application, so one application can carry different values in different plans.
                chargingPlanApplicationData.setRatingGroup(plan2app.getRatingGroup());
                chargingPlanApplicationData.setMonitorStatus(plan2app.getMonitorStatus());
                arrayOfChargingPlanApplicationData.getChargingPlanApplicationData().add(chargingPlanApplicationData);
            }
            chargingPlanData.setApplicationList(arrayOfChargingPlanApplicationDataJaxb);
            arrayOfChargingPlanData.getChargingPlanData().add(chargingPlanData);

        }

        return arrayOfChargingPlanData;
    }

    /**
     * Sends each captive portal with only its local id and name.
     */
    public ArrayOfCaptivePortalData converteCaptivePortals(Collection<CocEntity> captivePortals) {
        ArrayOfCaptivePortalData arrayOfCaptivePortalData = new ArrayOfCaptivePortalData();
        CaptivePortalData captivePortalData;
        for (CocEntity coc : captivePortals) {
            captivePortalData = new CaptivePortalData();
            captivePortalData.setId(coc.getLocalId());
            JAXBElement<String> name = new JAXBElement(new QName(NAMESPACE, "name"),
                    String.class, coc.getName());
            captivePortalData.setName(name);
            arrayOfCaptivePortalData.getCaptivePortalData().add(captivePortalData);
        }

        return arrayOfCaptivePortalData;
    }

    /**
     * Unlike the catalog conversions around it, virtual services are sent with their id rather
     * than a local id. The container comes from ObjectFactory, but the name is wrapped by hand.
     */
    public ArrayOfIntegratedService converteVirtualServices(Collection<VirtualServiceEntity> virtualServiceDTOs) {
        ObjectFactory objectFactory = new ObjectFactory();
        ArrayOfIntegratedService arrayOfIntegratedService = objectFactory.createArrayOfIntegratedService();

        for (VirtualServiceEntity entity : virtualServiceDTOs) {
            IntegratedService newData = new IntegratedService();
            newData.setId(entity.getId());
            JAXBElement<String> name = new JAXBElement(new QName(NAMESPACE, "name"),
                    String.class, entity.getName());
            newData.setName(name);
            arrayOfIntegratedService.getIntegratedService().add(newData);
        }

        return arrayOfIntegratedService;
    }

    /**
     * Copies each net-aware unit DTO field by field into a NetAwareUnit. Output keeps the input
     * order. Status is not written in this direction, although convertNetAwareUnits reads it back
     * from replies.
     */
    public Collection<NetAwareUnit> convertCellInfoDtoToWebserviceElement(Collection<NetAwareUnitDto> netAwareUnitsDtos) {
        Collection<NetAwareUnit> netAwareUnits = new ArrayList<NetAwareUnit>();
        ObjectFactory objectFactory = new ObjectFactory();
        for (NetAwareUnitDto nxUnit : netAwareUnitsDtos) {
            NetAwareUnit smpUnit = new NetAwareUnit();

            smpUnit.setId(nxUnit.getId());

            // Every optional field is wrapped through the generated ObjectFactory, so each element
            // name and namespace comes from the schema rather than from a hand-built QName.
            JAXBElement<Integer> action = objectFactory.createNetAwareUnitAction(nxUnit.getAction());
            smpUnit.setAction(action);

            JAXBElement<Integer> capacityIn = objectFactory.createNetAwareUnitCapacityIn(nxUnit.getCapacityIn());
            smpUnit.setCapacityIn(capacityIn);

            JAXBElement<Integer> capacityOut = objectFactory.createNetAwareUnitCapacityOut(nxUnit.getCapacityOut());
            smpUnit.setCapacityOut(capacityOut);

            JAXBElement<String> groupId = objectFactory.createNetAwareUnitGroupID(nxUnit.getGroupID());
            smpUnit.setGroupID(groupId);

            JAXBElement<Integer> inCongestionClearRate = objectFactory.createNetAwareUnitInCongestionClearRate(nxUnit.getInCongestionClearRate());
            smpUnit.setInCongestionClearRate(inCongestionClearRate);

            JAXBElement<Integer> inCongestionRate = objectFactory.createNetAwareUnitInCongestionRate(nxUnit.getInCongestionRate());
            smpUnit.setInCongestionRate(inCongestionRate);

            JAXBElement<String> labal = objectFactory.createNetAwareUnitLabel(nxUnit.getLabel());
            smpUnit.setLabel(labal);

            JAXBElement<Integer> outCongestionClearRate = objectFactory.createNetAwareUnitOutCongestionClearRate(nxUnit.getOutCongestionClearRate());
            smpUnit.setOutCongestionClearRate(outCongestionClearRate);

            JAXBElement<Integer> outCongestionsRate = objectFactory.createNetAwareUnitOutCongestionsRate(nxUnit.getOutCongestionsRate());
            smpUnit.setOutCongestionsRate(outCongestionsRate);

            JAXBElement<String> unitId = objectFactory.createNetAwareUnitUnitID(nxUnit.getUnitID());
            smpUnit.setUnitID(unitId);

            netAwareUnits.add(smpUnit);
        }

        return netAwareUnits;
    }

    /**
     * Builds congestion service-plan rules whose four plan fields are translated through
     * spToHgMap, from service plan id to host group id. Example: basic plan 5 with map {5=12}
     * sends basic SP 12.
     */
    public Collection<CongestionSPRule> convertCongestionSPRuleToWebserviceElement(Collection<CmtsRuleEntity> cmtsRuleEntities, Map<Integer, Integer> spToHgMap) {

        Collection<CongestionSPRule> congestionSPRules = new ArrayList<CongestionSPRule>();
        for (CmtsRuleEntity cmtsRule : cmtsRuleEntities) {

            CongestionSPRule congSPRule = new CongestionSPRule();
            congSPRule.setRuleID(cmtsRule.getId());
            // A plan id with no entry in spToHgMap yields null in that field instead of raising an
            // error.
            congSPRule.setBasicSP(spToHgMap.get(cmtsRule.getBasicServicePlanId()));
            congSPRule.setUpstreamCongestionSP(spToHgMap.get(cmtsRule.getCongestionUpSPId()));
            congSPRule.setDownstreamCongestionSP(spToHgMap.get(cmtsRule.getCongestionDownSPId()));
            congSPRule.setBiDirectionalCongestionSP(spToHgMap.get(cmtsRule.getCongestionBothSPId()));

            congestionSPRules.add(congSPRule);
        }

        return congestionSPRules;
    }

    /**
     * Same shape as convertCongestionSPRuleToWebserviceElement, but the stored plan ids are sent
     * unchanged, with no host group translation.
     */
    public Collection<CongestionSPRule> converToWebserviceCongestionSPRuleElement(Collection<CmtsRuleEntity> cmtsRuleEntities) {

        Collection<CongestionSPRule> congestionSPRules = new ArrayList<CongestionSPRule>();
        for (CmtsRuleEntity cmtsRule : cmtsRuleEntities) {

            CongestionSPRule congSPRule = new CongestionSPRule();
            congSPRule.setBasicSP(cmtsRule.getBasicServicePlanId());
            congSPRule.setUpstreamCongestionSP(cmtsRule.getCongestionUpSPId());
            congSPRule.setDownstreamCongestionSP(cmtsRule.getCongestionDownSPId());
            congSPRule.setBiDirectionalCongestionSP(cmtsRule.getCongestionBothSPId());
            congSPRule.setRuleID(cmtsRule.getId());
            congestionSPRules.add(congSPRule);
        }

        return congestionSPRules;
    }

    /**
     * Sends each CMTS with its id and SMF id as plain values, and its name, SNMP community string
     * and IP wrapped through ObjectFactory.
     */
    public Collection<CMTSData> converToWebserviceCmtsElement(Collection<CmtsEntity> cmtsEntities) {

        Collection<CMTSData> cmtsDataList = new ArrayList<CMTSData>();
        ObjectFactory objectFactory = new ObjectFactory();

        for (CmtsEntity cmtsEntity : cmtsEntities) {
            CMTSData cmtsData = new CMTSData();
            cmtsData.setCmtsID(cmtsEntity.getId());
            cmtsData.setSmfID(cmtsEntity.getSmfId());
            JAXBElement<String> cmtsName = objectFactory.createCMTSDataCmtsName(cmtsEntity.getName());
            cmtsData.setCmtsName(cmtsName);
            JAXBElement<String> snmpCommunity = objectFactory.createCMTSDataSnmpCommunityString(cmtsEntity.getSnmpCommunity());
            cmtsData.setSnmpCommunityString(snmpCommunity);
            JAXBElement<String> cmtsIp = objectFactory.createCMTSDataIp(cmtsEntity.getIp());
            cmtsData.setIp(cmtsIp);

            cmtsDataList.add(cmtsData);
        }

        return cmtsDataList;
    }

    /**
     * Builds the report filter for a CMTS status query. The four enum filters are translated by
     * constant name with valueOf. Each local enum constant therefore needs a wire constant with
     * the same name, or valueOf throws IllegalArgumentException. The filter's direction, interface
     * type, congestion state and congestion action must be non-null, because name() is called on
     * each.
     */
    public CMTSReportFilter converToWebserviceCmtsStatusFilterElement(CmtsFilterStatus filter) {

        ObjectFactory objectFactory = new ObjectFactory();
        CMTSReportFilter cmtsReportFilter = new CMTSReportFilter();
        // A null name list or MAC domain list is sent as an empty list, so both elements are
        // always present in the filter.
        Collection<String> cmtsNamesFromFilter = filter.getCmtsNames();
        ArrayOfString cmtsNamesArray = new ArrayOfString();
        if (cmtsNamesFromFilter != null) {
            cmtsNamesArray.getString().addAll(cmtsNamesFromFilter);
        }

        JAXBElement<ArrayOfString> cmtsNamesArr = objectFactory.createCMTSReportFilterCmtsNamesArr(cmtsNamesArray);
        cmtsReportFilter.setCmtsNamesArr(cmtsNamesArr);

        Collection<String> cmtsMacDomainNames = filter.getMacDomainNames();
        ArrayOfString macDomainNamesArray = new ArrayOfString();
        if (cmtsMacDomainNames != null) {
            macDomainNamesArray.getString().addAll(cmtsMacDomainNames);
        }

        JAXBElement<ArrayOfString> macDomainNameArray = objectFactory.createCMTSReportFilterMacDomainNameArray(macDomainNamesArray);
        cmtsReportFilter.setMacDomainNameArray(macDomainNameArray);

        // Direction maps to DirectionFilter, interface type to InterfaceTypeFilter, congestion
        // state to UnitStatusFilter and congestion action to ActionFilter, each by matching
        // constant names.
        JAXBElement<DirectionFilter> dirFilter = objectFactory.createCMTSReportFilterDirection(DirectionFilter.valueOf(filter.getDirection().name()));
        cmtsReportFilter.setDirection(dirFilter);

        JAXBElement<InterfaceTypeFilter> interfaceFilter = objectFactory.createCMTSReportFilterInterfaceType(InterfaceTypeFilter.valueOf(filter.getInterfaceType().name()));
        cmtsReportFilter.setInterfaceType(interfaceFilter);

        JAXBElement<UnitStatusFilter> unitFilter = objectFactory.createCMTSReportFilterUnitState(UnitStatusFilter.valueOf(filter.getCongestionState().name()));
        cmtsReportFilter.setUnitState(unitFilter);

        JAXBElement<ActionFilter> actionFilter = objectFactory.createCMTSReportFilterActionFilter(ActionFilter.valueOf(filter.getCongestionAction().name()));
        cmtsReportFilter.setActionFilter(actionFilter);

        return cmtsReportFilter;

    }

    /**
     * Resolves the given charging application ids through ChargingApplicationHelper and sends each
     * application as its local id and name. The output order is whatever getByIds returns, not the
     * order of the ids.
     */
    public ArrayOfUsageDataApplication convertUDRChargingAppsToWebServiceElements(Collection<Integer> listOfChargingAppIds) {
        ObjectFactory objectFactory = new ObjectFactory();
        ChargingApplicationHelper chargingApplicationHelper = new ChargingApplicationHelper();
        Collection<ChargingApplicationEntity> chargingAppEntities = new ArrayList<ChargingApplicationEntity>();
        // An empty id collection skips the lookup and returns an empty array. The collection must
        // not be null, because isEmpty is called on it.
        if (!listOfChargingAppIds.isEmpty()) {
            chargingAppEntities = chargingApplicationHelper.getByIds(listOfChargingAppIds);
        }
        ArrayOfUsageDataApplication arrayOfUsageDataApplication = new ArrayOfUsageDataApplication();

        for (ChargingApplicationEntity chargingApplicationEntity : chargingAppEntities) {

            UsageDataApplication usageDataApplication = new UsageDataApplication();
            usageDataApplication.setId(chargingApplicationEntity.getLocalId());

            JAXBElement<String> name = objectFactory.createUsageDataApplicationName(chargingApplicationEntity.getName());
            usageDataApplication.setName(name);

            arrayOfUsageDataApplication.getUsageDataApplication().add(usageDataApplication);
        }
        return arrayOfUsageDataApplication;
    }

    /**
     * Converts service plan add-ons. The charging application is loaded for each add-on so that
     * its local id can be sent. QoS, ToS and captive-portal (Coc) references are each sent as a
     * local id, or as -1 when absent. Rating group and charging type are filled only when
     * isChargingActionsSupported is true.
     */
    public ArrayOfServicePlanAddOnData convertServicePlanAddOn(Collection<ServicePlanAddOnEntity> dtos, boolean isChargingActionsSupported) {

        ArrayOfServicePlanAddOnData arrayOfServicePlanAddOnData = new ArrayOfServicePlanAddOnData();

        ObjectFactory objectFactory = new ObjectFactory();

        for (ServicePlanAddOnEntity entity : dtos) {
            ServicePlanAddOnData newData = new ServicePlanAddOnData();

            newData.setId(entity.getId());
            // A new helper and a database lookup are made for every add-on, with nothing cached
            // across iterations.
            ChargingApplicationHelper helper = new ChargingApplicationHelper();
            ChargingApplicationEntity app = helper.getById(entity.getChargingAppId());
            newData.setChargingApplicationCatalogId(app.getLocalId());
            // A null id and the NONE marker are treated the same: both send -1 for no catalog
            // entry. The same rule is repeated below for ToS and for the service activation id,
            // which carries the Coc reference.
            if ((null == entity.getQosId()) || ServicePlanAddOnEntity.NONE.equals(entity.getQosId())) {
                newData.setQosCatalogId(-1);

            } else {
                QosCatalogHelper helpr = new QosCatalogHelper();
                // Each catalog helper translates the internal id into the local id that the
                // service uses.
                Integer qosLocalId = helpr.getLocalId(entity.getQosId());
                newData.setQosCatalogId(qosLocalId);

            }
            if ((null == entity.getTosId()) || ServicePlanAddOnEntity.NONE.equals(entity.getTosId())) {
                newData.setTosCatalogId(-1);

            } else {
                TosCatalogHelper helpr = new TosCatalogHelper();
                Integer tosLocalId = helpr.getLocalId(entity.getTosId());

                newData.setTosCatalogId(tosLocalId);
            }
            if ((null == entity.getCocId()) || ServicePlanAddOnEntity.NONE.equals(entity.getCocId())) {
                newData.setServiceActivationId(-1);

            } else {
                CocCatalogHelper helpr = new CocCatalogHelper();
                Integer cocLocalId = helpr.getLocalId(entity.getCocId());
                newData.setServiceActivationId(cocLocalId);

            }

            // Access is matched by the enum's label, so every ServicePlanAddOnAccessTypeEnum label
            // must equal an SpAddonAccess constant name. An add-on with no access type is sent
            // with the ACCEPT label's value instead of leaving the element out.
            if (null != entity.getAccessType()) {
                JAXBElement<SpAddonAccess> accessValue = objectFactory.createServicePlanAddOnDataAccess(SpAddonAccess.valueOf(entity.getAccessType().getLabel()));
                newData.setAccess(accessValue);
            } else {
                newData.setAccess(objectFactory.createServicePlanAddOnDataAccess(SpAddonAccess.valueOf(ServicePlanAddOnAccessTypeEnum.ACCEPT.getLabel())));

            }
            JAXBElement<String> name = new JAXBElement(new QName(NAMESPACE, "name"),
                    String.class, entity.getName());
            newData.setName(name);

            if (isChargingActionsSupported) {
                newData.setRatingGroup(entity.getRatingGroup());
                // The charging type is translated by label in the same way. It must be non-null
                // whenever isChargingActionsSupported is true.
                JAXBElement<ChargingType> chargingType = objectFactory.createServicePlanAddOnDataChargingType(ChargingType.valueOf(entity.getChargingType().getLabel()));
                newData.setChargingType(chargingType);

            }

            arrayOfServicePlanAddOnData.getServicePlanAddOnData().add(newData);
        }

        return arrayOfServicePlanAddOnData;
    }

    /**
     * Converts QoS entries into local id, maximum uplink and downlink bandwidth, and rule level.
     * The bandwidth values come from the entry's wires.
     */
    public ArrayOfQoSData convertQos(Collection<QosEntity> dtos) {
        ArrayOfQoSData arrayOfQosData = new ArrayOfQoSData();

        for (QosEntity qos : dtos) {

            QoSData newData = new QoSData();

            newData.setId(qos.getLocalId());

            // Each wire's stored direction is compared with the ordinals of
            // QosWireEntity.Direction. INTERNAL sets uplink, EXTERNAL sets downlink and BOTH sets
            // both. Wires are applied in order, so a later wire overwrites an earlier one.
            // Example: a BOTH wire of 1000 followed by an EXTERNAL wire of 500 sends uplink 1000
            // and downlink 500.
            for (QosWireEntity qosWire : qos.getQosWires()) {
                if (qosWire.getDirection() == QosWireEntity.Direction.INTERNAL.ordinal()) {
                    newData.setMaxUplinkBW(qosWire.getMaximumBandwidth().longValue());
                } else if (qosWire.getDirection() == QosWireEntity.Direction.EXTERNAL.ordinal()) {
                    newData.setMaxDownlinkBW(qosWire.getMaximumBandwidth().longValue());
                } else if (qosWire.getDirection() == QosWireEntity.Direction.BOTH.ordinal()) {
                    newData.setMaxDownlinkBW(qosWire.getMaximumBandwidth().longValue());
                    newData.setMaxUplinkBW(qosWire.getMaximumBandwidth().longValue());
                }
            }
            ObjectFactory objectFactory = new ObjectFactory();
            // The rule level string from QosCatalogControllerBean is matched by wire value through
            // fromValue, which accepts only strings that are QoSRuleLevel values.
            String qosRuleLevelStr = QosCatalogControllerBean.getRuleLevelFromQos(qos);
            JAXBElement<QoSRuleLevel> qosRuleLevel = objectFactory.createQoSDataQoSRuleLevel(QoSRuleLevel.fromValue(qosRuleLevelStr));
            newData.setQoSRuleLevel(qosRuleLevel);
            arrayOfQosData.getQoSData().add(newData);
        }

        return arrayOfQosData;
    }

    /**
     * Reads a CMTS interface report returned by the service back into local CmtsInterfaceStatus
     * objects, keeping the report's order. Each wrapped field is unwrapped with getValue, so every
     * element read here must be present in the reply.
     */
    public Collection<CmtsInterfaceStatus> converToWebserviceCmtsStatusFilterElement(ArrayOfCMTSInterfaceData cmtsInterfaceDataArr) {
        List<CMTSInterfaceData> cmtsInterfaceDataList = cmtsInterfaceDataArr.getCMTSInterfaceData();
        List<CmtsInterfaceStatus> cmtsInterfaceStatusList = new ArrayList<CmtsInterfaceStatus>();

        for (CMTSInterfaceData cmtsInterfaceData : cmtsInterfaceDataList) {
            CmtsInterfaceStatus cmtsInterfaceStatus = new CmtsInterfaceStatus();
            cmtsInterfaceStatus.setCmtsName(cmtsInterfaceData.getCmtsName().getValue());
            cmtsInterfaceStatus.setMacDomainName(cmtsInterfaceData.getMacDomainName().getValue());
            cmtsInterfaceStatus.setMacDomainIfIndex(cmtsInterfaceData.getMacDomainIfIndex());
            cmtsInterfaceStatus.setInterfaceName(cmtsInterfaceData.getInterfaceName().getValue());
            // Wire enums become local enums through their value() string and valueOf. Each local
            // enum therefore needs a constant named exactly after each wire value. The same
            // applies to direction, unit status and action below.
            cmtsInterfaceStatus.setInterfaceType(CmtsInterfaceType.valueOf(cmtsInterfaceData.getInterfaceType().getValue().value()));
            cmtsInterfaceStatus.setInterfaceChannelId(cmtsInterfaceData.getChannelList().getValue());
            cmtsInterfaceStatus.setDirection(CmtsDirection.valueOf(cmtsInterfaceData.getInterfaceDirection().getValue().value()));
            cmtsInterfaceStatus.setNetUnitId(cmtsInterfaceData.getNetUnitID());
            cmtsInterfaceStatus.setInterfaceSpeed(cmtsInterfaceData.getInterfaceSpeed());
            cmtsInterfaceStatus.setInterfaceUtilization(cmtsInterfaceData.getInterfaceUtilization());
            cmtsInterfaceStatus.setCongestionThreshold(cmtsInterfaceData.getCongestionThreshold());
            cmtsInterfaceStatus.setClearThreshold(cmtsInterfaceData.getClearThreshold());
            cmtsInterfaceStatus.setInterfaceStatus(CongestionStatus.valueOf(cmtsInterfaceData.getUnitStatus().getValue().value()));
            cmtsInterfaceStatus.setCongestionAction(CongestionAction.valueOf(cmtsInterfaceData.getAction().getValue().value()));
            cmtsInterfaceStatusList.add(cmtsInterfaceStatus);
        }
        return cmtsInterfaceStatusList;
    }

    /**
     * Builds CMTS channel elements from DTOs whose action, direction and interface type arrive as
     * labels. Each label is turned into a local enum by getEnumByLabel, and then into a wire enum
     * by constant name.
     */
    public Collection<CMTSElement> convertCmtsChannelInfoDtoToWebserviceElement(Collection<CmtsChannelInfoDTO> cmtsInfoDTOs) {

        Collection<CMTSElement> cmtsElements = new ArrayList<CMTSElement>();
        ObjectFactory objectFactory = new ObjectFactory();

        for (CmtsChannelInfoDTO cmtsInfo : cmtsInfoDTOs) {
            CMTSElement cmtsChannelElement = new CMTSElement();

            // An unknown action label gives a null local enum. The element is then still created,
            // but with a null value, and direction is handled the same way below.
            CongestionAction action = CongestionAction.getEnumByLabel(cmtsInfo.getCongestionAction());
            JAXBElement<Action> smpAction = null;
            if (action != null) {
                smpAction = objectFactory.createCMTSElementAction(Action.valueOf(action.name()));
            } else {
                smpAction = objectFactory.createCMTSElementAction(null);
            }
            cmtsChannelElement.setAction(smpAction);

            JAXBElement<String> channelIdList = objectFactory.createCMTSElementChannelList(cmtsInfo.getInterfaceChannelIdList());
            cmtsChannelElement.setChannelList(channelIdList);

            JAXBElement<String> cmtsName = objectFactory.createCMTSElementCmtsName(cmtsInfo.getCmtsName());
            cmtsChannelElement.setCmtsName(cmtsName);

            JAXBElement<Integer> clearThreshold = objectFactory.createCMTSElementClearanceThreshold(cmtsInfo.getCongestionClearanceThreshold());
            cmtsChannelElement.setClearanceThreshold(clearThreshold);

            JAXBElement<Integer> congestionThreshold = objectFactory.createCMTSElementCongestionThreshold(cmtsInfo.getCongestionThreshold());
            cmtsChannelElement.setCongestionThreshold(congestionThreshold);

            CmtsDirection direction = CmtsDirection.getEnumByLabel(cmtsInfo.getDirection());
            JAXBElement<Direction> smpDirection = null;
            if (direction != null) {
                smpDirection = objectFactory.createCMTSElementDirection(Direction.valueOf(direction.name()));
            } else {
                smpDirection = objectFactory.createCMTSElementDirection(null);
            }
            cmtsChannelElement.setDirection(smpDirection);
            cmtsChannelElement.setMacDomainIfIndex(cmtsInfo.getMacDomainIfIndex());

            CmtsInterfaceType interfaceType = CmtsInterfaceType.getEnumByLabel(cmtsInfo.getInterfaceType());
            // The interface type has no null guard, so each DTO must carry a label that
            // CmtsInterfaceType recognises.
            JAXBElement<InterfaceType> iType = objectFactory.createCMTSElementInterfaceType(InterfaceType.valueOf(interfaceType.name()));
            cmtsChannelElement.setInterfaceType(iType);

            cmtsElements.add(cmtsChannelElement);
        }

        return cmtsElements;

    }

    /**
     * Returns the SD AVP update types that are marked as changed. Only entries whose value equals
     * 1 are kept, so a value of 0 or 2 is skipped. Each kept key must be the exact name of an
     * SdAvpUpdates constant. Every value must be non-null, because equals is called on it.
     */
    public ArrayOfSdAvpUpdates convertSdSubscriptionParams(Map<String, Integer> changedSdParams) {

        ArrayOfSdAvpUpdates arrayOfSdAvpUpdates = new ArrayOfSdAvpUpdates();
        SdAvpUpdates sdAvpUpdates;

        for (Iterator<Map.Entry<String, Integer>> it = changedSdParams.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> pair = it.next();

            // Output order follows the map's entry iteration, so it depends on the kind of map the
            // caller passes.
            if (pair.getValue().equals(1)) {
                sdAvpUpdates = SdAvpUpdates.valueOf(pair.getKey().toString());
                arrayOfSdAvpUpdates.getSdAvpUpdates().add(sdAvpUpdates);
            }
        }

        return arrayOfSdAvpUpdates;
    }

    /**
     * Sends each session-update attribute as a TargetAvp carrying an event type and four boolean
     * flags.
     */
    public ArrayOfTargetAvp convertSesUpdAttributes(Collection<SmpSessionUpdatesAttributeEntity> smpSesUpdAttributes) {

        ArrayOfTargetAvp arrayOfTarget = new ArrayOfTargetAvp();
        TargetAvp tarAvp;

        for (SmpSessionUpdatesAttributeEntity attr : smpSesUpdAttributes) {
            tarAvp = new TargetAvp();
            ObjectFactory objectFactory = new ObjectFactory();

            // The attribute name is looked up as a SessionUpdatesEventType label, and that enum's
            // value() string names the EventType constant. Example flow: name →
            // SessionUpdatesEventType → value() → EventType.valueOf.
            String smpName = SmpSessionUpdatesAttributeEntity.SessionUpdatesEventType.getEnumByLabel(attr.getName()).value();
            JAXBElement<EventType> eventType = objectFactory.createTargetAvpEventType(EventType.valueOf(smpName));
            tarAvp.setEventType(eventType);

            // The flags map as follows: OFCS to billing domain, OCS to OCS, PCRF to PCRF, and
            // mobile reports to SDR.
            tarAvp.setBillingDomainEnabled(attr.getIsOFCS());
            tarAvp.setOcsEnabled(attr.getIsOCS());
            tarAvp.setPcrfEnabled(attr.getIsPCRF());
            tarAvp.setSdrEnabled(attr.getIsMobileReports());

            arrayOfTarget.getTargetAvp().add(tarAvp);
        }

        return arrayOfTarget;
    }

    /**
     * Builds one RADIUS target group per SmpRadiusTargetEntity. Each group carries a description,
     * name, id, shared secret, load-balancing type, IP list, message structure list, optional
     * trigger list and one filtering rule. When ipv6AndHostnameSupported is false, target and
     * source addresses that NetAddr does not classify as IPv4 are dropped.
     */
    public ArrayOfRadiusTargetGroupConfig convertRadiusTarget(Collection<SmpRadiusTargetEntity> smpRadiusTargets, boolean ipv6AndHostnameSupported) {

        ArrayOfRadiusTargetGroupConfig arr = new ArrayOfRadiusTargetGroupConfig();
        // An empty input returns the empty container at once. The collection must not be null,
        // because isEmpty is called on it.
        if (smpRadiusTargets.isEmpty()) {
            return arr;
        }

        for (SmpRadiusTargetEntity target : smpRadiusTargets) {
            ObjectFactory objectFactory = new ObjectFactory();
            RadiusTargetGroupConfig newTarget = new RadiusTargetGroupConfig();

            JAXBElement<String> description = objectFactory.createRadiusTargetGroupConfigGroupDescription(target.getDescription());
            newTarget.setGroupDescription(description);

            JAXBElement<String> name = objectFactory.createRadiusTargetGroupConfigGroupName(target.getName());
            newTarget.setGroupName(name);

            newTarget.setGroupId(target.getId());

            JAXBElement<String> secretKey = objectFactory.createRadiusTargetGroupConfigSharedSecret(target.getSecretKey());
            newTarget.setSharedSecret(secretKey);

            // Load balancing is stored as a LoadBalancingTypes constant name, and that constant's
            // label must in turn name a RadiusTargetLoadBalancingTypes constant.
            String loadBalanceTypeStr = LoadBalancingTypes.valueOf(target.getLoadBalancing()).getLabel();
            JAXBElement<RadiusTargetLoadBalancingTypes> loadBalanceType = objectFactory.createRadiusTargetGroupConfigGroupLoadBalancingType(RadiusTargetLoadBalancingTypes.valueOf(loadBalanceTypeStr));
            newTarget.setGroupLoadBalancingType(loadBalanceType);

            ArrayOfString ips = new ArrayOfString();

            for (SmpTargetIpEntity targetIpEntity : target.getTargetIps()) {
                String ipToString = targetIpEntity.getNetAddress();
                if (!ipv6AndHostnameSupported && !NetAddr.getIPAddressType(ipToString, false).equals(IPAddress.IPAddressType.IPV4)) {
                    continue;
                }
                ips.getString().add(ipToString);
            }
            JAXBElement<ArrayOfString> jaxbIps = objectFactory.createRadiusTargetGroupConfigGroupIpList(ips);
            newTarget.setGroupIpList(jaxbIps);

            ArrayOfRadiusMessageStructureTypes messageStructures = new ArrayOfRadiusMessageStructureTypes();
            // Tracks whether any of the four flags added an entry. A target with no message
            // settings, or with every flag off, sends the single value NONE, so the list always
            // has at least one entry.
            boolean isAtLeastOneEnabled = false;
            if (target.getMessage() != null) {
                if (target.getMessage().getImsiFlag()) {
                    messageStructures.getRadiusMessageStructureTypes().add(RadiusMessageStructureTypes.IMSI);
                    isAtLeastOneEnabled = true;
                }
                if (target.getMessage().getMsisdnFlag()) {
                    messageStructures.getRadiusMessageStructureTypes().add(RadiusMessageStructureTypes.MSISDN);
                    isAtLeastOneEnabled = true;
                }
                if (target.getMessage().getPolicyFlag()) {
                    messageStructures.getRadiusMessageStructureTypes().add(RadiusMessageStructureTypes.POLICY_INDICATION);
                    isAtLeastOneEnabled = true;
                }
                if (target.getMessage().getRatFlag()) {
                    messageStructures.getRadiusMessageStructureTypes().add(RadiusMessageStructureTypes.RAT);
                    isAtLeastOneEnabled = true;
                }
            }
            if (!isAtLeastOneEnabled) {
                messageStructures.getRadiusMessageStructureTypes().add(RadiusMessageStructureTypes.NONE);
            }
            JAXBElement<ArrayOfRadiusMessageStructureTypes> messages = objectFactory.createRadiusTargetGroupConfigRadiusMessageStructureList(messageStructures);
            newTarget.setRadiusMessageStructureList(messages);

            ArrayOfRadiusMessageTriggerTypes messageTriggers = new ArrayOfRadiusMessageTriggerTypes();
            // The trigger list is set only when the entity has a trigger collection. A null
            // collection leaves the element unset, while an empty one sends an empty list. Each
            // stored message type is a TriggerMessageTypes name whose label names the
            // RadiusMessageTriggerTypes constant.
            if (target.getMessageTriggers() != null) {
                for (SmpMessageTriggerEntity trigger : target.getMessageTriggers()) {
                    String triggerToStr = TriggerMessageTypes.valueOf(trigger.getMessageType()).getLabel();
                    messageTriggers.getRadiusMessageTriggerTypes().add(RadiusMessageTriggerTypes.valueOf(triggerToStr));
                }
                JAXBElement<ArrayOfRadiusMessageTriggerTypes> triggers = objectFactory.createRadiusTargetGroupConfigRadiusMessageTriggersList(messageTriggers);
                newTarget.setRadiusMessageTriggersList(triggers);
            }

            // Every target gets exactly one filtering rule, which combines the service plan,
            // source IP and AVP filters built below.
            ArrayOfRadiusTargetFilteringRule filters = new ArrayOfRadiusTargetFilteringRule();
            RadiusTargetFilteringRule newFilterRule = new RadiusTargetFilteringRule();
            ArrayOfString spFilters = new ArrayOfString();

            Collection<Integer> filtersIds = new ArrayList<Integer>();
            // Service plan filters are sent by plan name. The ids are collected and resolved in a
            // single getServicePlansNamesByIds call, which is skipped when there are none. The
            // names go into the rule's host group name list.
            if (target.getServicePlanFilterIds() != null && !target.getServicePlanFilterIds().isEmpty()) {
                for (SmpServicePlanFilterEntity spFilter : target.getServicePlanFilterIds()) {
                    filtersIds.add(spFilter.getServicePlanId());
                }
            }

            ServicePlanHelper spHelper = new ServicePlanHelper();

            Collection<String> spNames = new ArrayList<String>();
            if (!filtersIds.isEmpty()) {
                spNames = spHelper.getServicePlansNamesByIds(filtersIds);
            }
            for (String spName : spNames) {
                spFilters.getString().add(spName);
            }
            // The host group name list is always set, even when it is empty, unlike the source IP
            // and AVP lists.
            JAXBElement<ArrayOfString> jaxbSpFilters = objectFactory.createRadiusTargetFilteringRuleHostGroupNameList(spFilters);
            newFilterRule.setHostGroupNameList(jaxbSpFilters);

            ArrayOfString sourceIps = new ArrayOfString();
            // Source IP filters follow the same IPv4-only rule as the target IPs. As with
            // triggers, the element is set only when the collection is non-null.
            if (target.getSourceIpFilters() != null) {
                for (SmpSourceIpFilterEntity sourceIpFilter : target.getSourceIpFilters()) {
                    String ipToString = sourceIpFilter.getNetAddress();
                    if (!ipv6AndHostnameSupported && !NetAddr.getIPAddressType(ipToString, false).equals(IPAddress.IPAddressType.IPV4)) {
                        continue;
                    }
                    sourceIps.getString().add(ipToString);
                }
                JAXBElement<ArrayOfString> jaxbSourceIps = objectFactory.createRadiusTargetFilteringRuleAccessSourceIpList(sourceIps);
                newFilterRule.setAccessSourceIpList(jaxbSourceIps);
            }

            ArrayOfWsAVPValueRange avpFilters = new ArrayOfWsAVPValueRange();
            WsAVPValueRange avp;
            // Each AVP filter is sent with its vendor id, vendor subtype and attribute type. Its
            // value range has the stored single value as both from and to, so the range covers one
            // value.
            if (target.getAvpFilters() != null) {
                for (SmpAvpFilterEntity avpFilter : target.getAvpFilters()) {
                    avp = new WsAVPValueRange();
                    avp.setVendorId(avpFilter.getAvpVendorId());
                    avp.setVendorType(avpFilter.getAvpVendorSubtype());
                    avp.setAttributeType(avpFilter.getAvpType());
                    JAXBElement<String> valueFrom = objectFactory.createWsAVPValueRangeValueFrom(avpFilter.getValue());
                    avp.setValueFrom(valueFrom);
                    JAXBElement<String> valueTo = objectFactory.createWsAVPValueRangeValueTo(avpFilter.getValue());
                    avp.setValueTo(valueTo);

                    avpFilters.getWsAVPValueRange().add(avp);
                }
                JAXBElement<ArrayOfWsAVPValueRange> jaxbAvps = objectFactory.createRadiusTargetFilteringRuleAvpInfoValueRangeList(avpFilters);
                newFilterRule.setAvpInfoValueRangeList(jaxbAvps);
            }
            filters.getRadiusTargetFilteringRule().add(newFilterRule);
            JAXBElement<ArrayOfRadiusTargetFilteringRule> allFilterRules = objectFactory.createRadiusTargetGroupConfigGroupFilteringRuleList(filters);
            newTarget.setGroupFilteringRuleList(allFilterRules);

            arr.getRadiusTargetGroupConfig().add(newTarget);
        }
        return arr;

    }

    /**
     * Converts quota definitions. Each one carries id, last change, time limit, name, type, a
     * capacity and a time coverage. Type and period are found by id in QuotaTypeEnum and
     * QuotaPeriodEnum, and then matched to wire enums by their toString text through fromValue.
     */
    public ArrayOfQuotaDefData convertQuota(Collection<QuotaEntity> dtos) {
        ArrayOfQuotaDefData arrayOfQuota = new ArrayOfQuotaDefData();
        com.brivilio.smf.configws.dataobject.quota.ObjectFactory objectFactory = new com.brivilio.smf.configws.dataobject.quota.ObjectFactory();

        QuotaDefData newData;
        QuotaCapacityData capacity;

        for (QuotaEntity entity : dtos) {
            newData = new QuotaDefData();

            newData.setQuotaId(entity.getId());
            // The last change is sent as the numeric result of getTime() on the entity's
            // last-change value.
            newData.setLastUpdated(entity.getLastChange().getTime());
            newData.setTimeLimit(entity.getTimeLimit());

            JAXBElement<String> name = objectFactory.createQuotaDefDataQuotaName(entity.getName());
            newData.setQuotaName(name);

            String quotaTypeString = QuotaTypeEnum.getQuotaTypeEnumById(entity.getType()).toString();
            JAXBElement<QuotaType> quotaType = objectFactory.createQuotaDefDataQuotaType(QuotaType.fromValue(quotaTypeString));
            newData.setQuotaType(quotaType);

            capacity = new QuotaCapacityData();
            // Only volume quotas fill the capacity. The direction comes from
            // QuotaCatalogControllerBean, and the amount comes from the byte counter for that
            // direction: total, in or out. Every other quota type sends an empty capacity object.
            // Example: a volume quota with direction BYTES_IN and bytesIn 1048576 sends amount
            // 1048576.
            if (quotaTypeString.equals(QuotaType.VOLUME.toString())) {
                JAXBElement<QuotaDataDirection> direction = objectFactory.createQuotaCapacityDataDirection(QuotaDataDirection.fromValue(QuotaCatalogControllerBean.getQuotaDataDirectionFromQuota(entity)));
                capacity.setDirection(direction);
                if (direction.getValue().equals(QuotaDataDirection.BYTES_TOTAL)) {
                    capacity.setAmount(entity.getBytesAll().longValue());
                } else if (direction.getValue().equals(QuotaDataDirection.BYTES_IN)) {
                    capacity.setAmount(entity.getBytesIn().longValue());
                } else if (direction.getValue().equals(QuotaDataDirection.BYTES_OUT)) {
                    capacity.setAmount(entity.getBytesOut().longValue());
                }
            }

            JAXBElement<QuotaCapacityData> quotaCapacity = objectFactory.createQuotaDefDataCapacity(capacity);
            newData.setCapacity(quotaCapacity);

            QuotaTimeCoverageData timeCoverage = new QuotaTimeCoverageData();
            // coversFull becomes true only when neither end of the peak window is set, and it is
            // then sent as quotaCoversFull.
            boolean coversFull = false;

            String quotaPeriodString = QuotaPeriodEnum.getQuotaPeriodEnumById(entity.getTimeType()).toString();
            JAXBElement<QuotaPeriod> period = objectFactory.createQuotaTimeCoverageDataPeriod(QuotaPeriod.fromValue(quotaPeriodString));
            timeCoverage.setPeriod(period);

            // Monthly quotas send a start day and a peak window in days. Every other period sends
            // the window in hours. Example: a monthly quota with no peak days sends coversFull
            // true with null cover days. A daily quota whose peak runs from 8 to 18 sends those
            // hours and coversFull false.
            if (quotaPeriodString.equals(QuotaPeriod.MONTHLY.toString())) {
                timeCoverage.setMonthlyStartDay(entity.getStartsAt());

                if ((entity.getPeakStartDay() == null) &&
                        (entity.getPeakEndDay() == null)) {
                    coversFull = true;
                }

                timeCoverage.setQuotaCoverStartDay(entity.getPeakStartDay());
                timeCoverage.setQuotaCoverEndDay(entity.getPeakEndDay());
            } else {
                if ((entity.getPeakStartHour() == null) &&
                        (entity.getPeakEndHour() == null)) {
                    coversFull = true;
                }
                timeCoverage.setQuotaCoverStartHour(entity.getPeakStartHour());
                timeCoverage.setQuotaCoverEndHour(entity.getPeakEndHour());
            }

            timeCoverage.setQuotaCoversFull(coversFull);

            JAXBElement<QuotaTimeCoverageData> quotaTimeCoverage = objectFactory.createQuotaDefDataTimeCoverage(timeCoverage);
            newData.setTimeCoverage(quotaTimeCoverage);

            arrayOfQuota.getQuotaDefData().add(newData);
        }

        return arrayOfQuota;
    }

    /**
     * Converts quota rules, sending each charging application by its local id along with the quota
     * definition, rule id, name, last change and violation service plan id as stored.
     */
    public ArrayOfQuotaRuleData convertQuotaRules(Collection<QuotaRuleEntity> dtos) {
        ArrayOfQuotaRuleData result = new ArrayOfQuotaRuleData();

        com.brivilio.smf.configws.dataobject.quota.ObjectFactory objectFactory = new com.brivilio.smf.configws.dataobject.quota.ObjectFactory();
        QuotaRuleData newData;
        Map<Integer, Integer> mapIdToLocalId = new HashMap<Integer, Integer>();

        ChargingApplicationHelper chargingApplicationHelper = new ChargingApplicationHelper();


        for (QuotaRuleEntity entity : dtos) {
            newData = new QuotaRuleData();

            // Local ids are cached in mapIdToLocalId for the length of this call. Rules that share
            // an application therefore cost one lookup: three rules on the same application make
            // one getById call.
            Integer chargingAppLocalId = mapIdToLocalId.get(entity.getChargingAppId());
            if (null == chargingAppLocalId) {
                ChargingApplicationEntity chargingApplicationEntity = chargingApplicationHelper.getById(entity.getChargingAppId());

                chargingAppLocalId = chargingApplicationEntity.getLocalId();

                mapIdToLocalId.put(entity.getChargingAppId(), chargingAppLocalId);
            }

            newData.setChargingAppId(chargingAppLocalId);
            newData.setLastUpdated(entity.getLastChange().getTime());
            // The metering exclude id is always sent as -1 for quota rules, as it is for quota
            // plans below.
            newData.setMeteringExcludeId(-1);
            newData.setQuotaDefId(entity.getQuotaId());
            newData.setRuleId(entity.getId());
            newData.setViolationSpId(entity.getActionServicePlanId());

            JAXBElement<String> ruleName = objectFactory.createQuotaRuleDataRuleName(entity.getName());

            newData.setRuleName(ruleName);
            result.getQuotaRuleData().add(newData);
        }
        return result;
    }

    /**
     * Converts quota plans together with their rule-to-action lists. Each action's service plan is
     * sent as a host group id through servicePlanToHostGroupMap.
     */
    public ArrayOfQuotaPlanData convertQuotaPlans(Collection<QuotaPlanEntity> dtos, Map<Integer, Integer> servicePlanToHostGroupMap) {
        ArrayOfQuotaPlanData result = new ArrayOfQuotaPlanData();
        QuotaPlanData newData;

        com.brivilio.smf.configws.dataobject.quota.ObjectFactory objectFactory = new com.brivilio.smf.configws.dataobject.quota.ObjectFactory();
        if (servicePlanToHostGroupMap == null) {
            // A null map is replaced by the full map from ServicePlanHelper. A caller converting
            // several batches can pass one prepared map and skip this load.
            servicePlanToHostGroupMap = new ServicePlanHelper().getServicePlanToHostGroupMap();
        }
        for (QuotaPlanEntity entity : dtos) {

            newData = new QuotaPlanData();

            newData.setLastChange(entity.getLastChange().getTime());

            newData.setMeteringExcludeId(-1);

            newData.setQuotaPlanId(entity.getId());

            JAXBElement<String> quotaPlanName = objectFactory.createQuotaPlanDataQuotaPlanName(entity.getName());
            newData.setQuotaPlanName(quotaPlanName);

            QuotaRuleToAction quotaRuleToAction;
            ArrayOfQuotaRuleToAction arrayOfQuotaRuleToAction = new ArrayOfQuotaRuleToAction();

            // A null action collection sends an empty list. An action whose service plan has no
            // entry in the map sends a null action id.
            if (null != entity.getQuotaRuleActions()) {
                for (QuotaRuleActionEntity actionEntity : entity.getQuotaRuleActions()) {
                    quotaRuleToAction = new QuotaRuleToAction();
                    quotaRuleToAction.setRuleId(actionEntity.getQuotaRuleId());
                    quotaRuleToAction.setSpActionId(servicePlanToHostGroupMap.get(actionEntity.getActionServicePlanId()));

                    arrayOfQuotaRuleToAction.getQuotaRuleToAction().add(quotaRuleToAction);
                }
            }

            JAXBElement<ArrayOfQuotaRuleToAction> quotaRuleActionElement = objectFactory.createQuotaPlanDataQuotaRuleActions(arrayOfQuotaRuleToAction);
            newData.setQuotaRuleActions(quotaRuleActionElement);
            result.getQuotaPlanData().add(newData);
        }
        return result;
    }

    /**
     * Converts service plans into the service's plan form. The quota plan comes from the first
     * rule definition that matches the plan type; plans of any other type send no quota plan.
     */
    public ArrayOfServicePlanData convertServicePlans(Collection<ServicePlanEntity> dtos) {
        ArrayOfServicePlanData result = new ArrayOfServicePlanData();
        ServicePlanData newData;

        for (ServicePlanEntity entity : dtos) {
            newData = new ServicePlanData();

            // The plan's local id travels as the Gx session exclude group id, while the wire id is
            // the plan's host group id.
            newData.setGxSessionExcludeGroupId(entity.getLocalId());
            newData.setId(entity.getHostGroupId());
            newData.setName(new JAXBElement<String>(new QName(NAMESPACE, "name"),
                    String.class, entity.getName()));
            ServicePlanEntity.ServicePlanType servicePlanType = entity.getType();

            // pipes take the quota plan of a top-level rule, virtual channels of a child rule
            for (PlanToRuleDefinitionEntity planDefinitionEntity : entity.getPlanToRuleDefEntities()) {
                // Example: a pipe with definitions [child, top-level q=4, top-level q=9] sends 4.
                // A virtual channel with [top-level, child q=6] sends 6. When no definition
                // matches, the quota plan stays unset.
                if (servicePlanType == ServicePlanEntity.ServicePlanType.TYPE_PIPE) {
                    if (planDefinitionEntity.getParentRuleDefinition() != null) continue;
                    newData.setQuotaPlanId(planDefinitionEntity.getQuotaPlanId());
                    break;
                } else if (servicePlanType == ServicePlanEntity.ServicePlanType.TYPE_VC) {
                    if (planDefinitionEntity.getParentRuleDefinition() == null) continue;
                    newData.setQuotaPlanId(planDefinitionEntity.getQuotaPlanId());
                    break;
                }
            }

            result.getServicePlanData().add(newData);
        }

        return result;
    }

    /**
     * Sends host groups in the same ServicePlanData shape as convertServicePlans, using the group
     * id and name. The exclude group and quota plan are set to null.
     */
    public ArrayOfServicePlanData convertHostGroups(Collection<HostGroupEntity> dtos) {
        ArrayOfServicePlanData result = new ArrayOfServicePlanData();
        ServicePlanData newData;

        for (HostGroupEntity entity : dtos) {
            newData = new ServicePlanData();
            newData.setGxSessionExcludeGroupId(null);
            newData.setId(entity.getId());
            newData.setName(new JAXBElement<String>(new QName(NAMESPACE, "name"),
                    String.class, entity.getName()));
            newData.setQuotaPlanId(null);

            result.getServicePlanData().add(newData);
        }

        return result;
    }

    /**
     * Converts topology SMP rows into wire SMPs. Every element of the list must be an Smp, because
     * each one is cast.
     */
    public ArrayOfSMP convertSMPs(Collection<SmfTable> list) {
        com.brivilio.smf.configws.dataobject.netdomain.ObjectFactory objectFactory =
                new com.brivilio.smf.configws.dataobject.netdomain.ObjectFactory();
        ArrayOfSMP array = objectFactory.createArrayOfSMP();
        for (SmfTable currSMF : list) {
            SMP smp = objectFactory.createSMP();
            Smp currSMP = (Smp) currSMF;
            smp.setID(currSMP.getId());
            smp.setIP(objectFactory.createSMPIP(currSMP.getIpAddress()));
            smp.setName(objectFactory.createSMPName(currSMP.getName()));
            smp.setSmfId(currSMP.getSmfId());
            smp.setType(currSMP.getType());
            // The virtual IP element is set only when the row has one, so it is left out rather
            // than sent empty.
            if (currSMP.getVipAddress() != null) {
                smp.setVirtualIp(objectFactory.createSMPVirtualIp(currSMP.getVipAddress()));
            }

            array.getSMP().add(smp);
        }
        return array;
    }

    /**
     * Renders the array for logs with one line per SMP, for example {id =3 , ip =... , smfId =1 ,
     * name =... , type =2}. The vip part appears only when it is set. IP and name must be present,
     * because their values are read directly.
     */
    public String smpsToString(ArrayOfSMP array) {
        StringBuilder sb = new StringBuilder();
        sb.append("SMPs:[");
        for (SMP currSMP : array.getSMP()) {
            sb.append("\n");

            sb.append("{id =" + currSMP.getID());
            sb.append(" , ip =" + currSMP.getIP().getValue());
            if (currSMP.getVirtualIp() != null) {
                sb.append(" , vip =" + currSMP.getVirtualIp().getValue());
            }
            sb.append(" , smfId =" + currSMP.getSmfId());
            sb.append(" , name =" + currSMP.getName().getValue());
            sb.append(" , type =" + currSMP.getType());
            sb.append("}");
        }
        sb.append("\n]");
        return sb.toString();
    }

    /**
     * Converts network domains for the SMP at smpIpAddress. Each domain gets an identifier
     * parameter tree built from its keys, plus its routing maps. Each routing map carries the SMPs
     * of its redundant unit, its IP domains and its FUP devices. The helpers are created once and
     * reused for every domain.
     */
    public ArrayOfNetworkDomain convertNetworkDomains(Collection<NetworkDomainEntity> list, String smpIpAddress) {

        com.brivilio.smf.configws.dataobject.netdomain.ObjectFactory objectFactory =
                new com.brivilio.smf.configws.dataobject.netdomain.ObjectFactory();
        ArrayOfNetworkDomain array = objectFactory.createArrayOfNetworkDomain();

        DeviceHelper deviceHelper = new DeviceHelper();
        RedundantHelper redundantHelper = new RedundantHelper();
        TopologyHelper topologyHelper = new TopologyHelper();
        NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();

        Integer deviceId = deviceHelper.getDeviceIdByIpOrNetAddr(smpIpAddress);
        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        // Support for host distribution is checked once per call against the device found by
        // address, so every domain in the batch shares that decision.
        boolean hostValuesAreSupported = devicePropertyHelper.isSupported(deviceId, Property.smpHostDistributionSupport);

        for (NetworkDomainEntity networkDomainEntity : list) {
            NetworkDomain networkDomain = objectFactory.createNetworkDomain();
            // The domain is added to the output before its fields are set. This works because the
            // list holds the same object that is filled afterwards.
            array.getNetworkDomain().add(networkDomain);

            networkDomain.setId(networkDomainEntity.getId());
            networkDomain.setName(objectFactory.createNetworkDomainName(networkDomainEntity.getName()));
            // A domain is flagged as default only when its name equals "Default" exactly,
            // including case.
            networkDomain.setDefault(networkDomainEntity.getName().equals("Default"));

            if (networkDomainEntity.getKeys() != null && networkDomainEntity.getKeys().size() > 0) {
                NetDomainIdentifierParam netDomainIdentifierParam = objectFactory.createNetDomainIdentifierParam();
                // Keys are sent as a two-level tree. The root parameter has a random UUID name and
                // the AND operator, and its children are one OR parameter per key. A domain with
                // no keys gets no identifier element at all.
                netDomainIdentifierParam.setName(objectFactory.createNetDomainIdentifierParamName(UUID.randomUUID().toString()));
                netDomainIdentifierParam.setOperator(objectFactory.createNetDomainIdentifierParamOperator(PARAMSOPERATOR.AND));
                networkDomain.setNetworkIdentifiers(objectFactory.createNetworkDomainNetworkIdentifiers(netDomainIdentifierParam));
                ArrayOfNetDomainIdentifierParam arrayOfNetDomainIdentifierParam = objectFactory.createArrayOfNetDomainIdentifierParam();
                netDomainIdentifierParam.setParams(objectFactory.createNetDomainIdentifierParamParams(arrayOfNetDomainIdentifierParam));

                for (NetworkDomainKeyEntity textKey : networkDomainEntity.getKeys()) {
                    NetDomainIdentifierParam tmpNetDomainIdentifierParam = objectFactory.createNetDomainIdentifierParam();

                    // Each key's identifier is loaded by id, one lookup per key.
                    NetworkDomainIdentifierEntity identifier = networkDomainHelper.getIdentifierById(textKey.getIdentifierId());

                    // Only control-plane identifiers are sent. Among those, only text-valued ones
                    // are sent unless the SMP supports host distribution, in which case every
                    // value type passes. A key that fails this test is not attached to the tree.
                    if (identifier.getPlane() == Plane.control && (identifier.getValueType() == ValueType.text || hostValuesAreSupported)) {

                        arrayOfNetDomainIdentifierParam.getNetDomainIdentifierParam().add(tmpNetDomainIdentifierParam);
                    }
                    tmpNetDomainIdentifierParam.setName(objectFactory.createNetDomainIdentifierParamName(identifier.getName()));
                    tmpNetDomainIdentifierParam.setOperator(objectFactory.createNetDomainIdentifierParamOperator(PARAMSOPERATOR.OR));
                    ArrayOfNetDomainIdentifierParamValue arrayOfNetDomainIdentifierParamValue = objectFactory.createArrayOfNetDomainIdentifierParamValue();
                    tmpNetDomainIdentifierParam.setValues(objectFactory.createNetDomainIdentifierParamValues(arrayOfNetDomainIdentifierParamValue));

                    // Values are concatenated in a fixed order: text values as STRING, then host
                    // ids as HOST_LIST_ID, then host group ids as HOST_GROUP_ID. Example: text
                    // values [a] and host ids [5] give [STRING a, HOST_LIST_ID 5]. Each value is
                    // first a Supplier and is only built when Supplier::get runs in the stream.
                    List<NetDomainIdentifierParamValue> values =
                            Stream.of(textKey.getTextValues().stream()
                                            .map(it -> netDomainIdentifierParamValueSupplier(it.getValue(), ValueTypes.STRING)),
                                    textKey.getHostValues().stream()
                                            .map(it -> netDomainIdentifierParamValueSupplier(it.getHostId(), ValueTypes.HOST_LIST_ID)),
                                    textKey.getHostGroupValues().stream()
                                            .map(it -> netDomainIdentifierParamValueSupplier(it.getHostGroupId(), ValueTypes.HOST_GROUP_ID)))

                                    .flatMap(Function.identity())
                                    .map(Supplier::get)
                                    .collect(Collectors.toList());

                    arrayOfNetDomainIdentifierParamValue.getNetDomainIdentifierParamValue().addAll(values);
                }
            }

            // Routing maps are sent only when the domain has at least one, and otherwise the
            // element is left unset.
            if (networkDomainEntity.getRoutingMaps() != null && networkDomainEntity.getRoutingMaps().size() > 0) {
                ArrayOfRoutingMap arrayOfRoutingMap = objectFactory.createArrayOfRoutingMap();
                networkDomain.setRoutingMaps(objectFactory.createNetworkDomainRoutingMaps(arrayOfRoutingMap));
                for (RoutingMapEntity routingMapEntity : networkDomainEntity.getRoutingMaps()) {

                    RoutingMap routingMap = objectFactory.createRoutingMap();

                    ArrayOfSMP arrayOfSMP = objectFactory.createArrayOfSMP();
                    routingMap.setSmpData(objectFactory.createRoutingMapSmpData(arrayOfSMP));

                    // A routing map's SMP list comes from its redundant unit. Each device of the
                    // unit is mapped to its topology collector, whose id, UI name and type are
                    // sent with the collector device's address. SMF id and virtual IP come from
                    // the unit, so they are the same for all of its SMPs.
                    RedundantUnitDTO redundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(routingMapEntity.getUnitId());
                    for (RedundantToDeviceDTO redundantToDeviceDTO : redundantUnitDTO.getUnitToDevices()) {
                        CollectorTopologyDTO collectorTopologyDTO = topologyHelper.getTopologyCollectorByDeviceId(redundantToDeviceDTO.getDeviceId());

                        String collectorIP = deviceHelper.getDeviceNetAddrById(collectorTopologyDTO.getDeviceId());

                        SMP smp = objectFactory.createSMP();
                        arrayOfSMP.getSMP().add(smp);
                        smp.setID(collectorTopologyDTO.getId());

                        smp.setIP(objectFactory.createSMPIP(collectorIP));
                        smp.setName(objectFactory.createSMPName(collectorTopologyDTO.getUiName()));
                        smp.setSmfId(redundantUnitDTO.getSmfId());
                        smp.setType(collectorTopologyDTO.getMdType());
                        if (redundantUnitDTO.getVipNetAddr() != null) {
                            smp.setVirtualIp(objectFactory.createSMPVirtualIp(redundantUnitDTO.getVipNetAddr()));
                        }
                    }

                    // As with domains, the map is added to the list before its id, name and
                    // default flag are set.
                    arrayOfRoutingMap.getRoutingMap().add(routingMap);
                    routingMap.setId(routingMapEntity.getId());
                    routingMap.setName(objectFactory.createRoutingMapName(routingMapEntity.getName()));
                    routingMap.setDefault(routingMapEntity.getIsDefault());

                    if (routingMapEntity.getIpRanges() != null && routingMapEntity.getIpRanges().size() > 0) {
                        ArrayOfSoapDomain arrayOfDomain = objectFactory.createArrayOfSoapDomain();
                        routingMap.setDomains(objectFactory.createRoutingMapDomains(arrayOfDomain));

                        for (IpRangeEntity ipRangeEntity : routingMapEntity.getIpRanges()) {
                            SoapDomain domain = objectFactory.createSoapDomain();
                            arrayOfDomain.getSoapDomain().add(domain);
                            domain.setId(ipRangeEntity.getId());
                            // Every IP domain of a map is named after the routing map, not after
                            // the range itself.
                            domain.setDomainName(objectFactory.createSoapDomainDomainName(routingMapEntity.getName()));
                            String ipFrom = null;
                            String ipTo = null;
                            // The range type decides the addresses. An IPv4 range sends ip1 and
                            // ip2 rendered by NetAddr.toIpv4Addr. An IPv6 range sends its stored
                            // strings. A subnet sends ip1 and its net mask rendered the same way.
                            // A label sends only the label, and any other type sends neither
                            // address.
                            if (IpRangeEntity.ADDRESS_TYPE_RANGE.equals(ipRangeEntity.getType())) {
                                ipFrom = NetAddr.toIpv4Addr(ipRangeEntity.getIp1().intValue());
                                ipTo = NetAddr.toIpv4Addr(ipRangeEntity.getIp2().intValue());
                            } else if (IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE.equals(ipRangeEntity.getType())){
                                ipFrom = ipRangeEntity.getIpv6From();
                                ipTo = ipRangeEntity.getIpv6To();
                            } else if (IpRangeEntity.ADDRESS_TYPE_SUBNET.equals(ipRangeEntity.getType())){
                                ipFrom = NetAddr.toIpv4Addr(ipRangeEntity.getIp1().intValue());
                                ipTo = NetAddr.toIpv4Addr(ipRangeEntity.getNetMask().intValue());
                            } else if (IpRangeEntity.ADDRESS_TYPE_LABEL.equals(ipRangeEntity.getType())){
                                domain.setDomainLabel(objectFactory.createSoapDomainDomainLabel(ipRangeEntity.getLabel()));
                            }

                            // The domain type is copied as stored for every range, whatever branch
                            // ran above.
                            domain.setDomainType(ipRangeEntity.getType());
                            // From and to are set only when an address was derived, so label
                            // domains carry no IP elements.
                            if (ipFrom != null) {
                                domain.setIpFrom(objectFactory.createSoapDomainIpFrom(ipFrom));
                            }
                            if (ipTo != null) {
                                domain.setIpTo(objectFactory.createSoapDomainIpTo(ipTo));
                            }
                        }
                    }
                    // The FUP element is always set, even for a map with no devices, in which case
                    // it holds an empty list.
                    ArrayOfFUP arrayOfFUP = objectFactory.createArrayOfFUP();
                    routingMap.setFupData(objectFactory.createRoutingMapFupData(arrayOfFUP));
                    if (routingMapEntity.getDeviceList() != null) {
                        for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
                            FUP fup = objectFactory.createFUP();
                            arrayOfFUP.getFUP().add(fup);
                            fup.setID(routingMapToDeviceEntity.getId());
                            fup.setAosIP(objectFactory.createFUPAosIP(
                                    deviceHelper.getDeviceNetAddrById(routingMapToDeviceEntity.getDeviceId())));
                            fup.setAosID(routingMapToDeviceEntity.getDeviceId());
                            // The version comes from NxToSmfConverter, and the address and UI name
                            // come from DeviceHelper, each looked up per device.
                            fup.setFupVersion(NxToSmfConverter.getDataSourceVersion(routingMapToDeviceEntity.getDeviceId()));
                            fup.setAosName(objectFactory.createFUPAosName(
                                    deviceHelper.getUINameById(routingMapToDeviceEntity.getDeviceId())));

                            boolean isMobReports = false;
                            boolean isStatExport = false;

                            // License features are read per device from its NetEnforcer license,
                            // and mobile reports and statistics export are then sent as 1 when
                            // active and 0 otherwise.
                            NetEnforcerLicenseAssist assist = new NetEnforcerLicenseAssist(routingMapToDeviceEntity.getDeviceId().intValue());
                            isMobReports = assist.isActiveFeature(LicenseFeatureTypes.MobileReportsFeature);
                            isStatExport = assist.isActiveFeature(LicenseFeatureTypes.StatisticsExportFeature);

                            fup.setMobileReports(isMobReports ? 1 : 0);
                            fup.setStatisticsExport(isStatExport ? 1 : 0);

                        }

                    }
                }
            }
        }
        return array;
    }

    /**
     * Wraps the creation of one identifier value in a Supplier, so the stream in
     * convertNetworkDomains builds values only when it collects them. Each supplier creates its
     * own ObjectFactory, and the given value type is always set.
     */
    private <T> Supplier<NetDomainIdentifierParamValue> netDomainIdentifierParamValueSupplier(T value, ValueTypes type) {
        return () -> {
            com.brivilio.smf.configws.dataobject.netdomain.ObjectFactory objectFactory =
                    new com.brivilio.smf.configws.dataobject.netdomain.ObjectFactory();
            NetDomainIdentifierParamValue netDomainIdentifierParamValue = new NetDomainIdentifierParamValue();
            netDomainIdentifierParamValue.setValueType(objectFactory.createNetDomainIdentifierParamValueValueType(type));

            // The value is converted with toString. A null value gives an element whose value
            // field is null instead of failing.
            netDomainIdentifierParamValue.setValue(
                    Optional.ofNullable(value)
                            .map(Object::toString)
                            .map(objectFactory::createNetDomainIdentifierParamValueValue)
                            .orElse(null));
            return netDomainIdentifierParamValue;
        };
    }

    /**
     * Renders domains for logs as one id-and-name line each. Every domain must have a name
     * element.
     */
    public String networkDomainsToString(ArrayOfNetworkDomain array) {
        StringBuilder sb = new StringBuilder();
        sb.append("Network Domains:[");
        for (NetworkDomain currNetworkDomain : array.getNetworkDomain()) {
            sb.append("\n");

            sb.append("{id =" + currNetworkDomain.getId());
            sb.append(" , name =" + currNetworkDomain.getName().getValue());
            sb.append("}");
        }
        sb.append("\n]");
        return sb.toString();
    }

    /**
     * Builds a FUP list with a single entry for one device, using the license flags supplied by
     * the caller instead of reading the device license.
     */
    public ArrayOfFUP convertFUPs(Integer fupId, Integer deviceId,
                                  boolean isMobileReports, boolean isStatisticsExport) {
        DeviceHelper deviceHelper = new DeviceHelper();
        com.brivilio.smf.configws.dataobject.netdomain.ObjectFactory objectFactory =
                new com.brivilio.smf.configws.dataobject.netdomain.ObjectFactory();
        ArrayOfFUP arrayOfFUP = objectFactory.createArrayOfFUP();
        FUP fup = objectFactory.createFUP();
        arrayOfFUP.getFUP().add(fup);

        fup.setID(fupId);

        // The address passes through NetAddr.encloseIpv6InBrackets here, whereas the FUPs built in
        // convertNetworkDomains use the raw device address.
        String ip = NetAddr.encloseIpv6InBrackets(deviceHelper.getDeviceNetAddrById(deviceId));

        fup.setAosIP(objectFactory.createFUPAosIP(ip));

        fup.setAosID(deviceId);
        fup.setFupVersion(NxToSmfConverter.getDataSourceVersion(deviceId));
        fup.setAosName(objectFactory.createFUPAosName(deviceHelper.getUINameById(deviceId)));

        fup.setMobileReports(isMobileReports ? 1 : 0);
        fup.setStatisticsExport(isStatisticsExport ? 1 : 0);

        return arrayOfFUP;
    }

    /**
     * Renders each FUP on one line for logs. aosIP and aosName must be present, because their
     * values are read directly.
     */
    public String fupsToString(ArrayOfFUP array) {
        StringBuilder sb = new StringBuilder();
        sb.append("FUPs:[");
        for (FUP currFUP : array.getFUP()) {
            sb.append("\n");

            sb.append("{id =" + currFUP.getID());
            sb.append(" , aosIP =" + currFUP.getAosIP().getValue());
            sb.append(" , aosID =" + currFUP.getAosID());
            sb.append(" , fupVersion =" + currFUP.getFupVersion());
            sb.append(" , aosName =" + currFUP.getAosName().getValue());
            sb.append(" , mobileReports =" + currFUP.getMobileReports());
            sb.append(" , statisticsExport =" + currFUP.getStatisticsExport());

            sb.append("}");
        }
        sb.append("\n]");
        return sb.toString();
    }

    /**
     * Copies each mobile device entry field for field, wrapping every field through the mobile
     * catalog ObjectFactory, with no lookups or filtering.
     */
    public ArrayOfMobileCatalogDataEntry convertMobileCatalogs(Collection<MobileEntity> dtos) {
        com.brivilio.smf.configws.dataobject.mobcatalogs.ObjectFactory objectFactory =
                new com.brivilio.smf.configws.dataobject.mobcatalogs.ObjectFactory();

        ArrayOfMobileCatalogDataEntry result = objectFactory.createArrayOfMobileCatalogDataEntry();

        for (MobileEntity dto : dtos) {
            MobileCatalogDataEntry mobileCatalogDataEntry = objectFactory.createMobileCatalogDataEntry();

            mobileCatalogDataEntry.setCategory(objectFactory.createMobileCatalogDataEntryCategory(dto.getCategory()));
            mobileCatalogDataEntry.setFamily(objectFactory.createMobileCatalogDataEntryFamily(dto.getFamily()));
            mobileCatalogDataEntry.setGeneralInfo1(objectFactory.createMobileCatalogDataEntryGeneralInfo1(dto.getGeneralInfo1()));
            mobileCatalogDataEntry.setGeneralInfo2(objectFactory.createMobileCatalogDataEntryGeneralInfo2(dto.getGeneralInfo2()));
            mobileCatalogDataEntry.setModelName(objectFactory.createMobileCatalogDataEntryModelName(dto.getModelName()));
            mobileCatalogDataEntry.setOs(objectFactory.createMobileCatalogDataEntryOs(dto.getOs()));
            mobileCatalogDataEntry.setTac(objectFactory.createMobileCatalogDataEntryTac(dto.getTac()));
            mobileCatalogDataEntry.setVendorName(objectFactory.createMobileCatalogDataEntryVendorName(dto.getVendorName()));

            result.getMobileCatalogDataEntry().add(mobileCatalogDataEntry);
        }
        return result;
    }

    /**
     * Wraps the given collector ids unchanged and in order. The list must not be null.
     */
    public ArrayOfInt convertSMP2Router(List<Integer> childCollectorIds) {
        ArrayOfInt result = new ArrayOfInt();
        result.getInt().addAll(childCollectorIds);
        return result;
    }

    /**
     * Static helper that wraps a string collection in an ArrayOfString, using the top-level config
     * service ObjectFactory.
     */
    public static ArrayOfString asArrayOfString(Collection<String> strs) {
        com.brivilio.smf.configws.ObjectFactory factory = new com.brivilio.smf.configws.ObjectFactory();

        ArrayOfString arr = factory.createArrayOfString();
        // Null input returns an empty array instead of failing. Elements are copied in the
        // collection's iteration order.
        if (strs != null) {
            arr.getString().addAll(strs);
        }
        return arr;
    }

    /**
     * Converts topology attribute rows, each of which must be an Attribute.
     */
    public ArrayOfAttributeData convertAttributes(Collection<SmfTable> list) {
        AttributeData currAttribute;
        Attribute attribute;
        com.brivilio.smf.configws.dataobject.attribute.ObjectFactory factory =
                new com.brivilio.smf.configws.dataobject.attribute.ObjectFactory();
        ArrayOfAttributeData result = factory.createArrayOfAttributeData();

        for (SmfTable dto : list) {
            currAttribute = factory.createAttributeData();
            attribute = (Attribute) dto;

            currAttribute.setName(factory.createAttributeDataName(attribute.getName()));
            // A null default value is sent as a null element rather than as a wrapped null.
            currAttribute.setDefaultValue(attribute.getDefaultValue() != null
                    ? factory.createAttributeDataDefaultValue(attribute.getDefaultValue()) : null);
            // Each of the four charging flags is true only when the stored number is exactly 1, so
            // 0 or any other value means disabled.
            currAttribute.setOcsEnabled(attribute.getOCS() == 1);
            currAttribute.setOfcsEnabled(attribute.getOFCS() == 1);
            currAttribute.setPcrfEnabled(attribute.getPCRF() == 1);
            currAttribute.setSdrEnabled(attribute.getMobileReports() == 1);

            result.getAttributeData().add(currAttribute);
        }

        return result;
    }

    /**
     * Converts parameter rows, each of which must be an SmfParameter. Name and subname are always
     * wrapped, while description and string value are wrapped only when non-null.
     */
    public ArrayOfParam convertParams(Collection<SmfTable> list) {
        ObjectFactory objectFactory =
                new ObjectFactory();
        ArrayOfParam array = objectFactory.createArrayOfParam();
        for (SmfTable currSMF : list) {
            Param param = objectFactory.createParam();
            SmfParameter currParam = (SmfParameter) currSMF;
            param.setName(objectFactory.createParamName(currParam.getName()));
            param.setSubname(objectFactory.createParamSubname(currParam.getSubName()));
            if (currParam.getDescription() != null) {
                param.setDescription(objectFactory.createParamDescription(currParam.getDescription()));
            }

            // intVal is copied as is, with no wrapping, and may be null, which paramsToString
            // checks for.
            param.setIntVal(currParam.getIntVal());
            if (currParam.getStrVal() != null) {
                param.setStrVal(objectFactory.createParamStrVal(currParam.getStrVal()));
            }

            array.getParam().add(param);
        }
        return array;
    }

    /**
     * Renders each param on one line, with optional parts shown only when set. Example: a param
     * with int value 5 and no description gives {name =... , subName =... , intVal =5}.
     */
    public String paramsToString(ArrayOfParam array) {
        StringBuilder sb = new StringBuilder();
        sb.append("PARAMs:[");
        for (Param param : array.getParam()) {
            sb.append("\n");

            sb.append("{name =" + param.getName().getValue());
            sb.append(" , subName =" + param.getSubname().getValue());
            if (param.getDescription() != null) {
                sb.append(" , description =" + param.getDescription().getValue());
            }
            if (param.getIntVal() != null) {
                sb.append(" , intVal =" + param.getIntVal());
            }
            if (param.getStrVal() != null) {
                sb.append(" , strVal =" + param.getStrVal().getValue());
            }
            sb.append("}");
        }
        sb.append("\n]");
        return sb.toString();
    }

    /**
     * Maps topology parameter types to wire types, keeping input order and any duplicates.
     */
    public ArrayOfParamType convertParamTypes(Collection<SmfParamType> paramTypeList) {
        com.brivilio.smf.configws.dataobject.enums.ObjectFactory objectFactory =
                new com.brivilio.smf.configws.dataobject.enums.ObjectFactory();
        ArrayOfParamType array = objectFactory.createArrayOfParamType();
        for (SmfParamType paramType : paramTypeList) {
            // Four types keep their names, MD_VERSION becomes VERSION and MD_TYPE becomes
            // DEVICE_TYPE. The switch has no default, so any constant without a case adds nothing.
            switch (paramType) {
                case ROUTING_ENABLED:
                    array.getParamType().add(ParamType.ROUTING_ENABLED);
                    break;
                case MD_VERSION:
                    array.getParamType().add(ParamType.VERSION);
                    break;
                case MD_TYPE:
                    array.getParamType().add(ParamType.DEVICE_TYPE);
                    break;
                case HA_MODE:
                    array.getParamType().add(ParamType.HA_MODE);
                    break;
                case LICENSE_KEY:
                    array.getParamType().add(ParamType.LICENSE_KEY);
                    break;
                case AS_URI:
                    array.getParamType().add(ParamType.AS_URI);
                    break;
            }
        }
        return array;
    }

    /**
     * Lists each parameter type's constant name on its own line for logs.
     */
    public String paramTypesToString(ArrayOfParamType array) {
        StringBuilder sb = new StringBuilder();
        sb.append("PARAM TYPEs:[");
        for (ParamType param : array.getParamType()) {
            sb.append("\n");
            sb.append(param.name());
        }
        sb.append("\n]");
        return sb.toString();
    }

    /**
     * Converts net-awareness rule rows, each of which must be a NetAwarnessRule. The wire fields
     * named as base and congestion SP receive the rule's host group ids.
     */
    public ArrayOfNetAwrRule convertNetAwrRules(Collection<SmfTable> list) {
        ObjectFactory objectFactory =
                new ObjectFactory();
        ArrayOfNetAwrRule array = objectFactory.createArrayOfNetAwrRule();
        for (SmfTable currSMF : list) {
            NetAwrRule rule = objectFactory.createNetAwrRule();
            NetAwarnessRule currRule = (NetAwarnessRule) currSMF;
            rule.setId(currRule.getId());
            rule.setBaseSpId(currRule.getBasicHostGroupId());
            rule.setCongestionSpId(currRule.getCongestionHostGroupId());
            array.getNetAwrRule().add(rule);
        }
        return array;
    }

    /**
     * Renders rules for logs, labelling the wire base and congestion SP fields as host group ids.
     */
    public String netAwrRulesToString(ArrayOfNetAwrRule array) {
        StringBuilder sb = new StringBuilder();
        sb.append("Net AWR Rules:[");
        for (NetAwrRule param : array.getNetAwrRule()) {
            sb.append("\n");

            sb.append("{id =" + param.getId());
            sb.append(" , baseHostGroupId =" + param.getBaseSpId());
            sb.append(" , congestionHostGroupId =" + param.getCongestionSpId());
            sb.append("}");
        }
        sb.append("\n]");
        return sb.toString();
    }

    /**
     * Reads net-aware units returned by the service back into entities, keeping the reply's order.
     */
    public Collection<NetAwareUnitEntity> convertNetAwareUnits(ArrayOfNetAwareUnit arrayOfNetAwareUnit) {
        Collection<NetAwareUnitEntity> result = new ArrayList<NetAwareUnitEntity>();
        NetAwareUnitEntity entity;

        // A null container, a null list or an empty list all return an empty collection.
        if ((null != arrayOfNetAwareUnit) &&
                (null != arrayOfNetAwareUnit.getNetAwareUnit()) &&
                (arrayOfNetAwareUnit.getNetAwareUnit().size() > 0)) {

            for (NetAwareUnit netAwareUnit : arrayOfNetAwareUnit.getNetAwareUnit()) {
                entity = new NetAwareUnitEntity();

                entity.setId(netAwareUnit.getId());

                // Each wrapped field is unwrapped with getValue, so every unit must carry all of
                // them. Status is the only field read as a plain value.
                entity.setGroupID(netAwareUnit.getGroupID().getValue());

                entity.setUnitID(netAwareUnit.getUnitID().getValue());

                entity.setLabel(netAwareUnit.getLabel().getValue());

                entity.setCapacityIn(netAwareUnit.getCapacityIn().getValue());

                entity.setCapacityOut(netAwareUnit.getCapacityOut().getValue());

                entity.setInCongestionClearRate(netAwareUnit.getInCongestionClearRate().getValue());

                entity.setInCongestionRate(netAwareUnit.getInCongestionRate().getValue());

                entity.setOutCongestionClearRate(netAwareUnit.getOutCongestionClearRate().getValue());

                entity.setOutCongestionsRate(netAwareUnit.getOutCongestionsRate().getValue());

                entity.setAction(netAwareUnit.getAction().getValue());

                entity.setStatus(netAwareUnit.getStatus());

                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Builds host catalog entries for host groups. Each entry carries the group id and the host
     * ids of its members in member order.
     */
    public ArrayOfHostCatalogData convertHostGroupsToDto(Collection<HostGroupEntity> hostGroups) {
        Function<HostGroupEntity, HostCatalogData> toDto = hostGroupEntity -> {
            HostCatalogData hostCatalogData = new HostCatalogData();
            HostGroupData hostGroupData = new HostGroupData();
            hostGroupData.setHostGroupId(hostGroupEntity.getId());
            // A null member collection is sent as an empty id list rather than failing.
            List<Integer> ids = Optional.ofNullable(hostGroupEntity.getHostGroupMembers())
                    .map(Collection::stream).orElse(Stream.empty())
                    .map(HostGroupMemberEntity::getHostId)
                    .collect(Collectors.toList());

            com.brivilio.smf.configws.dataobject.hostcatalog.ArrayOfInt arrayOfInt = new com.brivilio.smf.configws.dataobject.hostcatalog.ArrayOfInt();
            arrayOfInt.getInt().addAll(ids);
            hostGroupData.setArrayOfHostListId(arrayOfInt);

            hostCatalogData.setHostGroupData(hostGroupData);
            return hostCatalogData;
        };

        ArrayOfHostCatalogData data = new ArrayOfHostCatalogData();
        // Only groups with no device id and of the regular type are sent. Example: three groups
        // where one has a device id and one has another type send a single entry.
        data.getHostCatalogData().addAll(
        hostGroups.stream().filter(it -> Objects.isNull(it.getDeviceId()))
                .filter(it -> Objects.equals(it.getType(), HostGroupEntity.TYPE_REGULAR))
                .map(toDto)
                .collect(Collectors.toList()));
        return data;
    }

    /**
     * Builds host catalog entries for host lists. Each entry carries the list id and the list's
     * items, each item converted according to its type.
     */
    public ArrayOfHostCatalogData convertHostListsToDto(Collection<HostEntity> hostEntities) {
        com.brivilio.smf.configws.dataobject.hostcatalog.ObjectFactory objectFactory = new com.brivilio.smf.configws.dataobject.hostcatalog.ObjectFactory();
        // A single IPv4 address, taken from the stored integer and rendered with
        // NetAddr.toIpv4Addr.
        Function<HostItemEntity, HostItemData> convertFromIPv4 = e -> {
            HostItemData hostItemData = new HostItemData();

            Ipv4Address ipv4Address = new Ipv4Address();
            ipv4Address.setIpAddress(NetAddr.toIpv4Addr(e.getIpv4IntVal().intValue()));

            hostItemData.setIpv4Address(ipv4Address);
            return hostItemData;
        };
        // An IPv4 range that runs from the first stored integer to the last one.
        Function<HostItemEntity, HostItemData> convertFromIPv4Range = e -> {
            HostItemData hostItemData = new HostItemData();

            Ipv4Range range = new Ipv4Range();
            range.setIpFrom(NetAddr.toIpv4Addr(e.getIpv4IntVal().intValue()));
            range.setIpTo(NetAddr.toIpv4Addr(e.getIpv4LastIntVal().intValue()));
            hostItemData.setIpv4Range(objectFactory.createHostItemDataIpv4Range(range));

            return hostItemData;
        };
        // An IPv4 subnet made of the stored network address string and a mask built from the mask
        // bit count by NetAddr.maskBits2Ipv4Addr.
        Function<HostItemEntity, HostItemData> convertFromIPv4Subnet = e -> {
            HostItemData hostItemData = new HostItemData();

            Ipv4Subnet subnet = new Ipv4Subnet();
            // A null network address is replaced instead of being passed on as null.
            subnet.setNetworkAddress(Optional.ofNullable(e.getNetAddress()).orElse(""));
            subnet.setNetworkMask(NetAddr.maskBits2Ipv4Addr(e.getMask()));
            hostItemData.setIpv4Subnet(objectFactory.createHostItemDataIpv4Subnet(subnet));

            return hostItemData;
        };
        // An IPv6 prefix, rendered with toString(IPV6, false).
        Function<HostItemEntity, HostItemData> convertFromIPv6Prefix = e -> {
            HostItemData hostItemData = new HostItemData();

            Ipv6Prefix ipv6Prefix = new Ipv6Prefix();
            ipv6Prefix.setPrefix(e.getIpv6Prefix().toString(IPAddress.IPAddressType.IPV6, false));

            hostItemData.setIpv6Prefix(objectFactory.createHostItemDataIpv6Prefix(ipv6Prefix));
            return hostItemData;
        };
        // An IPv6 prefix range from the first prefix to the last, both rendered the same way.
        Function<HostItemEntity, HostItemData> convertFromIPv6PrefixRange = e -> {
            HostItemData hostItemData = new HostItemData();

            Ipv6PrefixRange range = new Ipv6PrefixRange();

            range.setPrefixFrom(e.getIpv6Prefix().toString(IPAddress.IPAddressType.IPV6, false));
            range.setPrefixTo(e.getIpv6PrefixLast().toString(IPAddress.IPAddressType.IPV6, false));

            hostItemData.setIpv6PrefixRange(objectFactory.createHostItemDataIpv6PrefixRange(range));
            return hostItemData;
        };
        // Picks the converter for the item's type from a map of five entries: IPv4 address,
        // subnet, IPv4 range, IPv6 prefix and IPv6 prefix range.
        Function<HostItemEntity, HostItemData> convertItem = e -> {
            Map<HostItemEntity.ITEM_TYPE, Function<HostItemEntity, HostItemData>> typeConversionMap = Stream.of(
                    Pair.of(HostItemEntity.ITEM_TYPE.IP, convertFromIPv4),
                    Pair.of(HostItemEntity.ITEM_TYPE.SUBNET, convertFromIPv4Subnet),
                    Pair.of(HostItemEntity.ITEM_TYPE.IP_RANGE, convertFromIPv4Range),
                    Pair.of(HostItemEntity.ITEM_TYPE.IPv6_PREFIX, convertFromIPv6Prefix),
                    Pair.of(HostItemEntity.ITEM_TYPE.IPv6_PREFIX_RANGE, convertFromIPv6PrefixRange))
                    .collect(Collectors.toMap(Pair::getKey, Pair::getValue));

            // ITEM_TYPE.valueOf takes the stored int. A type with no converter gives null, which
            // toDto filters out.
            return Optional.ofNullable(typeConversionMap.get(HostItemEntity.ITEM_TYPE.valueOf(e.getType().intValue())))
                    .map(it -> it.apply(e))
                    .orElse(null);
        };
        Function<HostEntity, HostCatalogData> toDto = hostEntity -> {
            HostCatalogData hostCatalogData = new HostCatalogData();
            HostListData hostListData = new HostListData();
            hostListData.setHostListId(hostEntity.getId());
            // Items keep their stored order after the items without a converter are dropped.
            List<HostItemData> hostItemDataList =
                    hostEntity.getHostItems().stream().map(convertItem).filter(Objects::nonNull)
                            .collect(Collectors.toList());
            hostListData.getHostItemData().addAll(hostItemDataList);

            hostCatalogData.setHostListData(hostListData);
            return hostCatalogData;
        };

        ArrayOfHostCatalogData data = new ArrayOfHostCatalogData();
        // Lists bound to a device, and lists whose access right equals 0, are skipped. A null
        // access right passes, because Objects.equals(null, 0) is false.
        data.getHostCatalogData().addAll(
        hostEntities.stream().filter(it -> Objects.isNull(it.getDeviceId()))
                .filter(it -> !Objects.equals(it.getAccessRight(), NumberUtils.INTEGER_ZERO))
                .map(toDto)
                .collect(Collectors.toList()));
        return data;
    }
}
