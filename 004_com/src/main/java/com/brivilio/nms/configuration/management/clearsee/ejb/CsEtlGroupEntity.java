/*
 * Maps a CS_ETL_GROUP row with its parent CsSystemEntity, its collector rows and its links to
 * external data mediations, with both sets loaded eagerly and cascaded from the group. Two
 * in-memory flags, changeStatus and externalDmsToggleChanged, carry edit state from the client and
 * are never stored. The named queries fetch the external data-mediation links of several groups at
 * once and find the groups with the external data mediations switched on.
 */
package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * An ETL group of a BI system: the data warehouses and data mediations it loads from (its
 * collectors), and the external data mediations of other servers when those are enabled.
 * Equal when id and name are equal.
 */
@Entity
@Table(name = "CS_ETL_GROUP")
@NamedQueries({
	// Although named under CsEtlGroup, this query selects ETLToExternalDMEntity rows; it takes a
	// collection bound to etlIds and matches on each link's etlGroup id.
	@NamedQuery(name = "CsEtlGroup.getEtlsToExternalDmsByEtlIds", query = "SELECT e FROM ETLToExternalDMEntity e WHERE e.etlGroup.id IN :etlIds"),
	@NamedQuery(name = "CsEtlGroup.getExternalDmsEnabled", query = "SELECT g FROM CsEtlGroupEntity g WHERE g.externalDmsEnabled = true")
})
public class CsEtlGroupEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	// A primitive boolean, so a new group starts with the external data mediations off, and the
	// column maps to false instead of null.
	private boolean externalDmsEnabled;
	private CsSystemEntity csSystemEntity;
	private Set<CsEtlGroup2CollectorEntity> csCollectorIds = new HashSet<CsEtlGroup2CollectorEntity>();
	private Set<ETLToExternalDMEntity> etlToExternalDms = new HashSet<ETLToExternalDMEntity>();
	// Starts as DTOConstants.CHANGE_STATUS_UNTOUCHED; since the getter is @Transient, the value is
	// never stored and a group reloaded from the database starts untouched again.
	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
	// In memory only: defaults to false and is not persisted.
	private boolean externalDmsToggleChanged;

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

	@Column(name = "EXTERNAL_DMS_ENABLED")
	public boolean isExternalDmsEnabled() {
		return externalDmsEnabled;
	}

	public void setExternalDmsEnabled(boolean externalDmsEnabled) {
		this.externalDmsEnabled = externalDmsEnabled;
	}

	@ManyToOne
	@JoinColumn(name = "CS_SYSTEM_ID")
	public CsSystemEntity getCsSystemEntity() {
		return csSystemEntity;
	}

	public void setCsSystemEntity(CsSystemEntity csSystemEntity) {
		this.csSystemEntity = csSystemEntity;
	}

	// The collector rows own CS_ETL_GROUP_ID, so each one added here also needs
	// setCsEtlGroupEntity pointing at this group. CascadeType.ALL saves and removes them with the
	// group, and EAGER loads them with it.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "csEtlGroupEntity")
	public Set<CsEtlGroup2CollectorEntity> getCsCollectorIds() {
		return csCollectorIds;
	}

	public void setCsCollectorIds(Set<CsEtlGroup2CollectorEntity> csCollectorIds) {
		this.csCollectorIds = csCollectorIds;
	}

	// The same ownership rule holds here: each ETLToExternalDMEntity must have its etlGroup set to
	// this group, or it is stored unlinked.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "etlGroup")
	public Set<ETLToExternalDMEntity> getEtlToExternalDms() {
		return etlToExternalDms;
	}

	public void setEtlToExternalDms(Set<ETLToExternalDMEntity> etlToExternalDms) {
		this.etlToExternalDms = etlToExternalDms;
	}

	@Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	/**
	 * Set by the client when the external data mediations were switched on or off.
	 */
	@Transient
	public boolean isExternalDmsToggleChanged() {
		return externalDmsToggleChanged;
	}

	public void setExternalDmsToggleChanged(boolean externalDmsToggleChanged) {
		this.externalDmsToggleChanged = externalDmsToggleChanged;
	}

	// id and name decide equality, so two unsaved groups with null ids and the same name are equal
	// and collapse into one entry of a hashed set.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof CsEtlGroupEntity))
			return false;
		CsEtlGroupEntity that = (CsEtlGroupEntity) obj;
		return Objects.equals(id, that.id) && Objects.equals(name, that.name);
	}

	// The id is generated on insert, so the hash changes once the group is persisted; a group held
	// in a HashSet before that can no longer be found afterwards.
	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}
}
