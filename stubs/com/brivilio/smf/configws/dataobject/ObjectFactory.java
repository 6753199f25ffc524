/*
 * Builds empty data objects and JAXBElement wrappers for single fields of the service's data
 * objects. Each field creator pairs the given value with an XML element name in the shared
 * NAMESPACE, the value's declared type, and the owning data class as scope. The resulting wrapper
 * is what the matching setter takes, so createNetAwareUnitLabel("x") feeds NetAwareUnit.setLabel.
 * The factory keeps no state and every call returns a new object, so one instance can serve many
 * callers.
 */
package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.ArrayOfString;
import com.brivilio.smf.configws.dataobject.enums.ChargingType;
import com.brivilio.smf.configws.dataobject.enums.EventType;
import com.brivilio.smf.configws.dataobject.enums.SpAddonAccess;
import com.brivilio.smf.ws.enums.ArrayOfRadiusMessageStructureTypes;
import com.brivilio.smf.ws.enums.ArrayOfRadiusMessageTriggerTypes;
import com.brivilio.smf.ws.enums.RadiusTargetLoadBalancingTypes;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.configws.dataobject: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://dataobject.configws.smf.brivilio.com";

    public ArrayOfIntegratedService createArrayOfIntegratedService() {
        return new ArrayOfIntegratedService();
    }

    public ArrayOfNetAwrRule createArrayOfNetAwrRule() {
        return new ArrayOfNetAwrRule();
    }

    public ArrayOfParam createArrayOfParam() {
        return new ArrayOfParam();
    }

    public JAXBElement<String> createCMTSDataCmtsName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "cmtsName"), String.class, CMTSData.class, value);
    }

    public JAXBElement<String> createCMTSDataIp(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ip"), String.class, CMTSData.class, value);
    }

    public JAXBElement<String> createCMTSDataSnmpCommunityString(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "snmpCommunityString"), String.class, CMTSData.class, value);
    }

    public JAXBElement<Action> createCMTSElementAction(Action value) {
        return new JAXBElement<Action>(new QName(NAMESPACE, "action"), Action.class, CMTSElement.class, value);
    }

    public JAXBElement<String> createCMTSElementChannelList(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "channelList"), String.class, CMTSElement.class, value);
    }

    public JAXBElement<Integer> createCMTSElementClearanceThreshold(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "clearanceThreshold"), Integer.class, CMTSElement.class, value);
    }

    public JAXBElement<String> createCMTSElementCmtsName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "cmtsName"), String.class, CMTSElement.class, value);
    }

    public JAXBElement<Integer> createCMTSElementCongestionThreshold(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "congestionThreshold"), Integer.class, CMTSElement.class, value);
    }

    public JAXBElement<Direction> createCMTSElementDirection(Direction value) {
        return new JAXBElement<Direction>(new QName(NAMESPACE, "direction"), Direction.class, CMTSElement.class, value);
    }

    public JAXBElement<InterfaceType> createCMTSElementInterfaceType(InterfaceType value) {
        return new JAXBElement<InterfaceType>(new QName(NAMESPACE, "interfaceType"), InterfaceType.class, CMTSElement.class, value);
    }

    public JAXBElement<ActionFilter> createCMTSReportFilterActionFilter(ActionFilter value) {
        return new JAXBElement<ActionFilter>(new QName(NAMESPACE, "actionFilter"), ActionFilter.class, CMTSReportFilter.class, value);
    }

    public JAXBElement<ArrayOfString> createCMTSReportFilterCmtsNamesArr(ArrayOfString value) {
        return new JAXBElement<ArrayOfString>(new QName(NAMESPACE, "cmtsNamesArr"), ArrayOfString.class, CMTSReportFilter.class, value);
    }

    public JAXBElement<DirectionFilter> createCMTSReportFilterDirection(DirectionFilter value) {
        return new JAXBElement<DirectionFilter>(new QName(NAMESPACE, "direction"), DirectionFilter.class, CMTSReportFilter.class, value);
    }

    public JAXBElement<InterfaceTypeFilter> createCMTSReportFilterInterfaceType(InterfaceTypeFilter value) {
        return new JAXBElement<InterfaceTypeFilter>(new QName(NAMESPACE, "interfaceType"), InterfaceTypeFilter.class, CMTSReportFilter.class, value);
    }

    public JAXBElement<ArrayOfString> createCMTSReportFilterMacDomainNameArray(ArrayOfString value) {
        return new JAXBElement<ArrayOfString>(new QName(NAMESPACE, "macDomainNameArray"), ArrayOfString.class, CMTSReportFilter.class, value);
    }

    public JAXBElement<UnitStatusFilter> createCMTSReportFilterUnitState(UnitStatusFilter value) {
        return new JAXBElement<UnitStatusFilter>(new QName(NAMESPACE, "unitState"), UnitStatusFilter.class, CMTSReportFilter.class, value);
    }

    public JAXBElement<Integer> createNetAwareUnitAction(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "action"), Integer.class, NetAwareUnit.class, value);
    }

    public JAXBElement<Integer> createNetAwareUnitCapacityIn(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "capacityIn"), Integer.class, NetAwareUnit.class, value);
    }

    public JAXBElement<Integer> createNetAwareUnitCapacityOut(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "capacityOut"), Integer.class, NetAwareUnit.class, value);
    }

    public JAXBElement<String> createNetAwareUnitGroupID(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "groupID"), String.class, NetAwareUnit.class, value);
    }

    public JAXBElement<Integer> createNetAwareUnitInCongestionClearRate(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "inCongestionClearRate"), Integer.class, NetAwareUnit.class, value);
    }

    public JAXBElement<Integer> createNetAwareUnitInCongestionRate(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "inCongestionRate"), Integer.class, NetAwareUnit.class, value);
    }

    public JAXBElement<String> createNetAwareUnitLabel(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "label"), String.class, NetAwareUnit.class, value);
    }

    public JAXBElement<Integer> createNetAwareUnitOutCongestionClearRate(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "outCongestionClearRate"), Integer.class, NetAwareUnit.class, value);
    }

    public JAXBElement<Integer> createNetAwareUnitOutCongestionsRate(Integer value) {
        return new JAXBElement<Integer>(new QName(NAMESPACE, "outCongestionsRate"), Integer.class, NetAwareUnit.class, value);
    }

    public JAXBElement<String> createNetAwareUnitUnitID(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "unitID"), String.class, NetAwareUnit.class, value);
    }

    public NetAwrRule createNetAwrRule() {
        return new NetAwrRule();
    }

    public Param createParam() {
        return new Param();
    }

    public JAXBElement<String> createParamDescription(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "description"), String.class, Param.class, value);
    }

    public JAXBElement<String> createParamName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "name"), String.class, Param.class, value);
    }

    public JAXBElement<String> createParamStrVal(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "strVal"), String.class, Param.class, value);
    }

    public JAXBElement<String> createParamSubname(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "subname"), String.class, Param.class, value);
    }

    public JAXBElement<QoSRuleLevel> createQoSDataQoSRuleLevel(QoSRuleLevel value) {
        return new JAXBElement<QoSRuleLevel>(new QName(NAMESPACE, "qoSRuleLevel"), QoSRuleLevel.class, QoSData.class, value);
    }

    public JAXBElement<ArrayOfString> createRadiusTargetFilteringRuleAccessSourceIpList(ArrayOfString value) {
        return new JAXBElement<ArrayOfString>(new QName(NAMESPACE, "accessSourceIpList"), ArrayOfString.class, RadiusTargetFilteringRule.class, value);
    }

    public JAXBElement<ArrayOfWsAVPValueRange> createRadiusTargetFilteringRuleAvpInfoValueRangeList(ArrayOfWsAVPValueRange value) {
        return new JAXBElement<ArrayOfWsAVPValueRange>(new QName(NAMESPACE, "avpInfoValueRangeList"), ArrayOfWsAVPValueRange.class, RadiusTargetFilteringRule.class, value);
    }

    public JAXBElement<ArrayOfString> createRadiusTargetFilteringRuleHostGroupNameList(ArrayOfString value) {
        return new JAXBElement<ArrayOfString>(new QName(NAMESPACE, "hostGroupNameList"), ArrayOfString.class, RadiusTargetFilteringRule.class, value);
    }

    public JAXBElement<String> createRadiusTargetGroupConfigGroupDescription(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "groupDescription"), String.class, RadiusTargetGroupConfig.class, value);
    }

    public JAXBElement<ArrayOfRadiusTargetFilteringRule> createRadiusTargetGroupConfigGroupFilteringRuleList(ArrayOfRadiusTargetFilteringRule value) {
        return new JAXBElement<ArrayOfRadiusTargetFilteringRule>(new QName(NAMESPACE, "groupFilteringRuleList"), ArrayOfRadiusTargetFilteringRule.class, RadiusTargetGroupConfig.class, value);
    }

    public JAXBElement<ArrayOfString> createRadiusTargetGroupConfigGroupIpList(ArrayOfString value) {
        return new JAXBElement<ArrayOfString>(new QName(NAMESPACE, "groupIpList"), ArrayOfString.class, RadiusTargetGroupConfig.class, value);
    }

    public JAXBElement<RadiusTargetLoadBalancingTypes> createRadiusTargetGroupConfigGroupLoadBalancingType(RadiusTargetLoadBalancingTypes value) {
        return new JAXBElement<RadiusTargetLoadBalancingTypes>(new QName(NAMESPACE, "groupLoadBalancingType"), RadiusTargetLoadBalancingTypes.class, RadiusTargetGroupConfig.class, value);
    }

    public JAXBElement<String> createRadiusTargetGroupConfigGroupName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "groupName"), String.class, RadiusTargetGroupConfig.class, value);
    }

    public JAXBElement<ArrayOfRadiusMessageStructureTypes> createRadiusTargetGroupConfigRadiusMessageStructureList(ArrayOfRadiusMessageStructureTypes value) {
        return new JAXBElement<ArrayOfRadiusMessageStructureTypes>(new QName(NAMESPACE, "radiusMessageStructureList"), ArrayOfRadiusMessageStructureTypes.class, RadiusTargetGroupConfig.class, value);
    }

    public JAXBElement<ArrayOfRadiusMessageTriggerTypes> createRadiusTargetGroupConfigRadiusMessageTriggersList(ArrayOfRadiusMessageTriggerTypes value) {
        return new JAXBElement<ArrayOfRadiusMessageTriggerTypes>(new QName(NAMESPACE, "radiusMessageTriggersList"), ArrayOfRadiusMessageTriggerTypes.class, RadiusTargetGroupConfig.class, value);
    }

    public JAXBElement<String> createRadiusTargetGroupConfigSharedSecret(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "sharedSecret"), String.class, RadiusTargetGroupConfig.class, value);
    }

    public JAXBElement<SpAddonAccess> createServicePlanAddOnDataAccess(SpAddonAccess value) {
        return new JAXBElement<SpAddonAccess>(new QName(NAMESPACE, "access"), SpAddonAccess.class, ServicePlanAddOnData.class, value);
    }

    public JAXBElement<ChargingType> createServicePlanAddOnDataChargingType(ChargingType value) {
        return new JAXBElement<ChargingType>(new QName(NAMESPACE, "chargingType"), ChargingType.class, ServicePlanAddOnData.class, value);
    }

    public JAXBElement<EventType> createTargetAvpEventType(EventType value) {
        return new JAXBElement<EventType>(new QName(NAMESPACE, "eventType"), EventType.class, TargetAvp.class, value);
    }

    public JAXBElement<String> createUsageDataApplicationName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "name"), String.class, UsageDataApplication.class, value);
    }

    public JAXBElement<String> createWsAVPValueRangeValueFrom(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "valueFrom"), String.class, WsAVPValueRange.class, value);
    }

    public JAXBElement<String> createWsAVPValueRangeValueTo(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "valueTo"), String.class, WsAVPValueRange.class, value);
    }
}
