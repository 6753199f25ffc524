/*
 * Supplies column headers, cell text and sort keys for alert catalog entries in the catalog table.
 * The type column is resolved through an AlertCountersMgr built once from the model's alert
 * counters. Sort keys are Strings, Integers or Dates, which are the three kinds
 * CatalogTableModel.compare orders.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.views.alert.AlertCountersMgr;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Date;

final class AlertDetailsBuilder implements DetailsBuilderI {

    /**
     * Column positions; they must match the order of COLUMNS below.
     */
    private final int COLUMN_OFFSET_NAME = 0;
    private final int COLUMN_OFFSET_DESCR = 1;
    private final int COLUMN_OFFSET_TYPE = 2;
    private final int COLUMN_OFFSET_SEVERITY = 3;
    private final int COLUMN_OFFSET_DATE = 4;
    
    private AlertCountersMgr alertCountersMgr;
    
    public AlertDetailsBuilder(CatalogsModel catalogsModel) {
        // The counters are read once here, so counters added to the model later are not seen by
        // this builder.
        AlertCounter[] alertCounters = catalogsModel.getAlertCounters();
        alertCountersMgr = new AlertCountersMgr(alertCounters);
    }
    
    /**
     * Headers are looked up once, when the class loads.
     */
    private static String[] COLUMNS = new String[] {Msgi18n.getString("Catalog.Alarm.Table.NAME"), //$NON-NLS-1$
        Msgi18n.getString("Catalog.Alarm.Table.DESCRIPTION"), //$NON-NLS-1$
        Msgi18n.getString("Catalog.Alarm.Table.TYPE"), //$NON-NLS-1$
        Msgi18n.getString("Catalog.Alarm.Table.SEVERITY"), //$NON-NLS-1$
        Msgi18n.getString("Catalog.Alarm.Table.DATE_MODIFIED")}; //$NON-NLS-1$
    
    /**
     * Only the type and severity columns get real text here; every other column returns the
     * localized "not available" string.
     */
    public String getDetails(EntryDataI entryData, int column) {
        AlertData alertData = (AlertData) entryData;
        if (column == COLUMN_OFFSET_TYPE) {
            AlertCounter alertCounter = alertCountersMgr.getCounter(alertData.getCounterId());
            // An unknown counter id still yields readable text, for example "counterId=7", rather
            // than failing.
            if (alertCounter == null) {
                return "counterId=" + alertData.getCounterId();
            }
            AlertTypeId alertTypeId = alertCounter.getAlertTypeId();
            return "" + alertTypeId.getName();
        } else if (column == COLUMN_OFFSET_SEVERITY) {
            return alertData.getSeverity().getName();
        }
        return Msgi18n.getString("Catalog.Alarm.Table.NA"); //$NON-NLS-1$
    }


    public String[] getColumns() {
        return COLUMNS;
    }
    
    /**
     * Returns a sort key per column. Severity sorts by its numeric weight rather than its name,
     * and the date is built from the entry's last-changed time in milliseconds. An unknown column
     * returns null, which the table's comparator treats as an empty string.
     */
    public Object getCompareObject(CatalogEntry entry, int column) {
        AlertData alertData = (AlertData)entry.getData();
        switch (column) {
        case COLUMN_OFFSET_NAME:
            return entry.getName();
        case COLUMN_OFFSET_DESCR:
            return entry.getDescription();
        case COLUMN_OFFSET_TYPE:
            {
                AlertCounter alertCounter = alertCountersMgr.getCounter(alertData.getCounterId());
                if (alertCounter == null) {
                    return "counterId=" + alertData.getCounterId();
                }
                AlertTypeId alertTypeId = alertCounter.getAlertTypeId();
                return "" + alertTypeId.getName();
            }
        case COLUMN_OFFSET_SEVERITY:
            return new Integer(alertData.getSeverity().getWeight());
        case COLUMN_OFFSET_DATE:
            return new Date(entry.getLastChanged());
        default:
            return null;
        }
    }
    

}
