/*
 * Opens the error log of the graph in the selected report panel on the short-term, long-term,
 * mobile and favorite tabs, then re-applies that selection. Enablement follows the module
 * manager's selection. The action is disabled when nothing is selected, when the error log is
 * empty, or while the graph is busy. It starts disabled and becomes enabled only after
 * selectionChanged finds a graph that is idle and has errors.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action invoked when the user wishes to view errors (if any) in a monitoring graph.
 *
 * The enablement of this action depends on whether or not there are any errors in the graph's error log.
 *
 */

public class ErrorsLogMonAction  extends AppAbstractAction {

  static ImageIcon ERRORS_LOG_ICON  = Images.getImageIcon("mon/errorsLog.png");
  /**
   * Resolved once, when the class loads, through Msgi18n.
   */
  static String ERRORS_LOG_NAME = Msgi18n.getString("Monitoring.Action.ERRORS_LOG");

  public ErrorsLogMonAction() {
    super(ERRORS_LOG_NAME,ERRORS_LOG_ICON, true);
    setEnabled(false);       
  }

  public void actionPerformed(ActionEvent e) {
    ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    if (monTabType==ModuleType.SHORT_TERM||monTabType==ModuleType.LONG_TERM||monTabType==ModuleType.MOBILE_MON
            || monTabType==ModuleType.FAVORITE_VIEW) {
    Object selection = MonContext.getInstance().getCurrentSelection();
    if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel) selection;
        // Assumes the report object is a GraphObj; any other type throws ClassCastException.
        GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
        graphObj.showErrorsLog();
        // Re-sets the same panel as the selection for the current tab after the log is shown.
        MonContext.getInstance().setSelection(monTabType,reportPanel);
      }
    
    }
  }

  public void selectionChanged(ModuleMgrI moduleMgr) {

    com.brivilio.nms.client.ui.app.ModuleType tabType = moduleMgr.getAppType();
    Object selection = moduleMgr.getSelection();
    // A null selection disables the action; a selection on any other tab leaves the enabled state
    // unchanged.
    if (selection == null) {
      setEnabled(false);
    }
    else if (tabType == com.brivilio.nms.client.ui.app.ModuleType.SHORT_TERM  || tabType == com.brivilio.nms.client.ui.app.ModuleType.LONG_TERM ||
             tabType == ModuleType.MOBILE_MON || tabType == ModuleType.FAVORITE_VIEW) {
      if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel)selection;
        GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
        // The empty log is checked before busy; either condition alone keeps the action disabled.
        if (graphObj.isErrorLogEmpty()) {
          setEnabled(false);
        }
        else if (graphObj.isGraphBusy()) {
          setEnabled(false);
        }
        else {
          setEnabled(true);
        }
      }
    }
  }



  public String getTooltip() {
    // Looked up on every call, unlike the label, which is fixed when the class loads.
    return Msgi18n.getString("Monitoring.Action.Tooltip.ERROR_LOG");
  }

  public void applicationBusy(boolean bBusy) {
  }

}
