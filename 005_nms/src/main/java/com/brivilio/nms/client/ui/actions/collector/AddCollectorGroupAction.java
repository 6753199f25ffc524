/*
 * Creates a collector group from a user action. actionPerformed opens the group properties dialog
 * on the calling thread. When the dialog returns a group, it raises the busy flag and starts an
 * AddCollectorGroup worker thread. The worker stores the group through DataController, reports on
 * status line cell 0, selects the stored group and clears the busy flag. The enabled state starts
 * from edit permission and is recomputed on each selection change from monitor-collection mode,
 * edit permission, the standalone flag read once in the constructor, and the selected node's type.
 */
package com.brivilio.nms.client.ui.actions.collector;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.CollectorGroup;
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.CollectorGroupPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

// CHECKSTYLE:OFF
public class AddCollectorGroupAction extends AppAbstractAction {
    // CHECKSTYLE:ON
    private DataController dataController;
    private Frame frame;
    /**
     * Assigned only in the constructor, so it keeps the value read when the action was built.
     */
    private boolean bStandalone = false;

    public AddCollectorGroupAction(Frame frame, DataController dataController) {
        super(Msgi18n.getString("CollectorGroup.Action.NEW_MONITORING_COLLECTOR_GROUP"),
                Images.getImageIcon("policy/newCollectorGroup16.png"));
        this.dataController = dataController;
        this.frame = frame;
        // This only disables; a user with edit rights keeps the superclass's initial state until
        // the first selection change.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            setEnabled(false);
        }
        // Define if application is in standalone mode
        try {
            // Standalone needs the parameter to be present with integer value 1; a missing
            // parameter, another value or a ConfigurationException keeps it false.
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

    public String getTooltip() {
        return null;
    }

    /**
     * Like the collector action, edit permission is rechecked here, so a later selection cannot
     * enable the action for a user without edit rights.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        if (MonUtil.isCsMonitorCollection()) {
            setEnabled(false);
            return;
        }
        // don't allow to edit in standalone mode or without edit permission
        if (bStandalone || !Controller.getInstance().isUserEditingAllowed()) {
            setEnabled(false);
            return;
        }
        // Module managers other than SysTreesPanel leave the enabled state as it was.
        if (moduleMgr instanceof SysTreesPanel) {
            // The casts below require the selection to implement CmsObjI; the same six node types
            // as the collector action enable it, for example COLLECTORS_ROOT, and every other type
            // disables it.
            Object selection = moduleMgr.getSelection();
            if (selection == null) {
                setEnabled(false);
            } else if ((((CmsObjI) selection).getCmsObjType() == CmsObjType.LTM_COLLECTOR) ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.STM_COLLECTOR) ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.COLLECTORS_ROOT) ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.MEDIATOR)        ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.MEDIATOR_GROUP)  ||
                    (((CmsObjI) selection).getCmsObjType() == CmsObjType.COLLECTOR_GROUP)) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        }
    }

    /**
     * The enabled state does not follow busy changes.
     */
    public void applicationBusy(boolean bBusy) {
    }

    public void actionPerformed(ActionEvent e) {
        // Unlike the collector action, this does not switch to the network tree first and logs
        // nothing; a null result means no group was added, and then nothing else happens.
        CollectorGroup collectorGroup = CollectorGroupPropertiesDialog.addGroup(frame,
                dataController.getTopologyModel());
        if (collectorGroup == null) { // none was added
            return;
        }
        Runnable runnable = new AddCollectorGroup(collectorGroup, dataController, frame);
        Thread thread = new Thread(runnable);
        // The flag is raised before the thread starts so the worker's finally block cannot clear
        // it before it is set.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    // CHECKSTYLE:OFF
    private static class AddCollectorGroup implements Runnable {
        // CHECKSTYLE:ON
        private DataController dataController;
        /**
         * Replaced in run by the group DataController returns, and that stored group is the one
         * whose name is shown and which is selected.
         */
        private CollectorGroup collectorGroup;

        public AddCollectorGroup(CollectorGroup group, DataController dataController, Frame parentFrame) {
            this.collectorGroup = group;
            this.dataController = dataController;
        }

        public void run() {
            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();

            statusLine.writeCell(0,
                    Msgi18n.getString("CollectorGroup.Statusline.CREATING_NEW_COLLECTOR_GROUP"),
                    "", Images.getImageIcon("common/aniwait16.gif"));
            try {
                // Failure is reported with the same message id used for adding a collector; the
                // status cell is rewritten only on success, so after a failure it still shows the
                // creating text.
                collectorGroup = dataController.addCollectorGroup(collectorGroup);
                statusLine.writeCell(0,
                        Msgi18n.getString("CollectorGroup.Statusline.Prefix.COLLECTOR_GROUP") +
                        collectorGroup.getName() +
                        Msgi18n.getString("CollectorGroup.Statusline.Suffix.CREATED"), "", null);
                moduleMgr.select(collectorGroup);
            } catch (DataModelException e) {
                LogUtils.error(getClass(), "run()", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.NET_009_COLLECTOR_ADD_FAILED, e.getDetailedMessage());
                return;
            } finally {
                // Clears busy on success, on DataModelException and on any unchecked exception.
                AppContext.getInstance().setBusy(false);
            }
        }
    }
}
