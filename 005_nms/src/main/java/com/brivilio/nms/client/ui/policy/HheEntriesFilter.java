/*
 * Filters catalog entries offered to a policy, dropping HTTP header enrichment entries whose
 * action the device cannot run. filter keeps the input order and passes every entry that canAdd
 * accepts; entries of any other data type always pass.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderEnrichData;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

final class HheEntriesFilter implements EntriesFilterI{


    public HheEntriesFilter() {
    }

    public CatalogEntry[] filter(CatalogEntry[] aCatalogEntryArray, RefType aRefType, EntriesFilterI.Context context) {
        java.util.List list = new java.util.ArrayList();
        for (int i = 0; i<aCatalogEntryArray.length; i++) {
            CatalogEntry catalogEntry = aCatalogEntryArray[i];
            if (canAdd(catalogEntry, context)) {
                list.add(catalogEntry);
            }
        }
        CatalogEntry[] catalogEntries = new CatalogEntry[list.size()];
        list.toArray(catalogEntries);
        return catalogEntries;
    }

    /**
     * For an HTTP header enrichment entry on a device without the replace-action capability, only
     * add-action entries are kept; with the capability, or for any other data, the entry is kept.
     */
    private boolean canAdd(CatalogEntry aCatalogEntry, EntriesFilterI.Context context) {
        if (aCatalogEntry.getData() instanceof HttpHeaderEnrichData) {
            HttpHeaderEnrichData data = (HttpHeaderEnrichData) aCatalogEntry.getData();

            if (!context.getDevice().isCapabilitySupported(Property.httpHeaderEnrichmentReplaceAction)) {
                return data.isAddActionType();
            }
        }
        return true;
    }
}
