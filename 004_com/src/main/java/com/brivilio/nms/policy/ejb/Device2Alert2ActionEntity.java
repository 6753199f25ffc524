/*
 * JPA entity for one row of DEVICE2ALERT_2_ACTION, linking a device, an alert and an action by
 * their integer ids. Mappings sit on the getters, while the fields carry only plain state. The
 * named queries fetch rows either by device or by alert.
 */
package com.brivilio.nms.policy.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "DEVICE2ALERT_2_ACTION")
@NamedQueries({
	// findDeviceTCAs binds the device id as positional parameter ?1, while findByAlertId binds a
	// named alertId parameter, so callers must set each one the matching way.
	@NamedQuery(name = "Device2Alert2ActionEntity.findDeviceTCAs", query = "SELECT c FROM Device2Alert2ActionEntity AS c WHERE c.deviceId = ?1"),
	@NamedQuery(name = "Device2Alert2ActionEntity.findByAlertId", query = "SELECT c FROM Device2Alert2ActionEntity c WHERE c.alertId = :alertId") })
public class Device2Alert2ActionEntity implements Serializable {

	Integer id;
	Integer deviceId;
	// Marked deprecated, yet still mapped to the PARAMS column through getParams.
	@Deprecated
	String params;
	Integer actionId;

	Integer alertId;

	// With @Id on this getter, JPA uses property access and reads every column mapping from the
	// getters. The database identity column assigns the value, so it stays null until the entity
	// is persisted.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	@Column(name = "ALERT_ID")
	public Integer getAlertId() {
		return alertId;
	}

	public void setAlertId(Integer id) {
		this.alertId = id;
	}

	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer id) {
		this.deviceId = id;
	}

	@Column(name = "ACTION_ID")
	public Integer getActionId() {
		return actionId;
	}

	public void setActionId(Integer id) {
		this.actionId = id;
	}

	@Column(name = "PARAMS")
	public String getParams() {
		return params;
	}

	public void setParams(String name) {
		this.params = name;
	}

}
