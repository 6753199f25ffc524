/*
 * Maps one row of the TUBE table onto a JPA entity, placed in the device's tree by its line, pipe
 * and vc numbers. The @Id annotation is on getId, so every column is read and written through the
 * get/set pairs. findByDevice returns every tube of a device in no defined order. findByIds takes
 * a collection bound to the named parameter ids, not a positional one. The persist/update callback
 * keeps lastChange at the time of the last write.
 */
package com.brivilio.nms.policy.ejb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

/**
 * The persistent class for the TUBE database table: one line, pipe or virtual channel (VC) of a
 * device's policy tree. A line has pipe 0 and vc 0, a pipe has vc 0. Which policies hold the tube
 * and whether it is enabled there is kept in POLICY2TUBE.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = "TubeEntity.findByDevice", query = "SELECT t FROM TubeEntity t WHERE t.deviceId = ?1"),
		@NamedQuery(name = "TubeEntity.findByIds", query = "SELECT t FROM TubeEntity t WHERE t.id in (:ids)") })
@Table(name = "TUBE")
public class TubeEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer deviceId;
	private Integer line;
	private Integer pipe;
	private Integer vc;
	private String name;
	private String description;
	private Integer actionId;
	private Integer cost;
	// Starts as FALSE rather than null. A tube created without a call to setFallback is therefore
	// stored with a false FALLBACK column instead of a null one.
	private Boolean fallback = Boolean.FALSE;
	private Integer expand;
	private Integer alarmStatus;
	private Integer servicePlanId;
	private Date lastChange;

	// The key comes from the database's identity column, so a new tube's id stays null until it is
	// inserted. Only ids of stored tubes can be passed to findByIds.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	// The property name appears in findByDevice's JPQL, so it must change together with that
	// query.
	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name = "LINE")
	public Integer getLine() {
		return line;
	}

	public void setLine(Integer line) {
		this.line = line;
	}

	@Column(name = "PIPE")
	public Integer getPipe() {
		return pipe;
	}

	public void setPipe(Integer pipe) {
		this.pipe = pipe;
	}

	@Column(name = "VC")
	public Integer getVc() {
		return vc;
	}

	public void setVc(Integer vc) {
		this.vc = vc;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ACTION_ID")
	public Integer getActionId() {
		return actionId;
	}

	public void setActionId(Integer actionId) {
		this.actionId = actionId;
	}

	@Column(name = "COST")
	public Integer getCost() {
		return cost;
	}

	public void setCost(Integer cost) {
		this.cost = cost;
	}

	@Column(name = "FALLBACK")
	public Boolean getFallback() {
		return fallback;
	}

	public void setFallback(Boolean fallback) {
		this.fallback = fallback;
	}

	@Column(name = "EXPAND")
	public Integer getExpand() {
		return expand;
	}

	public void setExpand(Integer expand) {
		this.expand = expand;
	}

	@Column(name = "ALARM_STATUS")
	public Integer getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(Integer alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	@Column(name = "SERVICE_PLAN_ID")
	public Integer getServicePlanId() {
		return servicePlanId;
	}

	public void setServicePlanId(Integer servicePlanId) {
		this.servicePlanId = servicePlanId;
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	// Fires before insert and before update, overwriting any value set through setLastChange with
	// the current time.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		lastChange = new Date(System.currentTimeMillis());
	}
}
