/*
 * Refreshes one asymmetry group by delegating to the active AsyMainPanel. Both constructors and
 * selectionChanged apply the same enablement rule: enabled only when the active module manager is
 * an AsyMainPanel with a non-null selection. The second constructor adds a group name to the menu
 * label only, because that name is not passed to the refresh call. Refresh failures are logged,
 * shown in a warning dialog with the exception message and written to the status line.
 */
package com.brivilio.nms.client.ui.actions.asymmetry;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.asymmetry.view.panels.main.AsyMainPanel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class AsymmetryRefreshSingleGroup extends AppAbstractAction {

    public AsymmetryRefreshSingleGroup() {
        super(Msgi18n.getString("Asymmetry.Action.ASYMMETRY_REFRESH_GROUP"),
              Images.getImageIcon("asymmetry/refresh-small.png"));

        // Reads the active module manager from AppContext so a newly built action starts in the
        // correct enabled state before any selectionChanged call reaches it.
        ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();

        if (moduleMgr instanceof AsyMainPanel) {
            if (moduleMgr.getSelection() != null) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else {
            setEnabled(false);
        }
    }

    /**
     * Example: groupName "G1" yields the localized refresh text followed by ": G1". The tooltip
     * still returns only the plain localized text.
     */
    public AsymmetryRefreshSingleGroup(String groupName) {
        super(Msgi18n.getString("Asymmetry.Action.ASYMMETRY_REFRESH_GROUP") +
              ": " + groupName,
              Images.getImageIcon("asymmetry/refresh-small.png"));

        ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();

        if (moduleMgr instanceof AsyMainPanel) {
            if (moduleMgr.getSelection() != null) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else {
            setEnabled(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        regreshSingleGroup();
    }

    private void regreshSingleGroup() {
        try {
            LogUtils.
                    info(this.getClass(),
                         "User request to refresh single Asymmetry group entered.");

            // The active manager is fetched again at fire time instead of being cached. If it is
            // no longer an AsyMainPanel, the call does nothing beyond logging.
            ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
            if (moduleMgr instanceof AsyMainPanel) {
                ((AsyMainPanel) moduleMgr).refreshSingleGroup();
            }

            LogUtils.
                    info(this.getClass(),
                         "Exiting user request to refresh single Asymmetry group.");
        } catch (Exception e) {
            String sErr = AppMsgs.
                    ASY_002_REFRESH_ASY_GROUP_STATUS_ERROR;
            LogUtils.error(this.getClass(), sErr, e);
            AppUtils.
                    showWarningWithDetails(Controller.getInstance().getFrame(),
                                           sErr, e.getMessage());
            // Cell 0 of the status line receives the same message as the dialog.
            Controller.getInstance().getStatusLine().writeCell(0, sErr, "",
                                                               null);
        } finally {
        }
    }


    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Same rule as in both constructors; keep the three in step when changing it.
        if (moduleMgr instanceof AsyMainPanel) {
            if (moduleMgr.getSelection() != null) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else {
            setEnabled(false);
        }
    }


    @Override
    public void applicationBusy(boolean bBusy) {
    }

    @Override
    public String getTooltip() {
        return Msgi18n.getString("Asymmetry.Action.ASYMMETRY_REFRESH_GROUP");
    }
}
