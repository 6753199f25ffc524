/*
 * Maps one row of the TUBE_GRP table onto a JPA entity, mapped through its getters because @Id is
 * on getId. Its three named queries return all groups, one user's groups, or groups by id; the
 * first two are ordered by id. No member collection is mapped on this class. lastChange is
 * refreshed on every insert and update.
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
 * The persistent class for the TUBE_GRP database table: a named group of tubes (monitoring
 * groups); its members are the TUBE_GRP_MEMBER rows.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = "TubeGroupEntity.findAll", query = "SELECT g FROM TubeGroupEntity g ORDER BY g.id"),
		@NamedQuery(name = "TubeGroupEntity.findByUser", query = "SELECT g FROM TubeGroupEntity g WHERE g.userId = ?1 ORDER BY g.id"),
		@NamedQuery(name = "TubeGroupEntity.findByIds", query = "SELECT g FROM TubeGroupEntity g WHERE g.id in (:ids)") })
@Table(name = "TUBE_GRP")
public class TubeGroupEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private Integer type;
	private Integer accessRight;
	private Integer groupType;
	private Integer userId;
	private Date lastChange;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	// The property is accessRight but its column is A_RIGHT. JPQL must therefore use accessRight,
	// while native SQL must use A_RIGHT.
	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "GROUP_TYPE")
	public Integer getGroupType() {
		return groupType;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	// findByUser compares this property with a positional parameter. Because JPQL equality with
	// null is never true, a group whose userId is null is never returned by that query.
	@Column(name = "USER_ID")
	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	// Runs before insert and update and replaces any caller-set lastChange with the current time.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		lastChange = new Date(System.currentTimeMillis());
	}
}
