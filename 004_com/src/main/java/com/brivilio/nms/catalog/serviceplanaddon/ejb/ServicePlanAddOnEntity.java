/*
 * JPA entity for the SERVICE_PLAN_ADDON table, mapped through annotated getters. It links an
 * add-on to TOS, QoS, charging application and COC ids and holds its charging type, rating group
 * and access type. Common fields such as id, name and lastChange come from CommonDTO, and a
 * lifecycle callback stamps lastChange on every insert or update. Equality and hashing use only
 * the link and charging settings, not the id or name.
 */
package com.brivilio.nms.catalog.serviceplanaddon.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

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
import javax.persistence.Transient;

/**
 * The queries by TOS, charging application, QoS and COC select only ids and bind one positional
 * parameter, while getByIds returns whole entities and expects the ids in the named parameter
 * idList.
 */
@Entity
@Table(name = "SERVICE_PLAN_ADDON")
 @NamedQueries({
     @NamedQuery(name = "ServicePlanAddOnEntity.findAll", query = "SELECT c FROM ServicePlanAddOnEntity c"),
     @NamedQuery(name = "ServicePlanAddOnEntity.getIDByName", query = "SELECT c.id FROM ServicePlanAddOnEntity c WHERE c.name = ?1"),
     @NamedQuery(name = "ServicePlanAddOnEntity.getNumberOfCatalogsExist", query = "SELECT COUNT(c.id) FROM ServicePlanAddOnEntity c"),
     @NamedQuery(name = "ServicePlanAddOnEntity.servicePlanAddOnByTos", query = "SELECT c.id FROM ServicePlanAddOnEntity c WHERE c.tosId = ?1"),
     @NamedQuery(name = "ServicePlanAddOnEntity.servicePlanAddByChargingApp", query = "SELECT c.id FROM ServicePlanAddOnEntity c WHERE c.chargingAppId = ?1"),
     @NamedQuery(name = "ServicePlanAddOnEntity.servicePlanAddByQos", query = "SELECT c.id FROM ServicePlanAddOnEntity c WHERE c.qosId = ?1"),
     @NamedQuery(name = "ServicePlanAddOnEntity.servicePlanAddByCoc", query = "SELECT c.id FROM ServicePlanAddOnEntity c WHERE c.cocId = ?1"),
     @NamedQuery(name = "ServicePlanAddOnEntity.getByIds", query = "SELECT c FROM ServicePlanAddOnEntity c WHERE c.id in(:idList)") })
public class ServicePlanAddOnEntity extends CommonDTO{
	
	// Sentinel for an unset rating group; it matches the -1 id of the NONE charging type.
	public final static Integer NONE = -1;

	private static final long serialVersionUID = 5476882052187996541L;

	// New entities start with an empty description, admin and access right taken from
	// DTOConstants, no rating group, charging type NONE and access type ACCEPT, while the four
	// link ids stay null until set.
	private String description = "";
	
	private Integer admin = DTOConstants.ADMIN_ON;
	
	private Integer accessRight = DTOConstants.ACCESS_RIGHT_PROVISIONING_USER;
	
	private Integer tosId;
	
	private Integer qosId;
	
	private Integer chargingAppId;
	
	private Integer ratingGroup = NONE;
	
	private ServicePlanAddOnChargingTypeEnum chargingType = ServicePlanAddOnChargingTypeEnum.NONE;
	
	private Integer cocId;
	
	private ServicePlanAddOnAccessTypeEnum accessType = ServicePlanAddOnAccessTypeEnum.ACCEPT;
	
	// Without @Enumerated, JPA stores the enum by its ordinal, so the column holds 0 to 3 in
	// declaration order rather than the getId values, and reordering the constants changes what
	// stored rows mean.
	@Column(name="CHARGING_TYPE")
	public ServicePlanAddOnChargingTypeEnum getChargingType() {
		return this.chargingType;
	}

	public void setChargingType(ServicePlanAddOnChargingTypeEnum chargingType) {
		this.chargingType = chargingType;
	}
	
	// Also stored by ordinal, which here coincides with the ids: 0 for ACCEPT and 1 for DROP.
	@Column(name="Access_Type")
   public ServicePlanAddOnAccessTypeEnum getAccessType() {
        return this.accessType;
    }


    public void setAccessType(ServicePlanAddOnAccessTypeEnum accessType) {
        this.accessType = accessType;
    }
    
    @Column(name="COC_ID")
   public Integer getCocId() {
        return this.cocId;
    }


    public void setCocId(Integer cocId) {
        this.cocId = cocId;
    }


    @Column(name="RATING_GROUP")
	public Integer getRatingGroup() {
		return this.ratingGroup;
	}

	public void setRatingGroup(Integer ratingGroup) {
		this.ratingGroup = ratingGroup;
	}
    

	// Transient, so the change status is kept in memory only and never written to the table.
	@Override
	@Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

	public ServicePlanAddOnEntity() {
		super();
	}
	
	// The database assigns this value on insert rather than taking it from the caller.
	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="ID")
	public Integer getId() {
		return id;
	}
	
	@Override
	@Column(name="LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}
	
	@Override
	@Column(name="NAME")
	public String getName() {
		return name;
	}
	
	@Column(name="DESCRIPTION")
	public String getDescription() {
		return description;
	}
	
	@Column(name="ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	// The persistent property name follows this getter, so queries must refer to it as acessRight.
	@Column(name="A_RIGHT")
	public Integer getAcessRight() {
		return accessRight;
	}

	public void setAcessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name="QOS_ID")
	public Integer getQosId() {
		return qosId;
	}
	
	public void setQosId(Integer QosId) {
		this.qosId = QosId;
	}

	
	@Column(name="CHARGING_APP_ID")
	public Integer getChargingAppId() {
		return chargingAppId;
	}
	
	public void setChargingAppId(Integer chargingAppId) {
		this.chargingAppId = chargingAppId;
	}
	

	@Column(name="TOS_ID")
	public Integer getTosId() {
		return tosId;
	}
	
	public void setTosId(Integer tosId) {
		this.tosId = tosId;
	}
	
	// Runs before both insert and update, overwriting any lastChange the caller set with the
	// current time.
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		lastChange = new Date(System.currentTimeMillis());
	}

	@Override
	public String toString() {
		// Includes the transient change status and all link ids, but not admin or access right.
		final StringBuilder builder = new StringBuilder();
		builder.append("ServicePlanAddOnEntity [ID=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append(", description=");
		builder.append(description);
		builder.append(", TosID=");
		builder.append(tosId);
		builder.append(", QosID=");
		builder.append(qosId);
		builder.append(", chargingAppID=");
		builder.append(chargingAppId);
		builder.append(", chargingType=");
		builder.append(chargingType);
		builder.append(", ratingGroup=");
		builder.append(ratingGroup);
		builder.append(", lastChange=");
		builder.append(lastChange);
		builder.append(", changeStatus=");
		builder.append(changeStatus);
		builder.append(", CocID=");
		builder.append(cocId);
		builder.append(", accessType=");
		builder.append(accessType);
		builder.append("]");
		return builder.toString();
	}

	// Equality compares only the linked ids, charging and access settings
	@Override
	public boolean equals(final Object obj) {
		// Id, name, description, admin, access right and lastChange are ignored. Two add-ons with
		// different names but the same links, charging type, rating group and access type are
		// therefore equal and collapse into one entry in a set.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ServicePlanAddOnEntity other = (ServicePlanAddOnEntity) obj;
		if (tosId == null) {
			if (other.tosId != null)
				return false;
		} else if (!tosId.equals(other.tosId))
			return false;
		if (qosId == null) {
			if (other.qosId != null)
				return false;
		} else if (!qosId.equals(other.qosId))
			return false;
		if (chargingAppId == null) {
			if (other.chargingAppId != null)
				return false;
		} else if (!chargingAppId.equals(other.chargingAppId))
			return false;
		if (chargingType == null) {
			if (other.chargingType != null)
				return false;
		} else if (!chargingType.equals(other.chargingType))
			return false;
		if (ratingGroup == null) {
			if (other.ratingGroup != null)
				return false;
		} else if (!ratingGroup.equals(other.ratingGroup))
			return false;
		if (cocId == null) {
			if (other.cocId != null)
				return false;
		} else if (!cocId.equals(other.cocId))
			return false;
		if (accessType == null) {
            if (other.accessType != null)
                return false;
        } else if (!accessType.equals(other.accessType))
            return false;
		return true;
	}

	// Hash code over the same fields as equals
	@Override
	public int hashCode() {
		// Each null field adds 0 at its step. Enum hash codes are identity-based, so results
		// differ between JVM runs and should not be persisted.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tosId == null) ? 0 : tosId.hashCode());
		result = prime * result + ((qosId == null) ? 0 : qosId.hashCode());
		result = prime * result + ((chargingAppId == null) ? 0 : chargingAppId.hashCode());
		result = prime * result + ((ratingGroup == null) ? 0 : ratingGroup.hashCode());
		result = prime * result + ((chargingType == null) ? 0 : chargingType.hashCode());
		result = prime * result + ((cocId == null) ? 0 : cocId.hashCode());
		result = prime * result + ((accessType == null) ? 0 : accessType.hashCode());
		return result;
	}
}
