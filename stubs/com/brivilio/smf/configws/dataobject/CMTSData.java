package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object CMTSData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class CMTSData {
    protected JAXBElement<String> cmtsName;
    protected JAXBElement<String> ip;
    protected JAXBElement<String> snmpCommunityString;
    protected Integer cmtsID;
    protected Integer smfID;

    public JAXBElement<String> getCmtsName() {
        return cmtsName;
    }

    public void setCmtsName(JAXBElement<String> value) {
        this.cmtsName = value;
    }

    public JAXBElement<String> getIp() {
        return ip;
    }

    public void setIp(JAXBElement<String> value) {
        this.ip = value;
    }

    public void setSnmpCommunityString(JAXBElement<String> value) {
        this.snmpCommunityString = value;
    }

    public void setCmtsID(Integer value) {
        this.cmtsID = value;
    }

    public void setSmfID(Integer value) {
        this.smfID = value;
    }
}
