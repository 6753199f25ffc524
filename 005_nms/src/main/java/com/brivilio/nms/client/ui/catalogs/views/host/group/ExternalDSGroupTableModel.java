/*
 * Backs a table of external data-source group items from a private list. Column 0 shows an item's
 * name, and every other column shows its scope: a global label, or a device name looked up in a
 * map built once from the topology when the model is created. setItems replaces the list and fires
 * a full refresh, and removeItems shrinks it with one rows-deleted event per item, so a wrapping
 * sorter stays in step.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSGroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class ExternalDSGroupTableModel extends AbstractTableModel {
    private String[] columns = null;
    private List<ExternalDSGroupItem> list;
    private HashMap<Integer, Device> devicesMap;

    public ExternalDSGroupTableModel(ExternalDSGroupItem[] items, String[] columns) {
        if (items == null)
            throw new NullPointerException("items");
        if (columns == null)
            throw new NullPointerException("columns");
        this.columns = columns;
        // The device map is a snapshot taken here, so a device added to the topology later shows
        // as missing data in this model.
        TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
        Device[] devices = topologyModel.getDevices();
        devicesMap = new HashMap<Integer, Device>();
        for (int i = 0; i < devices.length; i++) {
            Device device = devices[i];
            devicesMap.put(new Integer(device.getDeviceId()), device);
        }
        // The ArrayList copy is needed because the list from Arrays.asList has a fixed size and
        // removeItems calls remove on it.
        this.list = new ArrayList<ExternalDSGroupItem>(Arrays.asList(items));
    }

    public int getColumnCount() {
        return this.columns.length;
    }

    public int getRowCount() {
        return this.list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        ExternalDSGroupItem entry = list.get(rowIndex);
        HostListData data = entry.getData();
        // Any column other than 0 falls through to the scope, so a third column would show the
        // scope again.
        if (0 == columnIndex)
            return entry.getName();
        else {
            EntryScope scope = data.getEntryScope();
            // GLOBAL is matched by identity, so only the shared constant counts as global.
            if (EntryScope.GLOBAL == scope)
                return Msgi18n.getString("Catalog.Host.DataSourceGroup.GLOBAL");
            else {
                // A scope whose device is not in the map is shown as missing data.
                Device device = devicesMap.get(new Integer(scope.getDeviceId()));
                // For example, a scope on device id 7 with no device 7 in the map renders as
                // "MISSING DATA (7)".
                return (null == device) ? "MISSING DATA (" + scope.getDeviceId() + ")" : device.getName();
            }
        }
    }

    public ExternalDSGroupItem getItem(int rowIndex) {
        return list.get(rowIndex);
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public CatalogEntry[] getItems() {
        CatalogEntry[] items = new CatalogEntry[list.size()];
        // The presized CatalogEntry array is filled in place, so every list element must be
        // storable as a CatalogEntry.
        items = list.toArray(items);
        return items;
    }

    public void removeItems(ExternalDSGroupItem[] items) {
        // Each index is looked up afresh after earlier removals, and the event carries that
        // current index; an item missing from the list gives -1, and remove then throws.
        for (int i = items.length - 1; i >= 0; i--) {
            ExternalDSGroupItem item = items[i];
            int index = list.indexOf(item);
            list.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    public void setItems(ExternalDSGroupItem[] items) {
        // The array is copied, so later writes to the caller's array do not change the rows.
        list = new ArrayList<ExternalDSGroupItem>(Arrays.asList(items));
        fireTableDataChanged();
    }

    public Enumeration items() {
        // The enumeration walks the live list, so removeItems during a walk changes what it sees.
        return Collections.enumeration(list);
    }
}
