package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object Param of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class Param {
    protected JAXBElement<String> description;
    protected Integer intVal;
    protected JAXBElement<String> name;
    protected JAXBElement<String> strVal;
    protected JAXBElement<String> subname;

    public JAXBElement<String> getDescription() {
        return description;
    }

    public void setDescription(JAXBElement<String> value) {
        this.description = value;
    }

    public Integer getIntVal() {
        return intVal;
    }

    public void setIntVal(Integer value) {
        this.intVal = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public JAXBElement<String> getStrVal() {
        return strVal;
    }

    public void setStrVal(JAXBElement<String> value) {
        this.strVal = value;
    }

    public JAXBElement<String> getSubname() {
        return subname;
    }

    public void setSubname(JAXBElement<String> value) {
        this.subname = value;
    }
}
