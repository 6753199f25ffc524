/*
 * JPA entity for one row of BGP_COMMUNITY with its name, description, access right and local id.
 * Its list of community attributes lives in BGP_COMMUNITY_ATTRIBUTE, joined by BGP_COMMUNITY_ID.
 * The named queries find entries by name or local id and give the highest local id in use. The
 * controller bean reads localId and accessRight through the getters here.
 */
package com.brivilio.nms.catalog.bgp.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.List;
import java.util.Objects;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A BGP community catalog entry and its community attributes.
 */
@Entity
@Table(name = "BGP_COMMUNITY")
@NamedQueries(value = {
		@NamedQuery(name = "BGPCommunityEntity.findAll", query = "SELECT c FROM BGPCommunityEntity c"),
		@NamedQuery(name = "BGPCommunityEntity.findByName", query = "SELECT c FROM BGPCommunityEntity c WHERE c.name = ?1"),
		@NamedQuery(name = "BGPCommunityEntity.findByLocalId", query = "SELECT c FROM BGPCommunityEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "BGPCommunityEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM BGPCommunityEntity c") })
public class BGPCommunityEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String description;
	// A new entry starts with access right 3 unless a caller sets another value.
	private Integer accessRight = 3;
	private Integer localId;
	// Null until it is set. The getter returns this same list, so a caller's changes to it are
	// changes to the mapped collection.
	private List<BGPCommunityAttribute> attributes;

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

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	// Eager fetching loads the attributes with the entry, so they are present after it leaves the
	// persistence context, for example when it is sent to a device.
	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "BGP_COMMUNITY_ATTRIBUTE", joinColumns = @JoinColumn(name = "BGP_COMMUNITY_ID"))
	public List<BGPCommunityAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<BGPCommunityAttribute> attributes) {
		this.attributes = attributes;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof BGPCommunityEntity)) {
			return false;
		}
		BGPCommunityEntity other = (BGPCommunityEntity) obj;
		// Equality leaves out the attributes, so two entries that differ only in their communities
		// are equal.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(description, other.description) && Objects.equals(accessRight, other.accessRight) && Objects.equals(localId, other.localId);
	}

	@Override
	public int hashCode() {
		// The attributes are left out here as in equals, so the hash does not change when the
		// attribute list is edited while the entry sits in a hash set.
		return Objects.hash(id, name, description, accessRight, localId);
	}
}
