/*
 * Maps a DM_BUCKET_TYPE row: the inherited name (NAME), a mediation type, and five numeric
 * settings for aggregation, file closing, compression, size limit and retention. It also holds a
 * one-to-one push configuration and the profile it belongs to. Equality compares the name and the
 * six numbers, but not the id or either relation.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * A bucket type of a data-mediation profile: how its records are aggregated, written to files,
 * kept and pushed.
 */
@Entity
@Table(name = "DM_BUCKET_TYPE")
@NamedQueries({
	// Binds the name positionally as ?1. Nothing in this mapping declares NAME unique, so the
	// query can return more than one row.
	@NamedQuery(name = "DmBucketTypeEntity.getBucketTypeEntityByName", query = "SELECT b FROM DmBucketTypeEntity b WHERE b.name = ?1")
})
public class DmBucketTypeEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	// These fields are boxed Integers, so an unset column reads as null, and unboxing such a value
	// throws NullPointerException.
	private Integer mediationType;
	private Integer aggregationPeriod;
	private Integer fileCloseTimeInterval;
	private Integer fileCompress;
	private Integer fileSizeLimit;
	private Integer retentionPeriod;
	private DmPushEntity push;
	private DmProfileEntity dmProfileEntity;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "NAME")
	@Override
	public String getName() {
		return name;
	}

	@Column(name = "MEDIATION_TYPE")
	public Integer getMediationType() {
		return mediationType;
	}

	public void setMediationType(Integer mediationType) {
		this.mediationType = mediationType;
	}

	@Column(name = "AGGREGATION_PERIOD")
	public Integer getAggregationPeriod() {
		return aggregationPeriod;
	}

	public void setAggregationPeriod(Integer aggregationPeriod) {
		this.aggregationPeriod = aggregationPeriod;
	}

	@Column(name = "FILE_CLOSE_TIME_INTERVAL")
	public Integer getFileCloseTimeInterval() {
		return fileCloseTimeInterval;
	}

	public void setFileCloseTimeInterval(Integer fileCloseTimeInterval) {
		this.fileCloseTimeInterval = fileCloseTimeInterval;
	}

	@Column(name = "FILE_COMPRESS")
	public Integer getFileCompress() {
		return fileCompress;
	}

	public void setFileCompress(Integer fileCompress) {
		this.fileCompress = fileCompress;
	}

	@Column(name = "FILE_SIZE_LIMIT")
	public Integer getFileSizeLimit() {
		return fileSizeLimit;
	}

	public void setFileSizeLimit(Integer fileSizeLimit) {
		this.fileSizeLimit = fileSizeLimit;
	}

	@Column(name = "RETENTION_PERIOD")
	public Integer getRetentionPeriod() {
		return retentionPeriod;
	}

	public void setRetentionPeriod(Integer retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}

	// DmPushEntity owns this relation through its bucketTypeEntity property, so the link is stored
	// only when that side points back here. CascadeType.ALL persists, merges and removes the push
	// together with this bucket type.
	@OneToOne(cascade = CascadeType.ALL, mappedBy = "bucketTypeEntity")
	public DmPushEntity getPush() {
		return push;
	}

	public void setPush(DmPushEntity push) {
		this.push = push;
	}

	// Owns the PROFILE_ID foreign key. No cascade is declared, so removing a bucket type leaves
	// its profile in place.
	@ManyToOne
	@JoinColumn(name = "PROFILE_ID")
	public DmProfileEntity getDmProfileEntity() {
		return dmProfileEntity;
	}

	public void setDmProfileEntity(DmProfileEntity dmProfileEntity) {
		this.dmProfileEntity = dmProfileEntity;
	}

	// Example: two bucket types with the same name and equal settings, but different profiles or
	// push configurations, are equal and share a hash code, because neither relation is compared.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmBucketTypeEntity that = (DmBucketTypeEntity) obj;
		return Objects.equals(name, that.name)
				&& Objects.equals(mediationType, that.mediationType)
				&& Objects.equals(aggregationPeriod, that.aggregationPeriod)
				&& Objects.equals(fileCloseTimeInterval, that.fileCloseTimeInterval)
				&& Objects.equals(fileCompress, that.fileCompress)
				&& Objects.equals(fileSizeLimit, that.fileSizeLimit)
				&& Objects.equals(retentionPeriod, that.retentionPeriod);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, mediationType, aggregationPeriod, fileCloseTimeInterval, fileCompress, fileSizeLimit, retentionPeriod);
	}
}
