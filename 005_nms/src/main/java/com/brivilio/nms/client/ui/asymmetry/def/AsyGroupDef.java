/*
 * Groups asymmetry device definitions by device asy id, along with the group's name, database id,
 * transport type, description and health-check flag. AsyDeviceMgr reads healthCheckEnabled to
 * decide whether a link's health status affects its icon. clone copies the plain fields and clones
 * each device, and each device clone in turn clones its links, so the copy's maps are separate
 * from the original's.
 */
package com.brivilio.nms.client.ui.asymmetry.def;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AsyGroupDef implements Cloneable{
	
	int groupAsyId = -1;
	/**
	 * Stays -1 until setGroupDbId is called; clone carries the value over.
	 */
	int groupDbId  = -1;
	String groupName = null;
	int transportType; 
	/**
	 * Read directly by AsyDeviceMgr through package access rather than through the getter.
	 */
	boolean healthCheckEnabled = false;
	String description = null;

	// value is AsyDeviceDef
	SortedMap<Integer, AsyDeviceDef> devices = null;
	
	public AsyGroupDef(int asyId) {
		super();
		this.groupAsyId = asyId;
		devices = new TreeMap<Integer, AsyDeviceDef>();
	}
	
	/**
	 * Keyed by the device's asy id at the time of adding, so a later id change does not rekey it,
	 * and adding another device with the same id replaces the earlier one.
	 */
	public void addDevice(AsyDeviceDef deviceDef) {
		devices.put(deviceDef.getDeviceAsyId(), deviceDef);
	}
	
	/**
	 * Live map; changes by callers alter this group directly.
	 */
	public SortedMap<Integer, AsyDeviceDef> getDevices() {
		return devices;
	}

	public boolean isHealthCheckEnabled() {
		return healthCheckEnabled;
	}

	public void setHealthCheckEnabled(boolean healthCheckEnabled) {
		this.healthCheckEnabled = healthCheckEnabled;
	}

	public int getTransportType() {
		return transportType;
	}

	public void setTransportType(int transportType) {
		this.transportType = transportType;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	@Override
	public String toString() {
		return groupName;
	}

	
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {

			Integer deviceAsyId;
			
			AsyGroupDef cloned = new AsyGroupDef(groupAsyId);
			cloned.setGroupName(groupName);
			cloned.setDescription(description);
			cloned.setHealthCheckEnabled(healthCheckEnabled);
			cloned.setGroupDbId(groupDbId);		
			cloned.setTransportType(transportType);

			cloned.devices = new TreeMap<Integer, AsyDeviceDef>();

			Iterator i = devices.entrySet().iterator();

			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				deviceAsyId = (Integer) entry.getKey();
				// Device clones go under the original keys, so a device whose id changed after
				// adding keeps its old key in the copy too.
				AsyDeviceDef clonedAsyDevice = (AsyDeviceDef) ( (AsyDeviceDef)entry.getValue()).clone();
				cloned.devices.put(deviceAsyId, clonedAsyDevice);
			}

			return cloned;

		} catch (Throwable e) {
			// A failure cloning any one device aborts the whole group clone.
			throw new CloneNotSupportedException(e.getMessage());
		}

	}

	public int getGroupAsyId() {
		return groupAsyId;
	}

	public int getGroupDbId() {
		return groupDbId;
	}

	public void setGroupDbId(int groupDbId) {
		this.groupDbId = groupDbId;
	}

	public void setGroupAsyId(int groupAsyId) {
		this.groupAsyId = groupAsyId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stores the map as given; a null map makes addDevice throw and makes clone fail.
	 */
	public void setDevices(SortedMap<Integer, AsyDeviceDef> devices) {
		this.devices = devices;
	}
	

}
