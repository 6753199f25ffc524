/*
 * Maps one PROTOCOL_LIB row with its name, description, network protocol number and transport
 * protocol number. Its ports load eagerly and follow the protocol through every persistence
 * operation. ServiceCatalogControllerBean loads all rows through findAll and hands them to
 * ProtocolLibEntityManager, which answers lookups by network protocol or by transport protocol and
 * port.
 */
package com.brivilio.nms.catalog.service.ejb;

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
 * A protocol of the protocol library and its ports.
 */
@Entity
@Table(name = "PROTOCOL_LIB")
@NamedQueries(value = {
		@NamedQuery(name = "ProtocolLibEntity.findAll", query = "SELECT c FROM ProtocolLibEntity c"),
		@NamedQuery(name = "ProtocolLibEntity.findByName", query = "SELECT c FROM ProtocolLibEntity c WHERE c.name = ?1") })
public class ProtocolLibEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String description;
	private Integer networkProtocol;
	private Integer transportProtocol;
	private Set<ProtocolPortEntity> protocolPortEntities;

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

	@Column(name = "NETWORK_PROTOCOL")
	public Integer getNetworkProtocol() {
		return networkProtocol;
	}

	public void setNetworkProtocol(Integer networkProtocol) {
		this.networkProtocol = networkProtocol;
	}

	@Column(name = "TRANSPORT_PROTOCOL")
	public Integer getTransportProtocol() {
		return transportProtocol;
	}

	public void setTransportProtocol(Integer transportProtocol) {
		this.transportProtocol = transportProtocol;
	}

	// CascadeType.ALL carries persist, merge and remove over to the ports. mappedBy makes each
	// port's protocolLibEntity the side that writes the join column, so a new port must point back
	// here.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "protocolLibEntity")
	public Set<ProtocolPortEntity> getProtocolPortEntities() {
		return protocolPortEntities;
	}

	public void setProtocolPortEntities(Set<ProtocolPortEntity> protocolPortEntities) {
		this.protocolPortEntities = protocolPortEntities;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ProtocolLibEntity)) {
			return false;
		}
		ProtocolLibEntity other = (ProtocolLibEntity) obj;
		// Ports are left out, so two protocols with equal columns but different ports compare
		// equal. All compared fields are mutable, so don't change one while the entity sits in a
		// hash-based set.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(description, other.description) && Objects.equals(networkProtocol, other.networkProtocol) && Objects.equals(transportProtocol, other.transportProtocol);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, description, networkProtocol, transportProtocol);
	}
}
