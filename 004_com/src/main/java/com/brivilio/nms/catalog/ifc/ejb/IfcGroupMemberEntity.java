/*
 * Links one IFC port to one IFC group through IFC_GROUP_MEMBER, holding the port both as an entity
 * and as its raw id.
 */
package com.brivilio.nms.catalog.ifc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * An IFC port that is a member of an IFC group.
 */
@Entity
@Table(name = "IFC_GROUP_MEMBER")
public class IfcGroupMemberEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private Integer ifcId;
	private IfcPortEntity ifcPort;
	private IfcGroupEntity ifcGroup;

	/**
	 * Read-only view of the IFC_ID column that the ifcPort join also maps; the column is written
	 * from ifcPort, so setIfcId alone changes nothing stored.
	 */
	@Column(name = "IFC_ID", insertable = false, updatable = false)
	public Integer getIfcId() {
		return ifcId;
	}

	public void setIfcId(Integer ifcId) {
		this.ifcId = ifcId;
	}

	@ManyToOne
	@JoinColumn(name = "IFC_ID")
	public IfcPortEntity getIfcPort() {
		return ifcPort;
	}

	public void setIfcPort(IfcPortEntity ifcPort) {
		this.ifcPort = ifcPort;
	}

	@ManyToOne
	@JoinColumn(name = "GROUP_ID")
	@IgnoreProperty
	public IfcGroupEntity getIfcGroup() {
		return ifcGroup;
	}

	public void setIfcGroup(IfcGroupEntity ifcGroup) {
		this.ifcGroup = ifcGroup;
	}

	/**
	 * Only id and port id are compared, so two unsaved members (null id) for the same port are
	 * equal even in different groups.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IfcGroupMemberEntity)) {
			return false;
		}
		IfcGroupMemberEntity other = (IfcGroupMemberEntity) obj;
		return Objects.equals(id, other.id) && Objects.equals(ifcId, other.ifcId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, ifcId);
	}
}
