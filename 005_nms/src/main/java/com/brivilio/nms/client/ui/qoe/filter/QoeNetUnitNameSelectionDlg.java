/*
 * Wraps the net unit name panel in a modal dialog with OK and Cancel buttons and returns the
 * edited list to the caller. The static getSelEntries builds, packs, centres and shows the dialog.
 * Because the dialog is modal, setVisible blocks until ok() or cancel() disposes it, and only then
 * is the result field read. OK copies the panel's list into result, while Cancel sets it to null.
 */
package com.brivilio.nms.client.ui.qoe.filter;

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
 * Dialog for selection of net unit names.
 * 
 */

public class QoeNetUnitNameSelectionDlg extends JDialog {
    /**
     * Only ok() assigns a non-null value, so closing the dialog any way other than OK leaves this
     * null for the caller.
     */
    private ArrayList<String>           result;
    private QoeAddNetUnitNamePanel entrySelectionPanel;

    private QoeNetUnitNameSelectionDlg(Frame frame, ArrayList<String> entries) throws HeadlessException {
        // The true flag makes the dialog modal, which is what lets getSelEntries read result right
        // after setVisible returns.
        super(frame, "Net Unit Names", true);
        setResizable(false);

        JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.Common.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.Common.CANCEL"));
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        // The entries list goes to the panel, which sorts it in place.
        entrySelectionPanel = new QoeAddNetUnitNamePanel(entries);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        getContentPane().add(entrySelectionPanel, BorderLayout.CENTER);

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

    /**
     * Creates the dialog and shows it to the user.
     * 
     * @param frame
     *            owner frame of the dialog
     * @param entries
     *            initial net unit names
     * @return selected net unit names, or null if cancelled
     */
    public static ArrayList<String> getSelEntries(Frame frame, ArrayList<String> entries) {
        // Each call creates a fresh dialog, so no result carries over from an earlier selection.
        QoeNetUnitNameSelectionDlg dialog = new QoeNetUnitNameSelectionDlg(frame, entries);
        dialog.pack();

        AppUtils.centerDialog(dialog);

        dialog.setVisible(true);

        return dialog.result;
    }

    private class OkActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
