/*
 * Adds an action that creates a ClearSee BI group through a properties dialog and saves it on a
 * background thread. At construction the standalone parameter is read once and the editing rule
 * applied. selectionChanged re-applies that rule only for the collectors root in the system tree
 * and disables the action for any other selection. actionPerformed opens the group dialog
 * directly. A confirmed ClearSeeBiGroup goes to an AddClearSeeBiGroup worker while the application
 * is flagged busy. The worker calls addClearSeeBiGroup, updates status line cell 0, selects the
 * saved group, reports any Throwable as a warning and always clears busy.
 */
package com.brivilio.nms.client.ui.actions.collector;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee.ClearSeeBiGroupPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Add new Clear See Bi Group action. <br>
 */
public class AddClearSeeBiGroupAction extends AppAbstractAction
{

    /**
     * Provides the topology model to the dialog and the addClearSeeBiGroup call to the worker.
     */
    private DataController dataController;
    private Frame frame;
    /**
     * Cached from the configuration parameter once at construction and reused by every later
     * enablement check.
     */
    private boolean bStandalone = false;

    /**
     * Constructor that initializes the action's view and internal members
     */
    public AddClearSeeBiGroupAction(Frame frame, DataController dataController)
    {
        super(Msgi18n.getString("ClearSeeBiGroup.Action.NEW_CS_BI_GROUP"), Images
            .getImageIcon("policy/newCsBiHaGroup16.png"));
        this.dataController = dataController;
        this.frame = frame;
        setupStandaloneState();
        // Runs after setupStandaloneState so the standalone flag is already known when enablement
        // is decided.
        setEditableState();
    }

    @Override
    public String getTooltip()
    {
        return null;
    }

    private void setupStandaloneState()
    {
        try
        {
            ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            // Standalone only when the parameter is present and its integer value is 1. Null, any
            // other value, or a ConfigurationException leaves it false.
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

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr)
    {
        // Only SysTreesPanel selections are considered; other managers leave enablement as it was.
        if (moduleMgr instanceof SysTreesPanel)
        {
            Object selection = moduleMgr.getSelection();

            if (selection == null)
            {
                this.setEnabled(false);
            }
            else
            {
                // The collectors root hands the decision to setEditableState; any other object
                // disables the action.
                if (((CmsObjI)selection).getCmsObjType() == CmsObjType.COLLECTORS_ROOT)
                {
                    setEditableState();
                }
                else
                    this.setEnabled(false);
            }
        }

    }

    @Override
    public void applicationBusy(boolean bBusy)
    {

    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Returns the group built from the dialog, or null, which is treated as a cancel.
        ClearSeeBiGroup biGroup = ClearSeeBiGroupPropertiesDialog.addBiGroup(this.frame,
            this.dataController.getTopologyModel());

        if (biGroup == null)
        {
            // Canceled
            return;
        }
        Runnable runnable = new AddClearSeeBiGroup(biGroup, this.dataController, this.frame);
        Thread thread = new Thread(runnable);
        // Busy is raised on the event thread before the worker starts; the worker's finally block
        // lowers it.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    private void setEditableState()
    {
        // Enabled only when editing is allowed and the client is not standalone; both must hold.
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

    /**
     * add new CS BI Group .
     */
    private static class AddClearSeeBiGroup implements Runnable
    {
        private DataController dataController;
        private ClearSeeBiGroup biGroup;

        public AddClearSeeBiGroup(ClearSeeBiGroup biGrp, DataController dataController, Frame parentFrame)
        {
            // Only the group and the controller are stored; the parentFrame argument is not kept.
            this.biGroup = biGrp;
            this.dataController = dataController;
        }

        @Override
        public void run()
        {
            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();
            statusLine.writeCell(0, Msgi18n.getString("ClearSeeBiGroup.Statusline.CREATING_NEW_CS_BI_GROUP"), "",
                Images.getImageIcon("common/aniwait16.gif"));
            try
            {
                // The group returned by the controller replaces the dialog's instance, so the
                // status text and the selection use the saved object.
                this.biGroup = this.dataController.addClearSeeBiGroup(this.biGroup);
                statusLine.writeCell(
                    0,
                    Msgi18n.getString("ClearSeeBiGroup.Statusline.Prefix.CS_BI_GROUP") + this.biGroup.getName() +
                            Msgi18n.getString("ClearSeeBiGroup.Statusline.Suffix.CREATED"), "", null);
                moduleMgr.select(this.biGroup);
            }
            catch (Throwable e)
            {
                LogUtils.error(this.getClass(), "run()", e);
                String errDetailsStr = null;
                // A DataModelException supplies its detailed message; any other Throwable falls
                // back to getMessage(), which can be null for an exception created without a
                // message.
                if (e instanceof DataModelException)
                {
                    errDetailsStr = ((DataModelException)e).getDetailedMessage();
                }
                else
                {
                    errDetailsStr = e.getMessage();
                }
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.NET_059_CS_BI_GROUP_ADD_FAILED, errDetailsStr);
                // Note that no select is made.
            }
            finally
            {
                // Clears busy whether the add succeeded or any Throwable was handled.
                AppContext.getInstance().setBusy(false);
            }

        }
    }
}
