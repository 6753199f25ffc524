/*
 * Shows a modal dialog over a CmtsSelectionPanel and returns the names the user picked.
 * getSelEntries builds the dialog and blocks in setVisible(true) until ok() or cancel() disposes
 * it, then reads the result field. That field holds the selected names after OK, which may be an
 * empty list, or null after Cancel or whenever ok() never ran.
 */
package com.brivilio.nms.client.ui.cmts;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that lets the user select one or more CMTS names from a list
 */
public final class CmtsSelectionDialog extends JDialog {
    /**
     * Stays null unless ok() runs; getSelEntries reads it only after the modal dialog has closed.
     */
    private ArrayList<String> result;
    private CmtsSelectionPanel entrySelectionPanel;

    private CmtsSelectionDialog(Frame frame, ArrayList<String> entries) throws HeadlessException {
        super(frame, "CMTS List", true);
        setResizable(false);

        //OK CANCEL panel
        JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.Common.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.Common.CANCEL"));

        final JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        // The panel sorts the passed list in place, so the caller's list order changes as well.
        entrySelectionPanel = new CmtsSelectionPanel(entries);

        //main panel
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        getContentPane().add(entrySelectionPanel, BorderLayout.CENTER);

        //listeners
        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());

        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    private void ok() {
        result = entrySelectionPanel.getSelEntries();
        dispose();
    }

    private void cancel() {
        result = null;
        dispose();
    }

    public static ArrayList<String> getSelEntries(Frame frame, ArrayList<String> entries) {
        CmtsSelectionDialog dialog = new CmtsSelectionDialog(frame, entries);

        dialog.pack();
        AppUtils.centerDialog(dialog);
        // Because the dialog is modal, this call returns only after dispose(), so result is
        // already set when it is read below.
        dialog.setVisible(true);

        return dialog.result;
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
