package com.brivilio.smf.ws.dataobject;

import com.brivilio.smp.data.enums.SubscriberIdType;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.ws.dataobject: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://dataobject.ws.smf.brivilio.com";

    public SubscriberNameInfo createSubscriberNameInfo() {
        return new SubscriberNameInfo();
    }

    public JAXBElement<String> createSubscriberNameInfoName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "name"), String.class, SubscriberNameInfo.class, value);
    }

    public JAXBElement<SubscriberIdType> createSubscriberNameInfoType(SubscriberIdType value) {
        return new JAXBElement<SubscriberIdType>(new QName(NAMESPACE, "type"), SubscriberIdType.class, SubscriberNameInfo.class, value);
    }
}
