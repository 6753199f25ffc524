/*
 * Table model that shows a list of DeviceHREntity rows in four columns: index, type, description
 * and status. setDevices swaps in the list and fires a data-changed event, which makes a wrapping
 * sorter or view redraw.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.hr;

import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.configuration.device.ejb.DeviceHREntity;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class DeviceHrModel extends AbstractTableModel {
	
	/**
	 * Shared by all instances. The value -1 means it is not yet loaded, so only the first
	 * constructor call reads it from the monitor templates.
	 */
	public static int kiloVal = -1;
	ArrayList<DeviceHREntity> devices = new ArrayList<DeviceHREntity>();	
	
	

	public DeviceHrModel() {
		if(kiloVal == -1) {
			kiloVal = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
		}
	}
	
	/**
	 * Empties the list held so far, then keeps a reference to the caller's list rather than a
	 * copy.
	 */
	public void setDevices(ArrayList<DeviceHREntity> dtoDevices) {
		devices.clear();
		devices = dtoDevices;
		
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public int getRowCount() {
		// A null list passed to setDevices shows as zero rows.
		if(devices!=null) {
			return devices.size();
		} else {
			return 0;
		}		
	}
	
	

	public Object getValueAt(int row, int col) {
		if(col == 0) {
			return devices.get(row).getDeviceIndex();
		} else if(col == 1) {
			return devices.get(row).getDeviceType();
		} else if(col == 2) {
			return devices.get(row).getDeviceDescr();
		} else if(col == 3) {
			return devices.get(row).getDeviceStatus();
		}	
		

		return null;
	}
	
	

	public String getColumnName(int col) {
		if(col == 2) {
			return "Description";
		} else if(col == 1) {
			return "Device Type";
		} else if(col == 0) {
			return "Device Index"; 
		} else if(col == 3) {
			return "Status"; 
		}
	
		return "";
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		// Declaring column 0 as Integer lets DevicesPanel's Integer comparator and renderer apply
		// to it. The other columns fall back to Object.
		if(columnIndex == 0) {
			return Integer.class;
		} 
		
		return super.getColumnClass(columnIndex);
	}
}
