/*
 * Holds a service plan add-on's id, name, access, charging type, rating group, and catalog and
 * activation ids as plain fields, stored and returned by accessors without checks.
 */
package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.dataobject.enums.ChargingType;
import com.brivilio.smf.configws.dataobject.enums.SpAddonAccess;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object ServicePlanAddOnData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ServicePlanAddOnData {
    protected JAXBElement<SpAddonAccess> access;
    protected Integer chargingApplicationCatalogId;
    protected JAXBElement<ChargingType> chargingType;
    protected Integer id;
    protected JAXBElement<String> name;
    protected Integer qosCatalogId;
    protected Integer ratingGroup;
    protected Integer serviceActivationId;
    protected Integer tosCatalogId;

    public void setAccess(JAXBElement<SpAddonAccess> value) {
        this.access = value;
    }

    public void setChargingApplicationCatalogId(Integer value) {
        this.chargingApplicationCatalogId = value;
    }

    public JAXBElement<ChargingType> getChargingType() {
        return chargingType;
    }

    public void setChargingType(JAXBElement<ChargingType> value) {
        this.chargingType = value;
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

    public void setQosCatalogId(Integer value) {
        this.qosCatalogId = value;
    }

    public Integer getRatingGroup() {
        return ratingGroup;
    }

    public void setRatingGroup(Integer value) {
        this.ratingGroup = value;
    }

    public void setServiceActivationId(Integer value) {
        this.serviceActivationId = value;
    }

    public void setTosCatalogId(Integer value) {
        this.tosCatalogId = value;
    }
}
