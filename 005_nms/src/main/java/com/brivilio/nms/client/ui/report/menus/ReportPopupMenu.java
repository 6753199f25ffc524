/*
 * Popup menu for reports. It offers add report, plus add compound report when supported, then show
 * in monitoring, reload, copy, paste and delete, print and properties, in separated groups. All
 * items are shared repository actions fetched during field initialization, before the constructor
 * body runs.
 */
package com.brivilio.nms.client.ui.report.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class ReportPopupMenu extends JPopupMenu
{
  /**
   * Must stay the first field, because the action fields below read it during initialization, in
   * declaration order.
   */
  ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

  AbstractAction printAction = actionsRepositoryI.getAction( ActionType.PRINT );
  AbstractAction showInMonitoringAction = actionsRepositoryI.getAction( ActionType.SHOW_REPORT_IN_MONITORING );
  AbstractAction propertiesAction = actionsRepositoryI.getAction( ActionType.PROPERTIES );
  AbstractAction addReportAction = actionsRepositoryI.getAction( ActionType.ADD_REPORT );
  /**
   * Copy, paste and delete use the generic action types, the same ones the Edit menu takes, not
   * report-specific ones.
   */
  AbstractAction copyReportAction = actionsRepositoryI.getAction( ActionType.COPY );
  AbstractAction pasteReportAction = actionsRepositoryI.getAction( ActionType.PASTE );
  AbstractAction addCompoundReportAction = actionsRepositoryI.getAction( ActionType.ADD_COMPOUND_REPORT );
  AbstractAction deleteReportAction = actionsRepositoryI.getAction( ActionType.DELETE );
  AbstractAction reloadMenuItem = actionsRepositoryI.getAction( ActionType.RELOAD );

  public ReportPopupMenu()
  {
    add(addReportAction);
    if ( MonUtil.isCompoundReportSupported())
    {
      add(addCompoundReportAction);
    }
    add( new JSeparator());
    // Unlike the Actions menu, this menu adds show-in-monitoring without checking for compound
    // reports.
    add(showInMonitoringAction);
    add( new JSeparator());
    add(reloadMenuItem);
    add( new JSeparator());
    add(copyReportAction);
    add(pasteReportAction);
    add(deleteReportAction);
    add( new JSeparator());
    add(printAction);
    add( new JSeparator());
    add(propertiesAction);
  }



}
