package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.ArrayOfString;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object RadiusTargetFilteringRule of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class RadiusTargetFilteringRule {
    protected JAXBElement<ArrayOfString> accessSourceIpList;
    protected JAXBElement<ArrayOfWsAVPValueRange> avpInfoValueRangeList;
    protected JAXBElement<ArrayOfString> hostGroupNameList;

    public void setAccessSourceIpList(JAXBElement<ArrayOfString> value) {
        this.accessSourceIpList = value;
    }

    public void setAvpInfoValueRangeList(JAXBElement<ArrayOfWsAVPValueRange> value) {
        this.avpInfoValueRangeList = value;
    }

    public void setHostGroupNameList(JAXBElement<ArrayOfString> value) {
        this.hostGroupNameList = value;
    }
}
