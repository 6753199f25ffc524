/*
 * Creates a data mediation unit, held as a Collector, from a user action. actionPerformed brings
 * the network tree forward and calls addMediatorRqst, which opens the data mediation dialog. When
 * the dialog returns a unit, it raises the busy flag and starts an AddDataMediation worker. The
 * worker stores the unit through DataController.addCollector and warns when the stored unit lacks
 * dmSyncSupport but a source unit uses HTTPS or a port other than 80. It then reports on status
 * line cell 0 and selects the unit. The enabled state is computed by setEditableState at
 * construction and when the collectors root is selected.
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
import com.brivilio.nms.client.ui.tree.view.topology.panel.DataMediationPropertiesDialog;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.topology.dto.SourceUnitData;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

// CHECKSTYLE:OFF
public class AddDataMediationAction extends AppAbstractAction {
    // CHECKSTYLE:ON
    private DataController dataController;
    private Frame frame;
    private boolean bStandalone = false;

    public AddDataMediationAction(Frame frame, DataController dataController) {
        super(Msgi18n.getString("DataMediation.Action.NEW_DATA_MEDIATON"),
                Images.getImageIcon("policy/newDataMediation16.png"));
        this.dataController = dataController;
        this.frame = frame;
        // setEditableState below recomputes the state from the same permission plus the standalone
        // flag, so the value that remains is the one it sets.
        setEnabled(Controller.getInstance().isUserEditingAllowed());
        setupStandaloneState();
        // Runs after setupStandaloneState because it reads bStandalone.
        setEditableState();
    }

    private void setupStandaloneState() {
        // Define if application is in standalone mode
        try {
            // Standalone is on only for a present parameter with integer value 1; a missing
            // parameter, another value or a ConfigurationException leaves it off.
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
     * Edit permission is read on each call, while bStandalone is fixed at construction; either one
     * disables the action, and otherwise it is enabled.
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

    public void addMediatorRqst() {
        Collector dataMediation = DataMediationPropertiesDialog.addDataMediator(frame,
                dataController.getTopologyModel());
        // A null result means nothing was added, so no worker starts and busy is not raised; busy
        // is raised before start so the worker's finally block cannot clear it first.
        if (dataMediation != null) {
            Runnable runnable = new AddDataMediation(dataMediation, dataController, frame);
            Thread thread = new Thread(runnable);
            AppContext.getInstance().setBusy(true);
            thread.start();
        }
    }

    // CHECKSTYLE:OFF
    private static class AddDataMediation implements Runnable {
        // CHECKSTYLE:ON
        private DataController dataController;
        private Collector dataMediator;

        public AddDataMediation(Collector mediator, DataController dataController, Frame parentFrame) {
            dataMediator = mediator;
            this.dataController = dataController;
        }

        public void run() {
            SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
            StatusLine statusLine = moduleMgr.getStatusLine();
            statusLine.writeCell(0,
                    Msgi18n.getString("DATA_MEDIATION.Statusline.CREATING_NEW_DATA_MEDIATION"), "",
                    Images.getImageIcon("common/aniwait16.gif"));
            try {
                // Taken before addCollector because dataMediator is then replaced by the stored
                // object, and the warning check works on the units chosen in the dialog.
                List<SourceUnitData> sourceUnits = dataMediator.getSourceUnits();
                dataMediator = dataController.addCollector(dataMediator);

                // The capability is read from the stored unit. For example, a unit without
                // dmSyncSupport and one source unit on HTTP port 8080 gets the warning; with only
                // HTTP on port 80 it does not.
                if (!dataMediator.isCapabilitySupported(Property.dmSyncSupport) &&
                        sourceUnitConfiguredForNewDm(sourceUnits)) {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                            "DM does not support HTTPS statistics collection. HTTP collection was configured");
                }

                statusLine.writeCell(0,
                        Msgi18n.getString("DATA_MEDIATION.Statusline.Prefix.DATA_MEDIATION") + dataMediator.getName()
                        + Msgi18n.getString("DATA_MEDIATION.Statusline.Suffix.CREATED"), "", null);
                moduleMgr.select(dataMediator);
            } catch (DataModelException e) {
                // On failure the status cell is not rewritten here; the error is logged, a warning
                // with details is shown, and finally still clears busy.
                LogUtils.error(getClass(), "run()", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.NET_044_DATA_MEDIATION_ADD_FAILED, e.getDetailedMessage());
                return;
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }

        /**
         * Returns true as soon as any unit uses HTTPS or a port other than 80, and a null or empty
         * list gives false. A null port also counts, because Integer 80 does not equal null.
         * Example: HTTP:80 followed by HTTPS:443 returns true at the second unit.
         */
        private boolean sourceUnitConfiguredForNewDm(List<SourceUnitData> sourceUnits) {
            if (sourceUnits == null) {
                return false;
            } else {
                for (SourceUnitData unitData : sourceUnits) {
                    if (SourceUnitData.TransferProtocol.HTTPS.equals(unitData.getProtocol())
                            || !Integer.valueOf(80).equals(unitData.getPort())) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Only a COLLECTORS_ROOT selection can enable the action, and then through setEditableState. A
     * null selection or another type disables it, and managers other than SysTreesPanel leave the
     * state as it is.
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
     * Busy changes do not touch the enabled state.
     */
    public void applicationBusy(boolean bBusy) {
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to add data mediation");
        Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);
        addMediatorRqst();
        LogUtils.info(getClass(), "Exiting user request to add data mediation");
    }

    public String getTooltip() {
        return null;
    }
}
