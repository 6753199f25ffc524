/*
 * JPA entity for one row of NPP_USER. JPA reads the mapping from the getters because @Id sits on a
 * getter, so every persistent property needs both a getter and a setter. The two named queries
 * look users up by account or by exact name.
 */
package com.brivilio.nms.npp.ejb;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A user of an NPP account (NPP_USER); the password is kept as "salt:SHA-256 hex".
 */
@Entity
@Table(name = "NPP_USER")
@NamedQueries({
	// The account id binds as positional parameter 1. Ordering by id keeps the list in the same
	// order between calls; findByName returns every row whose name matches exactly.
	@NamedQuery(name = "NppUser.findByAccount", query = "SELECT u FROM NppUserEntity u WHERE u.accountId = ?1 ORDER BY u.id"),
	@NamedQuery(name = "NppUser.findByName", query = "SELECT u FROM NppUserEntity u WHERE u.name = ?1")
})
public class NppUserEntity implements Serializable {

	// A fixed version id, so serialized instances stay readable across builds until this value
	// changes.
	private static final long serialVersionUID = 1L;

	// These fields carry no annotations; persistence goes through the annotated getters and the
	// plain setters.
	private Integer id;
	private String name;
	private Integer accountId;
	private String firstName;
	private String lastName;
	private String email;
	private String password;
	private String description;
	private Integer role;

	// With IDENTITY the database assigns ID on insert, so id stays null on a new entity until the
	// insert is flushed.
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

	@Column(name = "ACCOUNT_ID")
	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	@Column(name = "FIRST_NAME")
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Column(name = "LAST_NAME")
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	// The setter stores the string as given and does no hashing, so callers must pass the already
	// salted and hashed form.
	@Column(name = "PASSWORD")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Role is an Integer that may be null when the column is empty.
	@Column(name = "ROLE")
	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}
}
