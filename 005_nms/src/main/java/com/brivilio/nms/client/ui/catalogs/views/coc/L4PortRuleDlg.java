/*
 * Modal dialog that defines L4 port rules in an L4PortRulePanel and adds them to a shared
 * L4TableModel. Apply adds the panel's current rule without closing the dialog, so several rules
 * can be added in one session. Close disposes the dialog.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class L4PortRuleDlg extends JDialog {
    private L4PortRulePanel panel;
    private L4TableModel model;

    public L4PortRuleDlg(Frame frame, L4TableModel model) {
        super(frame, "L4 Port Rule", true);
        // The model is held by reference, so rules added here show up in any table that uses the
        // same model.
        this.model = model;
        setResizable(false);

        panel = new L4PortRulePanel();
        JButton applyButton = new JButton(Msgi18n.getString("Catalog.Host.List.HostItemDlg.APPLY"));
        JButton closeButton = new JButton(Msgi18n.getString("Catalog.Host.List.HostItemDlg.CLOSE"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);

        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        applyButton.setAction(actionOk);
        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);

        pack();
        // Runs after pack, so the dialog is already sized; the apply button is the one handed to
        // GuiUtils.
        GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }

    private void apply() {
        // Each press builds a fresh rule with a new id; the model drops it when it is at its limit
        // or already holds a matching live rule.
        model.addItem(panel.getRule());
    }

    private void close() {
        dispose();
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.Host.List.HostItemDlg.APPLY"));
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private class CloseAction extends AbstractAction {
        public CloseAction() {
            super(Msgi18n.getString("Catalog.Host.List.HostItemDlg.CLOSE"));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }
}
