/*
 * Serializable holder of one attribute's id, name and value, four flags for the consumers it goes
 * to, and a changed flag, with no logic.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

/**
 * An SMP attribute as the enterprise mobile settings carry it: its value, the consumers it is sent
 * to, and whether it was changed.
 */
public class SmpAttributeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String value;
	/**
	 * The flag fields keep upper-case names, and the isPCRF and setPCRF style accessors give the
	 * bean properties those same names. Each flag defaults to false.
	 */
	private boolean PCRF;
	private boolean OCS;
	private boolean OFCS;
	private boolean mobileReports;
	/**
	 * Starts false and changes only through its setter; setValue does not touch it.
	 */
	private boolean changed;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isPCRF() {
		return PCRF;
	}

	public void setPCRF(boolean PCRF) {
		this.PCRF = PCRF;
	}

	public boolean isOCS() {
		return OCS;
	}

	public void setOCS(boolean OCS) {
		this.OCS = OCS;
	}

	public boolean isOFCS() {
		return OFCS;
	}

	public void setOFCS(boolean OFCS) {
		this.OFCS = OFCS;
	}

	public boolean isMobileReports() {
		return mobileReports;
	}

	public void setMobileReports(boolean mobileReports) {
		this.mobileReports = mobileReports;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

}
