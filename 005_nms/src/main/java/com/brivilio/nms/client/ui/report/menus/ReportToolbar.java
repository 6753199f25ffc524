/*
 * Report window toolbar holding the inherited default system buttons followed by the corporate
 * logo.
 */
package com.brivilio.nms.client.ui.report.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;

/**
 * The toolbar of a report
 */

public class ReportToolbar extends AppToolbar
{
  ActionsRepositoryI actionsRepositoryI;

  public ReportToolbar( ActionsRepositoryI actionsRepositoryI )
  {
    this.actionsRepositoryI = actionsRepositoryI;
    addDefaultSystemButtons(this);
    addApplicButtons();
  }

  /**
   * Called from the constructor, after the system buttons are in place.
   */
  protected void addApplicButtons()
  {
    addCorporateLogo();
  }

}
