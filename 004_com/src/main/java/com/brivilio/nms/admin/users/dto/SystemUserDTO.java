/*
 * Carries one system user's fields between the server and its clients as a plain serializable
 * bean, with a getter and setter for each field and no logic of its own. Where the stored entity
 * has a blocked-until timestamp, this bean has only a blocked flag, so the code that copies
 * between the two decides how that time becomes the flag.
 */
package com.brivilio.nms.admin.users.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A system user of the management server as the clients see it; the password is the hashed form.
 */
public class SystemUserDTO implements Serializable {

	/**
	 * Fixed serialization version; if the fields change and this stays 1, older serialized forms
	 * still load, and any field they lack takes its default.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String password;
	private boolean passwordInit;
	/**
	 * A UserRole id, 1 to 4; UserRole.getUserRole throws IllegalArgumentException for any other
	 * value, including null.
	 */
	private Integer role;
	private String email;
	private String phone;
	private String description;
	private Timestamp lastChange;
	/**
	 * A primitive, so a freshly built DTO reads as not blocked until the setter is called.
	 */
	private boolean blocked;

	public SystemUserDTO() {
	}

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isPasswordInit() {
		return passwordInit;
	}

	public void setPasswordInit(boolean passwordInit) {
		this.passwordInit = passwordInit;
	}

	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getLastChange() {
		return lastChange;
	}

	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}
}
