/*
 * Holds one license limit reading: a type code, a current value, a current-value indicator, a
 * seven-day maximum and the limit itself, all filled through setters and printed by toString.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LicenseLimitValueDTO implements Serializable{

	private Integer licenseLimitType;
	
	/**
	 * The current value, seven-day maximum and limit are Long, while the type and indicator fields
	 * are Integer codes.
	 */
	private Long licenseCurrValue; 
	
	private Integer licenseIsCurrValue;
	
	private Long licenseMax7DaysValue;
	
	private Long limitValue;

	public Integer getLicenseLimitType() {
		return licenseLimitType;
	}
	
	public Integer getLicenseIsCurrValue() {
		return licenseIsCurrValue;
	}

	public void setLicenseIsCurrValue(Integer licenseIsCurrValue) {
		this.licenseIsCurrValue = licenseIsCurrValue;
	}

	public Long getLicenseCurrValue() {
		return licenseCurrValue;
	}

	public Long getLicenseMax7DaysValue() {
		return licenseMax7DaysValue;
	}

	public void setLicenseLimitType(Integer licenseLimitType) {
		this.licenseLimitType = licenseLimitType;
	}

	public void setLicenseCurrValue(Long licenseCurrValue) {
		this.licenseCurrValue = licenseCurrValue;
	}

	public void setLicenseMax7DaysValue(Long licenseMax7DaysValue) {
		this.licenseMax7DaysValue = licenseMax7DaysValue;
	}
	
	public Long getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(Long limitValue) {
		this.limitValue = limitValue;
	}

	/**
	 * Prints the fields through their getters, in a different order from their declaration; any
	 * field still null shows as "null".
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LicenseLimitValueDTO [licenseLimitType=");
		builder.append(getLicenseLimitType());
		builder.append(", licenseIsCurrValue=");
		builder.append(getLicenseIsCurrValue());
		builder.append(", limitValue=");
		builder.append(getLimitValue());
		builder.append(", licenseCurrValue=");
		builder.append(getLicenseCurrValue());
		builder.append(", licenseMax7DaysValue=");
		builder.append(getLicenseMax7DaysValue());
		builder.append("]");
		return builder.toString();
	}
	
	
		
	
	
}
