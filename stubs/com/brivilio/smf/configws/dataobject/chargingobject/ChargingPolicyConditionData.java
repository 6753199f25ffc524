package com.brivilio.smf.configws.dataobject.chargingobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object ChargingPolicyConditionData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ChargingPolicyConditionData {
    protected JAXBElement<ArrayOfCatalogData> catalogList;
    protected Integer id;

    public void setCatalogList(JAXBElement<ArrayOfCatalogData> value) {
        this.catalogList = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }
}
