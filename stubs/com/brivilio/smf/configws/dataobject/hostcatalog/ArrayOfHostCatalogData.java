package com.brivilio.smf.configws.dataobject.hostcatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfHostCatalogData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfHostCatalogData {

    protected List<HostCatalogData> hostCatalogData;

    public List<HostCatalogData> getHostCatalogData() {
        if (hostCatalogData == null) {
            hostCatalogData = new ArrayList<HostCatalogData>();
        }
        return hostCatalogData;
    }
}
