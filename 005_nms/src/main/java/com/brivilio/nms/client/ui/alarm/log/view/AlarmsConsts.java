/*
 * Defines the model column positions and header labels of the seven-column alarm table, plus the
 * severity names. AlarmTable uses the index constants to set column widths, and COLUMN_COUNT
 * equals the number of index constants, 0 through 6.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public class AlarmsConsts {

    public static final int ACK_COLUMN_INDEX = 0;
    public static final String ACK_COLUMN_LABEL = Msgi18n.getString("Alarm.Log.Table.Column.ACK");

    public static final int DATE_COLUMN_INDEX = 1;
    public static final String DATE_COLUMN_LABEL = Msgi18n.getString("Alarm.Log.Table.Column.DATE");

    public static final int TIME_COLUMN_INDEX = 2;
    public static final String TIME_COLUMN_LABEL = Msgi18n.getString("Alarm.Log.Table.Column.TIME");

    public static final int SEVERITY_COLUMN_INDEX = 3;
    public static final String SEVERITY_COLUMN_LABEL = Msgi18n.getString("Alarm.Log.Table.Column.SEVERITY");

    public static final int TCA_COLUMN_INDEX = 4;
    /**
     * The TCA header is the string form of a catalog type instead of a bundle lookup, and
     * AlarmTable sets no preferred width for this column.
     */
    public static final String TCA_COLUMN_LABEL = "" + CatalogType.ALERT;

    public static final int SOURCE_COLUMN_INDEX = 5;
    public static final String SOURCE_COLUMN_LABEL = Msgi18n.getString("Alarm.Log.Table.Column.SOURCE");

    public static final int DESCRIPTION_COLUMN_INDEX = 6;
    public static final String DESCRIPTION_COLUMN_LABEL = Msgi18n.getString("Alarm.Log.Table.Column.DESCRIPTION");


    /**
     * The severity names are fixed strings, while INFO alone is read from the message bundle.
     */
    public static final String CRITICAL = "Critical";
    public static final String MAJOR = "Major";
    public static final String MINOR = "Minor";
    public static final String WARNING = "Warning";
    public static final String CLEARED = "Cleared";
    public static final String INFO = Msgi18n.getString("12");

    public static final int COLUMN_COUNT = 7;
}
