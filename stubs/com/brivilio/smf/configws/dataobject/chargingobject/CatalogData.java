package com.brivilio.smf.configws.dataobject.chargingobject;

import com.brivilio.smf.configws.ArrayOfInt;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object CatalogData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class CatalogData {
    protected JAXBElement<ArrayOfInt> id;
    protected Integer type;

    public JAXBElement<ArrayOfInt> getId() {
        return id;
    }

    public void setId(JAXBElement<ArrayOfInt> value) {
        this.id = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer value) {
        this.type = value;
    }
}
