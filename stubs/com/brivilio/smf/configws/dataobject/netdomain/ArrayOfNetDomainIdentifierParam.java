package com.brivilio.smf.configws.dataobject.netdomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfNetDomainIdentifierParam of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfNetDomainIdentifierParam {

    protected List<NetDomainIdentifierParam> netDomainIdentifierParam;

    public List<NetDomainIdentifierParam> getNetDomainIdentifierParam() {
        if (netDomainIdentifierParam == null) {
            netDomainIdentifierParam = new ArrayList<NetDomainIdentifierParam>();
        }
        return netDomainIdentifierParam;
    }
}
