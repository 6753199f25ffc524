/*
 * Maps one QOE_RULE_DEF row: name, description, admin state, access right and local id, with the
 * mapping annotations on the getters. The findAll and findByName queries leave out rows whose
 * admin is 3, while findByLocalId and getMaxLocalId run over every row.
 */
package com.brivilio.nms.catalog.qoerule.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A QoE rule definition catalog entry.
 */
@Entity
@Table(name = "QOE_RULE_DEF")
@NamedQueries(value = {
		@NamedQuery(name = "QoeRuleDefEntity.findAll", query = "SELECT c FROM QoeRuleDefEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "QoeRuleDefEntity.findByName", query = "SELECT c FROM QoeRuleDefEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "QoeRuleDefEntity.findByLocalId", query = "SELECT c FROM QoeRuleDefEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "QoeRuleDefEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM QoeRuleDefEntity c") })
public class QoeRuleDefEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	// An entry made with new starts with admin 1 and access right 3. Of all the values, the
	// entity's queries only treat admin 3 specially.
	private Integer admin = 1;
	private String description;
	private Integer accessRight = 3;
	private Integer localId;

	// The name field is inherited; this override only attaches the NAME column.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof QoeRuleDefEntity)) {
			return false;
		}
		QoeRuleDefEntity other = (QoeRuleDefEntity) obj;
		// All five columns and the id take part. Flipping admin therefore makes an otherwise
		// identical entry unequal and changes its hash, so don't change a field while the entry
		// sits in a hash-based set.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(admin, other.admin) && Objects.equals(description, other.description) && Objects.equals(accessRight, other.accessRight) && Objects.equals(localId, other.localId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, admin, description, accessRight, localId);
	}
}
