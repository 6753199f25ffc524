package com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Modal dialog in which the user picks the services of a charging application, moving them
 * between the available-services tree and the selected list.
 */
public class AppServicesDialog extends JDialog {

    private final AppServicesPanel servicesPanel;
    private CatalogEntry[] result;

    private AppServicesDialog(Frame frame, ArrayList<CatalogEntry> entriesInApp) throws Exception {
        // Modal, so setVisible in getCatalogEntries blocks until a button or the window close
        // disposes the dialog.
        super(frame, Msgi18n.getString("Catalog.ChargingApp.AppServicesDialog.TITLE"), true);
        servicesPanel = new AppServicesPanel(entriesInApp);
        // The panel places its parts by absolute position, so it is given its own size.
        servicesPanel.setPreferredSize(new Dimension(600, 450));
        JButton okButton = new JButton(new AbstractAction(Msgi18n.getString("General.Button.OK")) {
            public void actionPerformed(ActionEvent e) {
                // When validation fails the dialog stays open and result stays unset.
                if (servicesPanel.validatePanel(false)) {
                    // result is written only here; Cancel and closing the window leave it null.
                    result = servicesPanel.getCatalogEntries();
                    dispose();
                }
            }
        });
        JButton cancelButton = new JButton(new AbstractAction(Msgi18n.getString("General.Button.CANCEL")) {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(servicesPanel, BorderLayout.CENTER);
        getContentPane().add(PanelsFactory.createOkCancelPanel(okButton, cancelButton), BorderLayout.SOUTH);
        // pack runs after both parts are added so the panel's preferred size is used, and the
        // dialog is centred only once it has its final size.
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * Shows the dialog with the given services already selected and returns the services selected
     * when the user confirms, or null when the dialog is cancelled or cannot be built.
     */
    public static CatalogEntry[] getCatalogEntries(Frame frame, ArrayList<CatalogEntry> entriesInApp) {
        try {
            AppServicesDialog dialog = new AppServicesDialog(frame, entriesInApp);
            dialog.setVisible(true);
            // Read only after the modal dialog has closed.
            return dialog.result;
        } catch (Exception e) {
            // A failure to build the dialog is logged and shown, then reported to the caller as
            // null, the same as a cancel.
            LogUtils.error(AppServicesDialog.class, "getCatalogEntries()", e);
            AppUtils.showWarningMessage(frame, e.getMessage());
            return null;
        }
    }
}
