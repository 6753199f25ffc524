/*
 * Builds the monitoring Edit menu with mnemonic E: cut, copy, paste and delete items that are
 * created disabled and carry no action, followed by select-all and find actions stored in fields
 * inherited from EditMenu.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.actions.common.FindAction;
import com.brivilio.nms.client.ui.actions.common.SelectAllAction;
import com.brivilio.nms.client.ui.frm.EditMenu;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class EditMonMenu extends EditMenu{

  public EditMonMenu() {
    this.setMnemonic(KeyEvent.VK_E);
    JMenuItem cutItem = new JMenuItem(MonLabels.CUT_MENU, Images.getImageIcon("common/cut16.png"));
    // Nothing in this class enables these items again or attaches listeners to them.
    cutItem.setEnabled(false);
    this.add(cutItem);

    // Copy menu item
    JMenuItem copyItem = new JMenuItem(MonLabels.COPY_MENU, Images.getImageIcon("common/copy16.png"));
    copyItem.setEnabled(false);
    this.add(copyItem);

    // Paste menu item
    JMenuItem pasteItem = new JMenuItem(MonLabels.PAST_MENU, Images.getImageIcon("common/paste16.png"));
    pasteItem.setEnabled(false);
    this.add(pasteItem);

    // Delete menu item
    JMenuItem deleteItem = new JMenuItem(MonLabels.DELETE_MENU, Images.getImageIcon("common/delete16.png"));
    this.add(deleteItem);
    deleteItem.setEnabled(false);

    this.add(new JSeparator());

    // The select-all and find entries are the only items here backed by actions; each is kept in
    // an inherited field.
    selectAllMenuItem = new SelectAllAction();

    this.add(selectAllMenuItem);

    this.add(new JSeparator());
    findMenuItem = new FindAction();
    this.add(findMenuItem);
  }
}
