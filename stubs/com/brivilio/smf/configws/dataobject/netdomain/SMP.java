/*
 * Setters store and getters return each value exactly as given, with none of the JAXB mapping
 * annotations an xjc-generated data class carries.
 */
package com.brivilio.smf.configws.dataobject.netdomain;

import com.brivilio.smf.ws.dataobject.IP;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SMP of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SMP {
    protected Integer ID;
    protected Integer smfId;
    protected Integer type;
    protected JAXBElement<String> IP;
    protected JAXBElement<String> name;
    protected JAXBElement<String> virtualIp;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer value) {
        this.ID = value;
    }

    public Integer getSmfId() {
        return smfId;
    }

    public void setSmfId(Integer value) {
        this.smfId = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer value) {
        this.type = value;
    }

    public JAXBElement<String> getIP() {
        return IP;
    }

    public void setIP(JAXBElement<String> value) {
        this.IP = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public JAXBElement<String> getVirtualIp() {
        return virtualIp;
    }

    public void setVirtualIp(JAXBElement<String> value) {
        this.virtualIp = value;
    }
}
