/*
 * JPA entity for a row of TIME_CAT that is also serialized to JSON and described for Swagger. The
 * mapping annotations sit on the getters, so the provider uses property access; id, name,
 * lastChange and changeStatus come from CommonDTO. Its time definitions are loaded eagerly and
 * cascaded, and the timeCatalogEntryEntity side owns the link. Every named query hides rows whose
 * admin is 3, except getIDByName, which takes the excluded admin value as its second parameter.
 * Before each insert or update the entity stamps lastChange itself.
 */
package com.brivilio.nms.catalog.time.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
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
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * List of absolute times (dates). Several types of lists: daily (24 hours),
 * weekly (one week), monthly (1st till the last day of month) and annually. The
 * time pattern can be a combination of one ore more lists. Each list has a type
 * and low and high values. - List type - set according to value items - Value
 * items - low and high values are set according to list type: Daily -
 * 00:00:00:00:00 23:59:59:00:00 Weekly - 1 00:00:00:00:00 7 23:59:59:00:00
 * monthly 1 00:00:00:00:00 last day 23:59:59:00:00 Annually 1.1
 * 00:00:00:00:00 31.12 23:59:59:00:00
 */
@Entity
@Table(name = "TIME_CAT")
@NamedQueries({
		// findNamesByIds returns rows of two values, id then name, and binds the ID collection to
		// positional parameter 1, while getByIds binds it to the named parameter idList.
		@NamedQuery(name = "TimeCatalogEntryEntity.findAll", query = "SELECT c FROM " + "TimeCatalogEntryEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "TimeCatalogEntryEntity.findByName", query = "SELECT c FROM TimeCatalogEntryEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "TimeCatalogEntryEntity.getByIds", query = "SELECT c FROM TimeCatalogEntryEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
		@NamedQuery(name = "TimeCatalogEntryEntity.getIDByName", query = "SELECT c.id FROM TimeCatalogEntryEntity c WHERE c.name = ?1 AND c.admin <> ?2"),
		@NamedQuery(name = "TimeCatalogEntryEntity.getNameByID", query = "SELECT c.name FROM TimeCatalogEntryEntity c WHERE c.id = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "TimeCatalogEntryEntity.findNamesByIds", query = "SELECT c.id, c.name FROM TimeCatalogEntryEntity c WHERE c.id in (?1) AND c.admin <>3")
		})
public class TimeCatalogEntryEntity extends CommonDTO {
	private static final long serialVersionUID = -2366589640041700638L;

	/**
	 * Edit mode.
	 */
	@JsonIgnore
	private Integer admin = 1;

	/**
	 * Object access right.
	 */
	@JsonIgnore
	private Integer accessRight = 3;

	// Stored in DESCRIPTION; together with the time definitions it is all that equals and hashCode
	// compare.
	@io.swagger.v3.oas.annotations.media.Schema(example = "Time Catalog description", description = "Time catalog with weekly time item")
	private String description;

	// The set is written to JSON even when null, and ACCEPT_SINGLE_VALUE_AS_ARRAY lets a single
	// JSON object be read as a one-element set.
	@JsonInclude
	@JsonProperty(value="timeDefinitions")
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	@io.swagger.v3.oas.annotations.media.Schema(example = "Set of time definitions", description = "Time item can be daily, weekly, monthly or annually")
	private Set<TimeDefinitionEntity> timeDefinitions;

    // Marked @Transient, so the change status is never mapped to a column.
    @Override
    @Transient
    public Integer getChangeStatus() {
        return changeStatus;
    }

	// IDENTITY generation leaves the id null until the database assigns it on insert.
	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	@Override
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	@Override
	@Column(name = "NAME")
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

	// New instances start with admin 1 and access right 3, and both are hidden from JSON by
	// @JsonIgnore. Setting admin to 3 hides the row from every named query except getIDByName.
	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	/**
	 * Time definitions
	 * 
	 * @param timeDefinitions
	 */
	public void setTimeDefinitions(Set<TimeDefinitionEntity> timeDefinitions) {
		this.timeDefinitions = timeDefinitions;
	}

	// Because of mappedBy, the link is stored through TimeDefinitionEntity.timeCatalogEntryEntity,
	// so each definition must point back to this entry to be linked when saved. CascadeType.ALL
	// also passes persist, merge and remove on to the definitions.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "timeCatalogEntryEntity")
	public Set<TimeDefinitionEntity> getTimeDefinitions() {
		return timeDefinitions;
	}

	@Override
	public int hashCode() {
		// Uses only description and timeDefinitions, in line with equals; with both null the
		// result is 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((timeDefinitions == null) ? 0 : timeDefinitions.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because getClass is compared, a subclass instance never equals a base instance. Entries
		// with different ids or names are still equal when their description and definitions
		// match.
		if (getClass() != obj.getClass())
			return false;
		TimeCatalogEntryEntity other = (TimeCatalogEntryEntity) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (timeDefinitions == null) {
			if (other.timeDefinitions != null)
				return false;
		} else if (!timeDefinitions.equals(other.timeDefinitions))
			return false;
		return true;
	}

	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		// Runs before insert and before update, replacing any lastChange the caller set with the
		// current time of this JVM.
		lastChange = new Date(System.currentTimeMillis());
	}

	@Override
	public String toString() {
		// Lists id, access right, name and last change only; description and time definitions are
		// left out.
		StringBuffer result = new StringBuffer();
		result.append("******** [TimeCatalog] ********");
		result.append(" id : " + id);
		result.append(" accessRight : " + accessRight);
		result.append(" name : " + name);
        result.append(" lastchange : " + lastChange);
		result.append("***************************************");
		return result.toString();
	}
}
