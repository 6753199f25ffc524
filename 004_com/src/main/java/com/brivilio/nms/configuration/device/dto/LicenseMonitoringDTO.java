/*
 * Describes one licensed attribute: its type code and name, a status code and a list of
 * LicenseLimitValueDTO readings that grows through addValue or is replaced whole through
 * setLimitValues.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("serial")
public class LicenseMonitoringDTO implements Serializable{
	
	/**
	 * Status codes for licenseStatus; the field starts at LICENSE_STATUS_ABSENCE, so an object
	 * whose status was never set reads as absent, not as null.
	 */
	public static final Integer LICENSE_STATUS_VALID = 1;
	public static final Integer LICENSE_STATUS_EXPIRED = 2;
	public static final Integer LICENSE_STATUS_ABSENCE = 3;
	public static final Integer LICENSE_STATUS_INVALID = 4;
	
	public static final int LICENSE_ISCURR_VALUE_ENABLED = 1;
	public static final int LICENSE_ISCURR_VALUE_DISABLED = 2;
	
	private Integer licenseAttrType;
	
	private String licenseAttrName;
	
	private Integer licenseStatus = LICENSE_STATUS_ABSENCE;
	
	/**
	 * Null until addValue or setLimitValues is called, so getLimitValues can return null and
	 * callers must check for it.
	 */
	private Collection<LicenseLimitValueDTO> limitValues;

	public Integer getLicenseAttrType() {
		return licenseAttrType;
	}
	public void setLicenseAttrType(Integer licenseAttrType) {
		this.licenseAttrType = licenseAttrType;
	}
	public String getLicenseAttrName() {
		return licenseAttrName;
	}
	public void setLicenseAttrName(String licenseAttrName) {
		this.licenseAttrName = licenseAttrName;
	}
	public Integer getLicenseStatus() {
		return licenseStatus;
	}
	
	public Collection<LicenseLimitValueDTO> getLimitValues() {		
		return limitValues;
	}
	
	/**
	 * Creates an ArrayList on the first call and then appends; after setLimitValues the value goes
	 * into the collection the caller handed in, which is the same object, not a copy.
	 */
	public void addValue(LicenseLimitValueDTO value){
		if (limitValues == null){
			limitValues = new ArrayList<LicenseLimitValueDTO>();
			limitValues.add(value);
		}else{
			limitValues.add(value);
		}
	}
	
	public void setLicenseStatus(Integer licenseStatus) {
		this.licenseStatus = licenseStatus;
	}
	public void setLimitValues(Collection<LicenseLimitValueDTO> limitValues) {
		this.limitValues = limitValues;
	}

	/**
	 * Each nested limit value's own toString is appended directly after "limitValues:" with no
	 * separator, and nothing is added at all while the collection is null.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LicenseMonitoringDTO [licenseAttrType=");
		builder.append(getLicenseAttrType());
		builder.append(", licenseAttrName=");
		builder.append(getLicenseAttrName());
		builder.append(", licenseStatus=");
		builder.append(getLicenseStatus());
		builder.append(", limitValues:");
		if (limitValues != null){
			for(LicenseLimitValueDTO tmp : limitValues){
				builder.append(tmp.toString());
			}
		}
		builder.append("]");
		return builder.toString();
	}
	
	
	
}
