/*
 * Supplies the column titles, cell text and sort keys for a table of host catalog entries. The
 * scope is shown as a global label, or for a device-private entry as that device's name, which is
 * looked up through the topology model. getDetails ignores its column argument and always returns
 * this scope text. getCompareObject returns the name, the description, the same scope text, or a
 * Date made from the last-change time, depending on the column.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Date;

final class HostDetailsBuilder implements DetailsBuilderI {

    // Columns' titles and indexes
    private static String[] COLUMNS = { Msgi18n.getString("Catalog.Host.Table.NAME"),
                                        Msgi18n.getString("Catalog.Host.Table.DESCRIPTION"),
                                        Msgi18n.getString("Catalog.Host.Table.SCOPE"),
                                        Msgi18n.getString("Catalog.Host.Table.DATE_MODIFIED")};

    private final int COLUMN_OFFSET_NAME = 0;
    private final int COLUMN_OFFSET_DESCR = 1;
    private final int COLUMN_OFFSET_SCOPE = 2;
    private final int COLUMN_OFFSET_DATE = 3;

    /**
     * The column is not consulted, so every call yields the scope text. The cast means only
     * HostData may be passed; any other EntryDataI throws ClassCastException.
     */
    public String getDetails(EntryDataI entryData, int column) {
        HostData hostData = (HostData) entryData;
        EntryScope scope = hostData.getEntryScope();

        return scope.isGlobal() ?
                Msgi18n.getString("Catalog.Host.Table.GLOBAL") :
                buildDeviceName(hostData);

    }

    /**
     * Starts from the private label as a fallback. It asks the topology model which group the
     * scope's device is in, and builds either a plain device path or a group-plus-device path. It
     * then resolves that path to a topology object and uses the object's name. A
     * DataModelException is only logged, so the fallback label is returned instead.
     */
    private String buildDeviceName(HostData data) {
        String ret = Msgi18n.getString("Catalog.Host.Table.PRIVATE");
        EntryScope scope = data.getEntryScope();
        DataController dataController = Controller.getInstance().getDataController();
        int groupId = dataController.getTopologyModel().getDeviceInGroup(scope.getDeviceId());
        // -1 means the device is not part of a group
        TubeIdPath devPath = (groupId == -1) ?
                                TubeIdPath.createDevicePath(scope.getDeviceId()) :
                                TubeIdPath.createDeviceInGroupPath(groupId, scope.getDeviceId());
        try {
            TopologyObjI obj = dataController.getTopologyObj(devPath);
            ret = obj.getName();
        } catch (DataModelException e) {
            LogUtils.info(getClass(), "Unable to resolve device name");
        }
        // A resolved object can still have a null name, which would have overwritten the fallback.
        // This restores the label so the table never shows null.
        if (ret == null) {
            ret = Msgi18n.getString("Catalog.Host.Table.PRIVATE");
        }
        return ret;
    }

    public String[] getColumns() { return COLUMNS; }

    /**
     * Returns the scope text rather than the EntryScope, so sorting matches the text the user sees
     * in that column. Any index outside 0 to 3 falls through and returns null.
     */
    public Object getCompareObject(CatalogEntry entry, int column) {
        switch (column) {
            case COLUMN_OFFSET_NAME:
                return entry.getName();
            case COLUMN_OFFSET_DESCR:
                return entry.getDescription();
            case COLUMN_OFFSET_SCOPE:
                return (((HostData)entry.getData()).getEntryScope()).isGlobal() ?
                        Msgi18n.getString("Catalog.Host.Table.GLOBAL") :
                        buildDeviceName((HostData)entry.getData());
            case COLUMN_OFFSET_DATE:
                return new Date(entry.getLastChanged());
        }
        return null;
    }
}
