/*
 * Shows a modal dialog for adding or editing a ClearSee DW and hands back the Collector built from
 * it. The static addDW and edit methods construct the dialog, call open, then read result. Because
 * the dialog is modal, setVisible(true) in open blocks until ok or cancel hides it. ok asks
 * ClearSeeDwPropertiesPanel for the data and, in update mode, rebuilds the Collector so it keeps
 * the edited collector's id and group id. Cancel, closing the window or a failed license check
 * leave result null, so the static methods return null.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for adding/updating a ClearSee DW.
 */

public class ClearSeeDwPropertiesDialog extends JDialog {

    private ClearSeeDwPropertiesPanel dwPanel;
    /**
     * Stays null unless ok succeeds; addDW and edit return this value.
     */
    private Collector result = null;
    /**
     * Null in add mode; in update mode, the collector whose id and group id are kept on save.
     */
    private Collector dw2update;
    private JButton okButton;
    private JButton cancelButton;
    private EditMode editMode;

    private ClearSeeDwPropertiesDialog(
            Frame owner,
            EditMode editMode,
            Collector dw,
            TopologyModel topologyModel)
            throws HeadlessException
    {
        // Modal, so open blocks until the dialog is hidden.
        super(owner, true);
        this.setResizable(false);

        if (null == owner) {
            throw new NullPointerException("owner");
        }

        if (editMode == null) {
            throw new NullPointerException("editMode");
        }

        // A collector is required only in UPDATE mode; in ADD mode dw may be null.
        if (EditMode.UPDATE == editMode  && null == dw) {
            throw new NullPointerException("collector");
        }

        if (topologyModel == null) {
            throw new NullPointerException("topologyModel");
        }

        this.editMode = editMode;
        this.dw2update = dw;

        setTitle(Msgi18n.getString("ClearSeeDW.PropertiesDlg.CS_DW_PROPERTIES") + " - " + editMode.getName());

        okButton = new JButton(Msgi18n.getString( "ClearSeeDW.PropertiesDlg.SAVE"));
        cancelButton = new JButton(Msgi18n.getString("ClearSeeDW.PropertiesDlg.CANCEL"));
               
        // Disable the OK button if user editing is not allowed
        if (!Controller.getInstance().isUserEditingAllowed()) {
            // Save is disabled but still shown, while Cancel stays usable.
            okButton.setEnabled(false);
        }
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        // New DWs default to IPv6 support. For an update, the collector's IPv6MngSupport
        // capability decides, and ClearSeeDwGeneralPanel combines this with the feature toggle.
        boolean isIPv6Supported = true;

        if(dw != null && EditMode.UPDATE.equals(editMode)) {
            isIPv6Supported = dw.isCapabilitySupported(Property.IPv6MngSupport);
        }
        dwPanel = new ClearSeeDwPropertiesPanel(topologyModel, dw, isIPv6Supported);

        dwPanel.constraints.insets = new Insets(2,5,2,5);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(dwPanel, BorderLayout.NORTH);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

  		GuiUtils.installDefaultDialogBehavior(this, okButton);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        addWindowListener(new MyWindowAdapter());
    }

    private void cancel() {
        // Cleared so a cancelled dialog returns null.
        result = null;
        setVisible(false);
    }

    private void ok() {
        try {
            // Throws ValidationException for a blank name or a bad address, which skips the
            // assignment below and keeps the dialog open.
            Collector dw = dwPanel.getData();

            if (EditMode.UPDATE == editMode) {
                // The panel's Collector carries a null group id, so in update mode a new Collector
                // is built from the original's id and group id plus the panel's other values. The
                // null arguments sit in the same positions the panel leaves null.
                dw = new Collector(dw2update.getCollectorId().intValue(),
                        Integer.valueOf(dw2update.getGroupId()),
                        dw.getName(),
                        dw.getNetAddress(),
                        dw.getCollectorStatus(),
                        dw.getBackupCollectorId(),
                        dw.getDeviceId(),
                        dw.getType(),
                        dw.getMDType(),
                        dw.getOperational(),
                        dw.getAdministrator(),
                        dw.getCollectionMode(),
                        dw.getSmpUnitIds(),
                        dw.isRouterEnable(),
                        null,
                        null,
                        dw.getPersistenceMode(),
                        null,
                        dw.getWidebandEnabled(),
                        dw.getCsDeviceProperties(),
                        dw.getSsl());
            }

            result = dw;
            setVisible(false);
        }
        catch (ValidationException e) {
            LogUtils.error(this.getClass(), "ok()", e);
            // The dialog stays visible so the user can correct the input and press Save again.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private Collector getResult() {
        return result;
    }

    // static methods

    public static Collector addDW(Frame parentFrame, TopologyModel topologyModel) {
        // Returns null if the user cancels, closes the window, or the license check in open stops
        // the dialog from showing.
        ClearSeeDwPropertiesDialog dialog = new ClearSeeDwPropertiesDialog(parentFrame, EditMode.ADD, null, topologyModel);
        dialog.open();
        return dialog.getResult();
    }

    public static Collector edit(Frame parentFrame, Collector collector, TopologyModel topologyModel) {
        ClearSeeDwPropertiesDialog dialog = new ClearSeeDwPropertiesDialog(parentFrame, EditMode.UPDATE, collector, topologyModel);
        dialog.open();
        return dialog.getResult();
    }

    private void open() {

        // When the server key is not registered and a collector exists, a warning is shown and the
        // dialog is never displayed, so result stays null.
        if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists()) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
            return;
        }

        // pack runs before centering so the dialog's final size is known when it is positioned.
        pack();
        AppUtils.centerDialog(this);
        setVisible(true);
    }

    // window adapter

    private final class MyWindowAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            // Closing through the window control discards any result, the same as Cancel.
            result = null;
        }
    } // MyWindowAdapter
}
