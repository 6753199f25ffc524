/*
 * Maps one row of COC_VIP, an IP address belonging to a COC entry, as a JPA entity. The COC_ID
 * column is read through cocId and written through the cocEntity join.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * A virtual IP of an integrated service (COC) entry.
 */
@Entity
@Table(name = "COC_VIP")
public class CocVipEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String ip;
	private Integer cocId;
	private CocEntity cocEntity;

	@Column(name = "IP")
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * This maps the same COC_ID column as the cocEntity join, but read-only, so changing cocId
	 * alone never changes the stored link.
	 */
	@Column(name = "COC_ID", insertable = false, updatable = false)
	public Integer getCocId() {
		return cocId;
	}

	public void setCocId(Integer cocId) {
		this.cocId = cocId;
	}

	/**
	 * Aegis binding skips this property, so the parent entry is not serialized with the VIP.
	 */
	@ManyToOne
	@JoinColumn(name = "COC_ID")
	@IgnoreProperty
	public CocEntity getCocEntity() {
		return cocEntity;
	}

	public void setCocEntity(CocEntity cocEntity) {
		this.cocEntity = cocEntity;
	}

	/**
	 * Shallow copy: the copy shares the same CocEntity instance.
	 */
	@Override
	public Object clone() {
		CocVipEntity copy = new CocVipEntity();
		copy.setId(getId());
		copy.setIp(ip);
		copy.setCocId(cocId);
		copy.setCocEntity(cocEntity);
		copy.setChangeStatus(getChangeStatus());
		copy.setLastChange(getLastChange());
		return copy;
	}

	/**
	 * Compares id, ip and cocId only, ignoring cocEntity and the change fields. hashCode hashes
	 * the same three values, so the two stay consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CocVipEntity)) {
			return false;
		}
		CocVipEntity other = (CocVipEntity) obj;
		return Objects.equals(id, other.id) && Objects.equals(ip, other.ip) && Objects.equals(cocId, other.cocId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, ip, cocId);
	}
}
