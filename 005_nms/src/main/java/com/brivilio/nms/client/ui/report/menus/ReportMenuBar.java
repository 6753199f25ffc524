/*
 * Assembles a report window's menu bar in a fixed left-to-right order: File, Edit, Applications,
 * the report-specific Actions menu, Tools, Window and Help. File and Actions are built from the
 * stored repository and the given report, and the others come from the inherited default builders.
 */
package com.brivilio.nms.client.ui.report.menus;

import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppMenubar;

/**
 * The menu bar of a report
 */

public class ReportMenuBar extends AppMenubar
{


  private ActionsRepositoryI actionsRepositoryI;
  ReportMenu actionsMenu;


  /**
   * Constructor
   */
  public ReportMenuBar( ActionsRepositoryI actionsRepositoryI, ReportDef reportDef )
  {
    super();

    // Stored before the add calls because addFileMenu reads it.
    this.actionsRepositoryI = actionsRepositoryI;

    addFileMenu();
    addEditMenu();
    addApplicationsMenu();
    addActionMenu( reportDef );
    addToolsMenu();
    addWindowMenu();
    addHelpMenu();

  }


  public void addHelpMenu()
  {
    addDefaultHelpMenu();
  }

  public void addFileMenu()
  {
    add(new FileReportMenu( actionsRepositoryI ) );
  }

  public void addEditMenu()
  {
    add(new EditReportMenu() );
  }

  public void addWindowMenu()
  {
    addDefaultWindowsMenu();
  }

  public void addToolsMenu()
  {
    addDefaultToolsMenu();
  }

  public void addApplicationsMenu()
  {
    addDefaultApplicationsMenu();
  }

  public void addActionMenu(ReportDef reportDef)
  {
    add(new ReportMenu( reportDef) );
  }

}
