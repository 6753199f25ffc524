/*
 * JPA entity for POLICY2TUBE. It holds one row per tube held by a policy, together with the admin
 * state of that holding. The policy and tube are plain Integer columns, not JPA relations, so
 * PolicyControllerBean joins them itself in JPQL. The two named queries take the policy id or the
 * tube id as positional parameter ?1.
 */
package com.brivilio.nms.policy.ejb;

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
 * The persistent class for the POLICY2TUBE database table: a tube held by a policy. ADMIN 1 is
 * enabled, 2 disabled, 3 deleted.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = "Policy2TubeEntity.findByPolicy", query = "SELECT c FROM Policy2TubeEntity c WHERE c.policyId = ?1"),
		@NamedQuery(name = "Policy2TubeEntity.findByTube", query = "SELECT c FROM Policy2TubeEntity c WHERE c.tubeId = ?1") })
@Table(name = "POLICY2TUBE")
public class Policy2TubeEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer policyId;
	private Integer tubeId;
	private Integer admin;

	// The database identity column assigns the id, so it can be read only after the insert has
	// been flushed.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "POLICY_ID")
	public Integer getPolicyId() {
		return policyId;
	}

	public void setPolicyId(Integer policyId) {
		this.policyId = policyId;
	}

	@Column(name = "TUBE_ID")
	public Integer getTubeId() {
		return tubeId;
	}

	public void setTubeId(Integer tubeId) {
		this.tubeId = tubeId;
	}

	// The state belongs to the link, not the tube. A tube with links in several policies can be
	// active in one and deleted in another.
	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}
}
