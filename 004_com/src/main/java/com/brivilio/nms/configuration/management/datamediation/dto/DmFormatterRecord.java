/*
 * Describes one formatter by its type string, value type and parameter list. It also keeps two
 * initial default values, one for the allotProfile kind and one for the csProfile kind, each read
 * through its own getter. No setter touches another field, so each value must be set on its own.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterValueType;

import java.io.Serializable;
import java.util.Collection;

public class DmFormatterRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String allotProfileInitialDefaultValue;
	private String csProfileInitialDefaultValue;
	/**
	 * Null until set, so callers must check it before switching on it.
	 */
	private DmFormatterValueType valueType;
	/**
	 * Stored and returned as the same collection reference; it is null until set.
	 */
	private Collection<DmFormatterRecordParam> params;
	
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAllotProfileInitialDefaultValue() {
		return allotProfileInitialDefaultValue;
	}

	public void setAllotProfileInitialDefaultValue(String allotProfileInitialDefaultValue) {
		this.allotProfileInitialDefaultValue = allotProfileInitialDefaultValue;
	}

	public String getCsProfileInitialDefaultValue() {
		return csProfileInitialDefaultValue;
	}

	
	public void setCsProfileInitialDefaultValue(String csProfileInitialDefaultValue) {
		this.csProfileInitialDefaultValue = csProfileInitialDefaultValue;
	}

	public DmFormatterValueType getValueType() {
		return valueType;
	}

	public void setValueType(DmFormatterValueType valueType) {
		this.valueType = valueType;
	}

	public Collection<DmFormatterRecordParam> getParams() {
		return params;
	}

	public void setParams(Collection<DmFormatterRecordParam> params) {
		this.params = params;
	}

}
