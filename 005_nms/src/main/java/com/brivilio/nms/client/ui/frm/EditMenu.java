/*
 * An Edit menu that only sets its localized title. Its public action fields all start null and the
 * constructor adds no items, so any item must be assigned and added elsewhere.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.AbstractAction;

/**
 * Edit Menu Class
 */

public class EditMenu extends AppMenu
{
    public AbstractAction cutMenuItem = null;
    public AbstractAction copyMenuItem = null;
    public AbstractAction pasteMenuItem = null;
    public AbstractAction deleteMenuItem = null;
    public AbstractAction enableMenuItem = null;
    public AbstractAction disableMenuItem = null;
    public AbstractAction selectAllMenuItem = null;
    public AbstractAction findMenuItem = null;

    /**
     * Constructor
     */
    public EditMenu()
    {
        setText(Msgi18n.getString("Frame.EditMenu.EDIT"));
    }
}
