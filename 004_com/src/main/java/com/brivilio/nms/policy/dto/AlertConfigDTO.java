/*
 * Carries one alert configuration as plain values: identity and name, access right, alert type and
 * counter, alarm and mode flags, severity, a relation with a threshold and normal value, register
 * and unregister values, a description, and change-tracking data. There is no logic beyond getters
 * and setters.
 */
package com.brivilio.nms.policy.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and any added or
 * changed member alters it.
 */
public class AlertConfigDTO implements Serializable {
	/**
	 * Fields have package access, so other classes in this package can read and write them
	 * directly without going through the accessors.
	 */
	Integer id;
	String name;
	Integer accessRight;
	Integer alertType;
	Integer alertCounter;
	Integer isAlarm;
	Integer modeFlag;
	Integer severity;
	Integer relation;
	Integer threshold;
	Integer normal;
	Integer register;
	Integer unregister;
	String description;
	/**
	 * Being a java.sql.Timestamp, it can be stored directly in ActionDTO's Date field, but moving
	 * a value the other way needs a conversion.
	 */
	Timestamp lastChange;
	Integer changeStatus;
	public Integer getAccessRight() {
		return accessRight;
	}
	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}
	public Integer getAlertCounter() {
		return alertCounter;
	}
	public void setAlertCounter(Integer alertCounter) {
		this.alertCounter = alertCounter;
	}
	public Integer getAlertType() {
		return alertType;
	}
	public void setAlertType(Integer alertType) {
		this.alertType = alertType;
	}
	public Integer getChangeStatus() {
		return changeStatus;
	}
	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getIsAlarm() {
		return isAlarm;
	}
	public void setIsAlarm(Integer isAlarm) {
		this.isAlarm = isAlarm;
	}
	public Timestamp getLastChange() {
		return lastChange;
	}
	/**
	 * Keeps the caller's mutable Timestamp object itself, so later changes to it show through
	 * getLastChange.
	 */
	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}
	public Integer getModeFlag() {
		return modeFlag;
	}
	public void setModeFlag(Integer modeFlag) {
		this.modeFlag = modeFlag;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getNormal() {
		return normal;
	}
	public void setNormal(Integer normal) {
		this.normal = normal;
	}
	public Integer getRegister() {
		return register;
	}
	public void setRegister(Integer register) {
		this.register = register;
	}
	public Integer getRelation() {
		return relation;
	}
	public void setRelation(Integer relation) {
		this.relation = relation;
	}
	public Integer getSeverity() {
		return severity;
	}
	public void setSeverity(Integer severity) {
		this.severity = severity;
	}
	public Integer getThreshold() {
		return threshold;
	}
	public void setThreshold(Integer threshold) {
		this.threshold = threshold;
	}
	public Integer getUnregister() {
		return unregister;
	}
	public void setUnregister(Integer unregister) {
		this.unregister = unregister;
	}

}
