/*
 * Maps a data-mediation profile to DM_PROFILE and owns its bucket types, which are loaded with it
 * and saved, merged and removed along with it. Lookups go through the two named queries; the
 * by-name query takes the profile name as its single positional parameter. Equality and hash use
 * only the profile's own scalar settings.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A data-mediation profile: the bucket types it collects with their files, aggregation and push,
 * and the escape character of its files.
 */
@Entity
@Table(name = "DM_PROFILE")
@NamedQueries({
	// Returns every profile, and because the bucket-type collection is eager, each one comes back
	// with its bucket types loaded.
	@NamedQuery(name = "DmProfileEntity.getAllProfileEntities", query = "SELECT p FROM DmProfileEntity p"),
	@NamedQuery(name = "DmProfileEntity.getProfileEntityByName", query = "SELECT p FROM DmProfileEntity p WHERE p.name = ?1")
})
public class DmProfileEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String description;
	private String escapeChar;
	private Set<DmBucketTypeEntity> bucketTypeEntities = new HashSet<DmBucketTypeEntity>();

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

	@Column(name = "ESCAPE_CHAR")
	public String getEscapeChar() {
		return escapeChar;
	}

	public void setEscapeChar(String escapeChar) {
		this.escapeChar = escapeChar;
	}

	// The bucket type's dmProfileEntity reference owns the foreign key, so adding a bucket type
	// here without pointing that reference back to this profile stores no link. Cascade ALL
	// carries persist, merge and remove from the profile to its bucket types.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmProfileEntity")
	public Set<DmBucketTypeEntity> getBucketTypeEntities() {
		return bucketTypeEntities;
	}

	public void setBucketTypeEntities(Set<DmBucketTypeEntity> bucketTypeEntities) {
		this.bucketTypeEntities = bucketTypeEntities;
	}

	// Compares name, description and escape character only. Id and bucket types are left out, so
	// two profiles with the same settings but different bucket types are equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DmProfileEntity that = (DmProfileEntity) obj;
		return Objects.equals(name, that.name)
				&& Objects.equals(description, that.description)
				&& Objects.equals(escapeChar, that.escapeChar);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, description, escapeChar);
	}
}
