package com.brivilio.smf.configws.dataobject.attribute;

import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.configws.dataobject.attribute: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://attribute.dataobject.configws.smf.brivilio.com";

    public ArrayOfAttributeData createArrayOfAttributeData() {
        return new ArrayOfAttributeData();
    }

    public AttributeData createAttributeData() {
        return new AttributeData();
    }
}
