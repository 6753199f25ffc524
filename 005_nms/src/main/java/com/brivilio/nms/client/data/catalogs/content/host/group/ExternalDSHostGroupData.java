/*
 * Holds a host group whose members come from an external data source tied to a file path, with a
 * group type code and a suppress-distributed flag. It always reports itself as a GROUP host entry
 * with the host-group subtype. The network domain check in HostData rejects it only when its type
 * is dynamic, without looking at its items.
 */
package com.brivilio.nms.client.data.catalogs.content.host.group;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostGroupDataType;

import java.util.Arrays;

public final class ExternalDSHostGroupData extends HostData implements HostGroupDataType {

    private final String  filePath;
    private final ExternalDSGroupItem[] items;
    private final int     groupType;
    private boolean isSuppressDistributed;

    /**
     * This constructor leaves items null, and getItems() then returns an empty array.
     */
    public ExternalDSHostGroupData(EntryScope entryScope, String filePath, int groupType, boolean isSuppressDistributed) {
        super(entryScope);
        this.filePath = filePath;
        this.items  = null;
        this.groupType = groupType;
        this.isSuppressDistributed = isSuppressDistributed;
    }

    public ExternalDSHostGroupData(EntryScope entryScope, String filePath, ExternalDSGroupItem[] items, int groupType, boolean isSuppressDistributed ) {
        super(entryScope);
        this.filePath = filePath;
        this.items  = items;
        this.groupType = groupType;
        this.isSuppressDistributed = isSuppressDistributed;
    }

    public String getIconIdentifier() {
        return "textFileHostGroup";
    }

    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.HOST_GROUP;
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    public HostEntryType getHostEntryType() {
        return HostEntryType.GROUP;
    }

    /**
     * The copy keeps the scope, path, type and flag but uses the constructor without items, so its
     * getItems returns an empty array.
     */
    public EntryDataI asNew() {
        return new ExternalDSHostGroupData( getEntryScope(), getFilePath(), getGroupType(), isSuppressDistributed() );
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Each call returns a new array, so callers can reorder or replace slots without affecting
     * this object, though the item objects themselves are shared.
     */
    public ExternalDSGroupItem[] getItems() {
        if ( this.items == null ) {
            return new ExternalDSGroupItem[0];
        }
        final ExternalDSGroupItem[] items = new ExternalDSGroupItem[this.items.length];
        System.arraycopy( this.items, 0, items, 0, this.items.length );
        return items;
    }

    @Override
    public String toString() {
        return "HostGroupData{" +
                "items=" + ( items == null ? null : Arrays.asList( items ) ) +
                "}";
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    public int getGroupType() {
        return this.groupType;
    }

    public boolean isSuppressDistributed() {
        return isSuppressDistributed;
    }

}
