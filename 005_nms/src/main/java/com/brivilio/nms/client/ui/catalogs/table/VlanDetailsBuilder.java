/*
 * Supplies column headers, cell text and sort keys for the VLAN catalog table across five columns.
 * getDetails formats only the VLAN id and priority columns and shows a localized not-available
 * text elsewhere. getCompareObject maps columns 0 to 4 to name, description, VLAN id, priority and
 * last-changed Date, and returns null for any other column.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.text.MessageFormat;
import java.util.Date;

final class VlanDetailsBuilder implements DetailsBuilderI {
    /**
     * The number subformat applies the default locale's grouping; for example an id of 1000 shows
     * as "1,000" in a US English locale.
     */
    private String pattern = "{0,number}";
    private static String COLUMNS[] = new String[]{
            Msgi18n.getString("Catalog.VLAN.Table.NAME"),
            Msgi18n.getString("Catalog.VLAN.Table.DESCRIPTION"),
            Msgi18n.getString("Catalog.VLAN.Table.VLAN_ID"),
            Msgi18n.getString("Catalog.VLAN.Table.PRIORITY"),
            Msgi18n.getString("Catalog.VLAN.Table.DATE_MODIFIED")};

    /**
     * Each offset is one more than the last, so the order must match the COLUMNS array.
     */
    private final int COLUMN_OFFSET_NAME = 0;
    private final int COLUMN_OFFSET_DESCR = COLUMN_OFFSET_NAME + 1;
    private final int COLUMN_OFFSET_VLAN = COLUMN_OFFSET_DESCR + 1;
    private final int COLUMN_OFFSET_PRIORITY = COLUMN_OFFSET_VLAN + 1;
    private final int COLUMN_OFFSET_DATE = COLUMN_OFFSET_PRIORITY + 1;


    public String getDetails(EntryDataI entryData, int column) {
        VlanData vlanData = (VlanData) entryData;
        // Only the VLAN id and priority columns read VlanData; name, description and date come
        // from other sources and get the not-available text here.
        if (column == COLUMN_OFFSET_VLAN) {
            Object[] args = {new Integer(vlanData.getVlanId())};
            return MessageFormat.format(pattern, args);
        } else if (column == COLUMN_OFFSET_PRIORITY) {
            Object[] args = {new Integer(vlanData.getPriority())};
            return MessageFormat.format(pattern, args);
        } else {
            return Msgi18n.getString("Catalog.VLAN.Table.NA");
        }
    }

    public String[] getColumns() {
        return COLUMNS;
    }

    public Object getCompareObject(CatalogEntry entry, int column) {
        switch (column) {
            case COLUMN_OFFSET_NAME:
                return entry.getName();
            case COLUMN_OFFSET_DESCR:
                return entry.getDescription();
            case COLUMN_OFFSET_VLAN:
                // Integer keys make the id and priority columns sort numerically rather than as
                // text.
                return new Integer(((VlanData) entry.getData()).getVlanId());
            case COLUMN_OFFSET_PRIORITY:
                return new Integer(((VlanData) entry.getData()).getPriority());
            case COLUMN_OFFSET_DATE:
                return new Date(entry.getLastChanged());


        }
        // Any column outside 0 to 4 gives null.
        return null;
    }


}
