package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object ChargingApplicationData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ChargingApplicationData {
    protected Integer applicationId;
    protected Integer id;
    protected JAXBElement<String> name;
    protected Integer offlineUnit;
    protected int precedence;

    public Integer getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Integer value) {
        this.applicationId = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public void setOfflineUnit(Integer value) {
        this.offlineUnit = value;
    }

    public int getPrecedence() {
        return precedence;
    }

    public void setPrecedence(int value) {
        this.precedence = value;
    }
}
