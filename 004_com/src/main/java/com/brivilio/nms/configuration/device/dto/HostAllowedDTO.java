/*
 * Carries one allowed-host record as a plain serializable bean: each field is a nullable wrapper
 * or reference that its accessor stores or returns unchanged, with no validation or defaults.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A host allowed to reach the server, by name and network address.
 */
public class HostAllowedDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String netAddress;
	/**
	 * admin and changeStatus are raw Integer codes; this class gives them no meaning or default,
	 * so they stay null until set.
	 */
	private Integer admin;
	private Integer changeStatus;
	/**
	 * The Date is kept by reference, so a caller that changes the Date it passed in also changes
	 * this record.
	 */
	private Date lastChange;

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

	public String getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(String netAddress) {
		this.netAddress = netAddress;
	}

	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

}
