/*
 * Toolbar action that jumps the shared quota event table to its last page. Each trigger fetches
 * the QuotaEventTable singleton and calls pageEnd between entry and exit log lines. The action
 * keeps no state and ignores selection and busy notifications, so nothing here changes its enabled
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
 *  end page action
 *
 */
public class EndPageAction extends AppAbstractAction 
{
    /**
     * Constructor
     */
    public EndPageAction()
    {
        super(Msgi18n.getString("QuotaEvents.Action.PAGE_TO_END"), //$NON-NLS-1$
                Images.getImageIcon("common/end16.png"));         //$NON-NLS-1$
        
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {       
        LogUtils.info(getClass(), "Entered user request to page quota events to end."); //$NON-NLS-1$
        // Fetched on each trigger, so the action always works on the current singleton instance.
        QuotaEventTable eventTable = QuotaEventTable.getInstance();
        eventTable.pageEnd();
        LogUtils.info(getClass(), "Exiting user request to page quota events to end."); //$NON-NLS-1$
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
        // The tooltip text is looked up in the message bundle on every call.
        return Msgi18n.getString("QuotaEvents.Action.Tooltip.END_OF_QUOTA_EVENTS"); //$NON-NLS-1$
    }
}
