/*
 * Describes one node in the report tree: a report with details, schedule and graph, or a folder or
 * root node carrying a folder definition. The entity type decides how the name and icon are
 * resolved. Roots use localized labels, folders and roots use their own type's icon, and reports
 * pick an icon from their schedule mode. Cloning makes a new id object and copies of the details,
 * schedule and graph. Subclasses such as CompoundReportDef read the protected fields directly.
 */
package com.brivilio.nms.client.data.report;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.DefaultCmsObjId;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.logging.LogUtils;

/**
 * Contains the definition of a report or a report folder.
 * This is a concrete  class.
 */
public class ReportDef implements CmsObjI, Cloneable
{
    public static String SCHED_REPORT_ICON_NAME = "schedreport";
    public static CmsObjType[] REPORT_TYPES = {CmsObjType.REPORT, CmsObjType.SYSTEM_REPORT_ROOT, CmsObjType.USER_DEFINED_REPORT_ROOT, CmsObjType.REPORT_FOLDER};
    protected CmsObjIdI id;
    protected CmsObjType entityType;
    private GraphDef graphDef = null; // may be undefined for compound nodes (folders)
    protected RptDetailsDef rptDetailsDef = null;
    protected RptScheduleDef rptScheduleDef = null;
    protected RptFolderDef rptFolderDef = null;
    protected int userId = 0;
    protected int folderId = 2;

    /**
     * Folder constructor
     */
    public ReportDef(int id, int userId, int folderId, RptFolderDef folderDef){
        // Details, schedule and graph stay null and the type is fixed to REPORT_FOLDER. As a
        // result, getName falls back to the folder definition and getIconIdentifier returns the
        // folder type's icon.
        this.id = new DefaultCmsObjId(id);
        this.userId = userId;
        this.folderId = folderId;
        this.entityType = CmsObjType.REPORT_FOLDER;
        this.rptFolderDef = folderDef;
    }

    /**
     * Constructor
     */
    public ReportDef(int id, int userId, int folderId, CmsObjType entityType, RptDetailsDef rptDetailsDef, RptScheduleDef rptScheduleDef, GraphDef graphDef)
    {
        this.id = new DefaultCmsObjId(id);
        this.userId = userId;
        this.folderId = folderId;
        this.entityType = entityType;
        this.rptDetailsDef = rptDetailsDef;
        this.rptScheduleDef = rptScheduleDef;
        this.graphDef = graphDef;
    }

    public GraphDef getGraphDef(){
        return this.graphDef;
    }

    public void setGraphDef(GraphDef graphDef) {
        this.graphDef = graphDef;
    }

    public RptDetailsDef getRptDetailsDef(){
        return this.rptDetailsDef;
    }

    public RptScheduleDef getRptScheduleDef(){
        return this.rptScheduleDef;
    }

    /**
     * Always REPORT, whatever the entity type; use getElementCmsObjType to tell folders and roots
     * from reports.
     */
    public CmsObjType getCmsObjType() {
        return CmsObjType.REPORT;
    }

    /**
     * Returns the entity CmsObjType.
     * Actual values are REPORT, REPORT_FOLDER etc.
     * @return CmsObjType
     */
    public CmsObjType getElementCmsObjType(){
        return entityType;
    }

    /**
     * Returns icon identifier (in String format).
     * @return String
     */
    public String getIconIdentifier(){
        if (entityType == CmsObjType.REPORT_FOLDER ||
            entityType == CmsObjType.SYSTEM_REPORT_ROOT ||
            entityType == CmsObjType.USER_DEFINED_REPORT_ROOT) {
               return entityType.getIconIdentifier();
            }

        // Example: a schedule in PERIODIC_SCHEDULE_MODE or SPECIFIC_SCHEDULE_MODE yields
        // "schedreport", while no schedule or NO_SCHEDULE_MODE yields the REPORT type's icon.
        if (rptScheduleDef == null) {
            return CmsObjType.REPORT.getIconIdentifier();
        }
        else {
            int iMode = rptScheduleDef.getScheduleMode();
            switch(iMode) {
            case RptScheduleDef.NO_SCHEDULE_MODE:
                    return CmsObjType.REPORT.getIconIdentifier();

            default:
                    return SCHED_REPORT_ICON_NAME;

            }

        }
    }

    public CmsObjIdI getCmsObjId(){
        return id;

    }
    /**
     * Returns the name.
     * @return java.lang.String
     */
    public java.lang.String getName()  {
        // Root nodes are named by localized strings looked up through Msgi18n. Any other node
        // takes the details name first, then the folder name, and an empty string when neither
        // object is set.
        if (entityType == CmsObjType.SYSTEM_REPORT_ROOT) {
            return Msgi18n.getString("ReportDef.SYSTEM_REPORTS");
        } else if (entityType == CmsObjType.USER_DEFINED_REPORT_ROOT) {
            return Msgi18n.getString("ReportDef.USER_DEFINED_REPORTS");
        }
       if (rptDetailsDef != null) return rptDetailsDef.getName();
       if (rptFolderDef != null) return rptFolderDef.getName();
       return "";
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public int getFolderId() {
        return folderId;
    }

    public RptFolderDef getRptFolderDef() {
        return rptFolderDef;
    }

    /**
     * Returns a copy of this object.
     * @return Object
     */
    public Object clone() {
        // If copying the details, schedule or graph throws, the error is logged and the method
        // returns null instead of throwing.
        try {
            // Folder nodes have null details, schedule and graph, which stay null in the copy;
            // the folder definition is carried over by reference.
            ReportDef  clonedReportDef = new ReportDef(this.id.getId(), userId, folderId, entityType,
                    rptDetailsDef == null ? null : (RptDetailsDef)rptDetailsDef.clone(),
                    rptScheduleDef == null ? null : (RptScheduleDef)rptScheduleDef.clone(),
                    graphDef == null ? null : (GraphDef)graphDef.clone());
            // The reporting constructor has no folder parameter, so the field is set directly
            // after construction.
            clonedReportDef.rptFolderDef = rptFolderDef;
            return clonedReportDef;        
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info(getClass(), "Exception cloning ReportDef:" + e);
        }
        return null;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }
}
