/*
 * Swing action that reverts the service catalog's group assignment to its default.
 * selectionChanged enables it only when editing is allowed, the active module is the catalog table
 * showing the SERVICE catalog, and the catalogs model reports that the group assignment has
 * changed. actionPerformed sets the application busy and starts ReloadRunnable on a new thread.
 * That thread calls DataController.revertServiceGroupAssign and reports success on the status
 * line, or failure in a warning dialog and on the status line. Unlike the single-entry revert, no
 * selected entry is passed and no confirmation is asked.
 */
package com.brivilio.nms.client.ui.actions.catalogs;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * The Class RevertServiceGroupAssignAction.
 */
public class RevertServiceGroupAssignAction extends AppAbstractAction {

    /** The parent frame. */
    private JFrame frame;

    /**
     * Used in two places: ReloadRunnable performs the revert on it, and selectionChanged reads the
     * change flag through it.
     */
    private DataController dataController;

    /**
     * Instantiates a new revert service-group assignment action.
     * 
     * @param frame
     *            the parent frame
     * @param controller
     *            the data controller
     */
    public RevertServiceGroupAssignAction(JFrame frame, DataController controller) {
        super(Msgi18n.getString("RevertServiceGroupAssignAction.REVERT_TO_DEFAULT_ACTION"));
        dataController = controller;
        this.frame = frame;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "User request to Revert service-group assignment to default entered.");
        // Module and catalog type are checked again when the action fires; for any other module or
        // catalog the call only logs.
        ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
        ModuleType moduleType = moduleMgr.getAppType();

        if (ModuleType.CATALOG_TABLE == moduleType) {
            CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
            CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();

            if (catalogType.equals(CatalogType.SERVICE)) {
                // No confirmation dialog comes before the revert; busy is set here on the calling
                // thread and cleared by the worker.
                AppContext.getInstance().setBusy(true);
                // The runnable gets only the controller, because the revert acts on the whole
                // group assignment rather than on a selected entry.
                Thread thread = new Thread(new ReloadRunnable(dataController));
                thread.start();
            }
        }
        LogUtils.info(getClass(), "Exiting user request to Revert service-group assignment to default.");
    }

    /**
     * The Class ReloadRunnable.
     */
    private static class ReloadRunnable implements Runnable {

        /** The data controller. */
        private DataController dataController;

        /**
         * Instantiates a new reload runnable.
         * 
         * @param dataController
         *            the data controller
         */
        public ReloadRunnable(DataController dataController) {
            this.dataController = dataController;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            try {
                // Cell 0 of the status line shows a waiting icon during the call;
                // writeStatusMessage later replaces it with the outcome.
                Controller
                        .getInstance()
                        .getStatusLine()
                        .writeCell(0, Msgi18n.getString("RevertServiceGroupAssignAction.REV_SRV_GR_ASSIGN"), "",
                                Images.getImageIcon("common/aniwait16.gif"));
                // If this throws DataModelException, the success message is skipped and the catch
                // branch reports the failure.
                this.dataController.revertServiceGroupAssign();
                AppContext.getInstance().setBusy(false);
                Controller.getInstance().writeStatusMessage(
                        Msgi18n.getString("RevertServiceGroupAssignAction.SRV_GR_REVERTED"));
            } catch (DataModelException e) {
                LogUtils.error(getClass(), "Revert service-group assignment to default", e);
                AppContext.getInstance().setBusy(false);
                // The warning carries the exception's detailed message alongside a fixed message
                // constant.
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.CAT_028_SRV_FAILED_TO_MOVE_SERVICE_ENTRIES, e.getDetailedMessage());
                Controller.getInstance().writeStatusMessage(
                        Msgi18n.getString("RevertServiceGroupAssignAction.REVERTING_FAILED"));
                return;
            } finally {
                // Runs on every exit, including the early return and unchecked exceptions, so busy
                // is cleared whichever way the worker ends.
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTooltip() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
        ModuleType moduleType = moduleMgr.getAppType();
        // Without editing permission the action is disabled, regardless of module or selection.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            setEnabled(false);
        } else if (ModuleType.CATALOG_TABLE == moduleType) {
            CatalogModuleMgrI catalogModuleMgrI = (CatalogModuleMgrI) moduleMgr;
            CatalogType catalogType = catalogModuleMgrI.getSelectedCatalogType();

            // A null catalog type is handled before equals is called on it.
            if (catalogType == null) {
                setEnabled(false);
            } else {
                if (catalogType.equals(CatalogType.SERVICE)) {
                    // Enablement follows the catalogs model's change flag, so the action is
                    // available only after the group assignment has changed; the current selection
                    // plays no part.
                    setEnabled(dataController.getCatalogsModel().isServiceCatGroupAssignmentChanged());
                } else {
                    setEnabled(false);
                }
            }

        } else {
            setEnabled(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applicationBusy(boolean bBusy) {
        // Do nothing
    }
}
