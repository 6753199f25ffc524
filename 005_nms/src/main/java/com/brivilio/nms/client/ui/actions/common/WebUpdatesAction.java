/*
 * Backs the web-update menu items: each instance is fixed to one of six operation codes that picks
 * the wizard logic, title, button mask and button labels to use. The enabled state is worked out
 * at construction and again whenever the owning menu is selected, from the user's editing
 * permission and the web-update availability status. actionPerformed builds and shows the chosen
 * wizard, then reads the wizard data from its logic. If that data reports a completed update, a
 * new thread reloads three catalogs while the application is marked busy. The busy flag and the
 * status line are then reset on the Swing event thread.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.client.common.swing.wizard.Wizard;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.wu.WebUpdatesAvailability;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.wu.WebUpdatesChooseDevicesPage;
import com.brivilio.nms.client.ui.wu.WebUpdatesRollbackDevicesStartPage;
import com.brivilio.nms.client.ui.wu.WebUpdatesWizData;
import com.brivilio.nms.client.ui.wu.WebUpdatesWizLogicFromLocal;
import com.brivilio.nms.client.ui.wu.WebUpdatesWizLogicFromSite;
import com.brivilio.nms.client.ui.wu.WebUpdatesWizLogicRollback;
import com.brivilio.nms.client.ui.wu.WebUpdatesWizLogicRollbackDevices;
import com.brivilio.nms.client.ui.wu.WebUpdatesWizLogicSignToDevices;
import com.brivilio.nms.client.ui.wu.WebUpdatesWizLogicToDevices;
import com.brivilio.nms.client.ui.wu.WebUpdatesWizard;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WebUpdatesAction extends AppAbstractAction implements MenuListener {

    /**
     * Operation codes passed as type; a value outside 0..5 matches no branch in actionPerformed,
     * so no wizard is shown and nothing is reloaded.
     */
    public static final int FROM_LOCAL = 0;
    public static final int FROM_SITE = 1;
    public static final int ON_DEVICES = 2;
    public static final int ROLLBACK_SERVER = 3;
    public static final int ROLLBACK_DEVICES = 4;
    public static final int REDISTR_SIGN_TO_DEVICES = 5;

    /**
     * Set once in the constructor; it drives both the enable rule and the wizard branch.
     */
    private int type;

    public WebUpdatesAction(String itemText, int type) {
        super(itemText);
        this.type = type;

        // Computed here so the item has a state before its menu is first opened.
        setEditableState();
    }

    /**
     * Rules: editing not allowed gives disabled; supportedNotExpired gives enabled for every type;
     * supportedExpired disables FROM_LOCAL and FROM_SITE but leaves ON_DEVICES, both rollbacks and
     * REDISTR_SIGN_TO_DEVICES enabled; any other status gives disabled. Example: an expired status
     * with type 2 gives enabled, and with type 1 gives disabled.
     */
    private void setEditableState() {
        boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
        if (!bCanEdit) {
            setEnabled(false);
            return;
        }

        KeyPropStatus status = WebUpdatesAvailability.getInstance().isWuAvailable();

        if (status.equals(KeyPropStatus.supportedNotExpired)) {
            setEnabled(true);
        } else if (status.equals(KeyPropStatus.supportedExpired)) {
            if (type == WebUpdatesAction.FROM_LOCAL || type == WebUpdatesAction.FROM_SITE) {
                setEnabled(false);
            } else {
                setEnabled(true);
            }
        } else {
            setEnabled(false);
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Run web updates.");
        try {
            Frame frame = Controller.getInstance().getFrame();
            // Stays null when type matches no branch, which skips the reload below.
            WebUpdatesWizData d = null;
            // Every branch follows one order: create the logic, build the wizard around it with a
            // button mask, adjust the buttons, hand the wizard back to the logic, show it, then
            // read the logic's data.
            if (type == FROM_SITE) {
                WebUpdatesWizLogicFromSite logic = new WebUpdatesWizLogicFromSite();
                WebUpdatesWizard wizard = new WebUpdatesWizard(frame, Msgi18n.getString("Frame.Tools.WebUpdates.SERVICE_CATALOG_WEB_UPDATE_WIZARD"),
                        logic, Wizard.BACK_MASK | Wizard.NEXT_MASK | Wizard.CANCEL_MASK);
                wizard.setNextButtonLabel(Msgi18n.getString("Frame.Tools.WebUpdates.CHECK_FOR_UPDATES"));
                wizard.setBackNextVisible(false, true);
                // The logic gets its wizard reference before setVisible, so it can reach the
                // wizard while it is shown.
                logic.setWizard(wizard);
                wizard.setVisible(true);
                d = (WebUpdatesWizData) logic.getData();
            } else if (type == FROM_LOCAL) {
                WebUpdatesWizLogicFromLocal logic = new WebUpdatesWizLogicFromLocal();
                WebUpdatesWizard wizard = new WebUpdatesWizard(frame, Msgi18n.getString("Frame.Tools.WebUpdates.SERVICE_CATALOG_WEB_UPDATE_WIZARD"),
                        logic, Wizard.BACK_MASK | Wizard.NEXT_MASK | Wizard.CANCEL_MASK);
                wizard.setBackNextVisible(false, true);
                logic.setWizard(wizard);
                wizard.setVisible(true);
                d = (WebUpdatesWizData) logic.getData();
            } else if (type == ON_DEVICES) {
                WebUpdatesWizLogicToDevices logic = new WebUpdatesWizLogicToDevices();
                WebUpdatesWizard wizard = new WebUpdatesWizard(frame, Msgi18n.getString("Frame.Tools.WebUpdates.SERVICE_CATALOG_WEB_UPDATE_WIZARD"),
                        logic, Wizard.BACK_MASK | Wizard.NEXT_MASK | Wizard.CANCEL_MASK);
                wizard.setBackNextVisible(false, true);
                // The first phase is cast to the device-choosing page; with no devices to install,
                // false is passed for both arguments instead of relabeling the next button.
                WebUpdatesChooseDevicesPage p = (WebUpdatesChooseDevicesPage) logic.getFirstPhase();
                if (p.isDevicesToInstallExist()) {
                    wizard.setNextButtonLabel(Msgi18n.getString("Frame.Tools.WebUpdates.INSTALL_NOW"));
                } else {
                    wizard.setBackNextVisible(false, false);
                }
                logic.setWizard(wizard);
                wizard.setVisible(true);
                d = (WebUpdatesWizData) logic.getData();
            } else if (type == ROLLBACK_SERVER){
                WebUpdatesWizLogicRollback logic = new WebUpdatesWizLogicRollback();
                WebUpdatesWizard wizard = new WebUpdatesWizard(frame, Msgi18n.getString("Frame.Tools.WebUpdates.SERVICE_CATALOG_WEB_UPDATE_WIZARD_ROLLBACK_NETXPLORER"),
                        logic, Wizard.NEXT_MASK | Wizard.CANCEL_MASK);
                wizard.setBackNextVisible(false, true);
                wizard.setNextButtonLabel(Msgi18n.getString("Frame.Tools.WebUpdates.NEXT"));
                logic.setWizard(wizard);
                wizard.setVisible(true);
                d = (WebUpdatesWizData) logic.getData();
            }else if (type == ROLLBACK_DEVICES){
                WebUpdatesWizLogicRollbackDevices logic = new WebUpdatesWizLogicRollbackDevices();
                WebUpdatesWizard wizard = new WebUpdatesWizard(frame, Msgi18n.getString("Frame.Tools.WebUpdates.SERVICE_CATALOG_WEB_UPDATE_WIZARD_ROLLBACK_DEVICES"),
                        logic, Wizard.NEXT_MASK | Wizard.CANCEL_MASK);
                WebUpdatesRollbackDevicesStartPage p = (WebUpdatesRollbackDevicesStartPage) logic.getFirstPhase();
                // An empty device-control array on the start page means there is nothing to roll
                // back, so false is passed for both arguments.
                if(p.getDeviceControls().length==0){
                    wizard.setBackNextVisible(false, false);
                }else{
                  wizard.setBackNextVisible(false, true);  
                }
                wizard.setNextButtonLabel(Msgi18n.getString("Frame.Tools.WebUpdates.NEXT"));
                logic.setWizard(wizard);
                wizard.setVisible(true);
                d = (WebUpdatesWizData) logic.getData();
            }else if (type == REDISTR_SIGN_TO_DEVICES){
                WebUpdatesWizLogicSignToDevices logic = new WebUpdatesWizLogicSignToDevices();
                WebUpdatesWizard wizard = new WebUpdatesWizard(frame, Msgi18n.getString("Frame.Tools.WebUpdates.SERVICE_CATALOG_WEB_UPDATE_WIZARD"),
                        logic, Wizard.BACK_MASK | Wizard.NEXT_MASK | Wizard.CANCEL_MASK);
                wizard.setBackNextVisible(false, true);
                wizard.setNextButtonLabel(Msgi18n.getString("Frame.Tools.WebUpdates.PATCH_LOC"));
                logic.setWizard(wizard);
                wizard.setVisible(true);
                d = (WebUpdatesWizData) logic.getData();
                
            }
            // Reload runs only when the wizard left data that reports a completed update; other
            // outcomes end the action here.
            if (d != null && d.isWebUpdateCompleted()) {
                // web update finished => Reload the catalog

                AppContext.getInstance().setBusy(true);

                Thread thread = new Thread(new Runnable() {

                    public void run() {
                        try {
                            Controller.getInstance().getStatusLine().writeCell(
                                    0,
                                    Msgi18n.getString("Frame.Statusline.RELOADING_SERVICE_CATALOG"),
                                    "",
                                    Images.getImageIcon("common/aniwait16.gif"));

                            // Reloaded in this order; if one call throws DataModelException, the
                            // later catalogs are not reloaded.
                            DataController.getInstance().reloadCatalog(CatalogType.APP_TYPE);
                            DataController.getInstance().reloadCatalog(CatalogType.SERVICE);
                            DataController.getInstance().reloadCatalog(CatalogType.USER_SPECIFIC_SERVICE);
                        } catch (DataModelException e) {
                            LogUtils.error(getClass(), "run()", e);
                            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
                            // The return still runs the finally block, so the busy flag and status
                            // line are reset after a failed reload too.
                            return;
                        } finally {
                            // The reset is queued on the Swing event thread rather than run on the
                            // worker thread.
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    AppContext.getInstance().setBusy(false);
                                    Controller.getInstance().clearAllStatusLines();
                                }
                            });
                        }
                    }
                }
        );

                thread.start();
            }
        } catch (ConfigurationException ex) {
            // A ConfigurationException from any branch is logged and shown with its message as
            // details; no reload is started.
            LogUtils.error(getClass(), "actionPerformed()", ex);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.CFG_108_CANNOT_RUN_UPDATES, ex.getMessage());
        }
        // Logged after both the normal path and the ConfigurationException path.
        LogUtils.info(getClass(), "Exiting user request to run updates.");
    }

    /**
     * Empty: selection changes do not affect this action; its state is set only by
     * setEditableState.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public void applicationBusy(boolean bBusy) {
    }

    @Override
    public String getTooltip() {
        return Msgi18n.getString("Frame.Tools.WebUpdates.Tooltip.SERVICE_CATALOG_WEB_UPDATES");
    }

    public void menuCanceled(MenuEvent e) {
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuSelected(MenuEvent e) {
        // Recomputed each time the menu opens, so the item reflects the permission and
        // availability status at that moment, not only as they were at construction.
        setEditableState();
    }
}
