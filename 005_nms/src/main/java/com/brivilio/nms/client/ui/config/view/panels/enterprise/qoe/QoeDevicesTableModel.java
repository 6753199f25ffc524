/*
 * Table model for the QoE devices table, with one row per entry in devices and a separate deleted
 * list holding removed entries that are no longer shown. setAllDevices splits a loaded list by
 * state, addItem, editItem and deleteItem move entries between the lists while setting their
 * state, and getAllData returns both lists joined, so removed entries stay in the returned data.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe;

import com.brivilio.nms.client.data.topology.Device;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class QoeDevicesTableModel extends DefaultTableModel
{
	    ArrayList<QoeDeviceDef> devices = new ArrayList<QoeDeviceDef>();
		ArrayList<QoeDeviceDef> deleted = new ArrayList<QoeDeviceDef>();
		/**
		 * In global mode the Group column shows "Default" for every row, whatever group each entry
		 * stores.
		 */
		private boolean globalMode = true;

		public static final String[] COLUMN_NAMES =  {"Name", "Group"};

		public void setAllDevices(ArrayList<QoeDeviceDef> allDevices)
		{
			devices.clear();
			deleted.clear();
			for (int i = 0; i < allDevices.size(); i++)
			{
				QoeDeviceDef device = allDevices.get(i);
				// Entries whose state reports deleted go straight to the deleted list and never
				// become rows; the others keep their input order as rows.
				if (device.getState().isDeleted())
				{
					deleted.add(device);	
				}
				else
				{
					devices.add(device);
				}
			}
			fireTableDataChanged();
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}

		public ArrayList<QoeDeviceDef> getAllData()
		{
			
			// A new list with visible rows first and deleted entries after them; changing it
			// leaves the model's lists untouched.
			ArrayList<QoeDeviceDef> res = new ArrayList<QoeDeviceDef>(devices);
			res.addAll(deleted);
			return res;
		}
		
		public ArrayList<QoeDeviceDef> getDevices() 
		{
			return devices;
		}
		
		@Override
		public int getRowCount()
		{
			// The DefaultTableModel constructor can call getRowCount before this class's field
			// initializers run, while devices is still null.
			if (devices != null)
			{
				return devices.size();
			}
			return 0;
		} 

		@Override
		public Object getValueAt(int row, int col)
		{
			if (col == 0)
			{
				return devices.get(row).getDeviceName();
			}
			else if (col == 1)
			{
				if (globalMode)
				{
					return "Default";
				}
				else
				{
					return devices.get(row).getDeviceGroupName();
				}
			}
			return null;
		}

		/**
		 * Looks for a deleted entry with the same id: one whose state equals DELETED comes back as
		 * a dirty row keeping its stored network address, any other match comes back as a new row
		 * with a null address, and with no match a new row is added. Example: device 7 loaded,
		 * deleted and re-added leaves the deleted list and reappears as a dirty row.
		 */
		public void addItem(Device device, String groupName)
		{
			for (int i=0;i<deleted.size();i++){
				QoeDeviceDef deviceInDeleted=deleted.get(i);
				if (deviceInDeleted.getDeviceId().intValue()==device.getDeviceId()){
					deleted.remove(i);
					if (deviceInDeleted.getState().equals(QoeState.DELETED)){ //add the device to devices with dirty state
						QoeDeviceDef def=new QoeDeviceDef(Integer.valueOf(device.getDeviceId()),device.getName(),deviceInDeleted.getDeviceNetAddr(),groupName);
						def.toDirty();
						devices.add(def);
						fireTableDataChanged();
						return;
					}else{ //add the device to devices with new state
						QoeDeviceDef newDeviceDef=new QoeDeviceDef(Integer.valueOf(device.getDeviceId()),device.getName(),null,groupName);
						newDeviceDef.toNew();
						devices.add(newDeviceDef);
						fireTableDataChanged();
						return;
					}
				}
			}
			QoeDeviceDef newDeviceDef=new QoeDeviceDef(Integer.valueOf(device.getDeviceId()),device.getName(),null,groupName);
			newDeviceDef.toNew();
			devices.add(newDeviceDef);
			fireTableDataChanged();
		}

	    public void deleteItem(int index)
	    {
	    	QoeDeviceDef device = devices.remove(index);
	    	device.toDeleted();
	    	// An entry whose state becomes NEW_DELETED is dropped entirely instead of being kept
	    	// in the deleted list.
	    	if (!device.getState().equals(QoeState.NEW_DELETED)){
	    		deleted.add(device);
	    	}
	        fireTableDataChanged();
	    }

	    public void editItem(int index, String groupName)
	    {
	    	QoeDeviceDef device = devices.get(index);
	    	device.setDeviceGroupName(groupName);
	    	device.toDirty();
	        fireTableDataChanged();
	    }

	    public QoeDeviceDef getItem(int index)
	    {
	    	return devices.get(index);
	    }
	    
	    public void clearAll()
	    {
	    	devices = new ArrayList<QoeDeviceDef>();
	    	deleted = new ArrayList<QoeDeviceDef>();
	    }

		/**
		 * Matches by identity (==), not equals, and returns -1 when the object is not a current
		 * row.
		 */
		public int getIndexOfSystem(QoeDeviceDef device)
		{
			for (int i=0; i < getRowCount(); i++)
			{
				if (getItem(i) == device)
				{
					return i;
				}
			}
			return -1;
		}
		
		public void setGlobalMode(boolean globalMode)
		{
			this.globalMode = globalMode;
		}
		
		public boolean isGlobalMode()
		{
			return globalMode;
		}

	}
