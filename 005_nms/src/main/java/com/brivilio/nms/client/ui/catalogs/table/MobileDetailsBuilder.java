/*
 * Supplies two table columns for mobile connection-control catalog entries: name and modification
 * date. getDetails returns a not-applicable label for any data and any column. getCompareObject
 * gives the entry's name or a Date built from its last-change time as the sort key, and null for
 * any other index.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Date;

final class MobileDetailsBuilder implements DetailsBuilderI {

    // Columns' titles and indexes
    private static String[] COLUMNS = { Msgi18n.getString("Catalog.ConnectionControl.Table.NAME"),
                                        Msgi18n.getString("Catalog.ConnectionControl.Table.DATE_MODIFIED")};

    /**
     * These offsets are positions in COLUMNS and must stay in step with that array's order.
     */
    private final int COLUMN_OFFSET_NAME = 0;
    private final int COLUMN_OFFSET_DATE = 1;

    public String getDetails(EntryDataI data, int column) {
        return Msgi18n.getString("Catalog.Common.Table.NA");
    }

    public String[] getColumns() { return COLUMNS; }

    public Object getCompareObject(CatalogEntry entry, int column) {
        switch (column) {
            case COLUMN_OFFSET_NAME:
                return entry.getName();
            case COLUMN_OFFSET_DATE:
                return new Date(entry.getLastChanged());
        }
        return null;
    }

}
