/*
 * Runs a modal dialog that adds or edits one COC server and returns the result to the caller.
 * getServer builds the dialog, centres it and shows it. Because the dialog is modal, setVisible
 * blocks until OK or Cancel disposes it, and only then is the stored result read. The OK action
 * asks ServerPropertiesPanel to build a validated CocServer; on a ValidationException the dialog
 * stays open and shows a warning. A null result means nothing was accepted.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Server editor.
 */
final class ServerEditorDialog extends JDialog {
    
    // gui components
    private ServerPropertiesPanel serverPropertiesPanel;
    // result of the dialog operation
    private CocServer result;

    /**
     * Constructor
     * 
     * @param parent
     * @param server
     * @param portPolicyType 
     * @param cocType 
     * @throws HeadlessException
     */
    private ServerEditorDialog(Frame parent, CocServer server, PortPolicyType portPolicyType, CocType cocType)
            throws HeadlessException {
        // The third argument makes the dialog modal, which getServer relies on to wait for the
        // user's choice.
        super(parent, Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.SERVER_EDITOR"), true);
        setResizable(false);
        // A null server means add mode; one of these two titles always replaces the generic title
        // passed to super.
        if (server == null) {
            this.setTitle(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.ADD_SERVER"));   
        } else {
            this.setTitle(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.EDIT_SERVER"));
        }
        
        // main panel
        serverPropertiesPanel = new ServerPropertiesPanel(cocType);
        
        // cmd buttons
        JButton okButton = new JButton(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.CANCEL"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        
        // set layout
        getContentPane().add(serverPropertiesPanel, "Center");
        getContentPane().add(panelActions, "South");

        // register actions of all command buttons
        AbstractAction actionOk = new OkAction();
        // setAction also sets the button text from the action's name, which here is the same
        // localized string.
        okButton.setAction(actionOk);
        AbstractAction cancelAction = new CancelAction();
        cancelButton.setAction(cancelAction);
        
        // Both branches call the same method. Passing null makes the panel treat the created
        // server as new, with fresh ids and state NEW.
        if(server!=null){//Edit
            serverPropertiesPanel.updateView(server, portPolicyType);               
        }else{//Add
            serverPropertiesPanel.updateView(null, portPolicyType);
         }

        // pack sizes the non-resizable dialog to its content, so it must come after the panel and
        // buttons are added and filled.
        pack();
        
        //Prepare ok for default option
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }

    /**
     * @param frame
     * @param server
     * @param portPolicyType 
     * @param cocType 
     * @return new cocServer
     */
    static public CocServer getServer(Frame frame, CocServer server, PortPolicyType portPolicyType, CocType cocType) {
        
        ServerEditorDialog dialog = new ServerEditorDialog(frame, server, portPolicyType, cocType);
        AppUtils.centerDialog(dialog);   
        
        // Execution blocks here until ok() or cancel() calls dispose.
        dialog.setVisible(true);
        // This is null after Cancel, or when the window is closed before a successful OK, because
        // result starts out as null.
        server = dialog.getResult();
        return server;
    }
    
    /**
     * @return new cocServer
     * @throws ValidationException 
     */
    private CocServer createServer() throws ValidationException {
        return this.serverPropertiesPanel.createServer();
    }

    /**
     * on 'ok' action
     */
    private void ok() {
        try {
            // If validation fails, the exception skips dispose, so the dialog stays open for the
            // user to correct the input.
            this.result = createServer();
            dispose();
        } catch (ValidationException e) {
            // illegal input
            LogUtils.debug(this.getClass(), "ok()", e);
            // Keeps the result null after a failed attempt, so closing the window afterwards
            // returns null.
            this.result = null;
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    /**
     * on 'cancel' action
     */
    private void cancel() {
        this.result = null;
        dispose();
    }

    /**
     * @return result
     */
    private CocServer getResult() {
        return this.result;
    }   

    // ========================================================================
    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.OK"));
        }

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
