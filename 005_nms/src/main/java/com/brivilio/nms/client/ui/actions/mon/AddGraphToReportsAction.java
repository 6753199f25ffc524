/*
 * Copies the definition of the selected monitoring graph into a new saved report. selectionChanged
 * enables the action only when user editing is allowed, the tab is one of four monitoring tabs and
 * the selected graph is not busy. actionPerformed checks the tab and selection again through
 * MonContext, asks for a name in a modal dialog, clones the GraphDef and passes it to
 * createNewReport. createNewReport fetches the reports visible to the current user so
 * genReportName can make the name distinct, then adds the new ReportDef through the reports
 * controller. Once a report is created or its creation fails, the same panel is set as the tab's
 * selection again.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptDetailsDef;
import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.view.AddToReportsEditNameDlg;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action to copy a graph to a report; exists both on long-term
 * monitoring tab and short-term monitoring tab. Adds the
 * graph definition of the selected graph as a new report.
 */
public class AddGraphToReportsAction extends AppAbstractAction {

    /**
     * Shared by every instance; the localized name below is used both as the action label and as
     * the tooltip.
     */
    static ImageIcon ADD_TO_REPORT_ICON =  Images.getImageIcon("report/addreport16.png");
    private static String ADD_TO_REPORT_NAME = Msgi18n.getString("Monitoring.Action.ADD_TO_REPORTS");

    /** constructor */
    public AddGraphToReportsAction() {
        super(ADD_TO_REPORT_NAME, ADD_TO_REPORT_ICON, true);
        setEnabled(true); // need to check for enabled problem later...
    }

    public void actionPerformed(ActionEvent e) {
        GraphDef graphDef = null;
        ReportPanel reportPanel = null;
        LogUtils.info(getClass(), "Entered user request to add report");
        
        // Tab and selection come from the shared MonContext, not from the event. Any other tab, or
        // a selection that is not a ReportPanel, goes straight to the exit log.
        ModuleType monTabType = MonContext.getInstance().getCurrentTab();
        if ((monTabType == ModuleType.SHORT_TERM) ||
            (monTabType == ModuleType.LONG_TERM) ||
            (monTabType == ModuleType.MOBILE_MON) ||
            (monTabType == ModuleType.FAVORITE_VIEW)) {
        	
            Object selection = MonContext.getInstance().getCurrentSelection();
            if (selection instanceof ReportPanel) {
                reportPanel = (ReportPanel)selection;
                // The cast assumes a ReportPanel's report object is a GraphObj; any other type
                // throws ClassCastException.
                GraphObj graphObj = (GraphObj)reportPanel.getReportObj();                
                LogUtils.info(getClass(), "asking to add this graph to Reports: " + graphObj.getGraphIndexStr());
                // graphDefUtil is an instance field initialised when the action is constructed, so
                // it is ready here.
                String suggestedDefaultReportName = graphDefUtil.constructHeaderTargetStr(graphObj.getGraphDef());
                AddToReportsEditNameDlg dlg = new AddToReportsEditNameDlg(suggestedDefaultReportName);
                AppUtils.centerDialog(dlg);
                // Because the dialog is modal, setVisible blocks until it closes, and isOK and
                // getSelectedName then read what the user chose.
                dlg.setModal(true);
                dlg.setVisible(true);
                
                // On cancel nothing is cloned and the panel is not selected again.
                if (!dlg.isOK())
                	return;
                
                String reportSuggestedName = dlg.getSelectedName();
                
                try {
                	// The report receives this clone rather than the GraphDef object held by the
                	// displayed graph.
                	graphDef = (GraphDef)graphObj.getGraphDef().clone();
                }
                catch (CloneNotSupportedException ce) {
                    LogUtils.error(getClass(), "cannot add graph to Reports, because " + ce, ce);
                }

                // graphDef is still null only when clone threw; the method then returns before any
                // report is created.
                if (graphDef == null) {
                    LogUtils.info(getClass(), "Exiting user request to add new report");
                    return;
                }

                try {
                    // The success message appears only when createNewReport returns without a
                    // ReportingException.
                    createNewReport(graphDef, reportSuggestedName);
                	AppUtils.showInfoMessage(Controller.getInstance().getFrame(),AppMsgs.MON_020_REPORTS_ADD_SUCCESS);
                }
                catch (ReportingException e1) {
                	
                    LogUtils.error(getClass(), "Error creating new report", e1);
                    // The error description, when present, comes first and is separated by a blank
                    // line; for example, description "X" and message "Y" give "X\n\nY", and a null
                    // description gives just "Y".
                    String detailedMessage = ((e1.getErrorDescription() == null) ? "" : e1.getErrorDescription() + "\n\n")
                        +
                        e1.getMessage();
        	 					
        	AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
        	                                AppMsgs.MON_021_REPORTS_ADD_FAILURE,
        	                                detailedMessage);                    
                }
                
                // Runs after both success and reported failure.
                MonContext.getInstance().setSelection(monTabType, reportPanel);                 
            }

        }
        LogUtils.info(getClass(), "Exiting user request to add report");
    }
    
    
    
    
    /**
     * The checks run in order: editing rights, non-null selection, tab type, then graph busy
     * state. A non-null selection that is not a ReportPanel leaves the enabled state unchanged.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        Object selection = moduleMgr.getSelection();
        ModuleType tabType = moduleMgr.getAppType();
        
         
        if (!Controller.getInstance().isUserEditingAllowed()) {
            setEnabled(false);
            return;	
        }
        
        if (selection == null) {
            setEnabled(false);
            return;
        }

        if (!((tabType == ModuleType.SHORT_TERM) ||
              (tabType == ModuleType.LONG_TERM)  ||
              (tabType == ModuleType.MOBILE_MON) ||
              (tabType == ModuleType.FAVORITE_VIEW))) {
            setEnabled(false);
            return;
        }

        if (selection instanceof ReportPanel) {
            ReportPanel reportPanel = (ReportPanel)selection;
            GraphObj graphObj = (GraphObj)reportPanel.getReportObj();

            if (graphObj.isGraphBusy())
                setEnabled(false);
            else
                setEnabled(true);
        }
    }


    public String getTooltip() {
        return ADD_TO_REPORT_NAME;
    }


    public void applicationBusy(boolean bBusy) {
    }
    
    
    /**
     * Caps the name at 128 characters. When the capped name has 124 or more characters, only its
     * first 124 are compared. Every visible report whose name starts with the compared text counts
     * as a match, and n matches give compareName + "(n)". Example: "Cpu" with existing "Cpu" and
     * "Cpu Load" gives "Cpu(2)". A 130-character name with one match gives its first 124
     * characters + "(1)", 127 in all. With no matches, or with an empty curDefs, the capped name
     * is returned. suggestedName must not be null.
     */
    private String genReportName(GraphDef graphDef, ReportDef[] curDefs, String suggestedName)
    {
    	String addName = suggestedName;
    	String compareName = addName;
    	int iMatchCnt = 0;
    	int iDbSize = 128; //max size of report name in DB
    	if(addName.length()> iDbSize)
    		addName = addName.substring(0,iDbSize);
    	if(addName.length() >= iDbSize-4)
    		compareName = addName.substring(0,iDbSize-4);
    	for (int i = 0; i < curDefs.length; i++) 
    	{
            ReportDef aDef = curDefs[i];           
            RptDetailsDef detailsDef = aDef.getRptDetailsDef();
            String defName = detailsDef.getName();
            if (defName.startsWith(compareName))
            {
                iMatchCnt++;
            }
    	}
    	if (iMatchCnt > 0)
    	{
    		compareName = compareName + "(" + iMatchCnt + ")";
    		return compareName;
    	}
    	return addName;
    }

    /** create (and add) a new report in the system, based on the
     * GraphDef object
     */
    private void createNewReport(GraphDef graphDef, String suggestedName) throws ReportingException {
        // Exceptions from the controller are not caught here; they reach actionPerformed, which
        // shows the failure dialog.
        ReportsDataController reportsController = Controller.getInstance().getReportsController();
        RptDetailsDef rptDetailsDef             = new RptDetailsDef();
        RptScheduleDef rptScheduleDef           = new RptScheduleDef();
        // A new id is taken for every call, even if adding the report fails later.
        int id                                  = IdGenerator.getInstance().getId();
        int iUserId                             = 0;
        AppPrincipal principal = Controller.getInstance().getUserPrincipal();
        if (principal!=null) {
            iUserId = principal.getUserId();
        }

        // The visibility lookup uses the user id found above, which is 0 when no principal is
        // logged in.
        Integer userId                          = iUserId;
        
        ReportDef[] curDefs = reportsController.getReportDefsVisibleToUser(userId, true);
        // The name is made distinct only from reports visible to this user.
        rptDetailsDef.setName(genReportName(graphDef, curDefs, suggestedName));

        // The new report is owned by iUserId and holds the generated name, a freshly constructed
        // schedule definition and the cloned graph definition.
        ReportDef reportDef = new ReportDef(id, iUserId, 2, CmsObjType.REPORT, rptDetailsDef, rptScheduleDef, graphDef);
        reportsController.addReport(reportDef, false);
    }

    
    /**
     * Used only by actionPerformed to build the suggested report name.
     */
    GraphDefUtil graphDefUtil = new GraphDefUtil();
}
