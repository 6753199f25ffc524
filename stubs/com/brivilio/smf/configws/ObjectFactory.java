package com.brivilio.smf.configws;

import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.configws: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://configws.smf.brivilio.com";

    public ArrayOfInt createArrayOfInt() {
        return new ArrayOfInt();
    }

    public ArrayOfString createArrayOfString() {
        return new ArrayOfString();
    }
}
