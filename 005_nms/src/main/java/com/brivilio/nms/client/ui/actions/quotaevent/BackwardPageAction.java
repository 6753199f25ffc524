/*
 * Toolbar action that moves the shared quota event table back by one page. It keeps no fields.
 * Each trigger fetches the QuotaEventTable singleton and calls pageBack between entry and exit log
 * lines. Its selection and busy hooks do nothing, so nothing in this class changes its enabled
 * state.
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
 * Backward page action
 *
 */
public class BackwardPageAction extends AppAbstractAction 
{
    /**
     * Constructor
     */
    public BackwardPageAction()
    {
        super(Msgi18n.getString("QuotaEvents.Action.PAGE_BACK"), //$NON-NLS-1$
                Images.getImageIcon("common/backward16.png")); //$NON-NLS-1$        
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {       
        LogUtils.info(getClass(), "Entered user request to page quota events back."); //$NON-NLS-1$
        // The table is fetched on each trigger rather than cached, so the action works on whatever
        // instance the singleton holds at that moment.
        QuotaEventTable eventTable = QuotaEventTable.getInstance();
        eventTable.pageBack();
        LogUtils.info(getClass(), "Exiting user request to page quota events back."); //$NON-NLS-1$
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

    /**
     * @{inheritDoc}
     */
    @Override
    public String getTooltip() 
    {
        // The tooltip text is resolved through the message bundle on every call.
        return Msgi18n.getString("QuotaEvents.Action.Tooltip.PAGE_QUOTA_EVENTS_BACK"); //$NON-NLS-1$
    }
}
