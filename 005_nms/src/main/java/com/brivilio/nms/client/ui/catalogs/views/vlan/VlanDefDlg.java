/*
 * Modal dialog that edits one VLAN tag: the constructor loads the tag and two ignore flags into a
 * VlanDefinitionPanel, and OK or Cancel records the outcome in res and disposes the dialog. Since
 * the dialog is modal, a caller that shows it blocks until it closes, then reads isRes and, if it
 * is true, getTag, isAnyPriority and isAnyVlanId, which all query the panel's model.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class VlanDefDlg extends JDialog {
    private VlanDefinitionPanel panel;
    private JButton okButton;
    /**
     * Stays false unless ok() runs, so any close path other than OK reports no result.
     */
    private boolean res = false;

    public VlanDefDlg(Frame owner, int i_tag, boolean b_ignorePriority, boolean b_ignoreVlanId) throws HeadlessException {
        super(owner, Msgi18n.getString("VlanDefDlg.DEF"), true);
        setResizable(false);
        okButton = new JButton(Msgi18n.getString("Catalog.Host.EntryScopeDialog.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Host.EntryScopeDialog.CANCEL"));
        panel = new VlanDefinitionPanel();
        Border emptyBorder = BorderFactory.createEmptyBorder(6, 6, 5, 5);
        Border titledBorder = BorderFactory.createTitledBorder(Msgi18n.getString("VlanDefDlg.DEF"));
        Border compoundBorder = BorderFactory.createCompoundBorder(emptyBorder, titledBorder);
        panel.setBorder(compoundBorder);
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());
        // The tag is loaded after the panel exists and before the dialog is shown, so the first
        // paint already shows it.
        panel.setTag(i_tag, b_ignorePriority, b_ignoreVlanId);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        getContentPane().add(panel, BorderLayout.CENTER);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    private void ok() {
        res = true;
        dispose();
    }

    private void cancel() {
        res = false;
        dispose();
    }

    public boolean isRes() {
        return res;
    }

    /**
     * Returns the panel's current value even after Cancel; only isRes tells whether to use it.
     */
    public int getTag() {
        return panel.getTag();
    }

    public boolean isAnyPriority() {
        return panel.isAnyPriority();
    }

    public boolean isAnyVlanId() {
        return panel.isAnyVlanId();
    }

    private class OkActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
