package com.brivilio.nms.configuration.netawr.dto;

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
 * A cable modem termination system an SMP polls over SNMP for network awareness.
 */
@Entity
@Table(name = "CMTS")
@NamedQueries({
	@NamedQuery(name = "CmtsEntity.findAll", query = "SELECT c FROM CmtsEntity c"),
	@NamedQuery(name = "CmtsEntity.findBySmfId", query = "SELECT c FROM CmtsEntity c WHERE c.smfId = ?1"),
	@NamedQuery(name = "CmtsEntity.findByName", query = "SELECT c FROM CmtsEntity c WHERE c.name = ?1")
})
public class CmtsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String ip;
	private String snmpCommunity;
	private Integer smfId;
	private Integer changeStatus;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "IP")
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Column(name = "SNMP_COMMUNITY")
	public String getSnmpCommunity() {
		return snmpCommunity;
	}

	public void setSnmpCommunity(String snmpCommunity) {
		this.snmpCommunity = snmpCommunity;
	}

	@Column(name = "SMF_ID")
	public Integer getSmfId() {
		return smfId;
	}

	public void setSmfId(Integer smfId) {
		this.smfId = smfId;
	}

	@javax.persistence.Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

}
