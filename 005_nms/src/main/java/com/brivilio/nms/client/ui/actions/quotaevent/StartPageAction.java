/*
 * Toolbar action for paging the quota event table to its start. It is disabled when built and
 * disabled again on every selection change, so nothing in this class enables it. When triggered,
 * it shows an informational message on a newly created frame and does not touch the table.
 */
package com.brivilio.nms.client.ui.actions.quotaevent;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * 
 * go to start page action
 *
 */
public class StartPageAction extends AppAbstractAction 
{
    /**
     * Constructor
     */
    public StartPageAction()
    {
        super(Msgi18n.getString("QuotaEvents.Action.PAGE_TO_START"), //$NON-NLS-1$
                Images.getImageIcon("common/start16.png")); //$NON-NLS-1$
        
        // Set initial state to disabled
        setEnabled(false);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {       
        LogUtils.info(getClass(), "Entered user request to page events to start."); //$NON-NLS-1$
        // A newly created JFrame serves as the owner of the message box.
        JFrame frame = new JFrame();
        
        AppUtils.showInfoMessage(frame, "Do Start ");
        LogUtils.info(getClass(), "Exiting user request to page events to start."); //$NON-NLS-1$
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {        
       // Unconditional: it does not depend on which module is selected.
       setEnabled(false);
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
        return Msgi18n.getString("QuotaEvents.Action.Tooltip.START_OF_EVENTS"); //$NON-NLS-1$
    }

}
