/*
 * Maps the push method of one bucket type to DM_PUSH, and this entity holds the BUCKET_TYPE_ID
 * link itself. The change flag lives only in memory, and equality depends on the method alone.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * How the files of a bucket type are pushed (a push method id); isMethodChanged marks a change
 * made by the client.
 */
@Entity
@Table(name = "DM_PUSH")
public class DmPushEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer method;
	private boolean isMethodChanged;
	private DmBucketTypeEntity bucketTypeEntity;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "METHOD")
	public Integer getMethod() {
		return method;
	}

	public void setMethod(Integer method) {
		this.method = method;
	}

	/**
	 * Not persisted, so an entity read back from the database starts with false here. The doubled
	 * "is" makes the bean property name isMethodChanged.
	 */
	@Transient
	public boolean isIsMethodChanged() {
		return isMethodChanged;
	}

	public void setIsMethodChanged(boolean isMethodChanged) {
		this.isMethodChanged = isMethodChanged;
	}

	/**
	 * This side owns the one-to-one, so BUCKET_TYPE_ID is written from this reference.
	 */
	@javax.persistence.OneToOne
	@javax.persistence.JoinColumn(name = "BUCKET_TYPE_ID")
	public DmBucketTypeEntity getBucketTypeEntity() {
		return bucketTypeEntity;
	}

	public void setBucketTypeEntity(DmBucketTypeEntity bucketTypeEntity) {
		this.bucketTypeEntity = bucketTypeEntity;
	}

	/**
	 * Only the method id is compared, so two pushes with the same method, or both with a null
	 * method, are equal whatever their bucket types.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmPushEntity that = (DmPushEntity) obj;
		return Objects.equals(method, that.method);
	}

	@Override
	public int hashCode() {
		return Objects.hash(method);
	}
}
