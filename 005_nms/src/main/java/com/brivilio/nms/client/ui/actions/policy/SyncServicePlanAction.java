/*
 * Menu and toolbar action that asks the active module's policy model to synchronize its service
 * plans with their catalogs. actionPerformed delegates to sync. sync looks up the module's source
 * id, calls the model through the DataController, and reports the outcome: a status-line message
 * on success or a warning dialog on a DataModelException. Either way it then reloads the policy
 * panel's expanded state and broadcasts a selection change. That broadcast re-runs
 * selectionChanged here, which disables the action once the panel reports its plans as
 * synchronized.
 */
package com.brivilio.nms.client.ui.actions.policy;

import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.policy.PolicyPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * 
 * Operation: performed when attempting to sync service plan with catalog
 *
 */

public class SyncServicePlanAction extends AppAbstractAction 
{


    /**
     * Owner of the warning dialog shown when synchronization fails.
     */
    private Frame frame;
    /**
     * Used only inside sync, to fetch the policy model for the active source id.
     */
    private DataController dataController;


    /**
     * Constructor
     * 
     * @param frame               frame
     * @param appMgr              application manager
     * @param dataController      data controller
     */
    public SyncServicePlanAction(Frame frame, AppMgrI appMgr, DataController dataController)
    {
        super(Msgi18n.getString("Policy.Action.SYNCHRONIZE_SERVICE_PLAN_WITH_CATALOG"),  //$NON-NLS-1$
              Images.getImageIcon("policy/sync16.png")); //$NON-NLS-1$

        // Both frame and appMgr are required even though appMgr is not kept; null for either
        // throws NullPointerException naming the argument.
        if (frame == null)
            throw new NullPointerException ("frame"); //$NON-NLS-1$
        
        if (appMgr == null)
            throw new NullPointerException ("appMgr"); //$NON-NLS-1$
        
        this.frame = frame;
        this.dataController = dataController;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        LogUtils.info(getClass(), "User request to sync entered."); //$NON-NLS-1$
        syncPolicyRqst();
        LogUtils.info(getClass(), "User request to sync entered."); //$NON-NLS-1$
    }

    private void syncPolicyRqst() 
    {
        sync();
    }
    
    /**
     * Public, so callers can synchronize without an ActionEvent. Precondition: the active module
     * manager must be a PolicyPanel, because the finally block casts it unconditionally and a
     * ClassCastException would escape.
     */
    public void sync()
    {
        try 
        {
            // getPolicyModel takes the source id in its string form.
            String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
            if (sourceId != null)
                dataController.getPolicyModel(sourceId).synchServicePlan();
            // Reached only if nothing above threw, so the success message never follows a failed
            // sync.
            Controller.getInstance().writeStatusMessage(Msgi18n.getString("Policy.Action.Statusline.POLICY_EDITOR_SERVICE_PLANS_ARE_NOW_SYNCHRONIZED_WITH_THEIR_SERVICE_PLAN_CATALOGS"));
        }
        catch (DataModelException e)
        {
            LogUtils.error(getClass(), "sync()", e); //$NON-NLS-1$
            // The exception's detailed message is shown with the warning, so the user sees why the
            // model rejected the sync.
            AppUtils.showWarningWithDetails(frame, AppMsgs.PLC_001_POLICY_SAVE_FAILED, e.getDetailedMessage());
        }            
        finally 
        {
            // To configure the update button.
            ((PolicyPanel)(AppContext.getInstance().getActiveModuleMgr())).reloadSavedExpandedState();            
            // Runs on success and failure alike; announcing the selection change makes listening
            // actions, this one included, recompute their enabled state.
            AppContext.getInstance().selectionChanged(AppContext.getInstance().getActiveModuleMgr());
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
        return null;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) 
    {
        // Any other module manager, and null (instanceof is false for null), disables the action.
        if (!(moduleMgr instanceof PolicyPanel)) 
        {
            setEnabled(false);
            return;
        }

        PolicyPanel panel = (PolicyPanel)moduleMgr;
        // Enabled only while the panel reports its plans as not synchronized; for example,
        // isServicePlanSync returning true leaves the action disabled.
        setEnabled(!panel.isServicePlanSync());
    }


}
