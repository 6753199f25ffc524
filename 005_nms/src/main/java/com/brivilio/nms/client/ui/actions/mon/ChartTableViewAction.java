/*
 * A single toggle action flips the selected monitoring graph between table and chart display.
 * isTableAction records what the next click will do. actionPerformed sets the graph's display
 * mode, reloads the panel and relabels the action for the opposite switch. selectionChanged
 * resyncs that state from the selected graph's current mode and disables the action while the
 * graph is busy or nothing is selected. Only the short-term, long-term, mobile and favorite tabs
 * are handled.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.view.GraphChartPanel;
import com.brivilio.nms.client.ui.mon.util.MonConsts;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ChartTableViewAction extends AppAbstractAction {

  /**
   * True means the next click switches to table mode; selectionChanged resets it from the graph's
   * display mode, and the two setState helpers flip it.
   */
  boolean isTableAction = true;
  /**
   * Icons and names are static, so every instance of this action shares them.
   */
  static ImageIcon CHART_ICON  = Images.getImageIcon("mon/chartView16.png");
  static ImageIcon TABLE_ICON = Images.getImageIcon("mon/tableView16.png");
  private static String CHART_NAME = MonLabels.CHART_VIEW;
  private static String TABLE_NAME = MonLabels.TABLE_VIEW;
 
  public ChartTableViewAction() {
    super(CHART_NAME,CHART_ICON, true);
    setEnabled(true);
       
  }

  public void actionPerformed(ActionEvent e) {
    ModuleType monTabType = MonContext.getInstance().getCurrentTab();
    if (monTabType==ModuleType.SHORT_TERM||monTabType==ModuleType.LONG_TERM||monTabType==ModuleType.MOBILE_MON
        || monTabType==ModuleType.FAVORITE_VIEW) {
    Object selection = MonContext.getInstance().getCurrentSelection();
    if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel) selection;

        // The cast assumes every ReportPanel on these tabs holds a GraphObj; any other report
        // object throws ClassCastException here.
        GraphObj graphObj = (GraphObj)reportPanel.getReportObj();

        if (isTableAction) {
          graphObj.setDisplayMode(MonConsts.TABLE_DISPLAY_MODE);
          reportPanel.reloadDisplayPanel();
          // After showing the table, the action relabels itself so the next click returns to the
          // chart.
          setStateToChartAction();
        }
        else {
          graphObj.setDisplayMode(MonConsts.CHART_DISPLAY_MODE);
          reportPanel.reloadDisplayPanel();

          // adjust the chart after switching back from the table
          if (graphObj.getDisplayPanel() instanceof GraphChartPanel) {
            GraphChartPanel chartPanel = (GraphChartPanel)graphObj.getDisplayPanel();
            chartPanel.doTableToChartAdjustments();
          }
          setStateToTableAction();
        }

        // Re-applies the same panel as the selection for the current tab after the reload.
        MonContext.getInstance().setSelection(monTabType,reportPanel);

        reportPanel.getCurrentViewWrapper().changeOccured();
      }     

    
    }
  }

 
   

  public void selectionChanged(ModuleMgrI moduleMgr) {

    com.brivilio.nms.client.ui.app.ModuleType tabType = moduleMgr.getAppType();
    Object selection = moduleMgr.getSelection();
    // With no selection the action is disabled; a selection on any other tab leaves both the
    // enabled state and the label unchanged.
    if (selection == null ) {
      setEnabled(false);
    }
    else if (tabType == com.brivilio.nms.client.ui.app.ModuleType.SHORT_TERM || tabType == com.brivilio.nms.client.ui.app.ModuleType.LONG_TERM || tabType == ModuleType.MOBILE_MON
             || tabType == ModuleType.FAVORITE_VIEW)
    {
      if (selection instanceof ReportPanel) {
        ReportPanel reportPanel = (ReportPanel)selection;
        GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
        if (graphObj.isGraphBusy()) {
          setEnabled(false);
        }
        else {
          setEnabled(true);
        }

        // Chart mode means the action offers the table; every other mode makes it offer the chart.
        if (graphObj.getDisplayMode() == MonConsts.CHART_DISPLAY_MODE) {
          setStateToTableAction();
        }
        else {
          setStateToChartAction();
        }
      }
    }

  }

  /**
   * The tooltip names the switch the next click performs, not the mode currently shown.
   */
  public String getTooltip() {
    if (isTableAction ) {
      return TABLE_NAME;
    }
    else {
      return CHART_NAME;
    }
  }

  public void applicationBusy(boolean bBusy) {
  }

  /**
   * Sets the flag together with Swing's SMALL_ICON, NAME and SHORT_DESCRIPTION keys, so buttons
   * and menu items bound to this action show the new state.
   */
  private void setStateToTableAction() {
    isTableAction = true;
    putValue(Action.SMALL_ICON, TABLE_ICON);
    putValue(Action.NAME, TABLE_NAME);
    putValue(Action.SHORT_DESCRIPTION,TABLE_NAME);
  }

  /**
   * Mirror of setStateToTableAction: the next click will show the chart, with the chart icon and
   * name.
   */
  private void setStateToChartAction() {
    isTableAction = false;
    putValue(Action.SMALL_ICON, CHART_ICON);
    putValue(Action.NAME, CHART_NAME);
    putValue(Action.SHORT_DESCRIPTION,CHART_NAME);
  }


}
