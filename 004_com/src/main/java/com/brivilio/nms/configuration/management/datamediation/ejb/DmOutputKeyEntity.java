/*
 * Maps a named key of an output bucket in DM_OUTPUT_KEY, linked to its bucket through
 * OUTPUT_BUCKET_ID. Its key fields form an eager, cascading child set. Each key field joins the
 * set through its own dmOutputKeyEntity link, which is what stores its foreign key. Equality uses
 * the name and description only.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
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
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A key of an output bucket: the fields whose values identify a record.
 */
@Entity
@Table(name = "DM_OUTPUT_KEY")
public class DmOutputKeyEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String description;
	private DmOutputBucketEntity dmOutputBucketEntity;
	/**
	 * The set starts empty, so key fields can be added at once.
	 */
	private Set<DmOutputKeyFieldEntity> dmOutputKeyFieldEntities = new HashSet<DmOutputKeyFieldEntity>();

	/**
	 * Identity column: the id is null on a new object until the insert is flushed.
	 */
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

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Owning side of the bucket link. There is no cascade, so the bucket is saved separately.
	 */
	@ManyToOne
	@JoinColumn(name = "OUTPUT_BUCKET_ID")
	public DmOutputBucketEntity getDmOutputBucketEntity() {
		return dmOutputBucketEntity;
	}

	public void setDmOutputBucketEntity(DmOutputBucketEntity dmOutputBucketEntity) {
		this.dmOutputBucketEntity = dmOutputBucketEntity;
	}

	/**
	 * Inverse side: a key field added here must also point to this key through
	 * setDmOutputKeyEntity. Key fields are equal by field name, so the set drops a repeated name.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmOutputKeyEntity")
	public Set<DmOutputKeyFieldEntity> getDmOutputKeyFieldEntities() {
		return dmOutputKeyFieldEntities;
	}

	public void setDmOutputKeyFieldEntities(Set<DmOutputKeyFieldEntity> dmOutputKeyFieldEntities) {
		this.dmOutputKeyFieldEntities = dmOutputKeyFieldEntities;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmOutputKeyEntity that = (DmOutputKeyEntity) obj;
		// Two keys with the same name and description are equal, even in different buckets or with
		// different fields.
		return Objects.equals(name, that.name)
				&& Objects.equals(description, that.description);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, description);
	}
}
