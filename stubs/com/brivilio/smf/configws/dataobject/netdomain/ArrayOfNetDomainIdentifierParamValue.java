package com.brivilio.smf.configws.dataobject.netdomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfNetDomainIdentifierParamValue of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfNetDomainIdentifierParamValue {

    protected List<NetDomainIdentifierParamValue> netDomainIdentifierParamValue;

    public List<NetDomainIdentifierParamValue> getNetDomainIdentifierParamValue() {
        if (netDomainIdentifierParamValue == null) {
            netDomainIdentifierParamValue = new ArrayList<NetDomainIdentifierParamValue>();
        }
        return netDomainIdentifierParamValue;
    }
}
