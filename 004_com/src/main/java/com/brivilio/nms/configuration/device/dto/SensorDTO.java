/*
 * Holds one sensor reading as a serializable bean tied to a device and a board by id; the stored
 * type code is resolved to a SensorType only when getTypeName is called.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

/**
 * A sensor reading of a device board (temperature, fan, power supply...).
 */
public class SensorDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer deviceId;
	private Integer boardId;
	private Integer sensorId;
	private Integer type;
	/**
	 * A raw integer; no unit or range is applied here.
	 */
	private Integer value;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getBoardId() {
		return boardId;
	}

	public void setBoardId(Integer boardId) {
		this.boardId = boardId;
	}

	public Integer getSensorId() {
		return sensorId;
	}

	public void setSensorId(Integer sensorId) {
		this.sensorId = sensorId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	/**
	 * The kind of sensor, from its type id.
	 */
	public SensorType getTypeName() {
		// Worked out on each call from the current type and never stored, so it follows any later
		// setType; what a null or unknown type gives is whatever SensorType.getSensorType returns
		// for it.
		return SensorType.getSensorType(type);
	}
}
