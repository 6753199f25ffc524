/*
 * Carries a report's name, description, last-change date and owning user, and clone copies these
 * fields one by one through the full constructor.
 */
package com.brivilio.nms.client.data.report;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;

import java.util.Date;

public class RptDetailsDef implements Cloneable
{
    private String sName;
    private String sDescription;
    private java.util.Date lastChange = null; // date of last change
    private SystemUserDTO systemUser = null;

    /**
     * Name and description start as empty strings rather than null, while the date and the user
     * stay null.
     */
    public RptDetailsDef(){
        this.sName = "";
        this.sDescription = "";
    }

    public RptDetailsDef(String sName, String sDescription, java.util.Date lastChange, SystemUserDTO systemUser){
        this.sName = sName;
        this.sDescription = sDescription;
        this.lastChange = lastChange;
        this.systemUser = systemUser;
    }

    public void setName(String sName){
        this.sName = sName;
    }

    public String getName(){
        return this.sName;
    }

    public void setDescription(String sDescription){
        this.sDescription = sDescription;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    public String getDescription(){
        return this.sDescription;
    }

    public Date getLastChange() {
        return lastChange;
    }

    public SystemUserDTO getSystemUser() {
        return systemUser;
    }

    public void setSystemUser(SystemUserDTO systemUser) {
        this.systemUser = systemUser;
    }

    /**
     * Returns a copy of this object.
     * @return Object
     */
    public Object clone() {
        // The copy shares the Date and SystemUserDTO objects with the original. Changing the Date
        // in place, for example through setTime, therefore affects both. The strings are
        // immutable, so sharing them is harmless.
        RptDetailsDef  clonedRptDetailsDef = new RptDetailsDef(this.sName, this.sDescription, this.lastChange, this.systemUser);
        return clonedRptDetailsDef;
    }
}
