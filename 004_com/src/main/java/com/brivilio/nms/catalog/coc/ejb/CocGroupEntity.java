/*
 * Maps a COC group row in COC_GROUP, with an eagerly loaded set of members that each point to a
 * COC or a virtual service. The named queries look groups up by name, local id, device id or id
 * list. All of them except findByLocalIdDiscardDeleted skip rows whose admin value is 3. The group
 * owns its members through cascade ALL, and each member writes GROUP_ID through its
 * back-reference. Because of this, clone rebuilds the member set and points each copied member at
 * the new group.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Every named query but findByLocalIdDiscardDeleted filters on admin <> 3. A group with admin 3
 * can therefore only be reached by local id through that query.
 */
@Entity
@Table(name="COC_GROUP")
@NamedQueries (value = {
		@NamedQuery(name = "CocGroupEntity.findAll",
				query = "SELECT c FROM CocGroupEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "CocGroupEntity.findByName",
				query = "SELECT c FROM CocGroupEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "CocGroupEntity.findByLocalId",
				query = "SELECT c FROM CocGroupEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "CocGroupEntity.findPrivateCocGroupsByDeviceId",
				query = "SELECT c FROM CocGroupEntity c WHERE c.deviceId = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "CocGroupEntity.findByLocalIdDiscardDeleted",
				query = "SELECT c FROM CocGroupEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "CocGroupEntity.findByIds",
				query = "SELECT c FROM CocGroupEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
		@NamedQuery(name = "CocGroupEntity.getNameById",
				query = "SELECT c.name FROM CocGroupEntity c WHERE c.id = ?1 AND c.admin <> 3"),
})
public class CocGroupEntity extends CommonEntity {

	private Integer localId;

	// A new group starts with admin set to ADMIN_ON, so it is returned by the admin-filtered
	// queries.
	private Integer admin = DTOConstants.ADMIN_ON;

	private Integer accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;

	private String description;
	
	private Integer type;
	
	private Set<CocGroupMemberEntity> cocGroupMembers;
	
	// Package-private; findPrivateCocGroupsByDeviceId selects groups by this column.
	Integer deviceId = null;

	// Values stored in the TYPE column.
	public static final Integer CHAIN_TYPE = 0;
	
	public static final Integer DYNAMIC_GROUP_TYPE = 1;

	// Returns false for every argument, the same instance included, after logging an error.
	@Override
	public boolean equals(Object obj) {
		LogUtils.error(getClass(), "Error: method equals of CocGroupEntity is not implemented!");
		return false;
	}
	
	// Overridden only to attach the NAME column mapping to the inherited name field.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}
	
	// mappedBy makes each member's cocGroupEntity the owner of GROUP_ID. A member added here must
	// also have setCocGroupEntity called on it, or its GROUP_ID is not written. Cascade ALL
	// persists, merges and removes members with the group.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "cocGroupEntity")
	public Set<CocGroupMemberEntity> getCocGroupMembers() {
		return cocGroupMembers;
	}

	public void setCocGroupMembers(Set<CocGroupMemberEntity> cocGroupMembers) {
		this.cocGroupMembers = cocGroupMembers;
	}
	
	// Returns true as soon as one member has a non-null vsId. A null or empty member set gives
	// false.
	public boolean hasVirtualService(){
		boolean retVal = false;
		if(cocGroupMembers != null){
			for(CocGroupMemberEntity element: cocGroupMembers){
				if(element.getVsId() != null)
					return true;
			}
		}
		return retVal;
	}	
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("******** [CocGroupEntity] ********");
		result.append(" id : " + id);
		result.append(" name : " + name);
		result.append(" description : " + description);
		result.append(" access right : " + accessRight);
		result.append(" deviceId : " + deviceId);
		result.append(" localId : " + localId);
		result.append(" type : " + type);
		// Appends each member's own toString, so the output grows with the member count.
		if (getCocGroupMembers() != null) {
			for (CocGroupMemberEntity element : cocGroupMembers) {
				result.append(element);
			}
		}
		result.append("***************************************");
		return result.toString();
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	// Every group hashes to 0.
	@Override
	public int hashCode() {
		return 0;
	}
	// Copies scalar fields and clones each member. Each cloned member is then pointed at the copy,
	// because member clones leave cocGroupEntity unset. A null member set stays null in the copy.
	@Override
	public Object clone() throws CloneNotSupportedException {
		CocGroupEntity copy = new CocGroupEntity();
		copy.setAccessRight(accessRight);
		copy.setAdmin(admin);
		copy.setChangeStatus(changeStatus);
		copy.setDescription(description);
		copy.setId(id);
		copy.setLastChange(lastChange);
		copy.setLocalId(localId);
		copy.setName(name);
		copy.setType(type);
		copy.setDeviceId(deviceId);
		if (cocGroupMembers != null) {
			Set<CocGroupMemberEntity> copyCocGroupMembers = new HashSet<CocGroupMemberEntity>();
			for (CocGroupMemberEntity member: cocGroupMembers)  {
				CocGroupMemberEntity copyMember = (CocGroupMemberEntity)member.clone();
				copyMember.setCocGroupEntity(copy);
				copyCocGroupMembers.add(copyMember);
			}
			copy.setCocGroupMembers(copyCocGroupMembers);
		}
		else {
			copy.setCocGroupMembers(null);
		}
		return copy;
	}
}
