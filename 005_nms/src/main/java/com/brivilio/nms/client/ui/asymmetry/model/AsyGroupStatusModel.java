/*
 * Table model showing link status for one Asymmetry group as a device-by-device matrix. Rows are
 * source devices, columns 2 onward are remote devices, and each cell holds the raw link
 * definition. setCurrentGroup replaces the group, recomputes the per-device versions map through
 * AsyGroupMgr, and then hands the new group to the main panel's popup menu.
 */
package com.brivilio.nms.client.ui.asymmetry.model;

import com.brivilio.nms.client.ui.asymmetry.def.AsyDeviceDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyDeviceRelevantVersions;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupMgr;
import com.brivilio.nms.client.ui.asymmetry.def.AsyRemoteLinkDef;
import com.brivilio.nms.client.ui.asymmetry.view.panels.main.AsyMainPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.SortedMap;

import javax.swing.table.AbstractTableModel;

/**
 * Asymmetry group model for multiple devices in given group
 * 
 */
public class AsyGroupStatusModel extends AbstractTableModel {
	AsyGroupDef currentGroup = null;
	SortedMap<Integer, AsyDeviceRelevantVersions> deviceVersionsMap = null;
	AsyMainPanel mainPanel;


	public AsyGroupStatusModel(AsyMainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	public void setCurrentGroup(AsyGroupDef groupDef) {
		currentGroup = groupDef;
		// The versions map is refreshed before the panel is updated; a null group leaves the
		// previous map in place.
		resetDeviceVersionsMap();
		mainPanel.setPopupMenu(currentGroup);
	}

	public int getColumnCount() {
		try {
			// One column per device plus the id and device columns; a missing group gives 0.
			return currentGroup.getDevices().size() + 2;// + ID Column + source column
		} catch (Throwable t) {
			// on empty list
			return 0; 
		}
	}

	public int getRowCount() {
		try {
			return currentGroup.getDevices().size();
		} catch (Throwable t) {
			// on empty list
			return 0; 
		}
	}

	@SuppressWarnings("unchecked")
	public Object getValueAt(int row, int col) {
		Integer sourceAsyId = findAsyIdByDevicePosition(row);
		AsyDeviceDef asySourceDevice = currentGroup.getDevices().get(sourceAsyId);
		
        if (col == 0) {
            return "  " + asySourceDevice.getDeviceAsyId();
        }
        
        if (col == 1) {
            return asySourceDevice;
        }

		Integer remoteAsyId = findAsyIdByDevicePosition(col - 2);
		AsyRemoteLinkDef link = asySourceDevice.getLinks().get(remoteAsyId);

		// Returns the AsyRemoteLinkDef itself, or null when the source has no link to that remote
		// id.
		return link;

	}

	public String getColumnName(int col) {
		if (col == 0) {
			return Msgi18n
					.getString("Asymmetry.AsyGroupLinksModel.SOURCE");
		} else if (col == 1) {
			return Msgi18n
					.getString("Asymmetry.AsyGroupDevicesModel.DEVICE_NAME");
		} else {
			// The header is the bare remote asy id, without the "no. " prefix used in the links
			// table.
			return ""+findAsyIdByDevicePosition(col - 2);
		}
	}

	public void cleanAll() {
	}

	/*
	 * Get actual device ASY id by its position(name) in list.
	 */
	private Integer findAsyIdByDevicePosition(int position) {
		// Maps a position to an asy id by the key set's iteration order, the same order used for
		// both rows and columns.
		Object[] keys = currentGroup.getDevices().keySet().toArray();
		return (Integer) keys[position];
	}

	public AsyGroupDef getCurrentGroup() {
		return currentGroup;
	}
	
	private void resetDeviceVersionsMap() {
		if (currentGroup != null) {
			this.deviceVersionsMap = AsyGroupMgr.getDeviceVersionsMap(currentGroup);
		}
	}
	
	public SortedMap<Integer, AsyDeviceRelevantVersions> getDeviceVersionsMap() {
		return deviceVersionsMap;
	}


}
