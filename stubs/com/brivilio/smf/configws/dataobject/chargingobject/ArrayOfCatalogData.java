package com.brivilio.smf.configws.dataobject.chargingobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfCatalogData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfCatalogData {

    protected List<CatalogData> catalogData;

    public List<CatalogData> getCatalogData() {
        if (catalogData == null) {
            catalogData = new ArrayList<CatalogData>();
        }
        return catalogData;
    }
}
