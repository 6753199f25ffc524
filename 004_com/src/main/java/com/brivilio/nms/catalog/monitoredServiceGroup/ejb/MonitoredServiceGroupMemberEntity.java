/*
 * JPA entity for one row of MONITORED_SERVICE_GROUP_MEMBER, which links a service id to the
 * MonitoredServiceGroupEntity that owns it. The mapping annotations sit on the getters, so JPA
 * reads and writes through them. serviceId, ppGroupName and the group link are stored, while
 * serviceName, serviceLocalId and name are transient and exist only in memory. equals and hashCode
 * combine the owning group's id with serviceId and serviceName.
 */
package com.brivilio.nms.catalog.monitoredServiceGroup.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * getMemberByServiceId takes the service id as positional parameter 1. getUserControlledMembers
 * returns members whose ppGroupName is null or differs from their group's current name.
 */
@Entity
@Table(name = "MONITORED_SERVICE_GROUP_MEMBER")
@NamedQueries(value = { 
		@NamedQuery(name = "MonitoredServiceGroupMemberEntity.getMemberByServiceId", query = "SELECT c FROM MonitoredServiceGroupMemberEntity c WHERE c.serviceId = ?1"),
        @NamedQuery(name = "MonitoredServiceGroupMemberEntity.getUserControlledMembers", query = "SELECT c FROM MonitoredServiceGroupMemberEntity c WHERE c.ppGroupName <> c.monitoredServiceGroupEntity.name or c.ppGroupName IS NULL")
})
public class MonitoredServiceGroupMemberEntity extends CommonEntity{
	private static final long serialVersionUID = 1752519726287165872L;

	private Integer serviceId = null;
	private String serviceName = null;

    // Set through setMonitoredServiceGroupEntity and stored as the MONITORED_GROUP_ID join; its id
    // takes part in equals and hashCode.
    private MonitoredServiceGroupEntity monitoredServiceGroupEntity;
    
    // Stored as PP_GROUP_NAME. When it is null or does not match the owning group's name,
    // getUserControlledMembers selects the row.
    private String ppGroupName;

    private Integer serviceLocalId = null;

    public MonitoredServiceGroupMemberEntity()
    {
        super();
    }

    @Column(name = "PP_GROUP_NAME")
    public String getPpGroupName() {
        return ppGroupName;
    }

    public void setPpGroupName(String ppGroupName) {
        this.ppGroupName = ppGroupName;
    }

    @Column(name="SERVICE_ID")
	public Integer getServiceId() {
		return serviceId;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}
	
	// @IgnoreProperty makes CXF Aegis skip this back-reference to the group when binding the
	// member.
	@ManyToOne 
	@JoinColumn(name = "MONITORED_GROUP_ID" )
    @IgnoreProperty
    public MonitoredServiceGroupEntity getMonitoredServiceGroupEntity() {
        return monitoredServiceGroupEntity;
    }

    public void setMonitoredServiceGroupEntity(MonitoredServiceGroupEntity monitoredServiceGroupEntity) {
        this.monitoredServiceGroupEntity = monitoredServiceGroupEntity;
    }
    
    @Transient
    public Integer getServiceLocalId() {
        return serviceLocalId;
    }

    public void setServiceLocalId(Integer serviceLocalId) {
        this.serviceLocalId = serviceLocalId;
    }
    
    // Also prints the inherited id and changeStatus, which equals and hashCode do not use.
    @Override
    public String toString(){
        StringBuffer result = new StringBuffer();
        result.append("******** [MonitoredServiceGroupMemberEntity] ********");
        result.append(" id : " + id);
        result.append(" serviceName : " + serviceName);
        result.append(" serviceId : " + serviceId);
        result.append(" change status : " + changeStatus);
        result.append("***************************************");
        return result.toString();
    }   

    @Transient
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String name) {
		this.serviceName = name;
	}


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MonitoredServiceGroupMemberEntity other = (MonitoredServiceGroupMemberEntity) obj;
        // Group ids gate the match. If this group has an id, the other member must have a group
        // with an equal id: ids 3 and 3 go on to compare services, while 3 and 4 fail. If this
        // group exists but is unsaved, the other must not have a saved group. If this member has
        // no group, the group check is skipped.
        if(getMonitoredServiceGroupEntity() != null && getMonitoredServiceGroupEntity().getId() == null && other.getMonitoredServiceGroupEntity() != null && other.getMonitoredServiceGroupEntity().getId() != null){
        	return false;
        }else if(getMonitoredServiceGroupEntity() != null && getMonitoredServiceGroupEntity().getId() != null){ 
        	if(other.getMonitoredServiceGroupEntity() == null){
        		return false;
        	}else if(!getMonitoredServiceGroupEntity().getId().equals(other.getMonitoredServiceGroupEntity().getId())){
        		return false;
        	}
        }
        // ppGroupName, serviceLocalId and the inherited id are not compared, so two members that
        // differ only in those fields are equal.
        if (serviceId == null) {
            if (other.serviceId != null)
                return false;
        } else if (!serviceId.equals(other.serviceId))
            return false;
        if (serviceName == null) {
            if (other.serviceName != null)
                return false;
        } else if (!serviceName.equals(other.serviceName))
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same three inputs as equals, with 0 for a missing group id, serviceId or
        // serviceName; with all three missing the result is 31*31*31 = 29791. Changing any of them
        // while the member is in a hash-based set changes its hash and strands it there.
        result = prime
                * result
                + ((getMonitoredServiceGroupEntity() != null && getMonitoredServiceGroupEntity().getId() != null) ? getMonitoredServiceGroupEntity().getId().hashCode() : 0);
        result = prime * result
                + ((serviceId == null) ? 0 : serviceId.hashCode());
        result = prime * result
                + ((serviceName == null) ? 0 : serviceName.hashCode());
        return result;
    }

    @Transient
    @Override
    public String getName() {
        return mapNullValue(name);
    }


}
