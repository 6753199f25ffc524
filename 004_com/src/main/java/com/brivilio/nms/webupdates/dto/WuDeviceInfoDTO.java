/*
 * Carries one device's web-update state between the controller and its clients as nullable fields,
 * with no checks or derived values of its own.
 */
package com.brivilio.nms.webupdates.dto;

import java.io.Serializable;

/**
 * The web-update state of a device: its protocol-pack version, current and highest available
 * update counters and patches, and the pack chosen for installation.
 */
public class WuDeviceInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer deviceId;
	private Integer version;
	/**
	 * WuControllerBean.getDevicesInfo fills this with the device's update number, and maxCounter
	 * with the server's installed update number; both count within one major version.
	 */
	private Integer currentCounter;
	private Integer maxCounter;
	/**
	 * The device's own patch, while lastPatch is the server's patch number parameter.
	 */
	private Integer currentPatch;
	private Integer lastPatch;
	private Boolean wuKeySupported;
	/**
	 * Update number to install; installUpdateToDevicesByPackId pairs it with the server's major
	 * version to name the pack directory, and fails the device's entry when it is null.
	 */
	private Integer installPackCounter;

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Integer getCurrentCounter() {
		return currentCounter;
	}

	public void setCurrentCounter(Integer currentCounter) {
		this.currentCounter = currentCounter;
	}

	public Integer getMaxCounter() {
		return maxCounter;
	}

	public void setMaxCounter(Integer maxCounter) {
		this.maxCounter = maxCounter;
	}

	public Integer getCurrentPatch() {
		return currentPatch;
	}

	public void setCurrentPatch(Integer currentPatch) {
		this.currentPatch = currentPatch;
	}

	public Integer getLastPatch() {
		return lastPatch;
	}

	public void setLastPatch(Integer lastPatch) {
		this.lastPatch = lastPatch;
	}

	public Boolean getWuKeySupported() {
		return wuKeySupported;
	}

	public void setWuKeySupported(Boolean wuKeySupported) {
		this.wuKeySupported = wuKeySupported;
	}

	public Integer getInstallPackCounter() {
		return installPackCounter;
	}

	public void setInstallPackCounter(Integer installPackCounter) {
		this.installPackCounter = installPackCounter;
	}

}
