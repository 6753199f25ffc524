package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.dataobject.enums.ParamType;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object ParamData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ParamData {
    protected JAXBElement<ParamType> paramType;
    protected JAXBElement<String> value;

    public JAXBElement<ParamType> getParamType() {
        return paramType;
    }

    public void setParamType(JAXBElement<ParamType> value) {
        this.paramType = value;
    }

    public JAXBElement<String> getValue() {
        return value;
    }

    public void setValue(JAXBElement<String> value) {
        this.value = value;
    }
}
