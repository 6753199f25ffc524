/*
 * JPA entity for ACTIONS. It holds nine nullable Integer catalog references mapped on their
 * getters. equals and hashCode compare only these nine values, so two actions with different ids
 * but the same settings are equal. PolicyControllerBean copies between this entity and ActionDTO
 * field by field.
 */
package com.brivilio.nms.policy.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the ACTIONS database table: what a tube or a service-plan rule does
 * with its traffic (access, QoS, ToS, DoS, CoC, CoC group, virtual service, header enrichment,
 * reporting). Each value is the id of a catalog entry.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = "ActionEntity.findActionsByIds", query = "SELECT c FROM ActionEntity AS c WHERE c.id in (:ids)") })
@Table(name = "ACTIONS")
public class ActionEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;
	private Integer access;
	private Integer qos;
	private Integer tos;
	private Integer dos;
	private Integer coc;
	private Integer cocGroup;
	private Integer vs;
	private Integer hhe;
	private Integer reporting;

	@Column(name = "ACCESS")
	public Integer getAccess() {
		return access;
	}

	public void setAccess(Integer access) {
		this.access = access;
	}

	@Column(name = "QOS")
	public Integer getQos() {
		return qos;
	}

	public void setQos(Integer qos) {
		this.qos = qos;
	}

	@Column(name = "TOS")
	public Integer getTos() {
		return tos;
	}

	public void setTos(Integer tos) {
		this.tos = tos;
	}

	@Column(name = "DOS")
	public Integer getDos() {
		return dos;
	}

	public void setDos(Integer dos) {
		this.dos = dos;
	}

	@Column(name = "COC")
	public Integer getCoc() {
		return coc;
	}

	public void setCoc(Integer coc) {
		this.coc = coc;
	}

	@Column(name = "COC_GROUP")
	public Integer getCocGroup() {
		return cocGroup;
	}

	public void setCocGroup(Integer cocGroup) {
		this.cocGroup = cocGroup;
	}

	@Column(name = "VS")
	public Integer getVs() {
		return vs;
	}

	public void setVs(Integer vs) {
		this.vs = vs;
	}

	@Column(name = "HHE")
	public Integer getHhe() {
		return hhe;
	}

	public void setHhe(Integer hhe) {
		this.hhe = hhe;
	}

	@Column(name = "REPORTING")
	public Integer getReporting() {
		return reporting;
	}

	public void setReporting(Integer reporting) {
		this.reporting = reporting;
	}

	@Override
	public int hashCode() {
		// The hash is built from the mutable column values only. It therefore changes whenever a
		// setter is called, and an action must not be modified while it sits in a hash-based
		// collection.
		return Objects.hash(access, qos, tos, dos, coc, cocGroup, vs, hhe, reporting);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires the exact same class, so an instance of a subclass is never equal to an
		// ActionEntity.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ActionEntity other = (ActionEntity) obj;
		// Objects.equals treats two nulls as equal, so two actions with all values null are equal.
		return Objects.equals(access, other.access) && Objects.equals(qos, other.qos) && Objects.equals(tos, other.tos)
				&& Objects.equals(dos, other.dos) && Objects.equals(coc, other.coc) && Objects.equals(cocGroup, other.cocGroup)
				&& Objects.equals(vs, other.vs) && Objects.equals(hhe, other.hhe) && Objects.equals(reporting, other.reporting);
	}
}
