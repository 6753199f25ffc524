package com.brivilio.nms.configuration.attribute.dto;

import java.io.Serializable;

/**
 * An AVP attribute of the SMP with its default value and, for each consumer (PCRF, OCS, OFCS,
 * mobile reports), 1 when it is sent to it.
 */
public class SmpAvpAttributeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String defaultValue;
	/**
	 * The consumer flags are Integers and stay null until set. The class comment gives 1 as the
	 * value meaning sent.
	 */
	private Integer PCRF;
	private Integer OCS;
	private Integer OFCS;
	private Integer mobileReports;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Integer getPCRF() {
		return PCRF;
	}

	/**
	 * The JavaBeans introspector keeps PCRF, OCS and OFCS upper-case as property names, because
	 * their first two letters are capitals.
	 */
	public void setPCRF(Integer PCRF) {
		this.PCRF = PCRF;
	}

	public Integer getOCS() {
		return OCS;
	}

	public void setOCS(Integer OCS) {
		this.OCS = OCS;
	}

	public Integer getOFCS() {
		return OFCS;
	}

	public void setOFCS(Integer OFCS) {
		this.OFCS = OFCS;
	}

	public Integer getMobileReports() {
		return mobileReports;
	}

	public void setMobileReports(Integer mobileReports) {
		this.mobileReports = mobileReports;
	}

}
