/*
 * Maps one link row between an account and a policy tube. It stores the tube's device id as well,
 * so that NppControllerBean can drop all the links of one device without consulting the policy.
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
 * A tube (VC) of an NPP account (NPP_ACCOUNT_TUBE), with the device it is on.
 */
@Entity
@Table(name = "NPP_ACCOUNT_TUBE")
@NamedQueries({
	// findByTube returns every account holding a tube. It is used when a tube is deleted or
	// exported, and to tell whether a tube is an NPP one. findByDevice serves deleteDeviceTubes.
	@NamedQuery(name = "NppAccountTube.findAll", query = "SELECT t FROM NppAccountTubeEntity t ORDER BY t.id"),
	@NamedQuery(name = "NppAccountTube.findByAccount", query = "SELECT t FROM NppAccountTubeEntity t WHERE t.accountId = ?1 ORDER BY t.id"),
	@NamedQuery(name = "NppAccountTube.findByTube", query = "SELECT t FROM NppAccountTubeEntity t WHERE t.tubeId = ?1"),
	@NamedQuery(name = "NppAccountTube.findByDevice", query = "SELECT t FROM NppAccountTubeEntity t WHERE t.deviceId = ?1")
})
public class NppAccountTubeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer accountId;
	private Integer tubeId;
	// Copied from the tube when the link is made and never updated afterwards, so it records the
	// device the tube was on at link time.
	private Integer deviceId;

	// The IDENTITY key of the link row is assigned on insert.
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

	@Column(name = "TUBE_ID")
	public Integer getTubeId() {
		return tubeId;
	}

	public void setTubeId(Integer tubeId) {
		this.tubeId = tubeId;
	}

	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
}
