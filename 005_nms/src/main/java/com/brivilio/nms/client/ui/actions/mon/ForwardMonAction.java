/*
 * Moves the selected graph's time window forward on the short-term, long-term, mobile and favorite
 * tabs, then re-applies the selection. selectionChanged enables the action only for a report panel
 * whose graph is idle and not in update mode. The graph must also not already be at the current
 * time, unless isLateEnough allows another step. The action starts disabled and logs the entry and
 * exit of each click.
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
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ForwardMonAction extends AppAbstractAction {

  boolean isStopAction = true;
  static ImageIcon FORWARD_ICON = Images.getImageIcon("common/forward16.png");
  /**
   * Resolved once, when the class loads, through Msgi18n.
   */
  private static String FORWARD_NAME = Msgi18n.getString("Monitoring.Action.FORWARD");
 
  public ForwardMonAction() {
    super(FORWARD_NAME,FORWARD_ICON, true);
    setEnabled(false);   
  }

  public void actionPerformed(ActionEvent e) {
    LogUtils.info(this.getClass(), "Entered user request to move graph forward");
    ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    if (monTabType==ModuleType.SHORT_TERM||monTabType==ModuleType.LONG_TERM||monTabType==ModuleType.MOBILE_MON
            || monTabType==ModuleType.FAVORITE_VIEW) {
    Object selection = MonContext.getInstance().getCurrentSelection();
    if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel) selection;
        GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
        
        // Assumes a GraphObj report object; the time shift itself happens in goForward.
        graphObj.goForward();
        // Re-sets the same panel as the selection for the current tab after the move.
        MonContext.getInstance().setSelection(monTabType,reportPanel);
      }
 
    
    }
    // Logged even when the tab or selection did not match and nothing moved.
    LogUtils.info(this.getClass(), "Exiting user request to move graph forward");
  }

  public void selectionChanged(ModuleMgrI moduleMgr) {

    Object selection = moduleMgr.getSelection();
    ModuleType tabType = moduleMgr.getAppType();
    // A null selection disables the action; any other tab, or a selection that is not a
    // ReportPanel, leaves the state unchanged.
    if (selection == null) {
      setEnabled(false);
    }
    else if (tabType == ModuleType.SHORT_TERM  || tabType == ModuleType.LONG_TERM || tabType == ModuleType.MOBILE_MON
            || tabType == ModuleType.FAVORITE_VIEW) {
      if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel) selection;
        GraphObj graphObj = (GraphObj) reportPanel.getReportObj();

        //don't enable when currtime reached
        boolean buttonEnabled = true;
        // Update mode always blocks the action. At the current time it is blocked only while
        // isLateEnough is false; with isLateEnough true the action can still enable if the graph
        // is not busy.
        if (graphObj.isInUpdateMode() || (graphObj.isCurrTimeLastRequest() && !graphObj.isLateEnough())) {
          buttonEnabled = false;
        }

        if (!buttonEnabled) {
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
    // Looked up on every call through Msgi18n.
    return Msgi18n.getString("Monitoring.Action.Tooltip.FORWARD");
  }

  public void applicationBusy(boolean bBusy) {
  }

 
}
