/*
 * Extends ReportDef to describe a compound report, whose content is a CRContentDef rather than a
 * graph. Cloning copies the details, the schedule and the content. The icon choice follows the
 * parent's, but a report with a schedule gets its own compound icon names.
 */
package com.brivilio.nms.client.data.report;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.common.logging.LogUtils;

public class CompoundReportDef extends ReportDef
{
    private CRContentDef crContentDef = null;

    public static String SCHED_COMPOUND_REPORT_ICON_NAME = "compschedreport";
    public static String COMPOUND_REPORT_ICON_NAME = "compreport";

    public CompoundReportDef(int id, int userId, int folderId, CmsObjType entityType, RptDetailsDef rptDetailsDef, RptScheduleDef rptScheduleDef, CRContentDef crContentDef) {
        // A null graph goes to the parent, so getGraphDef returns null unless setGraphDef is
        // called later.
        super(id, userId, folderId, entityType, rptDetailsDef, rptScheduleDef, null);
        this.crContentDef = crContentDef;
    }

    /**
     * Copies the object, cloning its details, schedule and content.
     * @return CompoundReportDef, or null if copying failed
     */
    public Object clone() {
        // Any failure is logged and the method returns null, including a
        // CloneNotSupportedException from CRContentDef when its list is null, so callers must
        // check the result. The copy gets a new id object holding the same numeric id.
        try {
            // A null details, schedule or content object stays null in the copy.
            CompoundReportDef cloned = new CompoundReportDef(this.id.getId(), userId, folderId, entityType, rptDetailsDef == null ? null : (RptDetailsDef)rptDetailsDef.clone(), rptScheduleDef == null ? null : (RptScheduleDef)rptScheduleDef.clone(),  this.crContentDef == null ? null : (CRContentDef)this.crContentDef.clone());
            return cloned;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info(getClass(), "Exception cloning CompoundReportDef: " + e);
        }
        return null;
    }

    public CRContentDef getCrContentDef() {
        return crContentDef;
    }
    
    public void setCrContentDef(CRContentDef crContentDef) {
        this.crContentDef = crContentDef;
    }
    
    /**
     * Returns icon identifier (in String format).
     * @return String
     */
    public String getIconIdentifier() {
        if (entityType == CmsObjType.REPORT_FOLDER ||
            entityType == CmsObjType.SYSTEM_REPORT_ROOT ||
            entityType == CmsObjType.USER_DEFINED_REPORT_ROOT) {
               return entityType.getIconIdentifier();
            }

        // A present schedule in NO_SCHEDULE_MODE gives "compreport" and every other mode gives
        // "compschedreport". Unlike those cases, a missing schedule falls through to the plain
        // REPORT icon.
        if (rptScheduleDef != null) {
        int iMode = rptScheduleDef.getScheduleMode();
            switch(iMode) {

            case RptScheduleDef.NO_SCHEDULE_MODE:
                return COMPOUND_REPORT_ICON_NAME;

            default:
                return SCHED_COMPOUND_REPORT_ICON_NAME;
            }

        }
        return CmsObjType.REPORT.getIconIdentifier();
    }

}
