/*
 * Holds the state that catalog DTOs share: a database ID, a display name, a last-change time and a
 * change status, plus hooks for CSV export and ID remapping that subclasses may override.
 */
package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.topology.dto.ImportedCatalogDTO;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.keyvalue.MultiKey;
import org.javers.core.metamodel.annotation.DiffIgnore;
import org.javers.core.metamodel.annotation.Id;

public abstract class CommonDTO implements Serializable{
    /**
     * Excluded from Javers diffs and from JSON, so a change in this timestamp alone is not
     * reported as a difference.
     */
    @DiffIgnore
    @JsonIgnore
    protected Date lastChange;

    /**
     * Javers identifies objects by this ID, while JSON output leaves it out.
     */
    @JsonIgnore
    @Id
    protected Integer id;

    protected String name ="";

    /**
     * Starts as CHANGE_STATUS_UNTOUCHED (2); compare it with equals, because the constants are
     * separately boxed Integer objects.
     */
    @JsonIgnore
    protected Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;

    public void setLastChange(Date date){
        lastChange = date;
    }

    public Date getLastChange() {
        return lastChange;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChangeStatus(Integer changeStatus) {
        this.changeStatus = changeStatus;
    }

    public Integer getChangeStatus() {
        return changeStatus;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    /**
     * Abstract, so every concrete DTO must define its own equality.
     */
    @Override
    abstract public boolean equals(Object obj);

    public void replaceInnerIds(Map<MultiKey, ImportedCatalogDTO> ids){
    }

    /**
     * The default returns null rather than an empty list, so callers must check for null unless a
     * subclass overrides it.
     */
    public List<String> toCsvString(){
        return null;
    }

    public List<String> csvHeadersAsList(){
        return null;
    }
}
