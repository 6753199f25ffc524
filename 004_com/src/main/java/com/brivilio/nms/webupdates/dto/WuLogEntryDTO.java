package com.brivilio.nms.webupdates.dto;

import java.io.Serializable;

/**
 * The outcome of one web-update step on a device (or on the server when no device is given).
 */
public class WuLogEntryDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null for steps run on the server itself, such as recording a pack or a server rollback.
	 */
	private Integer deviceId;
	/**
	 * False unless set; a failed step carries errorDesc instead.
	 */
	private boolean success;
	private String errorDesc;

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

}
