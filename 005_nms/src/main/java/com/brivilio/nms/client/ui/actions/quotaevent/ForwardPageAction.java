/*
 * Toolbar action that advances the shared quota event table by one page. It keeps no fields. Each
 * trigger fetches the QuotaEventTable singleton and calls pageForward, logging on entry and exit,
 * and its selection and busy hooks do nothing.
 */
package com.brivilio.nms.client.ui.actions.quotaevent;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventTable;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * 
 * Forward page action
 *
 */
public class ForwardPageAction extends AppAbstractAction 
{
    /**
     * Constructor
     */
    public ForwardPageAction()
    {
        super(Msgi18n.getString("QuotaEvents.Action.PAGE_FORWARD"), //$NON-NLS-1$
                Images.getImageIcon("common/forward16.png"));          //$NON-NLS-1$
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        LogUtils.info(getClass(), "Entered user request to page quota events forward."); //$NON-NLS-1$                

        // Fetched per trigger instead of cached, so it works on whatever instance the singleton
        // holds at that moment.
        QuotaEventTable eventTable = QuotaEventTable.getInstance();
        eventTable.pageForward();
                
        LogUtils.info(getClass(), "Exiting  user request to page quota events forward."); //$NON-NLS-1$
    }

    /**
     * @{inheritDoc}
     */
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
        // The tooltip is resolved from the message bundle each time it is requested.
        return Msgi18n.getString("QuotaEvents.Action.Tooltip.PAGE_QUOTA_EVENTS_FORWARD"); //$NON-NLS-1$
    }
}
