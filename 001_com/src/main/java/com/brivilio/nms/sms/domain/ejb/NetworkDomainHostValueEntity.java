/*
 * Stores one host reference for a network domain key as a row in NETWORK_DOMAIN_HOST_VALUE, tied
 * to the key through KEY_ID. The named query loads the rows whose host id is in a given
 * collection.
 */
package com.brivilio.nms.sms.domain.ejb;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "NETWORK_DOMAIN_HOST_VALUE")
@NamedQueries(@NamedQuery(name = "NetworkDomainHostValue.getByHostIds", query = "SELECT o FROM NetworkDomainHostValueEntity o WHERE o.hostId IN ?1"))
public class NetworkDomainHostValueEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private NetworkDomainKeyEntity key;
	private Integer hostId;

	public NetworkDomainHostValueEntity() {}

	public NetworkDomainHostValueEntity(Integer hostId) {
		this.hostId = hostId;
	}

	/**
	 * The database assigns it on insert, so it stays null until the row is flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * This side owns KEY_ID; the key's hostValues set only mirrors it.
	 */
	@ManyToOne
	@JoinColumn(name = "KEY_ID")
	@IgnoreProperty
	public NetworkDomainKeyEntity getKey() {
		return key;
	}

	public void setKey(NetworkDomainKeyEntity key) {
		this.key = key;
	}

	@Column(name = "HOST_ID")
	public Integer getHostId() {
		return hostId;
	}

	public void setHostId(Integer hostId) {
		this.hostId = hostId;
	}

	/**
	 * Hashes the host id alone, which equal values always share.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getHostId());
	}

	/**
	 * Needs both the same host id and an equal key, so one host under two keys gives two distinct
	 * values.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean areEqual = false;
		if (obj instanceof NetworkDomainHostValueEntity) {
			NetworkDomainHostValueEntity that = (NetworkDomainHostValueEntity) obj;
			boolean sameHost = Objects.equals(this.getHostId(), that.getHostId());
			boolean sameKey = Objects.equals(this.getKey(), that.getKey());
			areEqual = sameHost && sameKey;
		}
		return areEqual;
	}
	
}
