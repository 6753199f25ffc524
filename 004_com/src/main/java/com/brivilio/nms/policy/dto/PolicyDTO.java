/*
 * Carries one device policy between server layers as a plain serializable bean. Fields are set and
 * read without checks. toString prints only the id, device, name and admin for logs.
 */
package com.brivilio.nms.policy.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * One policy of a device as the server and the device exchange it: its name ("0" primary, "1"
 * secondary), status, format, the internal/external ordering and its lines (TubeDTOs with their
 * pipes and VCs as child tubes).
 */
public class PolicyDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer deviceId;
	private String name;
	private Integer admin;
	private Integer format;
	private Integer intToExtOrder;
	private Integer extToIntOrder;
	private Integer changeStatus;
	/**
	 * Untyped collection: its elements come back as Object and callers must cast them, because
	 * nothing here checks what is added.
	 */
	private Collection lines;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}

	public Integer getIntToExtOrder() {
		return intToExtOrder;
	}

	public void setIntToExtOrder(Integer intToExtOrder) {
		this.intToExtOrder = intToExtOrder;
	}

	public Integer getExtToIntOrder() {
		return extToIntOrder;
	}

	public void setExtToIntOrder(Integer extToIntOrder) {
		this.extToIntOrder = extToIntOrder;
	}

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	public Collection getLines() {
		return lines;
	}

	public void setLines(Collection lines) {
		this.lines = lines;
	}

	@Override
	public String toString() {
		// Omits the lines, format, orderings and change status, so the output stays one short line
		// however many tubes the policy has. A null field prints as null.
		return "Policy[id=" + id + ", device=" + deviceId + ", name=" + name + ", admin=" + admin + "]";
	}
}
