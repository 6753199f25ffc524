package com.brivilio.smf.configws.dataobject.mobcatalogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfMobileCatalogDataEntry of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfMobileCatalogDataEntry {

    protected List<MobileCatalogDataEntry> mobileCatalogDataEntry;

    public List<MobileCatalogDataEntry> getMobileCatalogDataEntry() {
        if (mobileCatalogDataEntry == null) {
            mobileCatalogDataEntry = new ArrayList<MobileCatalogDataEntry>();
        }
        return mobileCatalogDataEntry;
    }
}
