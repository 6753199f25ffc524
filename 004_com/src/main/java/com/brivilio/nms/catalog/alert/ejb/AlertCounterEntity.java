/*
 * JPA entity for one row of the ALERT_COUNTER table. Persistence uses property access because the
 * mapping annotations, @Id included, sit on the getters. The named queries give lookups by OID
 * list, by id list, by type, direction and unit codes, and for the description alone. The int
 * constants list codes for the type and direction values. The class is Serializable and is passed
 * across the remote controller interface, carrying changeStatus along without storing it.
 */
package com.brivilio.nms.catalog.alert.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * findByOid and getByIds bind a collection to a named parameter inside an IN clause, while the
 * match queries use positional parameters ?1 to ?3. findMatchByTypeAndDirection also skips rows
 * with an id of 0 or below and rows whose unit type is 5, so it can return fewer rows than
 * findMatch for the same type and direction.
 */
@Entity
@Table(name = "ALERT_COUNTER")
@NamedQueries(
        {@NamedQuery(name = "AlertCounterEntity.findAll", query = "SELECT c FROM AlertCounterEntity c"),
         @NamedQuery(name = "AlertCounterEntity.findByOid", query = "SELECT c FROM AlertCounterEntity c WHERE c.oid in (:oidList)"),
         @NamedQuery(name = "AlertCounterEntity.findMatch", query = "SELECT c FROM AlertCounterEntity c WHERE c.type = ?1 AND c.direction=?2 AND c.unitType=?3"),
         @NamedQuery(name = "AlertCounterEntity.findMatchByTypeAndDirection", query = "SELECT c FROM AlertCounterEntity c WHERE c.id > 0 AND c.type = ?1 AND c.direction=?2 AND c.unitType <> 5"),
         @NamedQuery(name = "AlertCounterEntity.getByIds", query = "SELECT c FROM AlertCounterEntity c WHERE c.id in(:idList)"),
         @NamedQuery(name = "AlertCounterEntity.getDescriptionById", query = "SELECT c.description FROM AlertCounterEntity c WHERE c.id = ?1")})
public class AlertCounterEntity
        implements Serializable
{

    private static final long serialVersionUID = -1288647637004723819L;
    // Type codes run from 0 to 19; equals and hashCode compare the type by value.
    public static final int ALERT_COUNTER_TYPE_BANDWIDTH = 0;
    public static final int ALERT_COUNTER_TYPE_NUMBER_OF_LIVE_CONNECTIONS = 1;
    public static final int ALERT_COUNTER_TYPE_NUMBER_OF_NEW_CONNECTIONS = 2;
    public static final int ALERT_COUNTER_TYPE_NUMBER_OF_SUB_ELEMENTS = 3;
    public static final int ALERT_COUNTER_TYPE_NUMBER_OF_DROPPED_CONNECTIONS = 4;
    public static final int ALERT_COUNTER_TYPE_DISK_USAGE = 5;
    public static final int ALERT_COUNTER_TYPE_MEMORY_USAGE = 6;
    public static final int ALERT_COUNTER_TYPE_TEMPRATURE_MEASUREMENT = 7;
    public static final int ALERT_COUNTER_TYPE_NUMBER_OF_PIPES = 8;
    public static final int ALERT_COUNTER_TYPE_NUMBER_OF_VCS = 9;
    public static final int ALERT_COUNTER_TYPE_NUMBER_OF_LINES = 10;
    public static final int ALERT_COUNTER_TYPE_CPU_USAGE = 11;
    public static final int GTP_C_USER_PLANE_MSG_RATE = 12;
    public static final int GTP_C_GLEANED_MSG_RATE = 13;
    public static final int GX_CREATED_SESS_MSG_RATE = 14;
    public static final int GX_DELETED_SESS_MSG_RATE = 15;
    public static final int GX_UPDATES_SESS_MSG_RATE = 16;
    public static final int FUP_CREATE_SUBSC_MSG_RATE = 17;
    public static final int FUP_DELETE_SUBSC_MSG_RATE = 18;
    public static final int FUP_UPDATE_SUBSC_MSG_RATE = 19;

    // Direction codes; a new entity starts with direction 0, which is
    // ALERT_COUNTER_DIRECTION_BOTH.
    public static final int ALERT_COUNTER_DIRECTION_BOTH = 0;
    public static final int ALERT_COUNTER_DIRECTION_IN = 1;
    public static final int ALERT_COUNTER_DIRECTION_OUT = 2;
    public static final int ALERT_COUNTER_DIRECTION_NOT_APPLICABLE = 3;
    Integer id;
    Integer severity;
    Integer type;
    // direction and unitType default to 0, while type, objectLevel and the rest start as null;
    // this matters for equals and hashCode below.
    Integer direction = new Integer(0);
    Integer unitType = new Integer(0);
    String oid;
    String description;
    Integer objectLevel;
    Integer changeStatus;

    public AlertCounterEntity()
    {
    }

    @Column(name = "OBJECT_LEVEL")
    public Integer getObjectLevel() { return objectLevel; }
    public void setObjectLevel(Integer objectLevel) {this.objectLevel = objectLevel;}
    @Column(name = "DESCRIPTION")
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    @Column(name = "DIRECTION")
    public Integer getDirection()
    {
        return direction;
    }

    public void setDirection(Integer direction)
    {
        this.direction = direction;
    }

    @Column(name = "TYPE")
    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    @Column(name = "OID")
    public String getOid()
    {
        return oid;
    }

    public void setOid(String oid)
    {
        this.oid = oid;
    }

    @Column(name = "UNIT_TYPE")
    public Integer getUnitType()
    {
        return unitType;
    }

    public void setUnitType(Integer unitType)
    {
        this.unitType = unitType;
    }

    @Column(name = "SEVERITY")
    public Integer getSeverity()
    {
        return severity;
    }

    public void setSeverity(Integer severity)
    {
        this.severity = severity;
    }

    // @Transient keeps changeStatus out of the table, so it does not survive a reload, and equals
    // and hashCode ignore it too.
    @Transient
    public Integer getChangeStatus()
    {
        return changeStatus;
    }

    public void setChangeStatus(Integer changeStatus)
    {
        this.changeStatus = changeStatus;
    }

    // With IDENTITY the database assigns the id on insert, so a new entity has a null id until it
    // is persisted; the id plays no part in equality.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    // Equality uses direction, type, unitType and objectLevel only, not id, oid or description, so
    // two rows with different ids can be equal. It throws NullPointerException if type is null
    // on the other object, since it has no default. hashCode uses the same fields.
    @Override
    public int hashCode()
    {
        // Example: direction 1, type 0, unitType 0 and objectLevel null give 1, then 31, then 961,
        // then 29791.
        int result = direction == null ? 0 : direction.hashCode();
        result = 31 * result + (type == null ? 0 : type.hashCode());
        result = 31 * result + (unitType == null ? 0 : unitType.hashCode());
        result = 31 * result + (objectLevel == null ? 0 : objectLevel.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // AlertCounterEntity, even with the same field values.
        if(obj == null || obj.getClass() != getClass())
            return false;
        AlertCounterEntity counter = (AlertCounterEntity)obj;
         // objectLevel is the only field compared null-safely, and a null there equals a null on
         // the other side.
         return counter.direction.equals(direction) && counter.type.equals(type) &&
                counter.unitType.equals(unitType) &&
                (objectLevel == null ? counter.objectLevel == null : objectLevel.equals(counter.objectLevel));
    }

    @Override
    public String toString()
    {
        // The output leaves out objectLevel and changeStatus, so two counters that differ only in
        // objectLevel print identically.
        StringBuffer result = new StringBuffer();
        result.append("******** [AlertCounterDTO] ********");             
        result.append(" id : "+ id );
        result.append(" desc : "+ description );
        result.append(" oid : "+ oid );
        result.append(" direction : "+ direction);
        result.append(" type : "+ type );
        result.append(" unitType : "+ unitType );
        result.append(" severity : "+ severity);

        result.append("***************************************");
        return result.toString();

    }


}
