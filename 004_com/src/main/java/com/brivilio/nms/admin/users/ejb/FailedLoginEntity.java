/*
 * Persists one failed login per row of FAILED_LOGIN, keyed by a database-generated id, holding the
 * user's id and the failure time. One named query selects a user's failures at or after a given
 * time and the other deletes all of that user's rows; both take the user id as positional
 * parameter ?1.
 */
package com.brivilio.nms.admin.users.ejb;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One failed login of a system user; the admin bean counts them within the login time frame.
 */
@Entity
@Table(name = "FAILED_LOGIN")
@NamedQueries({
	// The comparison is >=, so a failure stamped exactly at the start time counts: with ?2 at
	// 10:00:00, a failure at 10:00:00 is included.
	@NamedQuery(name = "FailedLogin.findByUserSince", query = "SELECT f FROM FailedLoginEntity f WHERE f.systemUserId = ?1 AND f.failureTime >= ?2"),
	@NamedQuery(name = "FailedLogin.deleteByUser", query = "DELETE FROM FailedLoginEntity f WHERE f.systemUserId = ?1")
})
public class FailedLoginEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer systemUserId;
	private Timestamp failureTime;

	// The mapping annotations sit on the getters, so the provider reads and writes this entity
	// through its accessors; the id stays null until the row is inserted.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "SYSTEM_USER_ID")
	public Integer getSystemUserId() {
		return systemUserId;
	}

	public void setSystemUserId(Integer systemUserId) {
		this.systemUserId = systemUserId;
	}

	@Column(name = "FAILURE_TIME")
	public Timestamp getFailureTime() {
		return failureTime;
	}

	public void setFailureTime(Timestamp failureTime) {
		this.failureTime = failureTime;
	}
}
