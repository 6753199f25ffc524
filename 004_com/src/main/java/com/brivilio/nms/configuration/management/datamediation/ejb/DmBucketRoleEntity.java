/*
 * Maps a DM_BUCKET_ROLE row that pairs a bucket type with a role, both stored by enum constant
 * name. The row is linked to its output bucket through OUTPUT_BUCKET_ID.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmRoleKeyEnum;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The role (primary or secondary key source) a bucket type has for an output bucket.
 */
@Entity
@Table(name = "DM_BUCKET_ROLE")
public class DmBucketRoleEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private BucketTypeEnum bucketType;
	private DmRoleKeyEnum role;
	private DmOutputBucketEntity outputBucketEntity;

	/**
	 * JPA needs a no-argument constructor. Declaring the two-argument constructor removes the
	 * implicit default one, so this empty constructor must stay.
	 */
	public DmBucketRoleEntity() {
	}

	/**
	 * Leaves id and outputBucketEntity null. The output bucket must be set before saving, or the
	 * row has no OUTPUT_BUCKET_ID.
	 */
	public DmBucketRoleEntity(BucketTypeEnum bucketType, DmRoleKeyEnum role) {
		this.bucketType = bucketType;
		this.role = role;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	/**
	 * Stored as the constant name, as is the role below, so renaming a BucketTypeEnum or
	 * DmRoleKeyEnum constant stops existing rows from mapping.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "BUCKET_TYPE")
	public BucketTypeEnum getBucketType() {
		return bucketType;
	}

	public void setBucketType(BucketTypeEnum bucketType) {
		this.bucketType = bucketType;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "BUCKET_ROLE")
	public DmRoleKeyEnum getRole() {
		return role;
	}

	public void setRole(DmRoleKeyEnum role) {
		this.role = role;
	}

	@ManyToOne
	@JoinColumn(name = "OUTPUT_BUCKET_ID")
	public DmOutputBucketEntity getOutputBucketEntity() {
		return outputBucketEntity;
	}

	public void setOutputBucketEntity(DmOutputBucketEntity outputBucketEntity) {
		this.outputBucketEntity = outputBucketEntity;
	}

	/**
	 * Compares only bucket type and role. In a hash-based set, two roles with the same pair count
	 * as one, whatever their id or output bucket.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmBucketRoleEntity that = (DmBucketRoleEntity) obj;
		return Objects.equals(bucketType, that.bucketType)
				&& Objects.equals(role, that.role);
	}

	@Override
	public int hashCode() {
		return Objects.hash(bucketType, role);
	}
}
