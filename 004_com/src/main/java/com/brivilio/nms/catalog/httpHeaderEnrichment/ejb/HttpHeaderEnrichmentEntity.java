/*
 * Maps an HTTP header enrichment catalog entry to HTTP_HEADER_ENRICHMENT, with its admin state,
 * description, access right, local id and the set of header definitions it owns. The findAll and
 * findByName named queries leave out rows whose admin is 3. findByLocalId does not filter on
 * admin, and getMaxLocalId takes the maximum local id over all rows, including those with admin 3.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.ejb;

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
 * An HTTP header enrichment catalog entry and its header definitions.
 */
@Entity
@Table(name = "HTTP_HEADER_ENRICHMENT")
@NamedQueries(value = {
		@NamedQuery(name = "HttpHeaderEnrichmentEntity.findAll", query = "SELECT c FROM HttpHeaderEnrichmentEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "HttpHeaderEnrichmentEntity.findByName", query = "SELECT c FROM HttpHeaderEnrichmentEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "HttpHeaderEnrichmentEntity.findByLocalId", query = "SELECT c FROM HttpHeaderEnrichmentEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "HttpHeaderEnrichmentEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM HttpHeaderEnrichmentEntity c") })
public class HttpHeaderEnrichmentEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	// New entries start with admin 1 and access right 3 until set otherwise.
	private Integer admin = 1;
	private String description;
	private Integer accessRight = 3;
	// Kept apart from the database id; the catalog bean translates between the two.
	private Integer localId;
	private Set<HttpHeaderDefinitionEntity> httpHeaderDef;

	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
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

	// This is the inverse side, mapped by each definition's httpHeaderEnrichmentEntity property,
	// so adding to this set alone does not write HHE_ID. Cascade ALL carries persist, merge and
	// remove of the entry on to its definitions, and eager fetching loads them with every entry.
	// The set is null until one is assigned.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "httpHeaderEnrichmentEntity")
	public Set<HttpHeaderDefinitionEntity> getHttpHeaderDef() {
		return httpHeaderDef;
	}

	public void setHttpHeaderDef(Set<HttpHeaderDefinitionEntity> httpHeaderDef) {
		this.httpHeaderDef = httpHeaderDef;
	}

	// Header definitions take no part, so two entries that differ only in their definitions are
	// equal. hashCode uses the same six fields.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof HttpHeaderEnrichmentEntity)) {
			return false;
		}
		HttpHeaderEnrichmentEntity other = (HttpHeaderEnrichmentEntity) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(admin, other.admin) && Objects.equals(description, other.description) && Objects.equals(accessRight, other.accessRight) && Objects.equals(localId, other.localId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, admin, description, accessRight, localId);
	}
}
