/*
 * A JPA mapped superclass that adds persistence mapping to the CommonDTO fields for catalog
 * entities. The mapping annotations sit on the getters. As a result the database generates the id
 * column, name and change status are not stored, and a pre-persist and pre-update callback stamps
 * the last-change time.
 */
package com.brivilio.nms.catalog.common.dto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@MappedSuperclass
public abstract class CommonEntity extends CommonDTO implements Serializable {

    private static final String UNDEFINED_VALUE = "Undefined";

    public CommonEntity() {        
    }

    @Override
    @Column(name = "LAST_CHANGE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastChange() {
        return lastChange;
    }

    @Override
    @Transient
    public String getName() {
        return name;
    }

    @Override
    @Transient
    public Integer getChangeStatus() {
        return changeStatus;
    }

    /**
     * With IDENTITY generation, the database assigns the ID when the row is inserted.
     */
    @Override
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return super.getId();
    }

    /**
     * Runs before each insert and update, so it replaces any lastChange that callers set with the
     * current time.
     */
    @PrePersist
    @PreUpdate
    public void preDBModifications() {
        lastChange = new Timestamp(System.currentTimeMillis());
    }

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();
    
    @Override
    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    /**
     * Returns "Undefined" for null, empty or whitespace-only input such as "  ". Any other string
     * is returned as given and is not trimmed, so " a " stays " a ".
     */
    public String mapNullValue (String s) {
        if (s == null || (s.trim().isEmpty())) {
            return UNDEFINED_VALUE;
        }
        return s;
    }

}
