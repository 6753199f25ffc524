package com.brivilio.nms.npp.jsf;

import java.io.Serializable;

/**
 * The ids of the row of the NPP web policy tree a new VC is created under: its device, line and
 * pipe.
 */
public class RowIds implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer deviceId;
	private Integer lineId;
	private Integer pipeId;

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getLineId() {
		return lineId;
	}

	public void setLineId(Integer lineId) {
		this.lineId = lineId;
	}

	public Integer getPipeId() {
		return pipeId;
	}

	public void setPipeId(Integer pipeId) {
		this.pipeId = pipeId;
	}
}
