/*
 * Serializable view of one event definition for the client editor, built by toDefClientDTO and
 * sent back through setEventsDefCore.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;

/**
 * An event definition as the clients edit it: whether the event raises an alarm, a trap or a
 * script, and its severity.
 */
public class EventDefCoreClientDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private Integer category;
	/**
	 * On save, setEventsDefCore writes back only severity and the three flags; any name, category
	 * or configCapability sent here is ignored.
	 */
	private Integer severity;
	private Integer configCapability;
	/**
	 * Flags are held as Integer; storeEvent treats a definition as raising an alarm only when
	 * isAlarm equals EventsDTOConstants.IS_EVENT_ALARM.
	 */
	private Integer isAlarm;
	private Integer isTrap;
	/**
	 * A null flag from the client is written to the definition as null by setEventsDefCore.
	 */
	private Integer isScript;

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

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getSeverity() {
		return severity;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	public Integer getConfigCapability() {
		return configCapability;
	}

	public void setConfigCapability(Integer configCapability) {
		this.configCapability = configCapability;
	}

	public Integer getIsAlarm() {
		return isAlarm;
	}

	public void setIsAlarm(Integer isAlarm) {
		this.isAlarm = isAlarm;
	}

	public Integer getIsTrap() {
		return isTrap;
	}

	public void setIsTrap(Integer isTrap) {
		this.isTrap = isTrap;
	}

	public Integer getIsScript() {
		return isScript;
	}

	public void setIsScript(Integer isScript) {
		this.isScript = isScript;
	}

}
