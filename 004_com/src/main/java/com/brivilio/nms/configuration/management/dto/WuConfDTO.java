/*
 * Carries update settings: an asInstallType and a deviceInstallType, a check-for-updates setting,
 * current and base version strings, and current and base patch numbers. toString dumps all seven
 * fields for logging.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class WuConfDTO implements Serializable {

	private Integer asInstallType;     
	private Integer deviceInstallType; 
	private Integer checkForUpdates;   
	private String  asWuVersion;
	private String asBaseWuVersion;
	private Integer asPatchNumber;
	private Integer asBasePatchNumber;
	
	

	public String getAsBaseWuVersion() {
		return asBaseWuVersion;
	}

	public void setAsBaseWuVersion(String asBaseWuVersion) {
		this.asBaseWuVersion = asBaseWuVersion;
	}

	/**
	 * Candidate values for the install-type fields. The setters do not check them, so any Integer,
	 * including null, is accepted. These are separate Integer objects, so compare against them
	 * with equals rather than ==.
	 */
	public static final Integer TYPE_AUTOMATIC =new Integer (0);
	public static final Integer TYPE_MANUAL =new Integer (1);

	public Integer getAsInstallType() {
		return asInstallType;
	}

	public void setAsInstallType(Integer asInstallType) {
		this.asInstallType = asInstallType;
	}

	public Integer getDeviceInstallType() {
		return deviceInstallType;
	}

	public void setDeviceInstallType(Integer deviceInstallType) {
		this.deviceInstallType = deviceInstallType;
	}

	public Integer getCheckForUpdates() {
		return checkForUpdates;
	}

	public void setCheckForUpdates(Integer checkForUpdates) {
		this.checkForUpdates = checkForUpdates;
	}
	
	@Override
	public String toString()	{
		// Every field is appended with its name and a trailing space, including null ones, for
		// example "{checkForUpdates=1 asInstallType=0 ... asBasePatchNumber=null }". The order
		// starts with checkForUpdates rather than following the declaration order.
		StringBuilder str = new StringBuilder("{");
		str.append("checkForUpdates=" + getCheckForUpdates() + " ");
		str.append("asInstallType=" + getAsInstallType() + " ");
		str.append("deviceInstallType=" + getDeviceInstallType() + " ");
		str.append("asWuVersion=" + getAsWuVersion() + " ");
		str.append("asBaseWuVersion=" + getAsBaseWuVersion() + " ");
		str.append("asPatchNumber=" + getAsPatchNumber() + " ");
		str.append("asBasePatchNumber=" + getAsBasePatchNumber() + " ");

		str.append('}');
		return str.toString();
		
	}

	public String getAsWuVersion() {
		return asWuVersion;
	}

	public void setAsWuVersion(String asWuVersion) {
		this.asWuVersion = asWuVersion;
	}

	public Integer getAsPatchNumber() {
		return asPatchNumber;
	}

	public void setAsPatchNumber(Integer asPatchNumber) {
		this.asPatchNumber = asPatchNumber;
	}

	public Integer getAsBasePatchNumber() {
		return asBasePatchNumber;
	}

	public void setAsBasePatchNumber(Integer asBasePatchNumber) {
		this.asBasePatchNumber = asBasePatchNumber;
	}
	
	


}
