package com.brivilio.nms.client.data.catalogs.content.autoSystem;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

import java.util.ArrayList;
import java.util.List;

public class AutoSystemData implements EntryDataI {


    public AutoSystemData(List<AutoSystemItem> items) {
        this.items = items;
    }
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
        // Copies the list itself but shares the item objects. The cast throws ClassCastException
        // if the list is not an ArrayList, and a null list fails here.
        return new AutoSystemData( (ArrayList) ((ArrayList) items).clone());
    }

    public List<AutoSystemItem> getItems() {
        return items;
    }


    /**
     * The setter takes an ArrayList, which keeps asNew's cast valid while the list comes through
     * here.
     */
    public void setItems(ArrayList<AutoSystemItem> items) {
        this.items = items;
    }
}
