/*
 * Creates a new mediator group from SmpGroupPropertiesDialog on a background thread, and keeps the
 * action enabled only where that is allowed. The constructor reads the standalone parameter once
 * and then works out the enabled state. selectionChanged works that state out again for
 * collector-related nodes in the system tree. actionPerformed opens the dialog directly, with no
 * logging and no tree switch, and hands a returned MediatorGroup to AddMediatorGroup, which stores
 * it through DataController. The busy flag is raised before the thread starts and cleared by that
 * thread in every outcome.
 */
package com.brivilio.nms.client.ui.actions.collector;

import com.brivilio.nms.client.data.catalogs.content.quota.SmpAvailability;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.MediatorGroup;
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.SmpGroupPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class AddSmpGroupAction extends AppAbstractAction {

    private DataController dataController;
    private Frame frame;

    /**
     * Set true only when the GUI standalone parameter equals 1, and read just once, at
     * construction.
     */
    private boolean bStandalone = false;

    public String getTooltip() {
        return null;
    }

    public AddSmpGroupAction(Frame frame, DataController dataController) {
        super(Msgi18n.getString("SMPGroup.Action.NEW_SMP_GROUP"), Images.getImageIcon("policy/newMediatorGroup16.png"));
        this.dataController = dataController;
        this.frame = frame;
        // setEditableState reads bStandalone, so that flag must be set first.
        setupStandaloneState();
        setEditableState();
    }

    private void setupStandaloneState() {
        ParameterDTO standAloneParam;
        try {
            standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            // A missing parameter, another value or a ConfigurationException (see below) leaves
            // standalone mode off.
            if (standAloneParam != null && standAloneParam.getIntVal().equals(1)) {
                bStandalone = true;
            }
        } catch (ConfigurationException e) {
            bStandalone = false;
        }
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Only selection changes from the system trees panel are handled; all others leave the
        // state unchanged.
        if (!(moduleMgr instanceof SysTreesPanel)) {
            return;
        }
        Object selection = moduleMgr.getSelection();
        if (selection == null) {
            setEnabled(false);
        } else {
            // Casts the selection to CmsObjI. Any of the six listed collector and group types
            // defers to setEditableState; every other type disables. Example: a COLLECTORS_ROOT
            // node for an editing user, with SMP available and standalone off, ends enabled.
            if (((CmsObjI) selection).getCmsObjType() != CmsObjType.LTM_COLLECTOR
                    && ((CmsObjI) selection).getCmsObjType() != CmsObjType.STM_COLLECTOR
                    && ((CmsObjI) selection).getCmsObjType() != CmsObjType.COLLECTORS_ROOT
                    && ((CmsObjI) selection).getCmsObjType() != CmsObjType.MEDIATOR
                    && ((CmsObjI) selection).getCmsObjType() != CmsObjType.COLLECTOR_GROUP
                    && ((CmsObjI) selection).getCmsObjType() != CmsObjType.MEDIATOR_GROUP) {
                setEnabled(false);
            } else {
                setEditableState();
            }
        }
    }

    public void applicationBusy(boolean bBusy) {
    }

    public void actionPerformed(ActionEvent e) {
        MediatorGroup madiatorGroup = SmpGroupPropertiesDialog.addGroup(frame, dataController.getTopologyModel());
        // A null dialog result means nothing is added and no thread starts.
        if (madiatorGroup == null) {
            return;
        }

        Runnable runnable = new AddMediatorGroup(madiatorGroup, dataController, frame);
        Thread thread = new Thread(runnable);
        // Set before start so that the worker's finally block cannot clear the flag before it is
        // raised.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    /**
     * Stores one group off the event thread; parentFrame is accepted but not kept.
     */
    private static class AddMediatorGroup implements Runnable {

        private DataController dataController;
        private MediatorGroup mediatorGroup;

        public AddMediatorGroup(MediatorGroup madiatorGroup, DataController dataController, Frame parentFrame) {
            this.mediatorGroup = madiatorGroup;
            this.dataController = dataController;
        }

        public void run() {
            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();
            statusLine.writeCell(0, Msgi18n.getString("SMPGroup.Statusline.CREATING_NEW_SMP_GROUP"), "", Images
                    .getImageIcon("common/aniwait16.gif"));

            try {
                // The group returned by the store replaces the dialog's object for the status text
                // and the selection.
                mediatorGroup = dataController.addMediatorGroup(mediatorGroup);

                // The null icon replaces the wait icon shown while the group is being created.
                statusLine.writeCell(0, Msgi18n.getString("SMPGroup.Statusline.Prefix.SMP_GROUP")
                        + mediatorGroup.getName() + Msgi18n.getString("SMPGroup.Statusline.Suffix.CREATED"), "", null);
                moduleMgr.select(mediatorGroup);

            } catch (DataModelException e) {
                LogUtils.error(this.getClass(), "run()", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.NET_030_MEDIATOR_GROUP_ADD_FAILED, e.getDetailedMessage());
                return;
            } finally {
                // Runs on every path out of the try, so the busy flag is always cleared.
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    private void setEditableState() {
        // The first failing gate disables the action: edit permission, then SMP availability, then
        // standalone mode.
        boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
        if (!bCanEdit) {
            setEnabled(false);
            return;
        }

        // Check if Smp functionality is available
        if (!SmpAvailability.getInstance().isSmpAvailable()) {
            setEnabled(false);
            return;
        }

        if (bStandalone) {
            setEnabled(false);
            return;
        }

        setEnabled(true);

    }
}
