/*
 * Serializable record of an OID and a numeric code with its text, filled by
 * getAllMibTranslationValueForCache.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;

/**
 * The readable text of one coded value of a MIB object.
 */
public class MibTranslValueDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oid;
	/**
	 * Boxed, so it is null when the stored code is null.
	 */
	private Integer codeVal;
	private String value;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public Integer getCodeVal() {
		return codeVal;
	}

	public void setCodeVal(Integer codeVal) {
		this.codeVal = codeVal;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
