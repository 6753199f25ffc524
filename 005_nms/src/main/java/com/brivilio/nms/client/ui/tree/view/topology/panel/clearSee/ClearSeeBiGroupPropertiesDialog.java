/*
 * Shows a modal dialog for adding or editing a ClearSee Bi-group and hands the built group back to
 * the caller. The static addBiGroup and edit methods construct the dialog, call open, then read
 * getResult. Because the dialog is modal, setVisible(true) in open blocks until ok, cancel or a
 * window close hides it. ok asks ClearSeeBiGroupPropertiesPanel.getData for a validated group and
 * stores it in result, while cancel and the window adapter clear result, so a null return means
 * nothing was saved. A failure while building or opening the dialog is logged, shown as a warning
 * and turned into a null return.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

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
 * ClearSee Bi-Group Properties Dialog
 */
public class ClearSeeBiGroupPropertiesDialog extends JDialog {

    /**
     * Holds the name field and the general settings; its getData both validates the input and
     * builds the group that ok stores.
     */
    private ClearSeeBiGroupPropertiesPanel biGroupPanel;
    /**
     * Set only by a successful ok. It stays null after cancel, a window close, a failed validation
     * or a license block in open, and callers read that null as no change.
     */
    private ClearSeeBiGroup result = null;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Creates new ClearSeeBiGroupPropertiesDialog object
     *
     * @param owner         the owner
     * @param editMode      the edit mode
     * @param biGroup       the group to edit.
     * @param topologyModel the topology model
     * @throws HeadlessException if it fails to init the dialog
     * @throws ValidationException in case group is invalid 
     */
    private ClearSeeBiGroupPropertiesDialog(Frame owner, EditMode editMode,
                                            ClearSeeBiGroup biGroup, TopologyModel topologyModel) throws HeadlessException,
                                                ValidationException {

        // Modal, so setVisible(true) in open does not return until the dialog is hidden again.
        super(owner, true);

        this.setResizable(false);

        if (null == owner) {
            throw new NullPointerException("owner"); // NOI18N
        }

        if (editMode == null) {
            throw new NullPointerException("editMode"); // NOI18N
        }

        // In ADD mode a null group is expected and means a new group is built; only UPDATE mode
        // requires one.
        if (EditMode.UPDATE == editMode && null == biGroup) {
            throw new NullPointerException("ClearSeeBiGroup"); // NOI18N
        }
        if (topologyModel == null) {
            throw new NullPointerException("topologyModel"); // NOI18N
        }

        setTitle(Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.CS_BI_GROUP_PROPERTIES") + " - " + editMode.getName()); // NOI18N

        okButton = new JButton(Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.SAVE"));
        cancelButton = new JButton(Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.CANCEL"));
        
        // Without editing rights the Save button is disabled, so the only ways out are cancel or
        // closing the window, and result stays null.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            okButton.setEnabled(false);
        }
        
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        
        biGroupPanel =  new ClearSeeBiGroupPropertiesPanel(topologyModel,  biGroup);
        biGroupPanel.constraints.insets = new Insets(2, 5, 2, 5);
        
        this.getContentPane().setLayout(new BorderLayout(5, 5));
        this.getContentPane().add(biGroupPanel, BorderLayout.NORTH);
        this.getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

        // Called once okButton exists, since the helper is given that button; the listeners below
        // then send Save to ok and Cancel to cancel.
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

        // Covers closing through the window frame, which does not go through cancel, so result is
        // cleared there as well.
        addWindowListener(new MyWindowAdapter());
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
        // If getData throws, the dialog stays open and result is not touched, so the user can
        // correct the fields and press Save again; only a valid group hides the dialog.
        try {
            result = biGroupPanel.getData();
            this.setVisible(false);
        } catch (ValidationException e) {
            LogUtils.error(getClass(), "ok()", e); // NOI18N
            String validationErrStr = Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.Validation.VALIDATION_ERROR");
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), validationErrStr + " " + e.getMessage()); // NOI18N
        }
    }

    /**
     * Get result. If user press "Cancel" it will return null
     *
     * @return clearSee bi-group properties(ClearSeeBiGroup) .
     */
    private ClearSeeBiGroup getResult() {
        return result;
    }

    /**
     * Prompts the user for new ClearSeeBiGroup Details.
     *
     * @param parentFrame   parent frame
     * @param topologyModel the topology model
     * @return the clearSee bi-Group properties (ClearSeeBiGroup)
     */
    public static ClearSeeBiGroup addBiGroup(Frame parentFrame, TopologyModel topologyModel) {
        // Any Throwable from construction or open is caught here, including the
        // NullPointerExceptions from the constructor checks. Callers therefore get either a group
        // or null, never an exception.
        try {
            ClearSeeBiGroupPropertiesDialog dialog = new ClearSeeBiGroupPropertiesDialog(parentFrame, EditMode.ADD, null, topologyModel);
            dialog.open();
            return dialog.getResult();
        } catch (Throwable e) {
            LogUtils.error(ClearSeeBiGroupPropertiesDialog.class, "Fails to open ClearSee BI-HA group dialog", e); // NOI18N
            String msg = com.brivilio.nms.client.ui.common.i18n.Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.FAILS_TO_OPEN_DIALOG");
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), msg, e.getMessage()); // NOI18N
            return null;
        }
    }

    /**
     * Dialog for ClearSeeBiGroup update.
     *
     * @param parentFrame   parent frame
     * @param biGroup       clearSee bi-group properties
     * @param topologyModel the topology model
     * @return the updated group
     */
    public static ClearSeeBiGroup edit(Frame parentFrame, ClearSeeBiGroup biGroup, TopologyModel topologyModel) {
        // Same flow as addBiGroup but in UPDATE mode, so the panel starts from biGroup and getData
        // returns a copy that keeps its id and elements.
        try {
            ClearSeeBiGroupPropertiesDialog dialog = new ClearSeeBiGroupPropertiesDialog(parentFrame, EditMode.UPDATE, biGroup, topologyModel);
            dialog.open();
            return dialog.getResult();
        } catch (Throwable e) {
            LogUtils.error(ClearSeeBiGroupPropertiesDialog.class, "Fails to open clearSee Bi-Group dialog", e); // NOI18N
            String msg = Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.FAILS_TO_OPEN_DIALOG"); // NOI18N
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), msg, e.getMessage()); // NOI18N
            return null;
        }
    }

    /**
     * Open
     */
    private void open() {
    	// When the license check fails, the warning is shown and the dialog is never packed or
    	// made visible, so getResult returns the initial null.
    	if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists()) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
            return;
        }
        // pack sizes the dialog to its contents before it is centered and shown.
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
            // Only clears result, so a close from the window frame reads as a cancel.
            result = null;
        }
    }
}
