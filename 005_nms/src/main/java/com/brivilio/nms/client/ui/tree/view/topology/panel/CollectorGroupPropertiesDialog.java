/*
 * Modal dialog that shows the collector group properties panel above Save and Cancel buttons and
 * returns the resulting CollectorGroup to the static addGroup and edit entry points. Those methods
 * construct the dialog, pack it, center it and show it. Because the dialog is modal,
 * setVisible(true) blocks until the dialog is hidden, and only then is getResult read. ok stores
 * the panel's validated data before hiding; cancel and window closing clear the result, so callers
 * receive null for anything but a successful save.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
 * this class displays the dialog that wraps the collector group panel
 *
 */

public class CollectorGroupPropertiesDialog extends JDialog {
    private CollectorGroupPropertiesPanel collGroupPropertiesPanel;
    /**
     * Null unless ok() obtained valid data from the panel; it is the value addGroup and edit
     * return.
     */
    private CollectorGroup result;
    private JButton okButton;
    private JButton cancelButton;

    /*
     * constructor for add and edit modes
     */
    private CollectorGroupPropertiesDialog(Frame owner,
                                           EditMode editMode,
                                           CollectorGroup group,
                                           TopologyModel topologyModel) throws HeadlessException {
        // Modal, so showing the dialog blocks the caller until it is hidden.
        super(owner, true);

        setPreferredSize(new Dimension(550, 270));
        setResizable(false);
        // Arguments are checked after the super call, and each failure throws NullPointerException
        // named after the argument; a group is required only in UPDATE mode.
        if (null == owner) {
            throw new NullPointerException("owner");
        }

        if (editMode == null) {
            throw new NullPointerException("editMode");
        }

        if (EditMode.UPDATE == editMode && null == group) {
            throw new NullPointerException("mediator");
        }
        if (topologyModel == null) {
            throw new NullPointerException("topologyModel");
        }

        setTitle(Msgi18n.getString("CollectorGroup.PropertiesDlg.Prefix.COLLECTOR_GROUP_PROPERTIES") + editMode.getName());

        okButton = new JButton(Msgi18n.getString("CollectorGroup.PropertiesDlg.SAVE"));
        cancelButton = new JButton(Msgi18n.getString("CollectorGroup.PropertiesDlg.CANCEL"));

        // Save starts disabled when the controller disallows user editing; enableButtons can
        // change it later.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            okButton.setEnabled(false);
        }


        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        // The mode picks the panel constructor: UPDATE loads the existing group's collectors, ADD
        // starts empty.
        collGroupPropertiesPanel = (EditMode.UPDATE == editMode)
                ? new CollectorGroupPropertiesPanel(this, group, topologyModel)
                : new CollectorGroupPropertiesPanel(this, topologyModel);

        collGroupPropertiesPanel.constraints.insets = new Insets(2, 5, 2, 5);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(collGroupPropertiesPanel, BorderLayout.NORTH);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

        GuiUtils.installDefaultDialogBehavior(this, okButton);

        // In add mode group is null here and is passed through to the association tab's init.
        collGroupPropertiesPanel.init(group);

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

    /*
     * reaction to cancel, set result to null and invisible
     */
    private void cancel() {
        // Clearing result makes the blocked addGroup or edit call return null.
        result = null;
        setVisible(false);
    }

    /*
     * takes care of the screen when ok button is clicked
     */

    private void ok() {
        // getData validates first. On failure the dialog stays open with result unchanged, the
        // message is shown over the main frame, and tab 0, the collector tab, is brought forward.
        try {
            result = collGroupPropertiesPanel.getData();
            setVisible(false);
        } catch (ValidationException e) {
            LogUtils.debug(getClass(), "ok()", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
            collGroupPropertiesPanel.selectTab(0);
        }
    }

    /*
     * result
     */

    private CollectorGroup getResult() {
        return result;
    }

    /**
     * Refuses to open when the registration check reports an unregistered server key while a
     * collector exists; it shows a warning and returns null. Otherwise it shows the dialog in ADD
     * mode and returns the new group, or null if the user cancels.
     */
    public static CollectorGroup addGroup(Frame parentFrame, TopologyModel topologyModel) {
        if (RegistrationKeyValidator.getInstance().isServerKeyNotRegisteredAndCollectorExists()){
             AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.LIC_006_NO_LICENSE_CANT_ADD_NETENFORCER);
             return null;
        }
        CollectorGroupPropertiesDialog dialog = new CollectorGroupPropertiesDialog(parentFrame, EditMode.ADD, null, topologyModel);
        dialog.pack();
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
        return dialog.getResult();
    }

    /**
     * Shows the dialog in UPDATE mode for group and returns a new CollectorGroup built from the
     * edits, or null if the user cancels.
     */
    public static CollectorGroup edit(Frame parentFrame,
                               CollectorGroup group, TopologyModel topologyModel) {
        CollectorGroupPropertiesDialog dialog = new CollectorGroupPropertiesDialog(parentFrame, EditMode.UPDATE, group, topologyModel);
        dialog.pack();
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
        return dialog.getResult();
    }

    /**
     * Toggles only the Save button; Cancel stays enabled.
     */
    public void enableButtons(boolean ena) {
        okButton.setEnabled(ena);
    }

    /**
     * Clears the result on window close so that closing counts as cancel.
     */
    private final class MyWindowAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            result = null;
        }
    }
}
