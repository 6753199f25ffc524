package com.brivilio.smf.ws.dataobject;

import com.brivilio.smf.ws.ArrayOfString;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SessionData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SessionData {
    protected Long activationTime;
    protected Integer allotId;
    protected JAXBElement<String> apn;
    protected Integer basicPlanId;
    protected Integer currentPlanId;
    protected JAXBElement<String> imsi;
    protected Integer ipAddress;
    protected JAXBElement<ArrayOfString> ipAddresses;
    protected JAXBElement<String> msisdn;
    protected JAXBElement<String> sessionId;
    protected Integer sgsnAddress;
    protected JAXBElement<String> uli;
    protected Integer unitId;

    public Long getActivationTime() {
        return activationTime;
    }

    public Integer getAllotId() {
        return allotId;
    }

    public JAXBElement<String> getApn() {
        return apn;
    }

    public Integer getBasicPlanId() {
        return basicPlanId;
    }

    public void setBasicPlanId(Integer value) {
        this.basicPlanId = value;
    }

    public Integer getCurrentPlanId() {
        return currentPlanId;
    }

    public void setCurrentPlanId(Integer value) {
        this.currentPlanId = value;
    }

    public JAXBElement<String> getImsi() {
        return imsi;
    }

    public Integer getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(Integer value) {
        this.ipAddress = value;
    }

    public JAXBElement<ArrayOfString> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(JAXBElement<ArrayOfString> value) {
        this.ipAddresses = value;
    }

    public JAXBElement<String> getMsisdn() {
        return msisdn;
    }

    public JAXBElement<String> getSessionId() {
        return sessionId;
    }

    public void setSessionId(JAXBElement<String> value) {
        this.sessionId = value;
    }

    public Integer getSgsnAddress() {
        return sgsnAddress;
    }

    public JAXBElement<String> getUli() {
        return uli;
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer value) {
        this.unitId = value;
    }
}
