/*
 * Builds the Actions menu for the configuration screen from two device actions, reboot and
 * shutdown, each created fresh for this menu. Its label is a localized string and Alt+A is its
 * mnemonic.
 */
package com.brivilio.nms.client.ui.config.menus;

import com.brivilio.nms.client.ui.actions.config.RebootDeviceAction;
import com.brivilio.nms.client.ui.actions.config.ShutdownDeviceAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenu;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.event.KeyEvent;

public class ConfigActionsMenu  extends AppMenu
{
    RebootDeviceAction rebootMenuItem = new RebootDeviceAction();
    ShutdownDeviceAction shutdownNetEnforcerMenuItem = new ShutdownDeviceAction();
    ActionsRepositoryI  actionsRepositoryI = Controller.getInstance().getActionsRepository();
    public ConfigActionsMenu()
    {
        super();
        // The label is looked up by message key, so the visible text follows the current locale.
        setText(Msgi18n.getString("Configuration.Menu.ACTIONS"));
        setMnemonic(KeyEvent.VK_A);

        // Reboot is listed above shutdown, the reverse of the popup menu's order.
        add(rebootMenuItem);
        add(shutdownNetEnforcerMenuItem);
    }
}
