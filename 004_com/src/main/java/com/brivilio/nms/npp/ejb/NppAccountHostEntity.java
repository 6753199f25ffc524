/*
 * Maps one link row between an account id and a host catalog id. The host itself stays in the
 * catalog, and NppControllerBean resolves hostId with EntityManager.find.
 */
package com.brivilio.nms.npp.ejb;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A host (catalog HostEntity) of an NPP account (NPP_ACCOUNT_HOST).
 */
@Entity
@Table(name = "NPP_ACCOUNT_HOST")
@NamedQueries({
	// findByHost finds every account holding a host, and the controller uses it to refuse taking
	// another account's host. findByHosts binds the collection parameter hostIds and serves the
	// host-to-accounts lookup.
	@NamedQuery(name = "NppAccountHost.findAll", query = "SELECT h FROM NppAccountHostEntity h ORDER BY h.id"),
	@NamedQuery(name = "NppAccountHost.findByAccount", query = "SELECT h FROM NppAccountHostEntity h WHERE h.accountId = ?1 ORDER BY h.id"),
	@NamedQuery(name = "NppAccountHost.findByHost", query = "SELECT h FROM NppAccountHostEntity h WHERE h.hostId = ?1"),
	@NamedQuery(name = "NppAccountHost.findByHosts", query = "SELECT h FROM NppAccountHostEntity h WHERE h.hostId IN (:hostIds)")
})
public class NppAccountHostEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer accountId;
	private Integer hostId;

	// The IDENTITY id is set by the database on insert; the controller never reads it back.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "ACCOUNT_ID")
	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	@Column(name = "HOST_ID")
	public Integer getHostId() {
		return hostId;
	}

	public void setHostId(Integer hostId) {
		this.hostId = hostId;
	}
}
