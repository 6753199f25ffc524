/*
 * Builds the configuration Edit menu. Cut, copy and paste appear as disabled entries, and a
 * separator then sets off Select All, and another separator sets off Find. Select All and Find are
 * stored in fields this class inherits.
 */
package com.brivilio.nms.client.ui.config.menus;

import com.brivilio.nms.client.ui.actions.common.FindAction;
import com.brivilio.nms.client.ui.actions.common.SelectAllAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.EditMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class EditConfigMenu extends EditMenu {
    public EditConfigMenu() {
        super();
        setMnemonic(KeyEvent.VK_E);

        // Each of these entries uses the common empty16 icon and a localized label from the
        // Configuration.Action keys.
        JMenuItem cutItem = new JMenuItem(Msgi18n.getString("Configuration.Action.CUT"), Images.getImageIcon("common/empty16.png"));
        // These entries are disabled when created and nothing in this constructor enables them, so
        // they show greyed out.
        cutItem.setEnabled(false);
        add(cutItem);

        JMenuItem copyItem = new JMenuItem(Msgi18n.getString("Configuration.Action.COPY"), Images.getImageIcon("common/empty16.png"));
        copyItem.setEnabled(false);
        add(copyItem);

        JMenuItem pasteItem = new JMenuItem(Msgi18n.getString("Configuration.Action.PASTE"), Images.getImageIcon("common/empty16.png"));
        pasteItem.setEnabled(false);
        add(pasteItem);

        JMenuItem deleteItem = new JMenuItem(Msgi18n.getString("Configuration.Action.DELETE"), Images.getImageIcon("common/empty16.png"));
        deleteItem.setEnabled(false);
        add(new JSeparator());

        // selectAllMenuItem and findMenuItem are not declared in this class, so these assignments
        // set inherited fields rather than locals.
        selectAllMenuItem = new SelectAllAction();
        add(selectAllMenuItem);

        add(new JSeparator());

        findMenuItem = new FindAction();
        add(findMenuItem);

    }
}
