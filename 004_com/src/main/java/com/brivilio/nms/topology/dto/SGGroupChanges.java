package com.brivilio.nms.topology.dto;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Changes to a service-gateway group: new name and description, the devices added, and for each
 * device removed whether it keeps the group's policy.
 */
public class SGGroupChanges implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	/**
	 * Only the devices being added; devices already in the group are not listed.
	 */
	private Set<Integer> addedDeviceIds;
	/**
	 * Keyed by removed device id. True keeps the group's policy on that device. Values are
	 * Boolean, so a null entry is possible and is neither true nor false.
	 */
	private Map<Integer, Boolean> deletedDeviceIdsToRetainPolicy;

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

	public Set<Integer> getAddedDeviceIds() {
		return addedDeviceIds;
	}

	public void setAddedDeviceIds(Set<Integer> addedDeviceIds) {
		this.addedDeviceIds = addedDeviceIds;
	}

	public Map<Integer, Boolean> getDeletedDeviceIdsToRetainPolicy() {
		return deletedDeviceIdsToRetainPolicy;
	}

	public void setDeletedDeviceIdsToRetainPolicy(Map<Integer, Boolean> deletedDeviceIdsToRetainPolicy) {
		this.deletedDeviceIdsToRetainPolicy = deletedDeviceIdsToRetainPolicy;
	}

}
