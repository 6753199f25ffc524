/*
 * Maps a DM_ATTR_OVERRIDE row: an attribute name (the inherited name, mapped to NAME) and the
 * length it takes in the input bucket referenced by INPUT_BUCKET_ID.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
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
 * The length an input bucket gives an attribute instead of its default.
 */
@Entity
@Table(name = "DM_ATTR_OVERRIDE")
public class DmAttrOverrideEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer length;
	private DmInputBucketEntity dmInputBucketEntity;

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

	@Column(name = "ATTR_LENGTH")
	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	/**
	 * This side owns the INPUT_BUCKET_ID foreign key, so the link to the bucket is stored only
	 * when this property is set. No cascade is declared, so saving an override does not save the
	 * bucket.
	 */
	@ManyToOne
	@JoinColumn(name = "INPUT_BUCKET_ID")
	public DmInputBucketEntity getDmInputBucketEntity() {
		return dmInputBucketEntity;
	}

	public void setDmInputBucketEntity(DmInputBucketEntity dmInputBucketEntity) {
		this.dmInputBucketEntity = dmInputBucketEntity;
	}

	/**
	 * Only name and length are compared, not id or bucket. Overrides with the same attribute and
	 * length in different buckets are therefore equal, share a hash code and count as one in a
	 * hash-based set.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmAttrOverrideEntity that = (DmAttrOverrideEntity) obj;
		return Objects.equals(name, that.name)
				&& Objects.equals(length, that.length);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, length);
	}
}
