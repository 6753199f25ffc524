/*
 * Wraps the list of header definition items that makes up the content of an HTTP header enrichment
 * catalog entry. It reports that catalog type with no subtype.
 */
package com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

import java.util.ArrayList;
import java.util.List;

public class HttpHeaderEnrichData implements EntryDataI {

    List<HttpHeaderDefinitionItem> items;

    public HttpHeaderEnrichData(List<HttpHeaderDefinitionItem> items) {
        this.items = items;
    }

    @Override
    public String getIconIdentifier() {
        return "httpHeaderEnrich";
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.HTTP_HEADER_ENRICHMENT;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return null;
    }

    @Override
    public EntryDataI asNew() {
        // ArrayList.clone gives a new list holding the same item objects. The cast needs the
        // stored list to be an ArrayList at runtime; any other List type throws
        // ClassCastException.
        return new HttpHeaderEnrichData((ArrayList<HttpHeaderDefinitionItem>) ((ArrayList) items).clone());
    }

    public List<HttpHeaderDefinitionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<HttpHeaderDefinitionItem> items) {
        this.items = items;
    }

    /**
     * Returns true unless some item has the REPLACE action, so a null or empty list counts as add.
     * An item with a null action also counts as add.
     */
    public boolean isAddActionType() {
        if (items != null && items.size() > 0) {
            for (HttpHeaderDefinitionItem item : items)
                if (HttpHeaderEnrichmentActionEnum.REPLACE.equals(item.getAction())) {
                    return false;
                }
        }
        return true;
    }
}
