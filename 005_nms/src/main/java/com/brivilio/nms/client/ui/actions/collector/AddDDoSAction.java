/*
 * Creates a DDoS Secure unit, held as a Collector, from a user action. actionPerformed brings the
 * network tree forward and calls addMediatorRqst, which opens the DDoS properties dialog. When the
 * dialog returns a unit, it raises the busy flag and starts an AddMediator worker. The worker
 * stores the unit through DataController.addCollector, reports on status line cell 0 and selects
 * the stored unit. The enabled state comes from setEditableState, which runs at construction and
 * whenever the collectors root is selected; any other selection disables the action.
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.ddosSecure.DDoSPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

// CHECKSTYLE:OFF
public class AddDDoSAction extends AppAbstractAction {
    // CHECKSTYLE:ON
    private static final long serialVersionUID = 1L;
    private DataController dataController;
    private Frame frame;
    private boolean bStandalone = false;

    public AddDDoSAction(Frame frame, DataController dataController) {
        super(Msgi18n.getString("DDoSSecure.Action.NEW_DDOS_SECURE"), Images.getImageIcon("policy/newDdos.png"));
        this.dataController = dataController;
        this.frame = frame;
        // Must follow setupStandaloneState, since setEditableState reads bStandalone; in the
        // reverse order, a standalone client with edit rights would start with the action enabled.
        setupStandaloneState();
        setEditableState();
    }

    private void setupStandaloneState() {
        // Define if application is in standalone mode
        try {
            // Standalone is on only when the parameter exists with integer value 1; otherwise, or
            // on ConfigurationException, the flag stays false.
            ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            if (standAloneParam != null) {
                // check parameters value only if it has been configured
                if (standAloneParam.getIntVal().equals(1)) {
                    bStandalone = true;
                }
            }

        } catch (ConfigurationException e) {
            // standalone mode is disable in this case
            bStandalone = false;
        }
    }

    /**
     * Only the COLLECTORS_ROOT node can enable the action, and then only if setEditableState
     * allows it. A null selection or any other type disables it, and a manager other than
     * SysTreesPanel leaves the state unchanged. The cast requires the selection to implement
     * CmsObjI.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        if (moduleMgr instanceof SysTreesPanel) {
            Object selection = moduleMgr.getSelection();
            if (selection == null) {
                setEnabled(false);
            } else if ((((CmsObjI) selection).getCmsObjType() == CmsObjType.COLLECTORS_ROOT)) {
                setEditableState();
            } else {
                setEnabled(false);
            }
        }
    }

    /**
     * Busy changes leave the enabled state alone.
     */
    public void applicationBusy(boolean bBusy) {
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to add CDC");
        Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);
        addMediatorRqst();
        LogUtils.info(getClass(), "Exiting user request to add CDC");
    }

    private void addMediatorRqst() {
        // A null result means nothing was added; then no worker starts and busy is not raised.
        Collector madiator = DDoSPropertiesDialog.add(frame, dataController.getTopologyModel());
        if (madiator == null) {
            return;   // none was added
        }
        Runnable runnable = new AddMediator(madiator, dataController, frame);
        Thread thread = new Thread(runnable);
        // The flag is raised before start so the worker's finally block cannot lower it before it
        // is set.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    // CHECKSTYLE:OFF
    private static class AddMediator implements Runnable {
        // CHECKSTYLE:ON
        private DataController dataController;
        private Collector mediator;

        public AddMediator(Collector mediator, DataController dataController, Frame parentFrame) {
            this.mediator = mediator;
            this.dataController = dataController;
        }

        public void run() {

            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();
            statusLine.writeCell(0,
                    Msgi18n.getString("DDoSSecure.Statusline.CREATING_DDOS_SECURE"),
                    "", Images.getImageIcon("common/aniwait16.gif"));
            try {

                // The stored unit returned here replaces the field, so its name goes to the status
                // line and it is the node selected. On DataModelException the error is logged and
                // NET_016_MEDIATOR_ADD_FAILED is shown with the details.
                mediator = dataController.addCollector(mediator);

                statusLine.writeCell(0,
                        Msgi18n.getString("DDoSSecure.Statusline.Prefix.DDOS_SECURE") + mediator.getName()
                        + Msgi18n.getString("CDC.Statusline.Suffix.CREATED"), "", null);
                moduleMgr.select(mediator);
            } catch (DataModelException e) {
                LogUtils.error(getClass(), "run()", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.NET_016_MEDIATOR_ADD_FAILED, e.getDetailedMessage());
                return;
            } finally {

                // Runs on every exit from run, including unchecked exceptions, so busy is always
                // cleared.
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    public String getTooltip() {
        return null;
    }

    /**
     * Permission is read fresh on every call, while bStandalone is the value fixed at
     * construction; either one disables the action, and otherwise it is enabled.
     */
    private void setEditableState() {
        boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
        if (!bCanEdit) {
            setEnabled(false);
            return;
        }

        // don't allow to edit in standalone mode
        if (bStandalone) {
            setEnabled(false);
            return;
        }
        setEnabled(true);
    }

}
