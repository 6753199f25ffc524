/*
 * Has the fields of SGGroup except the id, so it carries a group's data before an id exists.
 */
package com.brivilio.nms.topology.dto;

import java.io.Serializable;
import java.util.Set;

/**
 * The state of a new service-gateway group: its name, description and devices.
 */
public class SGGroupState implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	/**
	 * The set stays null until set and is kept as given.
	 */
	private Set<Integer> deviceIds;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<Integer> getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(Set<Integer> deviceIds) {
		this.deviceIds = deviceIds;
	}

}
