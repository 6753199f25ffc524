/*
 * Abstract base for the File menu that sets its localized title and keeps protected action slots
 * for subclasses. All slots start null except the log-off ExitAppAction, and no items are added
 * here.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.actions.common.ExitAppAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.AbstractAction;

public abstract class FileMenu extends AppMenu
{
    protected AbstractAction openMenuItem = null;
    protected AbstractAction reloadMenuItem = null;
    protected AbstractAction exportMenuItem = null;
    protected AbstractAction printMenuItem = null;
    protected AbstractAction propertiesMenuItem = null;
    protected ExitAppAction logOffMenuItem = new ExitAppAction();

    public FileMenu()
    {
        setText(Msgi18n.getString("Frame.FileMenu.FILE"));
    }
}
