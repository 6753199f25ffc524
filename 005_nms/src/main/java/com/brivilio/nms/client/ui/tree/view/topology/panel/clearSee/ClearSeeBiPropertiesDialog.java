/*
 * Shows a modal dialog for adding or editing a ClearSee BI, which the code stores as a Collector,
 * and returns the result to the caller. addBI and edit construct the dialog, call open and then
 * getResult; the modal setVisible(true) in open blocks until ok, cancel or a window close hides
 * it. ok gets a validated Collector from ClearSeeBiPropertiesPanel.getData and, in UPDATE mode,
 * rebuilds it with the original collector id and group id. These entry points catch nothing, so an
 * exception from the constructor reaches the caller.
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
 * ClearSee Bi Properties Dialog
 */
public class ClearSeeBiPropertiesDialog extends JDialog {

    private ClearSeeBiPropertiesPanel biPanel;
    private Collector result = null;
    /**
     * The Collector being edited, or null in ADD mode; ok reads its collector id and group id.
     */
    private Collector bi2update;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Kept so that ok can tell whether to rebuild the panel's result with the original ids.
     */
    private EditMode editMode;

    /**
     * Creates new ClearSeeBiPropertiesDialog object
     *
     * @param owner         the owner
     * @param editMode      the edit mode
     * @param bi            the element to edit.
     * @param topologyModel the topology model
     * @throws HeadlessException if it fails to init the dialog
     */
    private ClearSeeBiPropertiesDialog(Frame owner, EditMode editMode,
                                       Collector bi, TopologyModel topologyModel) throws HeadlessException {

        super(owner, true);

        this.setResizable(false);

        if (null == owner) {
            throw new NullPointerException("owner"); // NOI18N
        }

        if (editMode == null) {
            throw new NullPointerException("editMode"); // NOI18N
        }

        if (EditMode.UPDATE == editMode && null == bi) {
            throw new NullPointerException("collector"); // NOI18N
        }
        if (topologyModel == null) {
            throw new NullPointerException("topologyModel"); // NOI18N
        }

        this.editMode = editMode;
        this.bi2update = bi;

        setTitle(Msgi18n.getString("ClearSeeBI.PropertiesDlg.CS_BI_PROPERTIES") + " - " + editMode.getName()); // NOI18N

        okButton = new JButton(Msgi18n.getString("ClearSeeBI.PropertiesDlg.SAVE"));
        cancelButton = new JButton(Msgi18n.getString("ClearSeeBI.PropertiesDlg.CANCEL"));
        
        if (!Controller.getInstance().isUserEditingAllowed()) {
            okButton.setEnabled(false);
        }
        
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        // A new BI is treated as IPv6-capable; an edited BI uses its IPv6MngSupport capability
        // instead, and the flag is passed on to the panel.
        boolean isIPv6Supported = true;
        if (bi != null && EditMode.UPDATE.equals(editMode)) {
            isIPv6Supported = bi.isCapabilitySupported(Property.IPv6MngSupport);
        }
        biPanel =  new ClearSeeBiPropertiesPanel(topologyModel, bi, isIPv6Supported);
        biPanel.constraints.insets = new Insets(2, 5, 2, 5);
        
        this.getContentPane().setLayout(new BorderLayout(5, 5));
        this.getContentPane().add(biPanel, BorderLayout.NORTH);
        this.getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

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

        this.addWindowListener(new MyWindowAdapter());
    }

    /**
     * Cancel
     */
    private void cancel() {
        result = null;
        this.setVisible(false);
    }

    /**
     * Ok
     */
    private void ok() {

        try {
            Collector bi = biPanel.getData();
            // The panel builds its Collector with a null group id, so in UPDATE mode it is copied
            // again with the stored collector id and group id; the remaining values are taken from
            // the panel's result.
            if (EditMode.UPDATE == this.editMode){
            bi = new Collector(this.bi2update.getCollectorId().intValue(), Integer.valueOf(this.bi2update.getGroupId()),
        			bi.getName(), bi.getNetAddress(), bi.getCollectorStatus(), bi.getBackupCollectorId(), bi.getDeviceId(),
        			bi.getType(), bi.getMDType(), bi.getOperational(), bi.getAdministrator(), bi.getCollectionMode(), 
        			bi.getSmpUnitIds(), bi.isRouterEnable(), null, null, bi.getPersistenceMode(), null, bi.getWidebandEnabled(),
        			bi.getCsDeviceProperties(),bi.getSsl());
            }
            // Reached only when getData and the rebuild succeed. A ValidationException leaves the
            // dialog open with result unchanged and shows the exception message alone as the
            // warning.
            this.result = bi;
            this.setVisible(false);
        } catch (ValidationException e) {
            LogUtils.error(getClass(), "ok()", e); // NOI18N
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    /**
     * Get result. If user press "Cancel" it will return null
     *
     * @return the BI properties (Collector)
     */
    private Collector getResult() {
        return result;
    }

    /**
     * Prompts the user for new BI Details.
     *
     * @param parentFrame   parent frame
     * @param topologyModel the topology model
     * @return the BI properties (Collector)
     */
    public static Collector addBI(Frame parentFrame, TopologyModel topologyModel) {
        // A failed null check in the constructor throws from here uncaught, and a license block in
        // open leaves getResult at null.
        ClearSeeBiPropertiesDialog dialog = new ClearSeeBiPropertiesDialog(parentFrame, EditMode.ADD, null, topologyModel);
        dialog.open();
        return dialog.getResult();
    }

    /**
     * Dialog for BI update.
     *
     * @param parentFrame   parent frame
     * @param collector     BI properties
     * @param topologyModel the topology model
     * @return the updated BI
     */
    public static Collector edit(Frame parentFrame, Collector collector, TopologyModel topologyModel) {
        // UPDATE mode requires a non-null collector; otherwise the constructor throws
        // NullPointerException.
        ClearSeeBiPropertiesDialog dialog =
                new ClearSeeBiPropertiesDialog(parentFrame, EditMode.UPDATE, collector, topologyModel);
        dialog.open();
        return dialog.getResult();
    }

    /**
     * Open
     */
    private  void open() {
    	// A failed license check shows a warning and returns before the dialog appears, so
    	// getResult stays null.
    	if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists()) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
            return;
        }
        pack();
        AppUtils.centerDialog(this);
        this.setVisible(true);
    }

    /**
     * A Window Adapter
     */
    private final class MyWindowAdapter extends WindowAdapter {

        /**
         * Called when window closed
         *
         * @param e the event.
         */
        public void windowClosing(WindowEvent e) {
            // Closing through the window frame counts as a cancel.
            result = null;
        }
    }
}
