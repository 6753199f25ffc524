/*
 * Orders group items by the display text of the catalog entries they reference, ignoring case.
 * Each entry is looked up in a CatalogsModel for the one catalog type given at construction.
 */
package com.brivilio.nms.client.ui.catalogs.views.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.model.topology.CatalogsModel;

import java.util.Comparator;

/**
 * Compares GroupItem instances for the latter to be sorted according to the reference entry used for values to
 * compare.
 *
 */
public final class GroupItemComparator implements Comparator {
    CatalogsModel catalogsModel;
    CatalogType catalogType;

    public GroupItemComparator(CatalogsModel catalogsModel, CatalogType catalogType) {
        this.catalogsModel = catalogsModel;
        this.catalogType = catalogType;
    }

    public int compare(Object o1, Object o2) {
        GroupItem groupItem1 = (GroupItem) o1;
        GroupItem groupItem2 = (GroupItem) o2;

        CatalogEntry entry1 = null, entry2 = null;
        // If either referenced entry is not found, the pair compares as 0, equal.
        entry1 = catalogsModel.getCatalogEntry(catalogType, groupItem1.getRefEntryId());
        if (entry1 == null) {
            return 0;
        }

        entry2 = catalogsModel.getCatalogEntry(catalogType, groupItem2.getRefEntryId());
        if (entry2 == null) {
            return 0;
        }

        // Compares the toString() text case-insensitively; for example "abc" against "ABD" gives a
        // negative result.
        return String.CASE_INSENSITIVE_ORDER.compare(entry1.toString(), entry2.toString());
    }

}
