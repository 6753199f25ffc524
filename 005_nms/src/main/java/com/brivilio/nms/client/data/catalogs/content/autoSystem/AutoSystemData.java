/*
 * Holds the item list of an auto system catalog entry, with a fixed icon identifier and catalog
 * type and no subtype. asNew builds a copy that is fit to save as a new entry.
 */
package com.brivilio.nms.client.data.catalogs.content.autoSystem;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

public class AutoSystemData implements EntryDataI {


    /**
     * The list is kept as given, not copied, and a null list makes asNew throw
     * NullPointerException when it loops over it.
     */
    public AutoSystemData(List<AutoSystemItem> items) {
        this.items = items;
    }
    /**
     * This field is not final because setItems replaces it, and getItems returns the live list, so
     * changes made by callers show up here.
     */
    List<AutoSystemItem> items;

    public String getIconIdentifier() {
        return "autoSystem";
    }


    public CatalogType getCatalogType() {
        return CatalogType.AUTO_SYSTEM;
    }


    public CatalogSubType getCatalogSubType() {
        return null;
    }


    public EntryDataI asNew() {
        // Deleted items are dropped, and the kept ones are rebuilt with new ids and NEW state.
        List<AutoSystemItem> list = new ArrayList<AutoSystemItem>();
        for (AutoSystemItem item : items) {
            if (!item.getState().isDeleted()) {
                // Each copy gets a null parent entry id, while its item value and local id carry
                // over unchanged.
                list.add(new AutoSystemItem(IdGenerator.getInstance().getId(), State.NEW, null, item.getItemVal(), item.getLocalId()));
            }
        }
        return new AutoSystemData(list);
    }

    public List<AutoSystemItem> getItems() {
        return items;
    }


    /**
     * The given list is stored as is, not copied.
     */
    public void setItems(ArrayList<AutoSystemItem> items) {
        this.items = items;
    }
}
