/*
 * Serializable copy of one work-server parameter for clients; it only stores values and does no
 * checking.
 */
package com.brivilio.nms.configuration.servers.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A named parameter of a work server (mail, authentication, NTP...).
 */
public class WorkServerParamDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	/**
	 * Id of the owning server; the entity maps it to SERVER_ID.
	 */
	private Integer serverId;
	private String name;
	private String value;
	/**
	 * The time of the last change as read from the store; nothing in this class sets it.
	 */
	private Timestamp lastChange;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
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

	public Timestamp getLastChange() {
		return lastChange;
	}

	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}

}
