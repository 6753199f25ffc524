/*
 * Holds a report folder's name, access rights and last-change date, plus arrays of the report and
 * subfolder nodes it contains. The constructor and setters store the given arrays without copying
 * them. Changing an element of such an array is therefore seen by every holder of that array.
 */
package com.brivilio.nms.client.data.report;

import com.brivilio.nms.client.data.common.AccessRights;

import java.sql.Timestamp;
import java.util.Date;

public class RptFolderDef implements Cloneable
{
    private String name;
    private AccessRights accessRight = null;
    private java.util.Date lastChange = null; // date of last change

    private ReportDef[] reports = null;
    private ReportDef[] folders = null;

    /**
     * Only the name is set, to an empty string; the access rights, date and both arrays stay null.
     */
    public RptFolderDef(){
        this.name = "";
    }

    public RptFolderDef(String name, AccessRights accessRight, java.util.Date lastChange, ReportDef[] reports, ReportDef[] folders)
    {
        this.name        = name;
        this.accessRight = accessRight;
        this.lastChange  = lastChange;
        this.reports     = reports;
        this.folders     = folders;
    }

    public AccessRights getAccessRight() {
        return accessRight;
    }

    public void setAccessRight(AccessRights accessRight) {
        this.accessRight = accessRight;
    }

    public ReportDef[] getFolders() {
        return folders;
    }

    public void setFolders(ReportDef[] folders) {
        this.folders = folders;
    }

    public Date getLastChange() {
        return lastChange;
    }

    /**
     * Accepts a Timestamp, which extends Date, and getLastChange returns it typed as Date.
     */
    public void setLastChange(Timestamp lastChange) {
        this.lastChange = lastChange;
    }

    public ReportDef[] getReports() {
        return reports;
    }

    /**
     * Sets the same array that getReports returns.
     */
    public void setReportIds(ReportDef[] reports) {
        this.reports = reports;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
