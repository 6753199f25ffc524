package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.dataobject.chargingobject.ArrayOfChargingPlanApplicationData;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object ChargingPlanData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ChargingPlanData {
    protected JAXBElement<ArrayOfChargingPlanApplicationData> applicationList;
    protected Integer id;
    protected JAXBElement<String> name;

    public void setApplicationList(JAXBElement<ArrayOfChargingPlanApplicationData> value) {
        this.applicationList = value;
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
}
