/*
 * Maps a VS_MEMBER row that links a coc, by its numeric id, to a virtual service. The coc id is a
 * plain writable column, while VS_ID is written through the virtualServiceEntity relationship and
 * only read back into vsId. Equality and hashing rest on the pair of ids alone, so two members
 * with the same coc and service collapse to one entry in a set.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * Class to map VS member persistent object in DB
 */
@Entity
@Table(name = "VS_MEMBER")
public class VSMemberEntity extends CommonEntity
{

	private Integer cocId;
	private Integer vsId;
	/**
	 * This field shadows the inherited changeStatus field, and the getter and setter below use
	 * this copy. It starts untouched and is never stored.
	 */
	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
	private VirtualServiceEntity virtualServiceEntity;

	/**
	 * This is the owning side of the vsMembers collection: setting this reference is what writes
	 * VS_ID, since getVsId is mapped read-only.
	 */
	@ManyToOne
	@JoinColumn(name = "VS_ID")
	@IgnoreProperty
	public VirtualServiceEntity getVirtualServiceEntity()
	{
		return virtualServiceEntity;
	}

	/**
	 * @param virtualServiceEntity
	 *            the virtualServiceEntity to set
	 */
	public void setVirtualServiceEntity(VirtualServiceEntity virtualServiceEntity)
	{
		this.virtualServiceEntity = virtualServiceEntity;
	}

	/**
	 * @return the cocId
	 */
	@Column(name = "COC_ID")
	public Integer getCocId()
	{
		return cocId;
	}

	/**
	 * @param cocId
	 *            the cocId to set
	 */
	public void setCocId(Integer cocId)
	{
		this.cocId = cocId;
	}

	/**
	 * @return the vsId
	 */
	@Column(name = "VS_ID", insertable = false, updatable = false)
	public Integer getVsId()
	{
		return vsId;
	}

	/**
	 * @param vsId
	 *            the vsId to set
	 */
	public void setVsId(Integer vsId)
	{
		this.vsId = vsId;
	}

	/**
	 * Because the property is transient, the provider neither reads nor writes it, and the status
	 * lives only in memory.
	 */
	@Transient
	public Integer getChangeStatus()
	{
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus)
	{
		this.changeStatus = changeStatus;
	}

	public String toString()
	{
		StringBuilder result = new StringBuilder();

		result.append("******** [VSMemberEntity] ********");
		result.append(" id : " + id);
		result.append(" vsId : " + vsId);
		result.append(" cocId : " + cocId);
		result.append(" last change: " + lastChange);
		result.append("***************************************");
		return result.toString();
	}

	@Override
	public int hashCode()
	{
		// Only cocId and vsId are combined, matching equals. For cocId 5 and vsId 7 the result is
		// 31 * (31 + 5) + 7 = 1123.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cocId == null) ? 0 : cocId.hashCode());
		result = prime * result + ((vsId == null) ? 0 : vsId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		VSMemberEntity other = (VSMemberEntity) obj;

		// Null ids match only null ids. id, lastChange and changeStatus play no part, so an
		// unsaved member equals a stored one that has the same pair.
		if (cocId == null)
		{
			if (other.cocId != null)
				return false;
		}
		else if (!cocId.equals(other.cocId))
			return false;
		if (vsId == null)
		{
			if (other.vsId != null)
				return false;
		}
		else if (!vsId.equals(other.vsId))
			return false;

		return true;
	}
}
