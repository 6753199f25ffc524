/*
 * Popup menu for a report's details panel with reload, print and properties, each separated,
 * optionally led by show-in-monitoring.
 */
package com.brivilio.nms.client.ui.report.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class ReportPanelPopupMenu extends JPopupMenu
{
  /**
   * Field initializers run in declaration order, so the repository must be declared before the
   * actions that read it.
   */
  ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
  AbstractAction printAction = actionsRepositoryI.getAction( ActionType.PRINT );
  AbstractAction propertiesAction = actionsRepositoryI.getAction( ActionType.PROPERTIES );
  AbstractAction reloadMenuItem = actionsRepositoryI.getAction( ActionType.RELOAD );
  AbstractAction showInMonitoringAction = actionsRepositoryI.getAction( ActionType.SHOW_REPORT_IN_MONITORING );

  public ReportPanelPopupMenu( boolean bShowInMonitoring )
  {
    // When false, the menu opens directly with reload and has no leading separator.
    if( bShowInMonitoring )
    {
      add(showInMonitoringAction);
      add( new JSeparator());
    }
    add(reloadMenuItem);
    add( new JSeparator());
    add(printAction);
    add( new JSeparator());
    add(propertiesAction);
  }



}
