/*
 * Wraps one report's ReportPane, built from an AppProperties map. The constructor and
 * updateWorkObj read the same four keys: launch-only flag, report, reports model and data
 * controller. Each of them creates a new ReportPane from those values. getWorkPane returns
 * whichever pane was built last, and getTitle reads the sub-application id from the stored
 * properties.
 */
package com.brivilio.nms.client.ui.report.factory;

import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.model.report.ReportsModel;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.report.view.ReportPane;

public class ReportWorkObj extends AbstractWorkObj
{
    private ActionsRepositoryI actionsRepositoryI;
    //***********************************************************************************************
    //Method: constructor
    //***********************************************************************************************
    public ReportWorkObj(AppProperties props, ActionsRepositoryI actionsRepositoryI)
    {
        ReportDef report = null;

        // These casts are unchecked: a missing key gives null, and a value of another type throws
        // ClassCastException.
        Boolean bLaunchOnly = (Boolean) props.get("PROP_LAUNCH_ONLY");
        // properties and workPane are inherited fields; the stored map is what getTitle later
        // reads.
        properties = props;
        this.actionsRepositoryI = actionsRepositoryI;

        report = (ReportDef)props.get("PROP_REPORT_OBJ");

        ReportsModel reportsModel = (ReportsModel) props.get(
                "PROP_REPORTS_MODEL");

        ReportsDataController reportsDataController = (ReportsDataController) props.get(
                "PROP_DATA_CONTROLLER");

        workPane =
                new ReportPane(actionsRepositoryI, report, bLaunchOnly, reportsModel, reportsDataController);
    }

    //***********************************************************************************************
    // Name: getAppProperties
    //***********************************************************************************************
    public AppProperties getAppProperties()
    {
        return null;
    }


    //***********************************************************************************************
    // Name: getWorkPane
    //***********************************************************************************************
    public WorkPane getWorkPane()
    {
        return workPane;
    }

    //***********************************************************************************************
    // Name: updateWorkObj
    //***********************************************************************************************
    public void updateWorkObj(AppProperties p)
    {
        // The new properties replace the old ones before the pane is rebuilt, so getTitle reflects
        // them as well.
        properties = p;

        ReportDef report = null;

        Boolean bLaunchOnly = (Boolean) p.get("PROP_LAUNCH_ONLY");
        report = (ReportDef)p.get("PROP_REPORT_OBJ");

        ReportsModel reportsModel = (ReportsModel) p.get("PROP_REPORTS_MODEL");
       
       
        ReportsDataController reportsController = (ReportsDataController)p.get("PROP_DATA_CONTROLLER"); 

        // replace the current pane with a new report pane
        workPane = null;
        // A new pane replaces the old one instead of updating it; callers holding the previous
        // pane from getWorkPane must fetch it again.
        workPane = new ReportPane(actionsRepositoryI, report, bLaunchOnly, reportsModel, reportsController);
    }

    //***********************************************************************************************
    // Name: getTitle
    //***********************************************************************************************
    public String getTitle()
    {
        // Concatenation turns any value into text, so an id of 12 gives "12", and a missing key
        // gives "null" instead of throwing.
        return ""+properties.get("PROP_SUB_APP_ID");
    }
}
