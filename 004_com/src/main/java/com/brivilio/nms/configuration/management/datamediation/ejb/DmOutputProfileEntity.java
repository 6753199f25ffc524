/*
 * Maps an output profile in DM_OUTPUT_PROFILE. Its bucket profiles form an eager, cascading child
 * set, and the data mediations using it are the inverse side of a many-to-many owned by
 * CollectorEntity. Named queries load every profile or look one up by name, by name and type, or
 * by name, type and version. clone builds an unsaved copy with cloned bucket profiles pointing at
 * it. Equality over six scalar values lets that copy compare equal to its source.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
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
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * An output profile of the data mediations: the output buckets it writes (with their files and
 * push), the data mediations using it, its type (CS_TYPE for the BI system's profiles), version,
 * access right and the escape character of its files.
 */
@Entity
@Table(name = "DM_OUTPUT_PROFILE")
@NamedQueries({
	// Parameters are positional: ?1 is the name, ?2 the type and ?3 the version, bound in that
	// order. The last query needs all three, the name included.
	@NamedQuery(name = "DmOutputProfileEntity.getAllProfileEntities", query = "SELECT p FROM DmOutputProfileEntity p"),
	@NamedQuery(name = "DmOutputProfileEntity.getProfileEntityByName", query = "SELECT p FROM DmOutputProfileEntity p WHERE p.name = ?1"),
	@NamedQuery(name = "DmOutputProfileEntity.getProfileEntityByNameAndType", query = "SELECT p FROM DmOutputProfileEntity p WHERE p.name = ?1 AND p.type = ?2"),
	@NamedQuery(name = "DmOutputProfileEntity.getProfileEntityByTypeAndVersion", query = "SELECT p FROM DmOutputProfileEntity p WHERE p.name = ?1 AND p.type = ?2 AND p.version = ?3")
})
public class DmOutputProfileEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	/** The type of the profiles of the BI system. */
	public static final Integer CS_TYPE = Integer.valueOf(2);

	/** The escape character of the files when the profile sets none. */
	public static final String DEFAULT_ESCAPE_CHAR = "\\";

	private String description;
	private Integer type;
	private String version;
	private Integer accessRight;
	private String escapeChar;
	// Both sets start empty, and clone relies on the copy's bucket set not being null.
	private Set<CollectorEntity> dataMediationEntities = new HashSet<CollectorEntity>();
	private Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = new HashSet<DmOutputBucketProfileEntity>();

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

	// This value is compared against CS_TYPE. Both are Integer objects, so use equals rather than
	// ==.
	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "VERSION")
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Column(name = "ACCESS_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "ESCAPE_CHAR")
	public String getEscapeChar() {
		return escapeChar;
	}

	public void setEscapeChar(String escapeChar) {
		this.escapeChar = escapeChar;
	}

	// Inverse side: each bucket profile must point back through setDmOutputProfileEntity, as clone
	// does, for its foreign key to be written.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmOutputProfileEntity")
	public Set<DmOutputBucketProfileEntity> getOutputBucketProfileEntities() {
		return outputBucketProfileEntities;
	}

	public void setOutputBucketProfileEntities(Set<DmOutputBucketProfileEntity> outputBucketProfileEntities) {
		this.outputBucketProfileEntities = outputBucketProfileEntities;
	}

	// Owned by the dmProfileEntities set of CollectorEntity, so changing only this set does not
	// write the join table. To link a mediation, change the collector's set.
	@ManyToMany(mappedBy = "dmProfileEntities")
	public Set<CollectorEntity> getDataMediationEntities() {
		return dataMediationEntities;
	}

	public void setDataMediationEntities(Set<CollectorEntity> dataMediationEntities) {
		this.dataMediationEntities = dataMediationEntities;
	}

	// Transient, so there is no column; the constant, one backslash character, is exposed as a
	// property.
	@Transient
	public String getDefaultEscapeChar() {
		return DEFAULT_ESCAPE_CHAR;
	}

	/**
	 * Builds an unsaved copy: the id is null, each bucket profile is cloned and points at the copy,
	 * and no data mediation is associated yet.
	 */
	@Override
	public DmOutputProfileEntity clone() {
		DmOutputProfileEntity copy = new DmOutputProfileEntity();
		// A null id makes persisting the copy insert a new row through the identity column instead
		// of updating the source row.
		copy.setId(null);
		copy.setName(name);
		copy.setDescription(description);
		copy.setType(type);
		copy.setVersion(version);
		copy.setAccessRight(accessRight);
		copy.setEscapeChar(escapeChar);
		// A null bucket set on the source leaves the copy with its empty set.
		if (outputBucketProfileEntities != null) {
			for (DmOutputBucketProfileEntity bucketProfile : outputBucketProfileEntities) {
				DmOutputBucketProfileEntity bucketCopy = bucketProfile.clone();
				// Points each cloned bucket profile at the copy, so saving the copy writes the new
				// profile's id into them rather than the source's.
				bucketCopy.setDmOutputProfileEntity(copy);
				copy.getOutputBucketProfileEntities().add(bucketCopy);
			}
		}
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmOutputProfileEntity that = (DmOutputProfileEntity) obj;
		// The id and both sets are ignored, so a clone equals its source. Copying the name,
		// description, type, version, access right and escape char makes all six checks pass.
		return Objects.equals(name, that.name)
				&& Objects.equals(description, that.description)
				&& Objects.equals(type, that.type)
				&& Objects.equals(version, that.version)
				&& Objects.equals(accessRight, that.accessRight)
				&& Objects.equals(escapeChar, that.escapeChar);
	}

	@Override
	public int hashCode() {
		// Uses the same six values as equals. Changing any of them while the profile sits in a
		// hash set leaves it under its old hash.
		return Objects.hash(name, description, type, version, accessRight, escapeChar);
	}
}
