/*
 * Creates a monitoring collector from a user action. actionPerformed brings the network tree
 * forward and calls addCollectorRqst, which opens the collector properties dialog on the calling
 * thread. When the dialog returns a collector, it raises the application busy flag and hands the
 * collector to an AddCollector worker thread. The worker stores it through DataController, reports
 * on status line cell 0, selects the stored collector and clears the busy flag. The enabled state
 * is first set from edit permission, then recomputed by selectionChanged from monitor-collection
 * mode, edit permission, the standalone flag and the selected node's type.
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
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.topology.panel.CollectorPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

// CHECKSTYLE:OFF
public class AddCollectorAction extends AppAbstractAction {
    // CHECKSTYLE:ON
    private DataController dataController;
    private Frame frame;
    /**
     * Assigned only in the constructor, so it keeps the value read when the action was built.
     */
    private boolean bStandalone = false;

    public AddCollectorAction(Frame frame, DataController dataController) {
        super(Msgi18n.getString("Collector.Action.NEW_MONITORING_COLLECTOR"),
                Images.getImageIcon("policy/newStmCollector16.png"));
        this.dataController = dataController;
        this.frame = frame;
        // This only ever disables; when editing is allowed the enabled state stays as the
        // superclass set it until selectionChanged runs.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            setEnabled(false);
        }
        // Define if application is in standalone mode
        try {
            // Standalone is on only when the parameter exists and its integer value is 1; a
            // missing parameter, any other value or a ConfigurationException leaves it off.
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

    public void addCollectorRqst() {
        // A null result means the user added nothing, and then no worker thread is started and the
        // busy flag is not raised.
        Collector collector = CollectorPropertiesDialog.addCollector(frame, null,
                dataController.getTopologyModel());
        if (collector != null) {    // one was added
            Runnable runnable = new AddCollector(collector, dataController, frame);
            Thread thread = new Thread(runnable);
            // The busy flag is raised before start so the worker's finally block, which lowers it,
            // cannot run first and leave the flag set.
            AppContext.getInstance().setBusy(true);
            thread.start();
        }
    }

    // CHECKSTYLE:OFF
    private static class AddCollector implements Runnable {
        // CHECKSTYLE:ON
        private DataController dataController;
        /**
         * Replaced in run by the collector DataController returns, so the name shown and the node
         * selected belong to the stored object.
         */
        private Collector collector;


        public AddCollector(Collector collector, DataController dataController, Frame parentFrame) {
            this.collector = collector;
            this.dataController = dataController;
        }

        public void run() {
            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();
            statusLine.writeCell(0, Msgi18n.getString("Collector.Statusline.CREATING_NEW_COLLECTOR"),
                    "", Images.getImageIcon("common/aniwait16.gif"));
            try {
                // On success the status cell is overwritten without the wait icon; on
                // DataModelException it is not rewritten here, and the error is logged and shown
                // in a warning dialog with its details.
                collector = dataController.addCollector(collector);
                statusLine.writeCell(0,
                        Msgi18n.getString("Collector.Statusline.Prefix.COLLECTOR") + collector.getName()
                        + Msgi18n.getString("Collector.Statusline.Suffix.CREATED"), "", null);
                moduleMgr.select(collector);
            } catch (DataModelException e) {
                LogUtils.error(getClass(), "run()", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.NET_009_COLLECTOR_ADD_FAILED, e.getDetailedMessage());
                return;
            } finally {
                // Runs on both paths and also when an unchecked exception escapes, so the busy
                // flag raised in addCollectorRqst is always cleared.
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    public String getTooltip() {
        return null;
    }

    /**
     * Checks run in order and the first that fails disables the action: monitor collection, edit
     * permission, standalone mode, then the selection. For example, with editing allowed and
     * standalone off, selecting a MEDIATOR node enables it, while an empty selection or any type
     * not listed disables it. A module manager other than SysTreesPanel leaves the state
     * unchanged.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        if (MonUtil.isCsMonitorCollection()) {
            setEnabled(false);
            return;
        }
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
        if (moduleMgr instanceof SysTreesPanel) {
            // The casts that follow require every tree selection to implement CmsObjI.
            Object selection = moduleMgr.getSelection();
            if (selection == null) {
                setEnabled(false);
            } else if ((((CmsObjI) selection).getCmsObjType() == CmsObjType.LTM_COLLECTOR) ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.STM_COLLECTOR) ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.COLLECTORS_ROOT) ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.MEDIATOR)     ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.COLLECTOR_GROUP) ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.MEDIATOR_GROUP)) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        }
    }

    /**
     * Busy changes do not affect the enabled state.
     */
    public void applicationBusy(boolean bBusy) {
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to add collector");
        // Switches to the network tree before the dialog opens; the worker later selects the new
        // collector through the system module manager.
        Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);
        addCollectorRqst();
        LogUtils.info(getClass(), "Exiting user request to add collector");
    }
}
