/*
 * Shows a modal dialog in which the user picks a network protocol through a
 * NetworkProtocolPropertiesPanel fed by the service library. The static getNetworkProtocol builds,
 * packs, centers and shows the dialog. Because the dialog is modal, setVisible blocks until OK or
 * Cancel disposes it, and the stored result is then returned. OK keeps the panel's validated
 * protocol, while Cancel returns null.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class NonIpPropertiesDialog extends JDialog {
    /**
     * Stays null unless OK produced a valid protocol; callers read null as no change.
     */
    private NetworkProtocol result;

    private NetworkProtocolPropertiesPanel networkProtocolPropertiesPanel;

    public NonIpPropertiesDialog(Frame owner, ServiceLibrary serviceLibrary, NetworkProtocol networkProtocol) throws HeadlessException {
        // The true flag makes the dialog modal, which getNetworkProtocol relies on to wait for the
        // user's choice.
        super(owner, Msgi18n.getString("Catalog.Service.NonIpPropertiesDlg.NETWORK_PROTOCOL_SELECTION"), true);
        setResizable(false);
        JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.NonIpPropertiesDlg.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.NonIpPropertiesDlg.CANCEL"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        networkProtocolPropertiesPanel = new NetworkProtocolPropertiesPanel(serviceLibrary);
        // The panel is filled with the caller's current protocol so the dialog opens on the
        // existing selection.
        networkProtocolPropertiesPanel.updateView(networkProtocol);

        getContentPane().add(networkProtocolPropertiesPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        panelActions.add(okButton);
        panelActions.add(cancelButton);
        if(networkProtocol!=null){
            networkProtocolPropertiesPanel.updateView(networkProtocol);
        }
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());
    }

    public static NetworkProtocol getNetworkProtocol(Frame frame, ServiceLibrary serviceLibrary,
                                                     NetworkProtocol networkProtocol) {
        NonIpPropertiesDialog nonIpPropertiesDialog = new NonIpPropertiesDialog(frame, serviceLibrary, networkProtocol);
        nonIpPropertiesDialog.pack();
        AppUtils.centerDialog(nonIpPropertiesDialog);
        // Because the dialog is modal, this call blocks until the dialog is disposed, so the
        // result below is final.
        nonIpPropertiesDialog.setVisible(true);
        return nonIpPropertiesDialog.getResult();
    }

    private NetworkProtocol getResult() {
        return result;
    }

    private NetworkProtocol createNetworkProtocol() throws ValidationException {
        return networkProtocolPropertiesPanel.getData();
    }

    private class OkActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private void ok(){
        try {
            // If the panel's getData throws ValidationException, result is left unset and the
            // dialog stays open with a warning, so the user can correct the input.
            result = createNetworkProtocol();
            dispose();
        } catch (ValidationException e) {
            // The warning's parent is the application's main frame taken from Controller, not this
            // dialog.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private void cancel() {
        // Clears any result so the caller gets null and keeps its current protocol.
        result = null;
        dispose();
    }

    private class CancelActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

}
