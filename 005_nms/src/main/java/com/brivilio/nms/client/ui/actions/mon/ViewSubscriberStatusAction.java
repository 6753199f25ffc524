/*
 * Opens a details dialog for the subscriber behind one Subject given at construction. The
 * constructor builds the menu label from the definer's name and enables the action only when the
 * definer is a SubsDefiner, storing its name and subscriber type. At click time the session mode
 * from ParamCacheMGR picks between a session dialog, which also gets the type, and a status
 * dialog. Failures are logged and shown as a warning. selectionChanged is empty, so the enabled
 * state set in the constructor never changes.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.subscriber.SubscriberSessionDlg;
import com.brivilio.nms.client.ui.subscriber.SubscriberStatusDlg;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ViewSubscriberStatusAction extends AppAbstractAction
{
    private final static String PREFIX_VIEW = Msgi18n.getString("Monitoring.Action.Prefix.VIEW_DETAILS_OF");
    static ImageIcon SUBSCRIBER_ICON = Images.getImageIcon("common/subscriber16.png");

    /**
     * Both fields are set only in the constructor and stay null when the definer is not a
     * SubsDefiner.
     */
    String entityName = null;
    SubscriberInstanceType subType = null;

    public ViewSubscriberStatusAction(Subject subject) 
    {
        // The label is built before the type check, so every subject, even one that ends up
        // disabled, must have a definer with a name.
        super((PREFIX_VIEW + " " + subject.getDefiner().getName()), SUBSCRIBER_ICON, true);
        if (subject.getDefiner() instanceof SubsDefiner == false) setEnabled(false);
        else 
        {
            try {
                entityName = subject.getDefiner().getName();
                subType = ((SubsDefiner)subject.getDefiner()).getSubType();
                setEnabled(true);
            }
            catch (Throwable e) {
                LogUtils.error(getClass(), "could not provide details for "+entityName+" because "+e.getMessage(),e);
                setEnabled(false);
            }
        }
    } 
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Read on every click, so a change in session mode applies to the next dialog opened.
            boolean isSession = ParamCacheMGR.getInstance().isSessionMode();
            if (isSession)
            {
                SubscriberSessionDlg subscribersStatusDlg = new SubscriberSessionDlg(Controller.getInstance().getFrame(), entityName, subType);
                AppUtils.centerDialog(subscribersStatusDlg);
                subscribersStatusDlg.setVisible(true);
            }
            else
            {
                // The non-session dialog receives only the entity name, not the subscriber type.
                SubscriberStatusDlg subscribersStatusDlg = new SubscriberStatusDlg(Controller.getInstance().getFrame(), entityName);
                AppUtils.centerDialog(subscribersStatusDlg);
                subscribersStatusDlg.setVisible(true);
            }
        }
        catch (Throwable t)
        {
            LogUtils.error(getClass(), "could not provide details for "+entityName+" because "+t.getMessage(),t);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),  AppMsgs.MON_047_FAILED_TO_OPEN_SUBSCRIBER_STATUS);
        }
    }
    
    @Override
    public String getTooltip() {
        return null;
    }
    
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {
    }

    @Override
    public void applicationBusy(boolean bBusy) 
    {
    }
}
