/*
 * Shows a modal dialog listing catalog entries and returns the ones the user picks. The static
 * getCatalogEntries builds the dialog around an EntrySelectionPanel, shows it and blocks until OK
 * or Cancel disposes it. The button listeners route to ok() and cancel(), which set the shared
 * result field before disposing, and the caller then reads that field.
 */
package com.brivilio.nms.client.ui.catalogs.views.common;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Allows the selection of entries in a catalog.
 *
 */
public final class EntrySelectionDialog extends JDialog {
    /**
     * Holds the selected entries after OK; stays null after Cancel or if the dialog closes without
     * ok() running.
     */
    private CatalogEntry[] result;
    private EntrySelectionPanel entrySelectionPanel;

    private EntrySelectionDialog(Frame frame, CatalogEntry[] entries) throws HeadlessException {
        // The final true makes the dialog modal, which is what lets getCatalogEntries read the
        // result right after setVisible returns.
        super(frame, Msgi18n.getString("Catalog.Service.Common.ADD_GROUP_ITEMS"), true);

        setResizable(false);

        // Button panel components:
        JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.Common.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.Common.CANCEL"));
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        entrySelectionPanel = new EntrySelectionPanel(entries);

        // Layout
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        getContentPane().add(entrySelectionPanel, BorderLayout.CENTER);

        // Listeners
        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());

        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    private void ok() {
        // The selection is read before dispose(); an OK with no rows selected yields an empty
        // array, not null, so callers can tell it apart from a cancel.
        result = entrySelectionPanel.getCatalogEntries();
        dispose();
    }

    private void cancel() {
        result = null;
        dispose();
    }

    public static CatalogEntry[] getCatalogEntries(Frame frame, CatalogEntry[] entries) {
        EntrySelectionDialog dialog = new EntrySelectionDialog(frame, entries);
        dialog.pack();
        AppUtils.centerDialog(dialog);

        // Blocks here until ok() or cancel() disposes the modal dialog.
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
