/*
 * Links a tube, by tubeId, to an alert configuration id and an event action id, together with a
 * params string and a change status. JSON carries only the two labels alarm_name and
 * alarm_action_name, and every id and params are ignored. Callers set the ids and the labels
 * separately. toString reports only the ids and params.
 */
package com.brivilio.nms.policy.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import javax.persistence.Transient;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives the stream version from the
 * class structure. Any change to fields or methods alters that version.
 */
public class Tube2Alert2ActionDTO implements Serializable {

	@JsonIgnore
	Integer tubeId;
	/**
	 * params is kept as an opaque string, and no code in this class reads or parses its contents.
	 */
	@JsonIgnore
	String params;
	@JsonIgnore
	Integer alertConfigId;
	@Transient
	@JsonProperty("alarm_name")
	@Schema(example = "New Alarm", name = "alarm_name",
	description = "User-defined alarms can be triggered according to conditions existing in a Service Gateway, or in a selected Line, Pipe or Virtual Channel. When an alarm is triggered, it is displayed in the Alarms Log. You can also send notification of alarms by email.")
	String alarmName;
	@JsonIgnore
	Integer eventActionId;
	@Transient
	@JsonProperty("alarm_action_name")
	@Schema(example = "No Alarm Action", name = "alarm_action_name",
	description = "You can define an alarm action definition. When an alarm that is configured to take this action is triggered, an email notification may be sent to the address defined in the alarm action definition, or a pre-defined script may be run.")
	String alarmActionName;
	@JsonIgnore
	Integer id;
	/**
	 * changeStatus has no JSON key and is left out of toString, so it is visible only through its
	 * accessors.
	 */
	@JsonIgnore
	Integer changeStatus;

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	public Integer getAlertConfigId() {
		return alertConfigId;
	}

	public void setAlertConfigId(Integer alertConfigId) {
		this.alertConfigId = alertConfigId;
	}

	public Integer getEventActionId() {
		return eventActionId;
	}

	public void setEventActionId(Integer eventActionId) {
		this.eventActionId = eventActionId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public Integer getTubeId() {
		return tubeId;
	}

	public void setTubeId(Integer tubeId) {
		this.tubeId = tubeId;
	}

	@Transient
	public String getAlarmName() {
		return alarmName;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	@Transient
	public String getAlarmActionName() {
		return alarmActionName;
	}

	public void setAlarmActionName(String alarmActionName) {
		this.alarmActionName = alarmActionName;
	}

	@Override
	public String toString() {
		// Prints id, tubeId, alertConfigId, eventActionId and params in that order, leaving out
		// the labels and changeStatus. With only id 3 set, the output reads "********
		// [Tube2Alert2ActionDTO] ******** id : 3 tubeId : null AlertConfigId : null EventActionId
		// : null params : null" followed directly by the closing asterisks.
		StringBuilder result = new StringBuilder();
		result.append("******** [Tube2Alert2ActionDTO] ********");
		
		result.append(" id : " + id);
		result.append(" tubeId : " + tubeId);
		result.append(" AlertConfigId : " + alertConfigId);
		result.append(" EventActionId : " + eventActionId);
		result.append(" params : " + params);
		result.append("***************************************");

		return result.toString();
	}
}
