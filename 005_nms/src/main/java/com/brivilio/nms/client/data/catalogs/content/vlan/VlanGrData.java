/*
 * Groups VLAN entries as an array of VlanGrItem, each pointing at another catalog entry by id. The
 * group is filed under CatalogType.ENCAP with subtype ENCAP_VLAN_GROUP and uses the VLAN group
 * icon.
 */
package com.brivilio.nms.client.data.catalogs.content.vlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

public class VlanGrData implements EntryDataI {
    private final VlanGrItem[] items;

    /**
     * Returns the internal array itself, so writing into it changes this object.
     */
    public VlanGrItem[] getItems() {
        return items;
    }

    public VlanGrData(VlanGrItem[] items) {
        this.items = items;
    }

    @Override
    public String getIconIdentifier() {
        return ViewType.ENCAP_VLAN_GROUP.getIconIdentifier();
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.ENCAP;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.ENCAP_VLAN_GROUP;
    }

    /**
     * Copies the array so the new data's slots can change on their own. The copy is shallow: both
     * arrays hold the same VlanGrItem objects, whose fields are all final. A null items array
     * throws NullPointerException at items.length.
     */
    @Override
    public EntryDataI asNew() {
        VlanGrItem[] newItems = new VlanGrItem[items.length];
        System.arraycopy(items, 0, newItems, 0, items.length);
        return new VlanGrData(newItems);
    }
}
