/*
 * Maps one row of the NPP account table through JPA property access, since the mapping annotations
 * sit on the getters. NppControllerBean fills it from the DTO, persists it and reads it back
 * through the named queries below.
 */
package com.brivilio.nms.npp.ejb;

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
 * An NPP account (NPP_ACCOUNT): a customer of the network policy portal, with the tubes and hosts it may manage (NppAccountTubeEntity, NppAccountHostEntity) and its users (NppUserEntity).
 */
@Entity
@Table(name = "NPP_ACCOUNT")
@NamedQueries({
	// findByAdmin with NppAccountDTO.ADMIN_ON gives the active accounts. findByName backs the name
	// check that NppControllerBean makes before it adds or renames an account, and the controller
	// uses only the first row it returns.
	@NamedQuery(name = "NppAccount.findAll", query = "SELECT a FROM NppAccountEntity a ORDER BY a.id"),
	@NamedQuery(name = "NppAccount.findByAdmin", query = "SELECT a FROM NppAccountEntity a WHERE a.admin = ?1 ORDER BY a.id"),
	@NamedQuery(name = "NppAccount.findByName", query = "SELECT a FROM NppAccountEntity a WHERE a.name = ?1")
})
public class NppAccountEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String description;
	private Integer maxRules;
	private String email;
	// An account counts as active only when this equals NppAccountDTO.ADMIN_ON; null counts as
	// inactive at login.
	private Integer admin;
	// NppControllerBean overwrites this with the current time on every add and update.
	private Timestamp lastChange;

	// Because the id is IDENTITY-generated, it is known only once the row is inserted, which is
	// why the controller flushes after persist and before it links users, tubes and hosts.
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

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "MAX_RULES")
	public Integer getMaxRules() {
		return maxRules;
	}

	public void setMaxRules(Integer maxRules) {
		this.maxRules = maxRules;
	}

	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "LAST_CHANGE")
	public Timestamp getLastChange() {
		return lastChange;
	}

	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}
}
