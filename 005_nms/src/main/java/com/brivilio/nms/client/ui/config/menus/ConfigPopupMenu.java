/*
 * Builds a right-click menu with shutdown and reboot first, then reload, then print, each group
 * split by a separator. The device actions are new instances, and reload and print come from the
 * controller's shared actions repository.
 */
package com.brivilio.nms.client.ui.config.menus;

import com.brivilio.nms.client.ui.actions.config.RebootDeviceAction;
import com.brivilio.nms.client.ui.actions.config.ShutdownDeviceAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class ConfigPopupMenu extends JPopupMenu implements ActionListener {
    public ConfigPopupMenu()
    {
        super();
        // These two actions are local to this popup, while the repository actions may also appear
        // in other menus, such as the File menu.
        RebootDeviceAction rebootMenuItem = new RebootDeviceAction();
        ShutdownDeviceAction shutdownNetEnforcerMenuItem = new ShutdownDeviceAction();
        ActionsRepositoryI  actionsRepositoryI = Controller.getInstance().getActionsRepository();

        // Shutdown comes before reboot here, unlike the Actions menu.
        add(shutdownNetEnforcerMenuItem);
        add(rebootMenuItem);
        add(new JSeparator());
        // Actions are fetched by ActionType, so the popup depends on the repository holding
        // entries for RELOAD and PRINT.
        add(actionsRepositoryI.getAction(ActionType.RELOAD));
        add(new JSeparator());
        add(actionsRepositoryI.getAction(ActionType.PRINT));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
