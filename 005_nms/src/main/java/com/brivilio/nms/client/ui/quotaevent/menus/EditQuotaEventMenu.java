/*
 * Builds the quota-event Edit menu: disabled clipboard entries, then the repository's select-all
 * action and a new find action, both stored in fields inherited from EditMenu.
 */
package com.brivilio.nms.client.ui.quotaevent.menus;

import com.brivilio.nms.client.ui.actions.quotaevent.FindQuotaEventAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.EditMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class EditQuotaEventMenu extends EditMenu {

    public EditQuotaEventMenu() {
        super();
        setMnemonic(KeyEvent.VK_E);
        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
        JMenuItem menuItem = null;

        // Cut, copy and paste are added disabled, so they show in the menu but cannot be chosen;
        // none gets a listener here.
        menuItem = new JMenuItem(Msgi18n.getString("QuotaEvents.Action.CUT"), Images.getImageIcon("common/empty16.png"));
        menuItem.setEnabled(false);
        add(menuItem);

        menuItem = new JMenuItem(Msgi18n.getString("QuotaEvents.Action.COPY"), Images.getImageIcon("common/empty16.png"));
        menuItem.setEnabled(false);
        add(menuItem);

        menuItem = new JMenuItem(Msgi18n.getString("QuotaEvents.Action.PASTE"), Images.getImageIcon("common/empty16.png"));
        menuItem.setEnabled(false);
        add(menuItem);

        menuItem = new JMenuItem(Msgi18n.getString("QuotaEvents.Action.DELETE"), Images.getImageIcon("common/empty16.png"));
        menuItem.setEnabled(false);

        add(new JSeparator());

        // selectAllMenuItem and findMenuItem aren't declared here, so they are base-class fields.
        // Select-all comes from the actions repository, while find is a fresh instance for each
        // menu.
        selectAllMenuItem = actionsRepositoryI.getAction(ActionType.SELECT_ALL);
        add(selectAllMenuItem);

        findMenuItem = new FindQuotaEventAction();
        add(findMenuItem);
    }

}
