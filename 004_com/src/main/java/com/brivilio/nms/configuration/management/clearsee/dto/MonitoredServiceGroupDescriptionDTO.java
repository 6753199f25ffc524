/*
 * Holds one service group's id, local id, name and description as a serializable bean, together
 * with the descriptions of its services; each accessor stores or returns its value unchanged.
 */
package com.brivilio.nms.configuration.management.clearsee.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A monitored service group as described to the BI system, with the descriptions of its services.
 */
public class MonitoredServiceGroupDescriptionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer localId;
	private String name;
	private String description;
	/**
	 * Starts as an empty ArrayList, so it is not null until a setter replaces it. The getter
	 * returns this same collection, so callers can add service descriptions straight to it, and a
	 * collection passed to the setter is kept by reference.
	 */
	private Collection<ServiceDescriptionDTO> serviceDescriptionColl = new ArrayList<ServiceDescriptionDTO>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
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

	public Collection<ServiceDescriptionDTO> getServiceDescriptionColl() {
		return serviceDescriptionColl;
	}

	public void setServiceDescriptionColl(Collection<ServiceDescriptionDTO> serviceDescriptionColl) {
		this.serviceDescriptionColl = serviceDescriptionColl;
	}

}
