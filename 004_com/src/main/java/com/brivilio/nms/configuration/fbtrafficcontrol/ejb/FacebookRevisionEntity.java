/*
 * Persistent record of a named category's revision, mapped to table FB_CATEGORY_REVISION. The
 * column annotations sit on the getters, so the mapping follows the accessors and not the fields.
 * A revision ID of "-1" marks an inactive row. setActive writes that marker or a fresh UTC
 * timestamp, and isActive reads the ID and timestamp back. The named queries return all rows, the
 * rows for one name, or the rows whose ID is not "-1".
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "FB_CATEGORY_REVISION")
@NamedQueries({
        @NamedQuery(name = "FacebookRevisionEntity.findAll", query = "SELECT c FROM FacebookRevisionEntity c"),
        @NamedQuery(name = "FacebookRevisionEntity.findRevisionByCategoryName", query = "SELECT c FROM FacebookRevisionEntity c WHERE c.name = ?1"),
        @NamedQuery(name = "FacebookRevisionEntity.findAllActive", query = "SELECT c FROM FacebookRevisionEntity c WHERE c.revisionID <> '-1'")
        })
public class FacebookRevisionEntity extends CommonEntity {
   
    private static final long serialVersionUID = 1L;

    // "-1" is the inactive marker that setActive(false) writes and findAllActive excludes; "0" is
    // what setActive(true) puts in place of a missing ID.
    private String revisionID;
    private Date revisionTimeStamp;
    
    public FacebookRevisionEntity() {
        super();
    }
    
    // name is the field inherited from CommonEntity and is the value that
    // findRevisionByCategoryName matches against ?1.
    public FacebookRevisionEntity(String name, String revisionID, Date revisionTimeStamp) {
        super();
        this.name = name; 
        this.revisionID = revisionID;
        this.revisionTimeStamp = revisionTimeStamp;
    }


    @Column(name = "REVISION_ID")
    public String getRevisionID() {
        return revisionID;
    }
    
    public void setRevisionID(String revisionID) {
        this.revisionID = revisionID;
    }
    
    @Column(name = "REVISION_TS")
    public Date getRevisionTS() {
        return revisionTimeStamp;
    }
    
    public void setRevisionTS(Date revisionTimeStamp) {
        this.revisionTimeStamp = revisionTimeStamp;
    }

    // Overridden so the NAME column mapping sits on this getter; it returns the inherited field
    // unchanged.
    @Override
    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // After the Date's own text, a present timestamp also gets TimeUtil's UTC long for it
        // divided by 1000; a null timestamp closes the bracket straight away.
        return "FacebookRevisionEntity [category=" + name + ", revisionID=" + revisionID + ", revisionTimeStamp=" + revisionTimeStamp +
                        (revisionTimeStamp == null ? "]" : ", revisionTimeStamp(as long)=" + TimeUtil.getInstance().createUTCLongForUTCDate(revisionTimeStamp)/1000 + "]");
    }

    @Override
    public boolean equals(Object obj) {
        // TODO: Implement it
        LogUtils.error(getClass(), "Error: method equals of FacebookRevisionEntity is not Implemented!");
        return false;
    }
    
    @Override
    public int hashCode() {
        // Standard 31-based combination of the three fields, with null counting as 0; with all
        // three null the result is ((1*31)*31)*31 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((revisionID == null) ? 0 : revisionID.hashCode());
        result = prime * result + ((revisionTimeStamp == null) ? 0 : revisionTimeStamp.hashCode());
        return result;
    }
    
    @Transient
    public boolean isActive() {
        // Either condition is enough: ID "0" with a null timestamp is active, and so is ID "-1"
        // with a timestamp set. Only a null or "-1" ID together with a null timestamp gives false.
        if ((this.revisionID != null && !this.revisionID.equals("-1")) || this.revisionTimeStamp != null) {
            return true;
        } else {
            return false;
        }
    }
    
    public void setActive( boolean active) {
        if (active) {
            // An existing revision ID is kept, and only a missing or "-1" ID becomes "0", so
            // activating never overwrites a known revision.
            if (this.getRevisionID() == null || this.getRevisionID().equals("-1")) {
                this.setRevisionID("0");
            }
            TimeUtil timeUtil = TimeUtil.getInstance();
            // Converts TimeUtil's current UTC long back into a timestamp, so every activation
            // refreshes the time, even on a row that is already active.
            this.setRevisionTS(timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime()));
        } else {
            // Writes the same "-1" marker that findAllActive filters out, and clears the timestamp
            // so that isActive returns false.
            this.setRevisionID("-1");   
            this.setRevisionTS(null);
        }
    }

}
