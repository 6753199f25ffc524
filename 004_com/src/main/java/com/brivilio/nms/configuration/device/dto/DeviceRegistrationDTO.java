/*
 * Holds registration values: identifying strings, allowance values, a collect mode, a bandwidth
 * and a version number, plus the code constants those Integer fields take. It has three
 * constructors: an empty one, one that sets the five strings, and a copy constructor that copies
 * only those same five strings.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class DeviceRegistrationDTO implements Serializable {
	
	/**
	 * Collect modes run from 0 to 5; the two defaults below alias mode 2 and mode 5.
	 */
	public static final int COLLECT_MODE_NO_COLLECTION = 0;
	public static final int COLLECT_MODE_RT_ONLY = 1;
	public static final int COLLECT_MODE_ST_AND_RT = 2;
	public static final int COLLECT_MODE_LT_ONLY = 3;
	public static final int COLLECT_MODE_LT_AND_RT = 4;
	public static final int COLLECT_MODE_FULL = 5;

	/**
	 * Yes is 1 and no is 2, so 0 or null in ltAllow or rtAllow matches neither constant.
	 */
	public static final int ALLOW_LT_NO = 2;
	public static final int ALLOW_LT_YES = 1;
	public static final int ALLOW_RT_NO = 2;
	public static final int ALLOW_RT_YES = 1;

	public static final int COLLECT_MODE_DEFAULT_STANDARD = COLLECT_MODE_ST_AND_RT;
	public static final int COLLECT_MODE_DEFAULT_ADVANCED = COLLECT_MODE_FULL;
	
	public static final Integer STATISTICS_EXPORT_STATUS_OFF = 0;
	public static final Integer STATISTICS_EXPORT_STATUS_ON = 1;

	private Integer id;
	private Integer deviceId;
	private String actKey;
	private String serial;
	private String model;
	private String softVersion;
	private String backVersion;
	private Integer ltAllow;
	private Integer rtAllow;
	private BigDecimal realBandwidth;
	private Integer collectMode;
	/**
	 * Starts at 0, the OFF code, while the other fields start null. dsVersion is set to null
	 * explicitly, which is the same as its default.
	 */
	private Integer statisticsExportStatus = STATISTICS_EXPORT_STATUS_OFF;
	private Integer dsVersion = null;

	public DeviceRegistrationDTO() {
	}

	/**
	 * Sets only the five strings; the ids, allowances, bandwidth, collectMode and dsVersion stay
	 * null.
	 */
	public DeviceRegistrationDTO(String actKey, String serial, String model, String softVersion,
			String backVersion) {
		this.actKey = actKey;
		this.serial = serial;
		this.model = model;
		this.softVersion = softVersion;
		this.backVersion = backVersion;
	}

	/**
	 * Copies only actKey, serial, model, softVersion and backVersion, reading the source fields
	 * directly. Every other field keeps its initial value, so id and deviceId are null in the
	 * copy. A null source throws NullPointerException on the first read.
	 */
	public DeviceRegistrationDTO(final DeviceRegistrationDTO sourceDTO) {
		this.actKey = sourceDTO.actKey;
		this.serial = sourceDTO.serial;
		this.model = sourceDTO.model;
		this.softVersion = sourceDTO.softVersion;
		this.backVersion = sourceDTO.backVersion;
	}

	public String getActKey() {
		return this.actKey;
	}

	public String getBackVersion() {
		return this.backVersion;
	}

	public String getModel() {
		return this.model;
	}

	public String getSerial() {
		return this.serial;
	}

	public String getSoftVersion() {
		return this.softVersion;
	}

	public void setActKey(String string) {
		this.actKey = string;
	}

	public void setBackVersion(String string) {
		this.backVersion = string;
	}

	public void setModel(String string) {
		this.model = string;
	}

	public void setSerial(String string) {
		this.serial = string;
	}

	public void setSoftVersion(String string) {
		this.softVersion = string;
	}

	public Integer getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getCollectMode() {
		return this.collectMode;
	}
	
	public void setCollectMode(Integer collectMode) {
		this.collectMode = collectMode;
	}

	public Integer getLtAllow() {
		return this.ltAllow;
	}

	public void setLtAllow(Integer ltAllow) {
		this.ltAllow = ltAllow;
	}

	public Integer getRtAllow() {
		return this.rtAllow;
	}

	public void setRtAllow(Integer rtAllow) {
		this.rtAllow = rtAllow;
	}
	
	public BigDecimal getRealBandwidth() {
		return this.realBandwidth;
	}

	public void setRealBandwidth(BigDecimal realBandwidth) {
		this.realBandwidth = realBandwidth;
	}
	
	public Integer getDsVersion() {
		return this.dsVersion;
	}

	public void setDsVersion(Integer dsVersion) {
		this.dsVersion = dsVersion;
	}

	public String toString() {
		StringBuffer str = new StringBuffer("{");
		// One concatenation of the five strings, the allowances, bandwidth, collectMode and
		// dsVersion. id, deviceId and statisticsExportStatus are left out, and null values print
		// as null.
		str.append("actKey=" + getActKey() + " serial=" + getSerial()
				+ " model=" + getModel() + " softVersion=" + getSoftVersion()
				+ " backVersion=" + getBackVersion() + " rtAllow=" + getRtAllow() + " ltAllow=" + getLtAllow() + "realBandwidth" + getRealBandwidth() + " collectMode=" + getCollectMode() + " dsVersion=" + getDsVersion());
		str.append('}');
		return str.toString();
	}
}
