package com.brivilio.smf.configws.dataobject.attribute;

import javax.xml.bind.JAXBElement;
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

    public JAXBElement<String> createAttributeDataDefaultValue(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "defaultValue"), String.class, AttributeData.class, value);
    }

    public JAXBElement<String> createAttributeDataName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "name"), String.class, AttributeData.class, value);
    }
}
