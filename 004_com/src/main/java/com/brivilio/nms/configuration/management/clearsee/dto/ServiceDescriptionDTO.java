/*
 * Holds one service's id, local id, name and description as a plain serializable bean whose
 * accessors store and return each value unchanged, with no validation or defaults.
 */
package com.brivilio.nms.configuration.management.clearsee.dto;

import java.io.Serializable;

/**
 * A service as described to the BI system.
 */
public class ServiceDescriptionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer localId;
	private String name;
	private String description;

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

}
