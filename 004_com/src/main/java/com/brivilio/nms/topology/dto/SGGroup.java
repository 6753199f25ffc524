/*
 * Holds a saved service-gateway group: its id, name, description and member device ids, with no
 * logic beyond access and a readable dump.
 */
package com.brivilio.nms.topology.dto;

import java.io.Serializable;
import java.util.Set;

/**
 * A service-gateway group: a named set of devices managed as one.
 */
public class SGGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String description;
	/**
	 * The set stays null until set; the group does not copy it.
	 */
	private Set<Integer> deviceIds;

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

	/**
	 * Prints every field, using the set's own format for the devices and "null" for unset values.
	 */
	@Override
	public String toString() {
		return "SGGroup{id=" + id + " name=" + name + " description=" + description + " deviceIds=" + deviceIds + "}";
	}

}
