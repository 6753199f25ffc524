/*
 * Maps one row of the POLICY table onto a JPA entity and keeps its last-change time current. The
 * @Id annotation sits on getId, so the provider reads and writes every column through the get/set
 * pairs rather than through the fields. The two named queries take positional parameters. One
 * returns all of a device's policies ordered by name, and the other returns a single policy by
 * device and name. preDBModifications stamps lastChange on every insert and update, so callers
 * never have to keep it current.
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
 * The persistent class for the POLICY database table: one policy of a device (name "0" is the
 * primary policy, "1" the secondary one). ADMIN 1 is active, 4 marks a policy being removed.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = "PolicyEntity.findByDevice", query = "SELECT p FROM PolicyEntity p WHERE p.deviceId = ?1 ORDER BY p.name"),
		@NamedQuery(name = "PolicyEntity.findByDeviceAndName", query = "SELECT p FROM PolicyEntity p WHERE p.deviceId = ?1 AND p.name = ?2") })
@Table(name = "POLICY")
public class PolicyEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer deviceId;
	private String name;
	private Integer admin;
	private Integer format;
	private Integer intToExtOrder;
	private Integer extToIntOrder;
	/** Set on the policy of an SG group, which its member devices receive a copy of. */
	private Integer sgGroupId;
	private Date lastChange;

	// IDENTITY generation leaves the key to the database. A new entity has a null id until it has
	// been inserted, so code that needs the id must read it after the insert.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	// Both named queries filter on the deviceId property. Renaming the property or its column
	// therefore means changing the JPQL in @NamedQueries as well.
	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "FORMAT")
	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}

	@Column(name = "INT_TO_EXT_ORDER")
	public Integer getIntToExtOrder() {
		return intToExtOrder;
	}

	public void setIntToExtOrder(Integer intToExtOrder) {
		this.intToExtOrder = intToExtOrder;
	}

	@Column(name = "EXT_TO_INT_ORDER")
	public Integer getExtToIntOrder() {
		return extToIntOrder;
	}

	public void setExtToIntOrder(Integer extToIntOrder) {
		this.extToIntOrder = extToIntOrder;
	}

	@Column(name = "SG_GROUP_ID")
	public Integer getSgGroupId() {
		return sgGroupId;
	}

	public void setSgGroupId(Integer sgGroupId) {
		this.sgGroupId = sgGroupId;
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	// Runs before both persist and update, so any value given through setLastChange is replaced by
	// the current time when the row is written. Read lastChange after a flush to see the stamp
	// that was stored.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		lastChange = new Date(System.currentTimeMillis());
	}
}
