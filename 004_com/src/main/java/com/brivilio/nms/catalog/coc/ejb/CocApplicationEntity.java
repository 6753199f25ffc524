/*
 * Maps one row of COC_APPLICATION, which links a COC entry to a virtual service and carries a
 * service id. The COC and virtual-service links are held twice: as many-to-one associations that
 * own the COC_ID and VS_ID columns, and as plain read-only integer copies of those columns.
 * Equality, hashing and cloning use the three integer ids rather than the entity id or the
 * associations.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "COC_APPLICATION")
@NamedQueries(value = {
		@NamedQuery(name = "CocApplicationEntity.findAllCocApplications",
				query = "SELECT c FROM CocApplicationEntity c"),
		@NamedQuery(name = "CocApplicationEntity.findCocApplicationByCocId",
						query = "SELECT c FROM CocApplicationEntity c WHERE c.cocId = ?1")
})
public class CocApplicationEntity  extends CommonEntity{
	private static final long serialVersionUID = 1L;

	// Read-only mirror of COC_ID: the column is written through the cocEntity join, so setCocId
	// alone does not change what is stored.
	private Integer cocId;
	private Integer vsId;
	private Integer serviceId;
	
	private CocEntity cocEntity = null;
	private VirtualServiceEntity virtualServiceEntity = null;
	
	// Owns the VS_ID column; vsId below only reads it, so linking a virtual service must go
	// through this association.
	@ManyToOne
	@JoinColumn(name = "VS_ID")
	@IgnoreProperty
	public VirtualServiceEntity getVirtualServiceEntity() {
		return virtualServiceEntity;
	}

	public void setVirtualServiceEntity(VirtualServiceEntity virtualServiceEntity) {
		this.virtualServiceEntity = virtualServiceEntity;
	}

	@ManyToOne
	@JoinColumn(name = "COC_ID")
	@IgnoreProperty
	public CocEntity getCocEntity() {
		return cocEntity;
	}

	public void setCocEntity(CocEntity cocEntity) {
		this.cocEntity = cocEntity;
	}
	
	
	
	// Marked not insertable or updatable because the cocEntity join already maps COC_ID, and JPA
	// allows only one writable mapping per column.
	@Column(name = "COC_ID",insertable = false, updatable = false)
	public Integer getCocId() {
		return cocId;
	}
	public void setCocId(Integer cocId) {
		this.cocId = cocId;
	}

	@Column(name = "VS_ID",insertable = false, updatable = false)
	public Integer getVsId() {
		return vsId;
	}

	public void setVsId(Integer vsId) {
		this.vsId = vsId;
	}

	@Column(name = "SERVICE_ID")
	public Integer getServiceId() {
		return serviceId;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}
	
	
	// Hashes the same three fields that equals compares, so equal applications always hash alike;
	// a null field contributes 0.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cocId == null) ? 0 : cocId.hashCode());
		result = prime * result + ((serviceId == null) ? 0 : serviceId.hashCode());
		result = prime * result + ((vsId == null) ? 0 : vsId.hashCode());
		return result;
	}
	
	// Two applications are equal when cocId, serviceId and vsId all match, with null matching only
	// null; id, lastChange and the associations are ignored.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CocApplicationEntity other = (CocApplicationEntity) obj;
		if (cocId == null) {
			if (other.cocId != null)
				return false;
		} else if (!cocId.equals(other.cocId))
			return false;
		if (serviceId == null) {
			if (other.serviceId != null)
				return false;
		} else if (!serviceId.equals(other.serviceId))
			return false;
		if (vsId == null) {
			if (other.vsId != null)
				return false;
		} else if (!vsId.equals(other.vsId))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("******** [CocApplicationEntity] ********");
		// id, changeStatus and lastChange come from CommonEntity.
		result.append(" id : " + id);
		result.append(" cocId : " + cocId);
		result.append(" vsId : " + vsId);
		result.append(" serviceId : " + serviceId);
		result.append("***************************************");
		return result.toString();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies the inherited fields and the three integer ids only; the cocEntity and
		// virtualServiceEntity links stay null in the copy.
		CocApplicationEntity copy = new CocApplicationEntity();
		copy.setChangeStatus(changeStatus);
		copy.setId(id);
		copy.setLastChange(lastChange);
		copy.setCocId(cocId);
		copy.setVsId(vsId);
		copy.setServiceId(serviceId);
		return copy;
	}
	
}
