/*
 * Maps one entry of COC_GRP_MEMBER: a position (SEQ_NUM) in a COC group that refers to a COC id, a
 * virtual-service id, or both. The group link is written through the cocGroupEntity association,
 * and groupId only reads the GROUP_ID column back. Equality and hashing use groupId, cocId and
 * vsId. Clone copies those scalars and leaves the group link for the owning group's clone to set.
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

@Entity
@Table(name="COC_GRP_MEMBER")
public class CocGroupMemberEntity extends CommonEntity {

	private static final long serialVersionUID = -12088996108854487L;
	private Integer cocId;
	private Integer vsId;
	private Integer groupId;
	private Integer order;
	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
	private CocGroupEntity cocGroupEntity;

	/**
	 * Owns GROUP_ID; setting groupId alone does not change the stored group.
	 */
	@ManyToOne
	@JoinColumn(name = "GROUP_ID")
	@IgnoreProperty
	public CocGroupEntity getCocGroupEntity() {
		return cocGroupEntity;
	}
	
	public void setCocGroupEntity(CocGroupEntity cocGroupEntity) {
		this.cocGroupEntity = cocGroupEntity;
	}
	
	@Column(name = "COC_ID")
	public Integer getCocId() {
		return cocId;
	}
	
	public void setCocId(Integer cocId) {
		this.cocId = cocId;
	}
	
	@Column(name = "VS_ID")
	public Integer getVsId() {
		return vsId;
	}
	
	public void setVsId(Integer vsId) {
		this.vsId = vsId;
	}
	
	/**
	 * Read-only copy of GROUP_ID, filled when the row is loaded.
	 */
	@Column(name = "GROUP_ID", insertable = false,updatable = false)
	public Integer getGroupId() {
		return groupId;
	}
	
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}
	
	/**
	 * Position of the member in its group, stored as SEQ_NUM.
	 */
	@Column(name = "SEQ_NUM")
	public Integer getOrder() {
		return order;
	}
	
	public void setOrder(Integer order) {
		this.order = order;
	}
	
	@Override
	@Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}
	@Override
	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("******** [CocGroupMemberEntity] ********");
		result.append(" id : " + id);
		result.append(" groupId : " + groupId);
		result.append(" cocId : " + cocId);
		result.append(" vsId : " + vsId);
		result.append(" order : " + order);
		result.append(" last change: " + lastChange);
		result.append("***************************************");
		return result.toString();
	}


	/**
	 * Null, missing or mismatched ids decide the result early. A null argument throws
	 * NullPointerException at the getClass call.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj.getClass() != this.getClass()) {
			return false;
		}

		// cocId and vsId must be set on both sides or on neither
		CocGroupMemberEntity grMember = (CocGroupMemberEntity) obj;
		if ((grMember.getCocId() == null && this.getCocId() != null)
				|| (grMember.getCocId() != null && this.getCocId() == null))
			return false;

		// Example: {group 5, coc 7, vs null} equals {group 5, coc 7, vs null}, but not {group 5,
		// coc 7, vs 2}, because vsId is set on one side only.
		if ((grMember.getVsId() == null && this.getVsId() != null)
				|| (grMember.getVsId() != null && this.getVsId() == null))
		    return false;


		// grId
		boolean isEqual = true;
		// Two members with null groupId match on groupId; the remaining fields decide
		// equality.
		if (grMember.getGroupId() != null) {
			isEqual = grMember.getGroupId().equals(this.getGroupId());
		} else {
			if (this.getGroupId() != null)
				return false;
		}

		// Ids are compared by int value, not by Integer reference. Each comparison runs only when
		// both sides are non-null, which the checks above already guarantee for a mismatch.
		if (grMember.getCocId() != null && (this.getCocId() != null) )
		    isEqual = isEqual &&  grMember.getCocId().intValue() == this.getCocId().intValue() ; 
		if (grMember.getVsId() != null && (this.getVsId() != null) )
	        isEqual = isEqual && (grMember.getVsId().intValue() == this.getVsId().intValue());


		return isEqual;
	}


	/**
	 * Uses the same three fields as equals, so equal members hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		result = prime * result + ((cocId == null) ? 0 : cocId.hashCode());
		result = prime * result + ((vsId == null) ? 0 : vsId.hashCode());
		return result;
	}
	
	/**
	 * The copy's cocGroupEntity stays null; CocGroupEntity.clone sets it after cloning each
	 * member.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CocGroupMemberEntity copy = new CocGroupMemberEntity();
		copy.setChangeStatus(changeStatus);
		copy.setId(id);
		copy.setLastChange(lastChange);
		copy.setName(name);
		copy.setCocId(cocId);
		copy.setVsId(vsId);
		copy.setGroupId(groupId);
		copy.setOrder(order);
		return copy;
	}

}
