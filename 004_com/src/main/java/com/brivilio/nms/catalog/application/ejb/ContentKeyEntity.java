/*
 * A JPA entity for a row of CONTENT_KEY, mapped through property getters, with a name, local id
 * and device type. Its named queries find all keys, find one by name or by local id, and read the
 * highest local id; none of them filters on any admin state. The key owns its content values
 * through a cascading, eagerly loaded one-to-many.
 */
package com.brivilio.nms.catalog.application.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A content key of the application catalog (e.g. a URL or host key) and the values defined for it.
 */
@Entity
@Table(name = "CONTENT_KEY")
@NamedQueries(value = {
		@NamedQuery(name = "ContentKeyEntity.findAll", query = "SELECT c FROM ContentKeyEntity c"),
		@NamedQuery(name = "ContentKeyEntity.findByName", query = "SELECT c FROM ContentKeyEntity c WHERE c.name = ?1"),
		@NamedQuery(name = "ContentKeyEntity.findByLocalId", query = "SELECT c FROM ContentKeyEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "ContentKeyEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM ContentKeyEntity c") })
public class ContentKeyEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private Integer localId;
	private Integer deviceType;
	private Set<ContentValueEntity> contentValueEntities;

	// Overrides the inherited name getter only so the property can be mapped to the NAME column.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Column(name = "DEVICE_TYPE")
	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	// Cascade ALL persists and removes values together with the key. mappedBy makes
	// ContentValueEntity.contentKeyEntity the owning side, so each value needs that reference set
	// before KEY_ID is written. EAGER loads every value whenever a key is loaded.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "contentKeyEntity")
	public Set<ContentValueEntity> getContentValueEntities() {
		return contentValueEntities;
	}

	public void setContentValueEntities(Set<ContentValueEntity> contentValueEntities) {
		this.contentValueEntities = contentValueEntities;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ContentKeyEntity)) {
			return false;
		}
		ContentKeyEntity other = (ContentKeyEntity) obj;
		// The content value set is left out, so comparing or hashing keys never walks their
		// values.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(localId, other.localId) && Objects.equals(deviceType, other.deviceType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, localId, deviceType);
	}
}
