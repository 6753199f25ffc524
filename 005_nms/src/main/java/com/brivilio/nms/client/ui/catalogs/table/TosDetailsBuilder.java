/*
 * Supplies column headers, cell text and sort keys for the ToS catalog table. The header array is
 * resolved through Msgi18n once, when the class loads. getCompareObject maps columns 0 to 3 to
 * name, description, the ToS byte as an Integer and the last-changed time as a Date.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.tos.TosData;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.text.MessageFormat;
import java.util.Date;

final class TosDetailsBuilder implements DetailsBuilderI {
    /**
     * A MessageFormat number subformat, so the output follows the default locale's number style.
     */
    private String pattern = "{0,number}";
    private static String COLUMNS[] = new String[]{
            Msgi18n.getString("Catalog.Tos.Table.NAME"),
            Msgi18n.getString("Catalog.Tos.Table.DESCRIPTION"),
            Msgi18n.getString("Catalog.Tos.Table.TOS_BYTE"),
            Msgi18n.getString("Catalog.Tos.Table.DATE_MODIFIED")};

    private final int COLUMN_OFFSET_NAME = 0;
    private final int COLUMN_OFFSET_DESCR = COLUMN_OFFSET_NAME + 1;
    private final int COLUMN_OFFSET_TOS = COLUMN_OFFSET_DESCR + 1;
    private final int COLUMN_OFFSET_DATE = COLUMN_OFFSET_TOS + 1;


    /**
     * The column is not consulted; the result is always the formatted ToS byte.
     */
    public String getDetails(EntryDataI entryData, int column) {
        TosData tosData = (TosData) entryData;
        Object[] args = {new Integer(tosData.getTosByte())};
        return MessageFormat.format(pattern, args);
    }

    public String[] getColumns() {
        return COLUMNS;
    }

    /**
     * An Integer key for the ToS column makes it sort by value rather than as text.
     */
    public Object getCompareObject(CatalogEntry entry, int column) {
        switch (column) {
            case COLUMN_OFFSET_NAME:
                return entry.getName();
            case COLUMN_OFFSET_DESCR:
                return entry.getDescription();
            case COLUMN_OFFSET_TOS:
                return new Integer(((TosData) entry.getData()).getTosByte());
            case COLUMN_OFFSET_DATE:
                return new Date(entry.getLastChanged());


        }
        // Any column outside 0 to 3 gives null.
        return null;
    }


}
