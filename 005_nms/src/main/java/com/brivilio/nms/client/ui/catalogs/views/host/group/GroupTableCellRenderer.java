/*
 * Draws table cells whose values are GroupItem references. Each item's referenced id is looked up
 * in a supplied map of catalog entries. Column 0 shows the entry's name and icon, and other
 * columns show its scope as a global label or as a device name from a map built from the given
 * devices. A reference with no matching entry is drawn as missing data with a warning icon in
 * every column.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class GroupTableCellRenderer extends DefaultTableCellRenderer {
    private Map devicesMap;
	private Map hostEntriesMap;

	public GroupTableCellRenderer(Map hostEntriesMap, Device[] devices){
		this.hostEntriesMap=hostEntriesMap;
        devicesMap=new HashMap();
        for (int i = 0; i < devices.length; i++) {
            Device device = devices[i];
            devicesMap.put(new Integer(device.getDeviceId()),device);
        }
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected ,boolean hasFocus, int row, int column) {
		// The super call applies the table's selection and focus styling before the text and icon
		// are replaced.
		JLabel label = (JLabel)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        GroupItem groupItem = (GroupItem)value;
        // The key is the value returned by getRefEntryId, so the map's keys must use that same
        // type to match.
        CatalogEntry catalogEntry = (CatalogEntry)hostEntriesMap.get(groupItem.getRefEntryId());
		String text = null;
		ImageIcon icon = null;
		if (null == catalogEntry) {
			// The unresolved item's own toString text goes into the label to show which reference
			// is missing.
			text = "MISSING DATA (" + groupItem.toString() + ")";
			icon = Images.getImageIcon("policy/warning16.gif");
		}
		else {
            if (column == 0) {
                text = catalogEntry.getName();
                // The icon path is built from the entry's identifier; for example, identifier
                // "host" gives "policy/host16.png".
                icon = Images.getImageIcon("policy/" + catalogEntry.getIconIdentifier() + "16.png");
            }
            else {
                icon = null;
                // The entry's data is cast to HostData, so every referenced entry must carry host
                // data.
                HostData hostData=(HostData)catalogEntry.getData();
                EntryScope scope = hostData.getEntryScope();
                if (EntryScope.GLOBAL == scope)
                    text = Msgi18n.getString("Catalog.Host.Group.GLOBAL");
                else {
                    // A device that is not in the map is drawn as missing data.
                    Device device = (Device) devicesMap.get(new Integer(scope.getDeviceId()));
                    // For example, a scope on device id 12 with no such device renders as "MISSING
                    // DATA (12)".
                    text = (null == device) ? "MISSING DATA (" + scope.getDeviceId() + ")" : device.getName();
                }
            }
		}
        // Text and icon are set after the super call, so they replace the value's toString text;
        // label is this same renderer.
        this.setText(text);
		this.setIcon(icon);
		return label;
	}
}
