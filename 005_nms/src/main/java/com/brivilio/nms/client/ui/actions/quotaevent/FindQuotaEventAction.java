/*
 * Action that opens the dialog for finding quota events. Each trigger builds a new
 * FindQuotaEventDialog owned by the application's main frame, shows it modally, and returns once
 * the user closes it. The search itself runs inside the dialog. The action keeps no state and does
 * not react to selection or busy changes.
 */
package com.brivilio.nms.client.ui.actions.quotaevent;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.quotaevent.view.FindQuotaEventDialog;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * 
 * Find quota event action
 *
 */
public class FindQuotaEventAction extends AppAbstractAction 
{
    
    /**
     * Constructor
     * 
     */
    public FindQuotaEventAction()
    {
        super(Msgi18n.getString("QuotaEvents.Action.FIND"), //$NON-NLS-1$
                Images.getImageIcon("common/find16.png")); //$NON-NLS-1$        
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {       
        LogUtils.info(getClass(), "Entered user request to find events."); //$NON-NLS-1$
        
        // A fresh dialog is built per trigger, so this action carries nothing over between
        // searches.
        FindQuotaEventDialog findDialog = new FindQuotaEventDialog(Controller.getInstance().getFrame());
        // Modality is set before setVisible, so setVisible blocks and the exit log line is written
        // only after the dialog closes.
        findDialog.setModal(true);
        findDialog.setVisible(true);
        
        LogUtils.info(getClass(), "Exiting user request to find events."); //$NON-NLS-1$
    }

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
        return Msgi18n.getString("QuotaEvents.Action.Tooltip.FIND"); //$NON-NLS-1$
    }

}
