/*
 * Stores one host-group reference for a network domain key as a row in
 * NETWORK_DOMAIN_HOST_GROUP_VALUE, tied to the key through KEY_ID. The named query loads the rows
 * whose host group id is in a given collection.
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
@Table(name = "NETWORK_DOMAIN_HOST_GROUP_VALUE")
@NamedQueries(@NamedQuery(name = "NetworkDomainHostGroupValue.getByHostGroupIds", query = "SELECT o FROM NetworkDomainHostGroupValueEntity o WHERE o.hostGroupId IN ?1"))
public class NetworkDomainHostGroupValueEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private NetworkDomainKeyEntity key;
    private Integer hostGroupId;

	public NetworkDomainHostGroupValueEntity() {}

	public NetworkDomainHostGroupValueEntity(Integer hostGroupId) {
		this.hostGroupId = hostGroupId;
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
	 * This side owns the KEY_ID column; the key's hostGroupValues set is only the inverse view.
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

	@Column(name = "HOST_GROUP_ID")
	public Integer getHostGroupId() {
		return hostGroupId;
	}

	public void setHostGroupId(Integer hostGroupId) {
		this.hostGroupId = hostGroupId;
	}

	/**
	 * Hashes the host group id alone; equal values always share a host group id, so this stays
	 * consistent with equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getHostGroupId());
	}

	/**
	 * Equal only when both host group id and key match; key equality checks identifier and domain
	 * ids, so the same host group under two keys stays distinct.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean areEqual = false;
		if (obj instanceof NetworkDomainHostGroupValueEntity) {
			NetworkDomainHostGroupValueEntity that = (NetworkDomainHostGroupValueEntity) obj;
			boolean sameHostGroup = Objects.equals(this.getHostGroupId(), that.getHostGroupId());
			boolean sameKey = Objects.equals(this.getKey(), that.getKey());
			areEqual = sameHostGroup && sameKey;
		}
		return areEqual;
	}
	
}
