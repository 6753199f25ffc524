/*
 * Creates and refreshes report work objects and keeps stored reports in step with group edits. The
 * constructor registers a groups-model listener. When a group's content changes, that listener
 * walks every report visible to the current user, lets GraphDefUtil patch any graph definition
 * that uses the group, and sends each patched report back to the reports controller. getWorkObj
 * either builds a new ReportWorkObj or hands new properties to the existing one.
 */
package com.brivilio.nms.client.ui.report.factory;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.groups.GroupsModelListener;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Vector;

public class ReportFactory extends AppFactory
{
    private ActionsRepositoryI actionsRepositoryI;
    MyGML myGroupsModelListener=null;
    /**
     * Shared by every groupContentChanged call to find and update group references in graph
     * definitions.
     */
    GraphDefUtil graphDefUtil = new GraphDefUtil();

    //***********************************************************************************************
    //Method: constructor
    //***********************************************************************************************
    public ReportFactory(ActionsRepositoryI actionsRepositoryI)
    {
        this.actionsRepositoryI = actionsRepositoryI;

        // Any failure here, including errors, is logged at info level and swallowed; the factory
        // still builds work objects, but then no report updates follow group edits.
        try
        {
            // register as a GroupModelListener
            GroupsModel  groupsModel = Controller.getInstance().getGroupsController().getGroupsModel();

            myGroupsModelListener =  new MyGML();
            groupsModel.addGroupsModelListener(myGroupsModelListener);
        }
        catch (Throwable t)
        {
            LogUtils.info(getClass(), "can not register as GroupModelListener at groupModel, because "+t.getMessage());
        }
    }

    //***********************************************************************************************
    //Method: getWorkObj
    //***********************************************************************************************
    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj)
    {

        if (workObj == null)
        {
            // A null workObj means nothing exists yet for these properties, so a fresh one is
            // built with the shared actions repository.
            return new ReportWorkObj(appProps, this.actionsRepositoryI);
        }
        else
        {
           ((ReportWorkObj) workObj).updateWorkObj(appProps);
            return workObj;
        }

    }
    // inner classes ***************************************************************************************************

    //***********************************************************************************************
    //class MyGML:  listens to groups model updates.
    //***********************************************************************************************
    private class MyGML implements GroupsModelListener
    {
        //***********************************************************************************************
        //Method: groupsChanged
        //***********************************************************************************************
        public void groupsChanged(CmsObjI[] groups)
        {
            // do nothing
        }

        //***********************************************************************************************
        //Method: groupsDeleted
        //***********************************************************************************************
        public void groupsDeleted(CmsObjI group)
        {
            // do nothing
        }

        //***********************************************************************************************
        //Method: groupAdded
        //***********************************************************************************************
        public void groupAdded(CmsObjI group)
        {
            // do nothing
        }

        //***********************************************************************************************
        //Method: groupContentChanged
        //***********************************************************************************************
        public void groupContentChanged(CmsObjI oldGroup, CmsObjI newGroup)
        {
            // go over every report; check if its graph uses this group; if it does, update the report
            Vector updatedReports = new Vector();
            Integer userId = Controller.getInstance().getUserPrincipal().getUserId();
            ReportsDataController reportsController = Controller.getInstance().getReportsController();
            // The reports scanned are those visible to the logged-in user, fetched with the extra
            // flag set to true.
            ReportDef[] reports = reportsController.getReportDefsVisibleToUser(userId, true);

            for (int i =0; i < reports.length; i++)
            {
                // get the graph definition of every report
                GraphDef graphDef = reports[i].getGraphDef();

                // update it if the group appears in the graph def, and collect the updated reports in updatedReports
                if(graphDefUtil.updateGroupIfExist(newGroup, graphDef) )
                {
                    // Only reports whose graph definition was changed are collected; for example,
                    // with five visible reports of which two reference the group, two are
                    // collected.
                    updatedReports.addElement(reports[i])  ;
                }
            }

            // now that we have all updated reports in updatedReports, update each of them
            for(int i=0; i< updatedReports.size(); i++)
            {
                // Updates go out only after the scan finishes, one controller call per collected
                // report; an empty collection sends none.
                reportsController.updateReport((ReportDef)updatedReports.elementAt(i));
            }
        }
    }
}
