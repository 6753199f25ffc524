/*
 * Maps a WebSafe web-client user to the WEBSAFE_USER table, adding password, role, email and
 * description to the name it takes from CommonEntity. JPA reads the columns through the annotated
 * getters. Two named queries list all users and look one up by exact name.
 */
package com.brivilio.nms.websafe.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A user of the WebSafe web client, with its hashed password and role (a WebSafeUserRoleEnum id).
 */
@Entity
@Table(name = "WEBSAFE_USER")
@NamedQueries({
	// findAll returns users sorted by name; findByName takes the name as positional parameter 1
	// and matches it exactly.
	@NamedQuery(name = "WebSafeUser.findAll", query = "SELECT u FROM WebSafeUserEntity u ORDER BY u.name"),
	@NamedQuery(name = "WebSafeUser.findByName", query = "SELECT u FROM WebSafeUserEntity u WHERE u.name = ?1")
})
public class WebSafeUserEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String password;
	private Integer role;
	private String email;
	private String description;

	// Overridden only to map the inherited name field to the NAME column, since the mapping sits
	// on getters.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "PASSWORD")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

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

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Equality is by value over all five persisted fields, password included; no id from the
	// superclass takes part.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		WebSafeUserEntity that = (WebSafeUserEntity) obj;
		return Objects.equals(name, that.name)
				&& Objects.equals(password, that.password)
				&& Objects.equals(role, that.role)
				&& Objects.equals(email, that.email)
				&& Objects.equals(description, that.description);
	}

	// Hashes the same five fields equals compares, so equal users hash alike.
	@Override
	public int hashCode() {
		return Objects.hash(name, password, role, email, description);
	}
}
