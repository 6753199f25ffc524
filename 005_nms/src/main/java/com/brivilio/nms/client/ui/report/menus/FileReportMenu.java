/*
 * Builds the File menu of a report window, mnemonic F: reload, a Save item, print and log-off,
 * each group set off by separators, with reload and print drawn from the repository passed in.
 */
package com.brivilio.nms.client.ui.report.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.FileMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The "File" menu of a report
 */

public class FileReportMenu extends FileMenu
{

  /**
   * Constructor
   */
  public FileReportMenu (ActionsRepositoryI actionsRepositoryI)
  {
    super ();

    setMnemonic( KeyEvent.VK_F );

    reloadMenuItem = actionsRepositoryI.getAction( ActionType.RELOAD );
    add( reloadMenuItem );

    add( new JSeparator());
    // Save is a plain menu item with a localized label and icon instead of a repository action,
    // and it is disabled when created.
    JMenuItem saveMnuItem = new JMenuItem( Msgi18n.getString("Report.Action.SAVE"), Images.getImageIcon( "common/save16.png" ));
    saveMnuItem.setEnabled(false);
    this.add( saveMnuItem );
    add( new JSeparator());

    printMenuItem = actionsRepositoryI.getAction( ActionType.PRINT );
    add( printMenuItem );

    add( new JSeparator());

    // logOffMenuItem is not assigned in this constructor; it is the inherited item, appended last
    // so that log-off ends the menu.
    add(logOffMenuItem);
  }


}
