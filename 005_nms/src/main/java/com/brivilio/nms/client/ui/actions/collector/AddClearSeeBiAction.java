/*
 * Adds an action that creates a new ClearSee BI Collector from a properties dialog and saves it on
 * a background thread. At construction the standalone parameter is read once and the editing rule
 * applied. On each system-tree selection the action is re-evaluated only for the collectors root
 * and disabled for other objects. A click switches to the network tree and opens the dialog. A
 * confirmed Collector is passed to an AddBI worker with the application flagged busy. The worker
 * calls addCollector, writes progress to status line cell 0, selects the result on success and
 * clears the busy flag in every case.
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee.ClearSeeBiPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Add new Clear See Bi action. <br>
 */
public class AddClearSeeBiAction extends AppAbstractAction
{
    /**
     * Supplies the topology model for the dialog and the addCollector call made by the worker.
     */
    private DataController dataController;
    private Frame frame;
    /**
     * Filled in once by setupStandaloneState; selection changes reuse the cached value rather than
     * reading the parameter again.
     */
    private boolean bStandalone = false;

    /**
     * Constructor that initializes the action's view and internal members
     */
    public AddClearSeeBiAction(Frame frame, DataController dataController)
    {
        super(Msgi18n.getString("ClearSeeBI.Action.NEW_CS_BI"), Images.getImageIcon("policy/newCsBi16.png"));
        this.dataController = dataController;
        this.frame = frame;
        // Must precede setEditableState, which reads bStandalone.
        setupStandaloneState();
        setEditableState();
    }

    private void setupStandaloneState()
    {
        try
        {
            ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            // Only a present parameter whose integer value equals 1 makes the action standalone. A
            // null DTO, another value, or a ConfigurationException keeps it false.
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
     * Opens the BI properties dialog and adds the new BI in the background.
     */
    private void addBIRqst()
    {
        // The dialog result is the new BI as a Collector; null means the user cancelled, and
        // nothing else happens.
        Collector bi = ClearSeeBiPropertiesDialog.addBI(this.frame, this.dataController.getTopologyModel());

        if (bi == null)
        {
            return;
        }
        Runnable runnable = new AddBI(bi, this.dataController, this.frame);
        Thread thread = new Thread(runnable);
        // The busy flag goes on before the worker starts, and only the worker's finally block
        // turns it off again.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    /**
     * Handle user action.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        LogUtils.info(this.getClass(), "Entered user request to add clearSee BI");
        // The system tree is moved to the network view before the dialog opens.
        Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);

        addBIRqst();

        LogUtils.info(this.getClass(), "Exiting user request to add clearSee BI");
    }

    /**
     * Thread that does the adding.
     */
    static private class AddBI implements Runnable
    {
        private DataController dataController;
        private Collector bi;

        public AddBI(Collector bi, DataController dataController, Frame parentFrame)
        {
            // The parentFrame argument is accepted but not kept; warnings use Controller's frame
            // instead.
            this.bi = bi;
            this.dataController = dataController;
        }

        @Override
        public void run()
        {
            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();

            // The wait animation in cell 0 stays until the success text replaces it; on failure
            // the worker does not write to the status line.
            statusLine.writeCell(0, Msgi18n.getString("ClearSeeBI.Statusline.CREATING_NEW_CS_BI"), "",
                Images.getImageIcon("common/aniwait16.gif"));
            try
            {
                // The returned Collector replaces the dialog's copy, so later status text and
                // selection refer to the saved object.
                this.bi = this.dataController.addCollector(this.bi);
                statusLine.writeCell(0, Msgi18n.getString("ClearSeeBI.Statusline.Prefix.CS_BI") + this.bi.getName() +
                        Msgi18n.getString("ClearSeeBI.Statusline.Suffix.CREATED"), "", null);

                // Reached only if addCollector returns without throwing.
                moduleMgr.select(this.bi);
            }
            catch (DataModelException e)
            {
                LogUtils.error(this.getClass(), "run()", e);
                // A DataModelException is logged and reported with its detailed message; other
                // exceptions are not caught here but still pass through finally.
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.NET_055_CS_BI_ADD_FAILED, e.getDetailedMessage());
                // Note that no select is made.
            }
            finally
            {
                // Runs on every exit path, keeping the busy flag from staying set after a failure.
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
        // Events from managers other than SysTreesPanel leave the enabled state unchanged.
        if (moduleMgr instanceof SysTreesPanel)
        {
            Object selection = moduleMgr.getSelection();

            if (selection == null)
            {
                this.setEnabled(false);
            }
            else
            {
                // Only the collectors root allows enabling, subject to setEditableState; any other
                // selected object disables the action.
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
        // The action ends up enabled only when editing is allowed and the client is not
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
