/*
 * Maps one ASYM_PEER row, tied to an ASYM_DEVICE row through DEVICE_ASYM_ID, with the JPA
 * annotations placed on the getters. Both named queries return only rows whose ADMIN is not 3.
 * findByAsymAndPeerIds takes devAsymId as ?1 and peerAsymId as ?2. A lifecycle hook stamps
 * lastChange before each insert and update.
 */
package com.brivilio.nms.configuration.asymmetric.ejb;

import com.brivilio.nms.configuration.asymmetric.dto.AsymPeerDTO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

/**
 * There is no equals or hashCode override, so the device's peer Set tells peers apart by object
 * identity.
 */
@Entity
@Table(name="ASYM_PEER")
@NamedQueries({
	@NamedQuery(
            name="AsymPeer.findAll",
            query="SELECT o FROM AsymPeerEntity AS o" +
            		" WHERE o.admin<>3"),
	@NamedQuery(
            name="AsymPeer.findByAsymAndPeerIds",
            query="SELECT o FROM AsymPeerEntity AS o" +
            		" WHERE o.devAsymId=?1 AND o.peerAsymId=?2 AND o.admin<>3"),
})
@SuppressWarnings("serial")
public class AsymPeerEntity implements Serializable{
	private Integer id;//auto generated
	private Integer vlanId;
	// Maps the same DEVICE_ASYM_ID column that AsymDeviceEntity uses as the join key of its peer
	// set, so it holds the owning device's ID.
	private Integer devAsymId;
	private Integer peerAsymId;
	private Integer oper;
	private Integer healthCheckStatus;
	private Integer port;
	// There is no default, so a peer saved without setAdmin has a null ADMIN. Because null<>3 is
	// not true in a query, neither named query returns that row.
	private Integer admin;
	// Both status columns start from the AsymPeerDTO disable constants rather than null.
	private Integer dQosStatus = AsymPeerDTO.DQOS_STATUS_DISABLE;
	private Integer dAsymStatus = AsymPeerDTO.DASYM_STATUS_DISABLE;
	private Date lastChange;
	
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name="ID")
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	@Column(name="VLAN_ID")
	public Integer getVlanId() {
		return vlanId;
	}
	public void setVlanId(Integer id) {
		this.vlanId = id;
	}
	@Column(name="DEVICE_ASYM_ID")
	public Integer getDevAsymId() {
		return devAsymId;
	}
	public void setDevAsymId(Integer id) {
		this.devAsymId = id;
	}
	@Column(name="PEER_ASYM_ID")
	public Integer getPeerAsymId() {
		return peerAsymId;
	}
	public void setPeerAsymId(Integer id) {
		this.peerAsymId = id;
	}
	@Column(name="OPER")
	public Integer getOper() {
		return oper;
	}
	public void setOper(Integer id) {
		this.oper = id;
	}
	@Column(name="HEALTH_CHECK_STATUS")
	public Integer getHealthCheckStatus() {
		return healthCheckStatus;
	}
	public void setHealthCheckStatus(Integer status) {
		this.healthCheckStatus = status;
	}
	
	@Column(name="PORT")
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer id) {
		this.port = id;
	}
	@Column(name="DQOS_STATUS")
	public Integer getdQosStatus() {
		return dQosStatus;
	}
	public void setdQosStatus(Integer dQosStatus) {
		this.dQosStatus = dQosStatus;
	}
	@Column(name="ASYM_ADMIN_STATUS")
	public Integer getdAsymStatus() {
		return dAsymStatus;
	}
	public void setdAsymStatus(Integer dAsymStatus) {
		this.dAsymStatus = dAsymStatus;
	}
	@Column(name="ADMIN")
	public Integer getAdmin() {
		return admin;
	}
	public void setAdmin(Integer admin) {
		this.admin = admin;
	}
	@Column(name="LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	// Overwrites any lastChange set by hand whenever the row is inserted or updated.
	@PrePersist
	@PreUpdate
	public void preDBModifications(){
		lastChange = new Date(System.currentTimeMillis()); 
	}
}
