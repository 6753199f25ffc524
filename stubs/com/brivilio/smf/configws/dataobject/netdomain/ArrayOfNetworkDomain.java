package com.brivilio.smf.configws.dataobject.netdomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfNetworkDomain of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfNetworkDomain {

    protected List<NetworkDomain> networkDomain;

    public List<NetworkDomain> getNetworkDomain() {
        if (networkDomain == null) {
            networkDomain = new ArrayList<NetworkDomain>();
        }
        return networkDomain;
    }
}
