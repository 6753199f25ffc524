/*
 * Creates an SG group in two steps: a modal properties dialog collects the group's state, and a
 * background thread hands that state to the topology data controller, shows progress on the status
 * line, then selects the new group. Whether the action is enabled is worked out once in the
 * constructor, from editing rights, the standalone parameter and the cached grouping setting.
 * Nothing in this class recomputes it later, because selectionChanged and applicationBusy are
 * empty. The busy flag is raised before the worker starts and lowered in its finally block.
 */
package com.brivilio.nms.client.ui.actions.topology;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.topology.SgGroup;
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.SgGroupPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.topology.dto.SGGroupState;

import java.awt.event.ActionEvent;

/**
 * Encapsulates the "Add Groups" functionality
 *
 *
 */
public class AddSgGroupAction extends AppAbstractAction {

    /** object instance of the topology data controller */
    private final DataController dataController;

    /**
     * True only when the standalone parameter was read and its int value is 1; otherwise it stays
     * false.
     */
    private boolean bStandalone;

    /**
     * class constructor
     *
     * @param dataController -- The associated Topology Controller object
     */
    public AddSgGroupAction(DataController dataController) {
        super(Msgi18n.getString("SgGroup.Action.NEW_SG_GROUP"), Images.getImageIcon("policy/newGroupDevice16.png"));

        this.dataController = dataController;
        // Must run before setEditableState, which reads bStandalone.
        setupStandaloneState();
        setEditableState();
    }

    /**
     * The checks run in order, and the first failing one disables the action; only if all pass
     * does the cached grouping flag decide.
     */
    private void setEditableState() {
        final Controller controller = Controller.getInstance();
        if (!controller.isUserEditingAllowed()) {
            setEnabled(false);
            return;
        }

        if (bStandalone) {
            setEnabled(false);
            return;
        }

        final ParamCacheMGR paramCacheMGR = ParamCacheMGR.getInstance();
        setEnabled(paramCacheMGR.isSgGroupingEnabled());
    }

    private void setupStandaloneState() {
        try {
            final ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            // A null parameter leaves bStandalone false, so the action is treated as
            // non-standalone.
            if (standAloneParam != null && standAloneParam.getIntVal().equals(1)) {
                bStandalone = true;
            }
        }
        catch (ConfigurationException e) {
            // A failed parameter read is treated as non-standalone, so the action can still be
            // enabled when grouping is on.
            bStandalone = false;
        }
    }

    public String getTooltip() {
        return null;
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public void applicationBusy(boolean bBusy) {
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        final SgGroupPropertiesDialog addGroupDialog = SgGroupPropertiesDialog.addGroupDialog(dataController.getTopologyModel());
        // Modal, so setVisible blocks until the dialog closes, and getAddData below sees the
        // user's final input.
        addGroupDialog.setModal(true);
        addGroupDialog.pack();
        AppUtils.centerDialog(addGroupDialog);
        addGroupDialog.setVisible(true);

        final SGGroupState sgGroup = addGroupDialog.getAddData();
        // A null result starts no thread and leaves the busy flag untouched.
        if (sgGroup != null) {
            // create a thread for this operation
            final Runnable runnable = new AddSgGroup(sgGroup, dataController);
            final Thread thread = new Thread(runnable);
            // Set before start so the worker's finally is the single place that clears it.
            AppContext.getInstance().setBusy(true);
            thread.start();
        }
    }

    /**
     * Inner class implementing the {@link SgGroup} addition functionality
     */
    private static class AddSgGroup implements Runnable {

        /* object instance of the topology data controller */
        private final DataController dataController;

        private final SGGroupState sgGroupState;

        /**
         * class constructor
         *
         * @param dataController -- The associated Topology Controller object
         * @param sgGroupState -- The state of the group to add
         */
        public AddSgGroup(SGGroupState sgGroupState, DataController dataController) {
            this.sgGroupState = sgGroupState;
            this.dataController = dataController;
        }

        public void run() {
            final SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            final StatusLine statusLine = moduleMgr.getStatusLine();

            statusLine.writeCell(0, Msgi18n.getString("SgGroup.Statusline.CREATING_NEW_SG_GROUP"), "",
                    Images.getImageIcon("common/aniwait16.gif"));

            try {
                // The returned group, not the submitted state, supplies the name shown and the
                // object selected.
                final SgGroup sgGroup = dataController.addSgGroup(sgGroupState);
                statusLine.writeCell(0, Msgi18n.getString("SgGroup.Statusline.Prefix.SG_GROUP")
                        + sgGroup.getName() + Msgi18n.getString("SgGroup.Statusline.Suffix.CREATED"), "", null);
                moduleMgr.select(sgGroup);
            }
            catch (Exception e) {
                LogUtils.error(getClass(), "run()", e);

                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.NET_071_SG_GROUP_ADD_FAILED, e.getMessage());

                // The finally block still runs after this return, so busy is cleared on failure as
                // well.
                return;
            }
            finally {
                AppContext.getInstance().setBusy(false);
            }

        }
    }
}
