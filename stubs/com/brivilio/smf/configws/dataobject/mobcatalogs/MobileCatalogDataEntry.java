/*
 * Holds eight JAXBElement-wrapped values, seven strings and the integer tac, with plain getters
 * and setters; a getter returns null until its setter runs, and nothing is checked or copied.
 */
package com.brivilio.smf.configws.dataobject.mobcatalogs;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object MobileCatalogDataEntry of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class MobileCatalogDataEntry {
    protected JAXBElement<String> category;
    protected JAXBElement<String> family;
    protected JAXBElement<String> generalInfo1;
    protected JAXBElement<String> generalInfo2;
    protected JAXBElement<String> modelName;
    protected JAXBElement<String> os;
    protected JAXBElement<Integer> tac;
    protected JAXBElement<String> vendorName;

    public JAXBElement<String> getCategory() {
        return category;
    }

    public void setCategory(JAXBElement<String> value) {
        this.category = value;
    }

    public JAXBElement<String> getFamily() {
        return family;
    }

    public void setFamily(JAXBElement<String> value) {
        this.family = value;
    }

    public JAXBElement<String> getGeneralInfo1() {
        return generalInfo1;
    }

    public void setGeneralInfo1(JAXBElement<String> value) {
        this.generalInfo1 = value;
    }

    public JAXBElement<String> getGeneralInfo2() {
        return generalInfo2;
    }

    public void setGeneralInfo2(JAXBElement<String> value) {
        this.generalInfo2 = value;
    }

    public JAXBElement<String> getModelName() {
        return modelName;
    }

    public void setModelName(JAXBElement<String> value) {
        this.modelName = value;
    }

    public JAXBElement<String> getOs() {
        return os;
    }

    public void setOs(JAXBElement<String> value) {
        this.os = value;
    }

    public JAXBElement<Integer> getTac() {
        return tac;
    }

    public void setTac(JAXBElement<Integer> value) {
        this.tac = value;
    }

    public JAXBElement<String> getVendorName() {
        return vendorName;
    }

    public void setVendorName(JAXBElement<String> value) {
        this.vendorName = value;
    }
}
