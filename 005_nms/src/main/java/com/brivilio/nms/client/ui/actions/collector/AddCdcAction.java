/*
 * Adds a "new CDC" action that creates a Collector through a properties dialog and persists it off
 * the event thread. The constructor reads the standalone parameter once, then applies the editing
 * rule. selectionChanged reapplies that rule only while the system tree has the collectors root
 * selected, and disables the action otherwise. actionPerformed switches to the network tree and
 * runs the dialog. A confirmed Collector goes to an AddMediator worker on a new thread while the
 * application is flagged busy. The worker saves it, reports on the status line, selects the saved
 * object and always clears the busy flag.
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.cdc.CdcPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Add new CDC action. <br>
 */
public class AddCdcAction extends AppAbstractAction
{
    private static final long serialVersionUID = 1L;

    /**
     * This controller supplies the topology model to the dialog and is handed to the worker, which
     * calls addCollector on it.
     */
    private DataController dataController;

    private Frame frame;
    /**
     * This flag is computed once in the constructor and never re-read, so a change to the
     * standalone parameter takes effect only for a newly built action.
     */
    private boolean bStandalone = false;

    /**
     * Constructor that initializes the action's view and internal members
     */
    public AddCdcAction(Frame frame, DataController dataController)
    {
        super(Msgi18n.getString("CDC.Action.NEW_CDC"), Images.getImageIcon("policy/newCdc.png"));
        this.dataController = dataController;
        this.frame = frame;
        // setupStandaloneState must run before setEditableState, because the latter reads
        // bStandalone to decide enablement.
        setupStandaloneState();
        setEditableState();
    }

    private void setupStandaloneState()
    {
        try
        {
            ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            // Standalone only when the parameter exists and its integer value is exactly 1. A
            // missing parameter, any other value, or a ConfigurationException leaves bStandalone
            // false.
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
        // Selection events from managers other than SysTreesPanel are ignored, leaving the enabled
        // state as it was.
        if (moduleMgr instanceof SysTreesPanel)
        {
            Object selection = moduleMgr.getSelection();

            if (selection == null)
            {
                this.setEnabled(false);
            }
            else
            {
                // Only the collectors root node qualifies; then the editing/standalone rule
                // decides. Any other selected object type disables the action.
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

    /**
     * Handle user action.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        LogUtils.info(this.getClass(), "Entered user request to add CDC");
        // The tree is switched to the network view before the dialog opens.
        Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);
        addMediatorRqst();
        LogUtils.info(this.getClass(), "Exiting user request to add CDC");
    }

    private void addMediatorRqst()
    {
        // A null return ends the request with nothing added and the busy flag untouched.
        Collector madiator = CdcPropertiesDialog.addCDC(this.frame, this.dataController.getTopologyModel());

        if (madiator == null)
        {
            return;
        }
        Runnable runnable = new AddMediator(madiator, this.dataController, this.frame);
        Thread thread = new Thread(runnable);
        // Busy is set before the thread starts so the flag is already on while the worker runs;
        // AddMediator's finally block is what turns it off.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    /**
     * Thread that does the adding.
     */
    static private class AddMediator implements Runnable
    {
        /**
         * The worker keeps only the controller and the Collector; the frame passed to the
         * constructor is not stored.
         */
        private DataController dataController;
        private Collector mediator;

        public AddMediator(Collector mediator, DataController dataController, Frame parentFrame)
        {
            this.mediator = mediator;

            this.dataController = dataController;
        }

        @Override
        public void run()
        {
            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();

            // Cell 0 first shows the animated wait icon; the success message overwrites it with no
            // icon.
            statusLine.writeCell(0, Msgi18n.getString("CDC.Statusline.CREATING_NEW_CDC"), "",
                Images.getImageIcon("common/aniwait16.gif"));
            try
            {
                // The Collector returned by addCollector replaces the one from the dialog, so the
                // status text and the selection use the returned object.
                this.mediator = this.dataController.addCollector(this.mediator);
                statusLine.writeCell(0, Msgi18n.getString("CDC.Statusline.Prefix.CDC") + this.mediator.getName() +
                        Msgi18n.getString("CDC.Statusline.Suffix.CREATED"), "", null);

                // Selection happens only on success, after the status line is updated.
                moduleMgr.select(this.mediator);
            }
            catch (DataModelException e)
            {
                LogUtils.error(this.getClass(), "run()", e);
                // Only DataModelException is caught here, and its detailed message is shown under
                // the fixed message key.
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.NET_070_RULE_ENGINE_ADD_FAILED, e.getDetailedMessage());
                // Note that no select is made.
            }
            finally
            {
                // The finally block runs on success, on the caught exception and on any unchecked
                // exception, so the application does not stay marked busy.
                AppContext.getInstance().setBusy(false);
            }

        }
    }

    @Override
    public String getTooltip()
    {
        return null;
    }

    private void setEditableState()
    {
        // Enabled only when user editing is allowed and the client is not standalone; either
        // condition alone disables the action.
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

}
