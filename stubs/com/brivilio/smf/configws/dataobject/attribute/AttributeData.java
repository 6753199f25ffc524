package com.brivilio.smf.configws.dataobject.attribute;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object AttributeData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class AttributeData {
    protected JAXBElement<String> defaultValue;
    protected JAXBElement<String> name;
    protected boolean ocsEnabled;
    protected boolean ofcsEnabled;
    protected boolean pcrfEnabled;
    protected boolean sdrEnabled;

    public JAXBElement<String> getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(JAXBElement<String> value) {
        this.defaultValue = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public void setOcsEnabled(boolean value) {
        this.ocsEnabled = value;
    }

    public void setOfcsEnabled(boolean value) {
        this.ofcsEnabled = value;
    }

    public void setPcrfEnabled(boolean value) {
        this.pcrfEnabled = value;
    }

    public void setSdrEnabled(boolean value) {
        this.sdrEnabled = value;
    }
}
