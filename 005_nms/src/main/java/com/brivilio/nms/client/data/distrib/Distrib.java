/*
 * Collects what a distribution view needs for either one device or a named group of devices: a
 * flag for whether to distribute, and a status time, message and level that start at success. The
 * single-device constructor takes the name from the device's UI name, while the group constructor
 * takes it from its argument.
 */
package com.brivilio.nms.client.data.distrib;

import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.util.Date;
import java.util.List;

/**
 * Container to collect data for Distribution
 */
public class Distrib {
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_FAILED = 1;
	private boolean bDistrib;
	private DeviceTopologyDTO deviceObj;
	private List<DeviceTopologyDTO> groupOfDevObj;
	private Date statusTime;
	private String statusMessage;
	private int statusLevel;
	private String name;
	/**
	 * True only when the group constructor received a list of exactly one device; the
	 * single-device constructor leaves it false.
	 */
	private boolean isSingle = false;
		
	public Distrib() {
	}

	/**
	 * deviceObject must be non-null, since its UI name is read at once; groupOfDevObj stays null.
	 */
	public Distrib(boolean bDistrib, DeviceTopologyDTO deviceObject, Date statusTime, String statusMessage) {
		this.bDistrib = bDistrib;
		name = deviceObject.getUiName();
		this.deviceObj = deviceObject;
		this.statusTime = statusTime;
		this.statusMessage = statusMessage;
		this.statusLevel = STATUS_SUCCESS;
	}
	
	public Distrib(boolean bDistrib, String groupName, List<DeviceTopologyDTO> deviceGroup, Date statusTime, String statusMessage) {
		this.bDistrib = bDistrib;
		this.groupOfDevObj = deviceGroup;
		this.name = groupName;
		this.statusTime = statusTime;
		this.statusMessage = statusMessage;
		this.statusLevel = STATUS_SUCCESS;
		if(deviceGroup!=null && deviceGroup.size()==1)
			this.isSingle = true;
		
	}
	
	/**
	 * Resets to a success level with an empty message and no time.
	 */
	public void clearStatus() {
		statusTime = null;
		statusMessage = "";
		statusLevel = STATUS_SUCCESS;
	}
	
	public void setStatusLevel(int statusLevel) {
		this.statusLevel = statusLevel;
	}

	public int getStatusLevel() {
		return statusLevel;
	}

	public DeviceTopologyDTO getDeviceObj() {
		return deviceObj;
	}

	public List<DeviceTopologyDTO> getGroupOfDeviceObj() {
		return groupOfDevObj;
	}
	
	public void setStatusTime(Date statusTime) {
		this.statusTime = statusTime;
	}

	public Date getStatusTime() {
		return statusTime;
	}

    public String getStatusMessage() {
        return statusMessage;
    }
    
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

	public String getName() {
		return name;
	}

	public boolean getDistribution() {
		return bDistrib;
	}

	public void setDistribution(boolean bDistrib) {
		 this.bDistrib = bDistrib;		
	}

	public boolean isSingle() {
		return isSingle;
	}
}
