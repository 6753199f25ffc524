/*
 * Serializable copy of one event script for clients; handleEventScripts reads its change status to
 * insert, update or delete the stored row.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A script run when an event of the given definition arrives.
 */
public class EventScriptDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String description;
	private Integer eventDefID;
	/**
	 * executeAllEventAction starts this path as a process, passing the event id and the trap type
	 * as its two arguments.
	 */
	private String scriptPath;
	/**
	 * handleEventScripts resets this to CHANGE_STATUS_UNTOUCHED on each script it keeps.
	 */
	private Integer changeStatus;
	/**
	 * Ignored on save: copy stamps the stored row with the current time instead.
	 */
	private Timestamp lastChange;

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

	public Integer getEventDefID() {
		return eventDefID;
	}

	public void setEventDefID(Integer eventDefID) {
		this.eventDefID = eventDefID;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(String scriptPath) {
		this.scriptPath = scriptPath;
	}

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	public Timestamp getLastChange() {
		return lastChange;
	}

	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}

}
