/*
 * Fills the quota-event File menu with the repository's reload and print actions, a disabled Save
 * entry and the log-off item, with separators between the groups.
 */
package com.brivilio.nms.client.ui.quotaevent.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.FileMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/*
 *   QuotaEvent source panel File menu bar element class
 */
public class FileQuotaEventMenu extends FileMenu {

    /**
     * QuotaEvent source panel File menu bar element constructor
     */
    public FileQuotaEventMenu() {
        super();
        setMnemonic(KeyEvent.VK_F);

        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

        // reloadMenuItem and printMenuItem are assigned to fields not declared in this class, so
        // the FileMenu base holds them.
        reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
        add(reloadMenuItem);

        add(new JSeparator());

        JMenuItem saveMenuItem = new JMenuItem("Save", Images.getImageIcon("common/save16.png"));
        saveMenuItem.setEnabled(false);
        add(saveMenuItem);

        add(new JSeparator());

        printMenuItem = actionsRepositoryI.getAction(ActionType.PRINT);
        add(printMenuItem);

        add(new JSeparator());
        // logOffMenuItem isn't set in this class, so it is added last as the base class left it.
        add(logOffMenuItem);
    }
}
