package com.brivilio.smf.configws.dataobject.enums;

import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.configws.dataobject.enums: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://enums.dataobject.configws.smf.brivilio.com";

    public ArrayOfParamType createArrayOfParamType() {
        return new ArrayOfParamType();
    }
}
