package com.brivilio.smf.ws.dataobject;

import com.brivilio.smf.ws.enums.IpAddressTypes;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object IP of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class IP {
    protected JAXBElement<String> ipAddr;
    protected JAXBElement<String> ipAddressEnd;
    protected JAXBElement<IpAddressTypes> ipAddressType;
    protected Integer status;

    public JAXBElement<String> getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(JAXBElement<String> value) {
        this.ipAddr = value;
    }

    public JAXBElement<String> getIpAddressEnd() {
        return ipAddressEnd;
    }

    public JAXBElement<IpAddressTypes> getIpAddressType() {
        return ipAddressType;
    }

    public void setIpAddressType(JAXBElement<IpAddressTypes> value) {
        this.ipAddressType = value;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer value) {
        this.status = value;
    }
}
