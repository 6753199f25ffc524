/*
 * Modal dialog that adds a new VLAN redirection server or edits an existing one. getServer builds
 * the dialog, centers it and shows it; because the dialog is modal, setVisible blocks until ok()
 * or cancel() disposes it, and then the stored result is returned. OK asks the properties panel to
 * build a server and closes only if that succeeds; on a ValidationException it shows a warning and
 * stays open. Cancel clears the result and closes.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

final class VlanServerEditorDialog extends JDialog {
       
      //========================================================================
      // data members
      private VlanServerPropertiesPanel serverPropertiesPanel;
      /**
       * Stays null unless OK produces a valid server; cancelling or failing validation leave it
       * null.
       */
      private VlanCocServer result;
          
      //========================================================================
      // methods
      
      private VlanServerEditorDialog(Frame frame, VlanCocServer server) throws HeadlessException {
          // super
          super(frame, Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.SERVER_EDITOR"), true);
          
          // setup properties
          setResizable(false);
          // A null server means the dialog adds a new server, so it gets the add title; otherwise
          // it gets the edit title.
          if (server == null) {
              setTitle(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.ADD_SERVER"));
          } else {
              setTitle(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.EDIT_SERVER"));
          }
          
          // components
          serverPropertiesPanel = new VlanServerPropertiesPanel();
          JButton okButton = new JButton(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.OK"));
          JButton cancelButton = new JButton(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.CANCEL"));
          JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
          
          // constructing components
          getContentPane().add(serverPropertiesPanel, BorderLayout.CENTER);
          getContentPane().add(panelActions, BorderLayout.SOUTH);
          // setAction also sets each button's text from the action's name, which is the same OK or
          // Cancel string the button was created with.
          AbstractAction actionOk = new OkAction();
          okButton.setAction(actionOk);
          AbstractAction cancelAction = new CancelAction();
          cancelButton.setAction(cancelAction);

          // setup components
          if (server != null) {
              // Fills the form from the existing server; the else branch passes null, which is the
              // case of adding a new server.
              serverPropertiesPanel.updateView(server);
          } else {
              serverPropertiesPanel.updateView(null);
          }
                    
          // pack ui
          pack();
        
          // add default dialog behavior (keys, etc)
          GuiUtils.installDefaultDialogBehavior(this, okButton);

      }

      //========================================================================
      // static methods
      
      /**
       * Interactive dialog
       * 
       * @param frame the parent frame
       * @param server the server to edit (or <code>null</code> to add a new one)
       * @return the edited server (or <code>null</code> if dialog was cancelled)
       */
      public static VlanCocServer getServer(Frame frame, VlanCocServer server) {
          
          // create dialog
          VlanServerEditorDialog dialog = new VlanServerEditorDialog(frame, server);
          // centers dialog (relatively to the parent frame)
          AppUtils.centerDialog(dialog);
          // show dialog
          dialog.setVisible(true);
          // get result
          server = dialog.getResult();
          
          // The dialog has been disposed by this point. The value is null after Cancel, or after
          // the window is closed without a successful OK.
          return server;
      }

      
      private VlanCocServer createServer() throws ValidationException {
          return serverPropertiesPanel.createServer();
      }
      
      /**
       * A validation failure is logged at debug level and shown as a warning over the
       * application's main frame. The dialog is not disposed, so the user can correct the input
       * and press OK again.
       */
      private void ok() {
          try {
              result = createServer();
              dispose();
          } catch (ValidationException e) {
              LogUtils.debug(getClass(), "ok()", e);
              result = null;
              AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
          }
      }
      
    
      /**
       * Clearing the result makes getServer return null.
       */
      private void cancel() {
          result = null;
          dispose();
      }
    
      private VlanCocServer getResult() {
          return result;
      }
      
      //========================================================================
      // actions
        
      private class OkAction extends AbstractAction {
          /**
           * The action name supplies the OK button's label; performing the action runs ok().
           */
          public OkAction() {
              super(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.OK"));
          }
          public void actionPerformed(ActionEvent e) {
              ok();
          }
      }
    
      private class CancelAction extends AbstractAction {
          /**
           * The action name supplies the Cancel button's label; performing the action runs
           * cancel().
           */
          public CancelAction() {
              super(Msgi18n.getString("Catalog.ConnectionControl.ServerEditorDlg.CANCEL"));
          }
          public void actionPerformed(ActionEvent e) {
              cancel();
          }
      }

  }
