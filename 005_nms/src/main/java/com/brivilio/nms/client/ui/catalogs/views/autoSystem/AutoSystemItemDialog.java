/*
 * Modal dialog that lets the user type autonomous system numbers and append them one at a time to
 * a shared AutoSystemTableModel. The Apply action asks the embedded AutoSystemItemPanel for a new
 * item and passes it to the model's addItem. A validation error or a duplicate-number exception
 * from either step is logged and shown as a warning, and the dialog stays open whether the add
 * succeeds or fails. Only the Close action disposes it here, so several numbers can be added in
 * one session.
 */
package com.brivilio.nms.client.ui.catalogs.views.autoSystem;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemItem;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for adding new item to the list
 */

public class AutoSystemItemDialog extends JDialog {
    private AutoSystemItemPanel autoSystemItemPanel;
    private AutoSystemTableModel model;

    public AutoSystemItemDialog(Frame frame, AutoSystemTableModel model) {
        // The third argument makes the dialog modal, so a caller's setVisible(true) blocks until
        // close() disposes it.
        super(frame, Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.ADD_AS_ITEM"), true);
        this.model = model;
        setResizable(false);
        autoSystemItemPanel = new AutoSystemItemPanel();
        JButton applyButton = new JButton(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.APPLY"));
        applyButton.setToolTipText(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.Tooltip.ADD_ENTRY_TO_AS_LIST"));
        JButton closeButton = new JButton(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.CLOSE"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);
        getContentPane().add(autoSystemItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        AbstractAction actionOk;
        actionOk = new OkAction();
        // setAction replaces the button's text with the action's name, which uses the same message
        // key as the constructor text above.
        applyButton.setAction(actionOk);
        AbstractAction actionCancel;
        actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);
        pack();
        GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }

    private void apply() {
        AutoSystemItem item = null;
        try {
            // createAutoSystemItem throws ValidationException for an empty field, and addItem
            // throws a RuntimeException reading "N already exists." when another live row holds
            // the same number; the broad catch turns either into a warning that shows that
            // message.
            item = createAutoSystemItem();
            model.addItem(item);
        } catch (Throwable e) {
            LogUtils.debug(getClass(), "apply()", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private AutoSystemItem createAutoSystemItem() throws ValidationException {
        return autoSystemItemPanel.createItem();
    }

    private void close() {
        dispose();
    }

    //-------------------- inner classes ----------------------------
    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.APPLY"));
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private class CloseAction extends AbstractAction {
        public CloseAction() {
            super(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.CLOSE"));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }
}
