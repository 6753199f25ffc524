/*
 * Serializable holder of one device's id, name, network address and group name, plus a change
 * status, with no logic beyond getters and setters.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

/**
 * A device the congestion-detection collector watches: its id, name, address and device group.
 */
public class CdcDeviceDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer deviceId;
	private String deviceName;
	private String deviceNetAddr;
	private String groupName;
	private Integer changeStatus;

	public CdcDeviceDTO() {
	}

	/**
	 * Leaves changeStatus null; it is set separately through its setter.
	 */
	public CdcDeviceDTO(Integer deviceId, String deviceName, String deviceNetAddr, String groupName) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceNetAddr = deviceNetAddr;
		this.groupName = groupName;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceNetAddr() {
		return deviceNetAddr;
	}

	public void setDeviceNetAddr(String deviceNetAddr) {
		this.deviceNetAddr = deviceNetAddr;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Boxed, so it stays null after either constructor until setChangeStatus is called.
	 */
	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

}
