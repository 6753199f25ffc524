/*
 * Action that opens the quota event log application through the main Controller. Its enabled state
 * is computed in the constructor and again on every selection change. It is enabled only when the
 * collectors root is selected and the SMP reports itself available. Launching marks the
 * application busy for the duration of the launch call and clears the flag afterwards, even if
 * launching throws.
 */
package com.brivilio.nms.client.ui.actions.quotaevent;

import com.brivilio.nms.client.data.catalogs.content.quota.SmpAvailability;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * 
 * quota events launch action
 *
 */

public class QuotaEventsLaunchAction extends AppAbstractAction 
{

    /**
     * Constructor
     * 
     */
    public QuotaEventsLaunchAction()
    {
        super(Msgi18n.getString("QuotaEvents.Action.QUOTA_EVENTS"), //$NON-NLS-1$
              Images.getImageIcon("common/event16.png")); //$NON-NLS-1$
        // Sets the initial enabled state, so the action is correct before the first selection
        // change arrives.
        setEditableState();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {   
        LogUtils.info(getClass(), "Entered user request to launch events."); //$NON-NLS-1$
        try 
        {
            AppContext.getInstance().setBusy(true);
            AppProperties props = new AppProperties();
            // Passes the quota event log application id to launchApp under the PROP_APP_ID key.
            props.put("PROP_APP_ID", new Integer(AppConsts.APP_QUOTA_EVENT_LOG)); //$NON-NLS-1$
            Controller.getInstance().launchApp(props);
        } 
        catch (Exception ex) 
        {
            // Any exception is logged and printed, then swallowed, so the caller of
            // actionPerformed sees no error.
            LogUtils.error(getClass(), "Error launching quota events pane", ex); //$NON-NLS-1$
            ex.printStackTrace();
        }
        finally
        {
            // Placed in finally so the busy flag is cleared on both success and failure.
            AppContext.getInstance().setBusy(false);
        }
        LogUtils.info(getClass(), "Exiting user request to launch events."); //$NON-NLS-1$
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {        
        setEditableState();
    }
    
    private void setEditableState()
    {
        // Example: with the collectors root selected but the SMP unavailable, the action is
        // disabled; with any other selection it is disabled regardless of the SMP.
        if (isCollectorsRootSelected())
        {
            if (!SmpAvailability.getInstance().isSmpAvailable())
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(true);
            }
        }
        else 
        {
            setEnabled(false);
        }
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
        return Msgi18n.getString("QuotaEvents.Action.Tooltip.QUOTA_EVENTS"); //$NON-NLS-1$
    }
}
