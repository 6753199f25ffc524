/*
 * Toolbar action that pops up the quota event sort menu beside the control that fired it. Each
 * trigger builds a new QuotaEventSortPopupMenu and shows it relative to the event source. The
 * action starts enabled, and its selection and busy hooks leave that unchanged.
 */
package com.brivilio.nms.client.ui.actions.quotaevent;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.quotaevent.menus.QuotaEventSortPopupMenu;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * 
 * Show quota events sort menu action
 *
 */
public class SortEventToolbarAction extends AppAbstractAction 
{
    /**
     * Constructor
     */
    public SortEventToolbarAction()
    {
        super(Msgi18n.getString("QuotaEvents.Action.SORT"), //$NON-NLS-1$
                Images.getImageIcon("common/sort16.png")); //$NON-NLS-1$        
        // Enabled from the start, since nothing in this class ever recomputes the state.
        setEnabled(true);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {       
        LogUtils.info(getClass(), "Entered user request to show quota events sort menu."); //$NON-NLS-1$
        QuotaEventSortPopupMenu eventSortPopupMenu = new QuotaEventSortPopupMenu();
        // The event source must be a JComponent, such as a toolbar button, or the cast throws
        // ClassCastException. The menu appears 20 pixels right of and 20 pixels below the source's
        // top-left corner.
        eventSortPopupMenu.show((JComponent) e.getSource(), 20, 20);
        LogUtils.info(getClass(), "Exiting user request to show quota events sort menu."); //$NON-NLS-1$
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {        
    }

    @Override
    public void applicationBusy(boolean bBusy) 
    {
    }

    @Override
    public String getTooltip() 
    {
        return Msgi18n.getString("QuotaEvents.Action.Tooltip.SORT"); //$NON-NLS-1$
    }
}
