/*
 * Builds the Actions menu of a report window, mnemonic A, from shared repository actions. The menu
 * depends on the report and on platform support. Add-compound-report appears only when compound
 * reports are supported, and show-in-monitoring appears only for reports that are not compound.
 * Add-report and properties are always present.
 */
package com.brivilio.nms.client.ui.report.menus;

import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenu;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;

/**
 * The "Actions" menu of a report
 */

public class ReportMenu extends AppMenu
{

  AbstractAction propertiesAction = null;
  AbstractAction addReportAction = null;
  AbstractAction addCompoundReportAction = null;
  AbstractAction showInMonitoringAction = null;

  /**
   * This initializer runs after super() returns but before the rest of the constructor body, so
   * the repository is ready by the first getAction call.
   */
  ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();


  /**
   * Constructor
   */
  public ReportMenu(ReportDef reportDef)
  {
    super();
    setMnemonic( KeyEvent.VK_A );
    this.setText( Msgi18n.getString("Report.Menu.ACTIONS") );
    this.setActionCommand("actions");

    addReportAction = actionsRepositoryI.getAction( ActionType.ADD_REPORT );
    add( addReportAction );

    if( MonUtil.isCompoundReportSupported() )
    {
      addCompoundReportAction = actionsRepositoryI.getAction( ActionType.ADD_COMPOUND_REPORT );
      add( addCompoundReportAction );
    }

    add( new JSeparator());

    // A null reportDef fails the instanceof test and so still gets the monitoring item.
    if( !( reportDef instanceof CompoundReportDef   ) )
    {
      showInMonitoringAction = actionsRepositoryI.getAction( ActionType.SHOW_REPORT_IN_MONITORING );
      add( showInMonitoringAction );
      add( new JSeparator());
    }

    propertiesAction = actionsRepositoryI.getAction( ActionType.PROPERTIES );
    add( propertiesAction );
  }




}
