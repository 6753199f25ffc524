/*
 * JPA entity for a CHARGING_APPLICATION_2SERVICE row, which links one charging application
 * (through the CA_ID join column) to a service id or a service group id, together with a tethering
 * setting. The same class also serves as a JSON object: database ids and the parent link are
 * hidden with @JsonIgnore, while display names and the transient action and
 * service_name_for_update fields are exposed. Its named query returns the ids of charging
 * applications whose links match a given service or group id, skipping applications whose admin
 * value equals the second parameter. Equality and hashing depend on the id alone.
 */
package com.brivilio.nms.catalog.charging.ca.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * m2m mapping from ChargingApplicationEntity to service application
 */
@Entity
@Table(name = "CHARGING_APPLICATION_2SERVICE")
@JsonInclude(JsonInclude.Include.NON_NULL)
@NamedQuery(name = "ChargingApplicationEntity.checkServiceAndGroupsInUse", query = "SELECT cas.chargingApp.id" +
                                                                                   " FROM ChargingApplication2ServiceEntity cas" +
                                                                                   " WHERE (cas.serviceId = ?1 OR cas.groupId = ?1)" +
                                                                                   " AND cas.chargingApp.admin <> ?2")
public class ChargingApplication2ServiceEntity implements Serializable
{
    /**
     * Integer codes stored in the TETHERING column; a new link starts with TETHERING_IGNORE.
     */
    public static final Integer TETHERING_IGNORE = 0;
    public static final Integer TETHERING_ENABLE = 1;
    public static final Integer TETHERING_DISABLE = 2;
    
    @JsonIgnore
    private Integer id;
    
    @JsonIgnore
    private Integer serviceId;
    
    /**
     * The named query matches its first parameter against both serviceId and groupId, so one id
     * value is checked in either role.
     */
    @JsonIgnore
    private Integer groupId;
    /*
     *  m2m mapping field
     */
    @JsonIgnore
    private ChargingApplicationEntity chargingApp;
    
    @JsonIgnore
    private Integer tethering = TETHERING_IGNORE;
    
    /**
     * tetheringName is the string exposed in JSON, while the stored value is the integer
     * tethering; nothing in this class converts between the two.
     */
    @JsonProperty("tethering_name")
    @Schema(    example = "ignore",
                name = "tethering_name",
                allowableValues = {"ignore","enable","disable"},
                description = "ignore, enable, disable")
    private String tetheringName;
    
    @JsonIgnore
    private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
    
    @JsonIgnore 
    private Date lastChange;
    
    @JsonProperty("service_name")
    @Schema(example = "Gmail", name = "service_name", description = "Name of service")
    private String serviceName;
    
    @JsonProperty("service_group_name")
    @Schema(example = "Mail", name = "service_group_name", description = "Name of service group")
    private String serviceGroupName;
    
    @Transient
    @JsonProperty("action")
    @Schema(example = "add", name = "action", description = "Select the action you want to perform with the entity. Add, remove or update")
    private String action;
    
    @Transient
    @JsonProperty("service_name_for_update")
    @Schema(example = "Mail", name = "service_name_for_update", description = "name of the service to update")
    private String serviceNameForUpdate;
    
    /**
     * The id starts at 0 rather than null, and lastChange is stamped with the construction time.
     */
    public ChargingApplication2ServiceEntity()
    {
        id = 0;
        serviceId = null;
        groupId = null;
        lastChange = new Date();
    }
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId()
    {
        return id;
    }

    public void setId(Integer idLocal)
    {
        this.id = idLocal;
    }

    
    /**
     * This side owns the relation: CA_ID is written from chargingApp, so a link placed in an
     * application's set is stored against that application only when this field points to it.
     */
    @ManyToOne
    @JoinColumn(name="CA_ID")
    public ChargingApplicationEntity getChargingApp()
    {
        return chargingApp;
    }

    public void setChargingApp(ChargingApplicationEntity chargingApp)
    {
        this.chargingApp = chargingApp;
    }
    
    @Transient
    public String getTetheringName()
    {
        return tetheringName;
    }

    public void setTetheringName(String tetheringName)
    {
        this.tetheringName = tetheringName;
    }

    public void setServiceId(Integer idLocal)
    {
        this.serviceId = idLocal;
    }

    @Column(name = "SERVICE_ID")
    public Integer getServiceId()
    {
        return serviceId;
    }

    public void setGroupId(Integer groupIdLocal)
    {
        this.groupId = groupIdLocal;
    }

    @Column(name = "SERVICE_GROUP_ID")
    public Integer getGroupId()
    {
        return groupId;
    }

    @Transient
    public Integer getChangeStatus()
    {
        return changeStatus;
    }
    
    public void setChangeStatus(Integer valLocal)
    {
        this.changeStatus = valLocal;
    }

    
    @Column(name = "LAST_CHANGE")
    public Date getLastChange()
    {
        return lastChange;
    }
    
    public void setLastChange(Date dt)
    {
        lastChange = dt;
    }
    
    
    @Column(name = "TETHERING")
    public Integer getTethering()
    {
        return tethering;
    }

    public void setTethering(Integer tethering)
    {
        this.tethering = tethering;
    }

    @Transient
    public String getServiceName()
    {
        return serviceName;
    }
    
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
    
    @Transient
    public String getServiceGroupName()
    {
        return serviceGroupName;
    }
    
    public void setServiceGroupName(String serviceGroupName)
    {
        this.serviceGroupName = serviceGroupName;
    }
    
    @Transient
    public String getServiceNameForUpdate()
    {
        return serviceNameForUpdate;
    }
    
    public void setServiceNameForUpdate(String serviceNameForUpdate)
    {
        this.serviceNameForUpdate = serviceNameForUpdate;
    }
    
    @Transient
    public String getAction()
    {
        return action;
    }
    
    public void setAction(String action)
    {
        this.action = action;
    }
    
    /********************************
     * Method Section
     *******************************/
    public boolean equals(Object obj)
    {
        // Two links are equal when their ids have the same int value; serviceId, groupId and the
        // other fields are ignored. Two unsaved links that both hold id 0 therefore compare equal.
        if (obj instanceof ChargingApplication2ServiceEntity)
        {
            ChargingApplication2ServiceEntity entity =
                    (ChargingApplication2ServiceEntity)obj;
            if (id.intValue() == entity.getId().intValue())
            {
                return true;
            }
        }
        return false;
    }
    
    public int hashCode()
    {
        // Returns the id value itself, or 0 for a null id, so links that equals treats as equal
        // share a hash.
        return id == null ? 0 : id.intValue();
    }
    
    public String toString()
    {
        // The debug string covers ids, tethering and change status, but not the display names or
        // the parent application.
        StringBuilder builder = new StringBuilder();
        builder.append("***********************ChargingApplication2ServiceEntity***********************")
                .append(" id=").append(id)
                .append(", serviceId=").append(serviceId)
                .append(", groupId=").append(groupId)
                .append(", tethering=").append(tethering)
                .append(", changeStatus=").append(changeStatus)
                .append(" *********************************************************************");
        return builder.toString();
    }
}
