/*
 * Maps a CS_ETL_GROUP_2_COLLECTOR row linking a collector id, its type code and a collection flag
 * to the owning CsEtlGroupEntity through CS_ETL_GROUP_ID. This side owns the foreign key the
 * group's collector set is mapped by, so setting csEtlGroupEntity is what links the row.
 */
package com.brivilio.nms.configuration.management.clearsee.ejb;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A collector of an ETL group: a data warehouse (type 0) or a data mediation (type 1, with its
 * data-collection mode). Equal when collector and type are equal.
 */
@Entity
@Table(name = "CS_ETL_GROUP_2_COLLECTOR")
public class CsEtlGroup2CollectorEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer collectorId;
	private Integer type;
	/**
	 * Stored as a raw Integer; this class enforces no values and applies no default.
	 */
	private Integer enableCollection;
	private CsEtlGroupEntity csEtlGroupEntity;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "COLLECTOR_ID")
	public Integer getCollectorId() {
		return collectorId;
	}

	public void setCollectorId(Integer collectorId) {
		this.collectorId = collectorId;
	}

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "ENABLE_COLLECTION")
	public Integer getEnableCollection() {
		return enableCollection;
	}

	public void setEnableCollection(Integer enableCollection) {
		this.enableCollection = enableCollection;
	}

	/**
	 * The group's csCollectorIds set is mappedBy this property, so a collector added only to that
	 * set, without this reference, is saved with no group.
	 */
	@ManyToOne
	@JoinColumn(name = "CS_ETL_GROUP_ID")
	public CsEtlGroupEntity getCsEtlGroupEntity() {
		return csEtlGroupEntity;
	}

	public void setCsEtlGroupEntity(CsEtlGroupEntity csEtlGroupEntity) {
		this.csEtlGroupEntity = csEtlGroupEntity;
	}

	/**
	 * Only collectorId and type count, so the same collector can appear twice in a group's set,
	 * once per type: collector 7 with type 0 and collector 7 with type 1 are different entries.
	 * The row id and the group are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof CsEtlGroup2CollectorEntity))
			return false;
		CsEtlGroup2CollectorEntity that = (CsEtlGroup2CollectorEntity) obj;
		return Objects.equals(collectorId, that.collectorId) && Objects.equals(type, that.type);
	}

	/**
	 * Matches equals; changing collectorId or type while the row is in its group's HashSet leaves
	 * it under its old hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(collectorId, type);
	}
}
