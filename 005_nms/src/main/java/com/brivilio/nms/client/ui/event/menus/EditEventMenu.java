/*
 * Builds the Edit menu for the event view. Cut, copy and paste appear with a blank icon but stay
 * disabled. After a separator come select-all, taken from the shared actions repository, and a
 * find action, which is created here as a new instance.
 */
package com.brivilio.nms.client.ui.event.menus;

import com.brivilio.nms.client.ui.actions.event.FindEventAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.EditMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class EditEventMenu extends EditMenu {

    public EditEventMenu() {
        super();

        this.setMnemonic(KeyEvent.VK_E);

        // The repository supplies the select-all action used further down.
        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

        // Menu item "Cut"
        JMenuItem cutItem = new JMenuItem(Msgi18n.getString("Events.Action.CUT"), Images.getImageIcon("common/empty16.png"));
        // These items have no action attached, so disabling them is the only thing that stops them
        // looking clickable.
        cutItem.setEnabled(false);
        this.add(cutItem);

        // Menu item "Copy"
        JMenuItem copyItem = new JMenuItem(Msgi18n.getString("Events.Action.COPY"), Images.getImageIcon("common/empty16.png"));
        copyItem.setEnabled(false);
        this.add(copyItem);

        // Menu item "Paste"
        JMenuItem pasteItem = new JMenuItem(Msgi18n.getString("Events.Action.PASTE"), Images.getImageIcon("common/empty16.png"));
        pasteItem.setEnabled(false);
        this.add(pasteItem);

        // Menu item "Delete"
        JMenuItem deleteItem = new JMenuItem(Msgi18n.getString("Events.Action.DELETE"), Images.getImageIcon("common/empty16.png"));
        deleteItem.setEnabled(false);

        this.add(new JSeparator());
        // selectAllMenuItem and findMenuItem are fields inherited from EditMenu and are filled
        // here.
        selectAllMenuItem = actionsRepositoryI.getAction(ActionType.SELECT_ALL);
        this.add(selectAllMenuItem);

        findMenuItem = new FindEventAction();
              this.add(findMenuItem);

    }
}
