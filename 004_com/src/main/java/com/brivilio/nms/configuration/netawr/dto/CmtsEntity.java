/*
 * Maps a CMTS entry to the CMTS table: name, address, SNMP community and SMF id, with the id and
 * change tracking inherited. The named queries list all entries or select them by SMF id or by
 * name, each with one positional parameter. clone makes a full copy that includes the id, and
 * equality ignores the id and change tracking.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A cable modem termination system an SMP polls over SNMP for network awareness; equal when
 * name, address, community and SMP are equal.
 */
@Entity
@Table(name = "CMTS")
@NamedQueries({
	@NamedQuery(name = "CmtsEntity.findAll", query = "SELECT c FROM CmtsEntity c"),
	@NamedQuery(name = "CmtsEntity.findBySmfId", query = "SELECT c FROM CmtsEntity c WHERE c.smfId = ?1"),
	@NamedQuery(name = "CmtsEntity.findByName", query = "SELECT c FROM CmtsEntity c WHERE c.name = ?1")
})
public class CmtsEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String ip;
	private String snmpCommunity;
	private Integer smfId;

	// Overridden only to map the name to the NAME column.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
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

	/**
	 * A copy with the same settings and id.
	 */
	@Override
	public CmtsEntity clone() {
		// The id is kept, so the copy refers to the same stored entry rather than a new row;
		// lastChange and changeStatus are carried over as well.
		CmtsEntity copy = new CmtsEntity();
		copy.setId(getId());
		copy.setName(getName());
		copy.setLastChange(getLastChange());
		copy.setChangeStatus(getChangeStatus());
		copy.ip = ip;
		copy.snmpCommunity = snmpCommunity;
		copy.smfId = smfId;
		return copy;
	}

	// Id, lastChange and changeStatus are left out, so a clone equals its source, and two entries
	// with different ids but the same four values are equal too.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CmtsEntity that = (CmtsEntity) obj;
		return Objects.equals(name, that.name)
				&& Objects.equals(ip, that.ip)
				&& Objects.equals(snmpCommunity, that.snmpCommunity)
				&& Objects.equals(smfId, that.smfId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, ip, snmpCommunity, smfId);
	}
}
