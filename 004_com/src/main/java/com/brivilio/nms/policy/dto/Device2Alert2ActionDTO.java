/*
 * Links a device to an alert configuration and an event action by their ids, with a free-form
 * parameter string, its own id and a change status.
 */
package com.brivilio.nms.policy.dto;

import java.io.Serializable;

public class Device2Alert2ActionDTO  implements Serializable{
    Integer deviceId;
    String params;
    /**
     * The two capitalized fields are assigned without "this." in their setters, which works only
     * because the parameter names differ in case.
     */
    Integer EventActionId;
    Integer AlertConfigId;
    Integer id;
    Integer changeStatus;

	public Integer getChangeStatus() {
		return changeStatus;
	}
	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
	public Integer getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
	public Integer getAlertConfigId() {
		return AlertConfigId;
	}
	public void setAlertConfigId(Integer alertConfigId) {
		AlertConfigId = alertConfigId;
	}
	public Integer getEventActionId() {
		return EventActionId;
	}
	public void setEventActionId(Integer eventActionId) {
		EventActionId = eventActionId;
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

	@Override
	public String toString() {
		// Lists id, the three linked ids and params, but leaves out changeStatus.
		StringBuilder result = new StringBuilder();


		result.append("******** [device2Alert2ActionDTO] ********");
		result.append(" id : " + id);
		result.append(" deviceId : " + deviceId);
		result.append(" AlertConfigId : " + AlertConfigId);
		result.append(" EventActionId : " + EventActionId);
		result.append(" params : " + params);
		result.append("***************************************");

		return result.toString();
	}


}
