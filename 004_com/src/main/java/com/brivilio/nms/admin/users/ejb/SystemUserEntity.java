/*
 * Maps one row of SYSTEM_USER, with the mapping annotations on the getters so the provider goes
 * through the accessors. Three named queries, each taking positional parameter ?1 except the
 * first: every user ordered by name, the user with a given name, and the users with a given role
 * id. Because the name column is unique and not null, the lookup by name yields at most one row.
 * Lockout is kept as a blocked-until timestamp, not as the boolean flag the DTO shows.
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
 * A system user of the management server; the password column holds the hashed password.
 */
@Entity
@Table(name = "SYSTEM_USER")
@NamedQueries({
	// Sorting happens in the database, so the order follows its string collation for NAME.
	@NamedQuery(name = "SystemUser.findAll", query = "SELECT u FROM SystemUserEntity u ORDER BY u.name"),
	@NamedQuery(name = "SystemUser.findByName", query = "SELECT u FROM SystemUserEntity u WHERE u.name = ?1"),
	@NamedQuery(name = "SystemUser.findByRole", query = "SELECT u FROM SystemUserEntity u WHERE u.role = ?1")
})
public class SystemUserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String password;
	private boolean passwordInit;
	private Integer role;
	private String email;
	private String phone;
	private String description;
	private Timestamp lastChange;
	// The time up to which the account stays locked; the DTO carries only a boolean in its place.
	private Timestamp blockedUntil;

	// The database identity column assigns the id, so a new user has none until it is persisted.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	// Unique and not null: storing a second user with the same name, or one with no name, fails in
	// the database.
	@Column(name = "NAME", unique = true, nullable = false)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "PASSWORD")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name = "PASSWORD_INIT")
	public boolean isPasswordInit() {
		return passwordInit;
	}

	public void setPasswordInit(boolean passwordInit) {
		this.passwordInit = passwordInit;
	}

	// Holds a UserRole id; this is the value findByRole matches against.
	@Column(name = "ROLE")
	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "PHONE")
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "LAST_CHANGE")
	public Timestamp getLastChange() {
		return lastChange;
	}

	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}

	@Column(name = "BLOCKED_UNTIL")
	public Timestamp getBlockedUntil() {
		return blockedUntil;
	}

	public void setBlockedUntil(Timestamp blockedUntil) {
		this.blockedUntil = blockedUntil;
	}
}
