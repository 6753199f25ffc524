/*
 * Holds a RADIUS target group's settings as plain fields: id, name, description, IP list, shared
 * secret, load-balancing type, filtering rules, and message structure and trigger lists, stored
 * and returned by accessors unchecked.
 */
package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.ArrayOfString;
import com.brivilio.smf.ws.enums.ArrayOfRadiusMessageStructureTypes;
import com.brivilio.smf.ws.enums.ArrayOfRadiusMessageTriggerTypes;
import com.brivilio.smf.ws.enums.RadiusTargetLoadBalancingTypes;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object RadiusTargetGroupConfig of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class RadiusTargetGroupConfig {
    protected JAXBElement<String> groupDescription;
    protected JAXBElement<ArrayOfRadiusTargetFilteringRule> groupFilteringRuleList;
    protected Integer groupId;
    protected JAXBElement<ArrayOfString> groupIpList;
    protected JAXBElement<RadiusTargetLoadBalancingTypes> groupLoadBalancingType;
    protected JAXBElement<String> groupName;
    protected JAXBElement<ArrayOfRadiusMessageStructureTypes> radiusMessageStructureList;
    protected JAXBElement<ArrayOfRadiusMessageTriggerTypes> radiusMessageTriggersList;
    protected JAXBElement<String> sharedSecret;

    public void setGroupDescription(JAXBElement<String> value) {
        this.groupDescription = value;
    }

    public void setGroupFilteringRuleList(JAXBElement<ArrayOfRadiusTargetFilteringRule> value) {
        this.groupFilteringRuleList = value;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer value) {
        this.groupId = value;
    }

    public void setGroupIpList(JAXBElement<ArrayOfString> value) {
        this.groupIpList = value;
    }

    public void setGroupLoadBalancingType(JAXBElement<RadiusTargetLoadBalancingTypes> value) {
        this.groupLoadBalancingType = value;
    }

    public JAXBElement<String> getGroupName() {
        return groupName;
    }

    public void setGroupName(JAXBElement<String> value) {
        this.groupName = value;
    }

    public void setRadiusMessageStructureList(JAXBElement<ArrayOfRadiusMessageStructureTypes> value) {
        this.radiusMessageStructureList = value;
    }

    public void setRadiusMessageTriggersList(JAXBElement<ArrayOfRadiusMessageTriggerTypes> value) {
        this.radiusMessageTriggersList = value;
    }

    public void setSharedSecret(JAXBElement<String> value) {
        this.sharedSecret = value;
    }
}
