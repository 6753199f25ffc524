/*
 * Carries one NPP user between the web layer and NppControllerBean, with the account's name beside
 * its id so a reader needs no second lookup.
 */
package com.brivilio.nms.npp.dto;

import java.io.Serializable;

/**
 * A user of an NPP account.
 */
public class NppUserDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private Integer accountId;
	/**
	 * Filled by NppControllerBean from the owning account when it builds this DTO; it is not
	 * written back to the user entity.
	 */
	private String accountName;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * Plain text going in: NppControllerBean stores only a salted hash of it, and only when it is
	 * non-null. When a user is read back it stays null, so a null here on update keeps the stored
	 * password.
	 */
	private String password;
	private String description;
	private Integer role;
	/**
	 * NppControllerBean sets this to the untouched status on every user it returns.
	 */
	private Integer changeStatus;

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

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

}
