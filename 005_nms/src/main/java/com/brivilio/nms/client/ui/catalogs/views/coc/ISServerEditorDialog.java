/*
 * Modal dialog that adds or edits one IS server for a server table. getServer builds the dialog
 * around an IsServerPropertiesPanel, centres it and shows it. Because the dialog is modal, that
 * call blocks until the dialog is disposed and then returns the stored result. OK asks the panel
 * to build a server: on a ValidationException the dialog stays open with a warning, otherwise the
 * server becomes the result and the dialog closes. Cancel clears the result and closes, so a
 * cancelled dialog yields null.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.DeviceType;
import com.brivilio.nms.client.data.catalogs.content.coc.ISTrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

final class ISServerEditorDialog extends JDialog {

    private IsServerPropertiesPanel serverPropertiesPanel;
    /**
     * Null unless the last OK built a server without a validation error.
     */
    private IsCocServer result;

    /**
     * Private, so the only way to open the dialog is getServer, which also reads back the result.
     */
    private ISServerEditorDialog(Frame frame, ServersTablePanel parentTablePanel, IsCocServer server, Device device,
            DeviceType devType, ServiceType srvType, ISTrackingMethod trackingMethod,
            ArrayList<IsCocServer> existingServers, boolean ipv6supportEnabled) throws HeadlessException {
        super(frame, Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.SERVER_EDITOR"), true);
        setResizable(false);
        // A null server means adding, and any other value means editing that server.
        if (server == null) {
            setTitle(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.ADD_SERVER"));
        } else {
            setTitle(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.EDIT_SERVER"));
        }
        // The panel receives the dialog itself along with the existing servers and device context
        // it needs to build a server.
        serverPropertiesPanel = new IsServerPropertiesPanel(server,
                parentTablePanel, device, devType, srvType, trackingMethod, existingServers, ipv6supportEnabled, this);
        final JButton okButton = new JButton(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.OK"));
        final JButton cancelButton = new JButton(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.CANCEL"));
        final JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        getContentPane().add(serverPropertiesPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        final AbstractAction actionOk = new OkAction();
        okButton.setAction(actionOk);
        final AbstractAction cancelAction = new CancelAction();
        cancelButton.setAction(cancelAction);

        if (server != null) {
            serverPropertiesPanel.updateView(server);
        } else {
            serverPropertiesPanel.updateView(null);
        }
        // Sizes the non-resizable dialog to its content before default dialog behaviour is
        // installed for the OK button.
        pack();
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    public static IsCocServer getServer(Frame frame, ServersTablePanel parentTablePanel, IsCocServer server, Device device,
            DeviceType devType, ServiceType srvType, ISTrackingMethod trackingMethod,
            ArrayList<IsCocServer> existingServers, boolean ipv6supportEnabled) {
        final ISServerEditorDialog dialog = new ISServerEditorDialog(frame, parentTablePanel, server,
                device, devType, srvType, trackingMethod, existingServers, ipv6supportEnabled);
        AppUtils.centerDialog(dialog);
        // Blocks here because the dialog is modal, until ok or cancel disposes it.
        dialog.setVisible(true);
        // Reassigns only the local parameter; the caller's original server object is not replaced.
        server = dialog.getResult();
        return server;
    }

    private IsCocServer createServer() throws ValidationException {
        return serverPropertiesPanel.createServer();
    }

    private void ok() {
        try {
            result = createServer();
            dispose();
        } catch (ValidationException e) {
            // The failure is logged at debug level, and its message is shown to the user while the
            // dialog stays open for correction.
            LogUtils.debug(getClass(), "ok()", e);
            result = null;
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());

        }
    }

    private void cancel() {
        // Clearing the result here makes cancel return null even after an earlier failed OK.
        result = null;
        dispose();
    }

    private IsCocServer getResult() {
        return result;
    }

    /**
     * setAction takes the button text from this action's name, replacing the text given to the
     * JButton.
     */
    private class OkAction extends AbstractAction {

        public OkAction() {
            super(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.OK"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ok();
        }

    }

    private class CancelAction extends AbstractAction {

        public CancelAction() {
            super(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.CANCEL"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            cancel();
        }

    }
}
