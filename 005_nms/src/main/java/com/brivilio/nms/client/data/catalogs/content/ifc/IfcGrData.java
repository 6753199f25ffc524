/*
 * Holds the member items of an IFC group catalog entry in a fixed array, reporting the IFC type,
 * the group subtype and the group icon.
 */
package com.brivilio.nms.client.data.catalogs.content.ifc;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

public class IfcGrData implements EntryDataI {
    private final IfcGrItem[] items;

    public IfcGrItem[] getItems() {
        return items;
    }

    public IfcGrData(IfcGrItem[] items) {
        this.items = items;
    }

    @Override
    public String getIconIdentifier() {
        return ViewType.IFC_GROUP.getIconIdentifier();
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.IFC;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.IFC_GROUP;
    }

    @Override
    public EntryDataI asNew() {
        // The copy is a new array of the same length holding the same item objects, so setting a
        // slot in the copy leaves the original array unchanged.
        final IfcGrItem[] newItems = new IfcGrItem[items.length];
        System.arraycopy(items, 0, newItems, 0, items.length);
        return new IfcGrData(newItems);
    }

    @Override
    public String toString() {
        // The text is fixed and does not list the items.
        return "IfcGroupData{}";
    }
}
