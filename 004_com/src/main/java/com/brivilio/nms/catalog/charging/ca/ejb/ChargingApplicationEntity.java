/*
 * JPA entity for a CHARGING_APPLICATION row that also serves as the JSON shape of a charging
 * application, building on the id, name, change status and last change fields inherited from
 * CommonDTO. It owns a set of service link entities that is loaded eagerly and cascaded for all
 * operations; ChargingApplicationHelper reads this set and resets the ids in it before adding. The
 * named queries cover lookups by id, local id, name and application id, plus a count and the
 * highest local id, and most of them exclude rows by their admin value. Equality and hashing
 * depend on the id only.
 */
package com.brivilio.nms.catalog.charging.ca.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Charging application entity
 */

@Entity
@Table(name = "CHARGING_APPLICATION")
@NamedQueries({
    // Some queries exclude admin equal to the literal 3, while others take the excluded admin
    // value as a parameter. getIDByName applies no admin filter, so it can return an id for a row
    // that getByName would not find.
    @NamedQuery(name = "ChargingApplicationEntity.getAllCatalogs",
                query="SELECT c FROM ChargingApplicationEntity c WHERE c.admin <> ?1"),
    @NamedQuery(name = "ChargingApplicationEntity.getByIds",
                query="SELECT c FROM ChargingApplicationEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
    @NamedQuery(name = "ChargingApplicationEntity.getByLocalId",
                query="SELECT c FROM ChargingApplicationEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
    @NamedQuery(name = "ChargingApplicationEntity.getByName",
                query="SELECT c FROM ChargingApplicationEntity c WHERE c.name = ?1 AND c.admin <> ?2"),
    @NamedQuery(name = "ChargingApplicationEntity.getIDByName",
                query="SELECT c.id FROM ChargingApplicationEntity c WHERE c.name = ?1"),
    @NamedQuery(name = "ChargingApplicationEntity.getMaxLocalId",
                query="SELECT MAX(c.localId) FROM ChargingApplicationEntity c WHERE c.admin <> ?1"),
    @NamedQuery(name = "ChargingApplicationEntity.getNumberOfCatalogsExist",
                query="SELECT COUNT(c.id) FROM ChargingApplicationEntity c WHERE c.admin <> ?1"),
    @NamedQuery(name = "ChargingApplicationEntity.isApplicationIdInUse",
                query="SELECT c FROM ChargingApplicationEntity c WHERE c.applicationId = ?1 AND c.admin <> ?2"),
    @NamedQuery(name = "ChargingApplicationEntity.getNameById",
                query="SELECT c.name FROM ChargingApplicationEntity c WHERE c.id = ?1 AND c.admin <> 3"),
    @NamedQuery(name = "ChargingApplicationEntity.findNamesAndLocalIds",
                query="SELECT c.localId,c.name FROM ChargingApplicationEntity c WHERE c.admin <> 3")
})

public class ChargingApplicationEntity extends CommonDTO
{
    // desc appears in JSON as description and is stored through getDescription in the DESCRIPTION
    // column.
    @JsonProperty("description")
    @Schema(example = "Description of charging application", name = "description", description = "Description")
    private String desc;

    // localId is separate from the database id; it is the key for getByLocalId and the value that
    // getMaxLocalId aggregates, and it defaults to 0.
    @JsonIgnore
    private Integer localId = 0;
    
    // The field-level @Transient does not stop storage: mappings are read from the getters, and
    // getOfflineUnits maps this value to OFFLINE_UNIT.
    @Transient
    @JsonProperty("offline_units")
    @Schema(
            example = "1",
            name = "offline_units",
            allowableValues = {"1","2","4"},
            description = "1 - Volume, 2 - Time, 4 - Volume and Time")
    private Integer offlineUnits;
    
    @JsonProperty("application_id")
    @Schema(example = "115", name = "application_id", description = "ID number that will identify this Charging Application")
    private Integer applicationId;
    
    @Schema(example = "1324", name = "precedence", description = "Precedence of charging application")
    private Long precedence;

    // admin and accessRight are hidden from JSON, so an entity built from JSON keeps the defaults
    // set here unless code calls the setters.
    @JsonIgnore
    private Integer admin = DTOConstants.ADMIN_ON;
    
    @JsonIgnore
    private Integer accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;
    
    /**
     * relation one-to-many
     */
    private Set<ChargingApplication2ServiceEntity> servicesList;
    
    /**
     * Values constants
     */
    public static final long DEFAULT_PRECEDENCE = 0xFFFFFFFFL;

    /**
     * Constructor
     */
    public ChargingApplicationEntity()
    {
        super();
        applicationId = 1;
        offlineUnits = 1;
        // 0xFFFFFFFFL equals 4294967295, the largest unsigned 32-bit value, and is the precedence
        // every newly constructed entity starts with.
        precedence = DEFAULT_PRECEDENCE;
        desc ="";
        // name and id are inherited fields; an id of 0 is also the value addCACatalogs resets ids
        // to before adding.
        name ="";
        id = 0;
        lastChange = new Date();
        // Starting with an empty set lets the service loop in
        // ChargingApplicationHelper.addCACatalogs run on a new entity without a null check.
        servicesList = new HashSet<ChargingApplication2ServiceEntity>();
    }

    /**
     * Getter
     * {@inheritDoc}
     */
    @Override
    @Transient
    public Integer getChangeStatus()
    {
        return this.changeStatus;
    }

    /**
     * Getter
     * {@inheritDoc}
     */
    @Override
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId()
    {
        return id;
    }

    /**
     * Getter
     * {@inheritDoc}
     */
    @Override
    @Column(name = "LAST_CHANGE")
    public Date getLastChange()
    {
        return this.lastChange;
    }

    /**
     * Getter
     * {@inheritDoc}
     */
    @Override
    @Column(name = "NAME")
    public String getName()
    {
        return this.name;
    }

    /**
     * Getter
     */
    @Column(name = "DESCRIPTION")
    public String getDescription()
    {
        return this.desc;
    }

    /**
     * Setter
     * Set description
     */
    public void setDescription(String description)
    {
        this.desc = description;
    }

    /**
     * Setter
     * Set local id
     */
    public void setLocalId(Integer localId)
    {
        this.localId = localId;
    }

    /**
     * Getter
     * Get local id
     */
    @Column(name = "LOCAL_ID")
    public Integer getLocalId()
    {
        return this.localId;
    }

    /**
     * Getter 
     */
    @Column(name = "OFFLINE_UNIT")
    public Integer getOfflineUnits()
    {
        return this.offlineUnits;
    }

    /**
     * Setter
     */
    public void setOfflineUnits(Integer offilineUnits)
    {
        this.offlineUnits = offilineUnits;
    }

    /**
     * Getter
     */
    @Column(name = "APPLICATION_ID")
    public Integer getApplicationId()
    {
        return this.applicationId;
    }

    /**
     * Setter
     */
    public void setApplicationId(Integer applicationId)
    {
        this.applicationId = applicationId;
    }

    /**
     * Getter
     */
    @Column(name = "ADMIN")
    public Integer getAdmin()
    {
        return this.admin;
    }

    /**
     * Setter
     */
    public void setAdmin(Integer admin)
    {
        this.admin = admin;
    }

    /**
     * Getter
     */
    @Column(name = "A_RIGHT")
    public Integer getAccessRight()
    {
        return this.accessRight;
    }

    /**
     * Setter
     */ 
    public void setAccessRight(Integer accessRight)
    {
        this.accessRight = accessRight;
    }

    /**
     * Getter
     */
    @Column(name = "PRECEDENCE")
    public Long getPrecedence()
    {
        return this.precedence;
    }

    /**
     * Setter
     */ 
    public void setPrecedence(Long precedence)
    {
        this.precedence = precedence;
    }

    /**
     * Getter
     */

    @OneToMany(cascade=CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "chargingApp")
    @JsonProperty("service_list")
    public Set<ChargingApplication2ServiceEntity> getApplicationServicesList()
    {
        // The relation is mappedBy chargingApp, so this set is the inverse side: CA_ID is written
        // from each link's chargingApp, and adding a link here without setting that field stores
        // no association. Cascade ALL makes persist, merge and remove on the application apply to
        // its links, and eager fetching loads the links together with the application.
        return this.servicesList;
    }

    /**
     * Setter
     */
    public void setApplicationServicesList(Set<ChargingApplication2ServiceEntity> list)
    {
        // Replaces the set reference itself; null is accepted, and toString then prints it as
        // null.
        servicesList = list;
    }

    // Null and objects of other types are never equal. Two unsaved entities that both still hold
    // id 0 compare equal.
    public boolean equals(Object obj)
    {
        if (obj instanceof ChargingApplicationEntity)
        {
            ChargingApplicationEntity entity = (ChargingApplicationEntity)obj;
            // Equality uses id only, and hashCode below uses id only as well.
            if (id.intValue() == entity.getId().intValue())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * HashCode method.
     * @return hash code Object.
     */
    @Override
    public int hashCode()
    {
        // The hash takes in id only, matching equals.
        return Objects.hashCode(id);
    }

    /**
     * 
     * main printing method.
     * 
     * @return string value
     */
    @Override
    public String toString()
    {
       StringBuilder builder = new StringBuilder();
       builder.append("******** [ChargingApplicationEntity]").append(" ********");
       builder.append(" id : " + id);
       builder.append(", name : " + name);
       builder.append(", desc : " + desc);
       builder.append(", localId : " + localId);
       builder.append(", offlineUnits : " + offlineUnits);
       builder.append(", applicationId : " + applicationId);
       builder.append(", precedence : " + precedence);
       builder.append(", admin : " + admin);
       builder.append(", accessRight : " + accessRight);
       
       builder.append(", servicesList : ");
       // The service set is appended as an object, so its string form is used whenever it is
       // non-null.
       builder.append( servicesList == null ? " null" : servicesList);
      
       builder.append("************************************************");

       return builder.toString();
    }

}
