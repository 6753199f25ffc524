/*
 * Modal dialog for adding or editing a DDoS Secure collector, reached through the static add and
 * edit methods. Each of these builds the dialog, calls open and then reads result. Because the
 * dialog is modal, setVisible(true) in open blocks until ok, cancel or the window's close button
 * hides it. ok asks the embedded DDoSPropertiesPanel for a validated collector and stores it in
 * result, while cancel and window closing set result to null, so callers get null for every
 * outcome except a successful save. In update mode ok rebuilds the collector so it keeps the
 * original id and group id.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.ddosSecure;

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

public class DDoSPropertiesDialog extends JDialog {

    private DDoSPropertiesPanel ddosSecurePanel;
    /**
     * Stays null unless ok() succeeds; add and edit read it after the modal dialog closes.
     */
    private Collector result = null;
    /**
     * The collector being edited; null in add mode and required in update mode.
     */
    private Collector ddosSecure2update;
    private JButton okButton;
    private JButton cancelButton;
    private EditMode editMode;

    // =======================================================================================================
    // Constructors
    // =======================================================================================================
    /**
     * Instantiates a new DDoS Secure properties dialog.
     *
     * @param owner the owner
     * @param editMode the edit mode
     * @param ddosSecure the ddosSecure
     *
     * @throws HeadlessException the headless exception
     */
    private DDoSPropertiesDialog(final Frame owner, final EditMode editMode, final Collector ddosSecure, TopologyModel topologyModel) throws HeadlessException {
        // The super call must come first, so the null checks run after the dialog is constructed;
        // true makes the dialog modal, which open relies on to block until it is hidden.
        super(owner, true);
        this.setResizable(false);
        if (null == owner) {
            throw new NullPointerException("owner");
        }
        if (editMode == null) {
            throw new NullPointerException("editMode");
        }
        // Only update mode needs an existing collector; add mode accepts null.
        if (EditMode.UPDATE == editMode && null == ddosSecure) {
            throw new NullPointerException("collector");
        }
        if (topologyModel == null) {
            throw new NullPointerException("topologyModel");
        }

        this.editMode = editMode;
        this.ddosSecure2update = ddosSecure;

        this.setTitle(Msgi18n.getString("DDoSSecure.PropertiesDlg.DDOS_SECURE_PROPERTIES") + " - " + editMode.getName());
        this.okButton = new JButton(Msgi18n.getString("CDC.PropertiesDlg.SAVE"));
        this.cancelButton = new JButton(Msgi18n.getString("CDC.PropertiesDlg.CANCEL"));

        //in case user is not allowed to edit disable OK
        if (!Controller.getInstance().isUserEditingAllowed()) {
            // The dialog still opens for users who may not edit, but the Save button stays
            // disabled.
            okButton.setEnabled(false);
        }

        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        //get collector's IPv6 support capability
        boolean isIPv6Supported = true;
        // Add mode assumes IPv6 support, while update mode asks the existing collector. The
        // general panel shows the IPv6 address editor only when the hostname feature toggle is
        // also on.
        if (ddosSecure != null && EditMode.UPDATE.equals(editMode)) {
        	isIPv6Supported = ddosSecure.isCapabilitySupported(Property.IPv6MngSupport);
        }

        ddosSecurePanel = new DDoSPropertiesPanel(topologyModel, ddosSecure, isIPv6Supported);

        ddosSecurePanel.constraints.insets = new Insets(2, 5, 2, 5);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(ddosSecurePanel, BorderLayout.NORTH);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

        GuiUtils.installDefaultDialogBehavior(this, okButton);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                ok();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                cancel();
            }
        });
        addWindowListener(new MyWindowAdapter());
    }

    private void cancel() {
        result = null;
        setVisible(false);
    }

    private void ok() {
        try {

            // Create this collector
            Collector ddosSecure = ddosSecurePanel.getData();

            // if  edit mode
            if (EditMode.UPDATE == editMode) {
                // getData passes null for the group id. So in update mode the collector is rebuilt
                // around the edited collector's id and group id, and every other value comes from
                // the panel's result except the arguments given here as null.
                ddosSecure = new Collector(
                		ddosSecure2update.getCollectorId().intValue(), Integer.valueOf(ddosSecure2update.getGroupId()),
                        ddosSecure.getName(), ddosSecure.getNetAddress(), ddosSecure.getCollectorStatus(),
                        ddosSecure.getBackupCollectorId(), ddosSecure.getDeviceId(),
                        ddosSecure.getType(), ddosSecure.getMDType(),
                        ddosSecure.getOperational(), ddosSecure.getAdministrator(), ddosSecure.getCollectionMode(), ddosSecure.getSmpUnitIds(),
                        ddosSecure.isRouterEnable(), null, null, ddosSecure.getPersistenceMode(), null,
                        ddosSecure.getWidebandEnabled(),ddosSecure.getCsDeviceProperties(),ddosSecure.getSsl());
            }

            result = ddosSecure;
            setVisible(false);

        } catch (ValidationException e) {
            // A failed validation, such as a blank name or an illegal address, is shown as a
            // warning; the dialog stays open and result is unchanged.
            LogUtils.error(this.getClass(), "ok()", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private Collector getResult() {
        return result;
    }

    private void open() {

        // Without a registered server key and with a collector already present, the dialog is
        // never shown, so add or edit return null right away.
        if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists()) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
            return;
        }

        // Packing first gives the dialog its final size before it is centered.
        pack();
        AppUtils.centerDialog(this);
        // Because the dialog is modal, this call returns only after ok, cancel or closing the
        // window hides it.
        setVisible(true);
    }

    private final class MyWindowAdapter extends WindowAdapter {

        public void windowClosing(WindowEvent e) {
            // Closing the window counts as cancel, so a result stored earlier would not survive
            // it.
            result = null;
        }
    }

    public static Collector add(final Frame parentFrame, final TopologyModel topologyModel) {
        DDoSPropertiesDialog dialog = new DDoSPropertiesDialog(parentFrame, EditMode.ADD, null, topologyModel);
        dialog.open();
        // Null when the user cancelled, closed the window or the license check stopped the dialog
        // from opening.
        return dialog.getResult();
    }

    /**
     * Modifies the properties of the collector
     *
     * @param parentFrame
     * @param collector
     * @param topologyModel
     * @return the updated collector, or null if cancelled
     */
    public static Collector edit(final Frame parentFrame, final Collector collector, final TopologyModel topologyModel) {
    	// collector must be non-null here; the constructor throws NullPointerException otherwise.
    	DDoSPropertiesDialog dialog = new DDoSPropertiesDialog(parentFrame, EditMode.UPDATE, collector, topologyModel);
        dialog.open();
        return dialog.getResult();
    }
}
