package com.brivilio.nms.client.ui.catalogs.views.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.common.StatableObjId;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares GroupItem instances for the latter to be sorted according to the reference entry used for values to
 * compare. Reference entries are looked up in a map of host entries.
 *
 */
public final class HostGroupItemComparator implements Comparator {
    Map hostEntriesMap;
    CatalogType catalogType;

    public HostGroupItemComparator(Map hostEntriesMap, CatalogType catalogType) {
        this.hostEntriesMap = hostEntriesMap;
        this.catalogType = catalogType;
    }

    /**
     * Same ordering as GroupItemComparator, but entries come from the map keyed by the item's
     * reference id; catalogType is not used here.
     */
    public int compare(Object o1, Object o2) {
        GroupItem groupItem1 = (GroupItem) o1;
        GroupItem groupItem2 = (GroupItem) o2;

        CatalogEntry entry1 = null, entry2 = null;
        StatableObjId entryId = groupItem1.getRefEntryId();
        entry1 = (CatalogEntry) hostEntriesMap.get(entryId);
        if (entry1 == null) {
            return 0;
        }

        entryId = groupItem2.getRefEntryId();
        entry2 = (CatalogEntry) hostEntriesMap.get(entryId);
        // A missing map entry makes the pair compare equal, so items without a host entry do not
        // keep a consistent position.
        if (entry2 == null) {
            return 0;
        }

        return String.CASE_INSENSITIVE_ORDER.compare(entry1.toString(), entry2.toString());
    }
}
