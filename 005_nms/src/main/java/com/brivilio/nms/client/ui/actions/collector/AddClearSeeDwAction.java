/*
 * Adds an action that creates a ClearSee DW Collector through a properties dialog and saves it on
 * a background thread. The standalone parameter is read once in the constructor, which then
 * applies the editing rule. selectionChanged reapplies the rule only when the system tree selects
 * the collectors root, and disables the action for any other object. A click switches to the
 * network tree, runs the dialog, and passes a confirmed Collector to an AddDW worker with the
 * application marked busy. The worker calls addCollector, writes progress to status line cell 0,
 * selects the result on success and clears busy in finally.
 */
package com.brivilio.nms.client.ui.actions.collector;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee.ClearSeeDwPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Add new Clear See Dw action. <br>
 */
public class AddClearSeeDwAction extends AppAbstractAction
{
    /**
     * Used for the topology model passed to the dialog and for the worker's addCollector call.
     */
    private DataController dataController;
    private Frame frame;
    /**
     * Decided once in the constructor; later enablement checks reuse this value.
     */
    private boolean bStandalone = false;

    /**
     * Constructor that initializes the action's view and internal members
     */
    public AddClearSeeDwAction(Frame frame, DataController dataController)
    {
        super(Msgi18n.getString("ClearSeeDW.Action.NEW_CS_DW"), Images.getImageIcon("policy/newCsDw16.png"));
        this.dataController = dataController;
        this.frame = frame;
        // Order matters: setEditableState depends on bStandalone having been set by this call.
        setupStandaloneState();
        setEditableState();
    }

    private void setupStandaloneState()
    {
        try
        {
            ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            // Standalone requires a present parameter with integer value exactly 1. A null DTO,
            // another value, or a ConfigurationException leaves the flag false.
            if (standAloneParam != null && standAloneParam.getIntVal().equals(1))
            {
                bStandalone = true;
            }
        }
        catch (ConfigurationException e)
        {
            bStandalone = false;
        }
    }

    /**
     * Opens the DW properties dialog and adds the new DW in the background.
     */
    private void addDWRqst()
    {
        // A null result means the dialog was cancelled, so the method returns without starting a
        // worker or touching busy.
        Collector dw = ClearSeeDwPropertiesDialog.addDW(this.frame, this.dataController.getTopologyModel());

        if (dw == null)
        {
            return;
        }
        Runnable runnable = new AddDW(dw, this.dataController, this.frame);
        Thread thread = new Thread(runnable);
        // The busy flag is set before the thread starts, and AddDW's finally block is what clears
        // it.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    /**
     * Handle user action.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        LogUtils.info(this.getClass(), "Entered user request to add clearSee DW");
        // Switches the system tree to the network view before the dialog opens.
        Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);

        addDWRqst();

        LogUtils.info(this.getClass(), "Exiting user request to add clearSee DW");
    }

    /**
     * Thread that does the adding.
     */
    static private class AddDW implements Runnable
    {
        private DataController dataController;
        private Collector dw;

        public AddDW(Collector dw, DataController dataController, Frame parentFrame)
        {
            // The frame argument is not stored; the failure warning is owned by Controller's
            // frame.
            this.dw = dw;
            this.dataController = dataController;
        }

        @Override
        public void run()
        {
            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();

            // The wait icon in cell 0 is replaced only by the success message.
            statusLine.writeCell(0, Msgi18n.getString("ClearSeeDW.Statusline.CREATING_NEW_CS_DW"), "",
                Images.getImageIcon("common/aniwait16.gif"));
            try
            {
                // The returned Collector replaces the dialog's object, so its name and the
                // selection come from the saved copy.
                this.dw = this.dataController.addCollector(this.dw);
                statusLine.writeCell(0, Msgi18n.getString("ClearSeeDW.Statusline.Prefix.CS_DW") + this.dw.getName() +
                        Msgi18n.getString("ClearSeeDW.Statusline.Suffix.CREATED"), "", null);

                // Runs only after a successful add.
                moduleMgr.select(this.dw);
            }
            catch (DataModelException e)
            {
                // Only DataModelException is handled here, shown with its detailed message; other
                // exceptions still reach finally.
                LogUtils.error(this.getClass(), "run()", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.NET_057_CS_DW_ADD_FAILED, e.getDetailedMessage());
                // Note that no select is made.
            }
            finally
            {
                // Runs on every exit path so the application is not left busy.
                AppContext.getInstance().setBusy(false);
            }

        }
    }

    @Override
    public String getTooltip()
    {
        return null;
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr)
    {
        // Selections from other module managers do not change the enabled state.
        if (moduleMgr instanceof SysTreesPanel)
        {
            Object selection = moduleMgr.getSelection();

            if (selection == null)
            {
                this.setEnabled(false);
            }
            else
            {
                // Only the collectors root leads to setEditableState; other object types disable
                // the action.
                if (((CmsObjI)selection).getCmsObjType() == CmsObjType.COLLECTORS_ROOT)
                {
                    setEditableState();
                }
                else
                    this.setEnabled(false);
            }
        }
    }

    private void setEditableState()
    {
        // The action becomes enabled only when editing is allowed and the client is not
        // standalone.
        boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
        if (!bCanEdit)
        {
            setEnabled(false);
        }
        else
        {
            if (bStandalone)
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(true);
            }
        }
    }

    @Override
    public void applicationBusy(boolean bBusy)
    {
    }

}
