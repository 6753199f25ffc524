package com.brivilio.smf.configws.dataobject.netdomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfSoapDomain of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfSoapDomain {

    protected List<SoapDomain> soapDomain;

    public List<SoapDomain> getSoapDomain() {
        if (soapDomain == null) {
            soapDomain = new ArrayList<SoapDomain>();
        }
        return soapDomain;
    }
}
