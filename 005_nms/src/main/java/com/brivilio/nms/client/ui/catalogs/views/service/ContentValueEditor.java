/*
 * Shows a modal dialog that creates or edits one content value, and returns the result to the
 * caller. The static getContentValue builds the dialog, centres it and blocks on setVisible until
 * the dialog is disposed. Pressing OK runs updateData, which builds a ContentValue from the
 * trimmed text and rejects empty or duplicate text. Cancel, or a failed validation, leaves result
 * null, so callers get null for anything other than a successful OK.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ContentValueEditor extends JDialog {

   /**
    * Set only by updateData, and non-null after the dialog closes only when OK passed validation.
    */
   private ContentValue result;
   private ContentValue contentValue2edit;

   /**
    * Existing values of the content key, scanned for duplicate text.
    */
   private ContentValue[] values;
   private AppTypeContent appTypeContent;
   private JTextField valueTextField;

   /**
    * Blocks until the modal dialog is disposed, then returns the built value, or null if the user
    * cancelled or closed the dialog without a successful OK.
    */
   public static ContentValue getContentValue(Component owner, AppTypeContent appTypeContent, ContentValue contentValue2edit, ContentValue[] values) {
      Frame frame = JOptionPane.getFrameForComponent(owner);

      ContentValueEditor contentValueEditor = new ContentValueEditor(frame, appTypeContent, contentValue2edit, values);
      contentValueEditor.pack();
      AppUtils.centerDialog(contentValueEditor);
      contentValueEditor.setVisible(true);

      return contentValueEditor.getResult();
   }

   ContentValueEditor(Frame owner, AppTypeContent appTypeContent, ContentValue contentValue2edit, ContentValue[] values) throws HeadlessException {
      // The final true makes the dialog modal, which is what lets getContentValue wait on
      // setVisible.
      super(owner, Msgi18n.getString("Catalog.Service.ContentValueProperties.CONTENT_VALUE_PROPERTIES"), true);
      setResizable(false);

      this.values = values;
      this.appTypeContent = appTypeContent;
      this.contentValue2edit = contentValue2edit;

      JLabel valueLabel = new JLabel(Msgi18n.getString("Catalog.Service.ContentValueProperties.VALUE"));
      valueTextField = new JTextField(18);

      JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.ContentValueProperties.OK"));
      JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.ContentValueProperties.CANCEL"));
      JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

      GridbagPanel gridbagPanel = new GridbagPanel();
      gridbagPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 11, 5));
      getContentPane().add(gridbagPanel, BorderLayout.CENTER);

      gridbagPanel.add(valueLabel);
      gridbagPanel.add(valueTextField);

      getContentPane().add(panelActions, BorderLayout.SOUTH);
      panelActions.add(okButton);
      panelActions.add(cancelButton);
      GuiUtils.installDefaultDialogBehavior(this, okButton);

      // Fills the text field from the edited value before the listeners are attached.
      updateView();

      okButton.addActionListener(new OkActionListener());
      cancelButton.addActionListener(new CancelActionListener());
   }

   /**
    * Builds result from the trimmed text, or throws ValidationException. Empty text gives CAT_023.
    * Text equal to any value in values whose state is not NEW_DELETED gives CAT_076. For example,
    * if "abc" is stored as DELETED it is still rejected, but if it is stored as NEW_DELETED it is
    * accepted.
    */
   private void updateData() throws ValidationException {
      String value = valueTextField.getText().trim();

      if (!"".equals(value) && (value != null)) {

         // A new value gets a fresh id, State.NEW and READ_WRITE, and takes its key and local ids
         // from appTypeContent.
         if (contentValue2edit == null)
         {
            result = new ContentValue(
                  IdGenerator.getInstance().getId(),
                  State.NEW,
                  AccessRights.READ_WRITE,
                  appTypeContent.getKeyId(),
                  appTypeContent.getLocalId(),
                  value);
         }
         else {

            // An edit keeps the original id, access rights and key ids, and moves the state to its
            // dirty form.
            result = new ContentValue(
               contentValue2edit.getStatableObjId().getId(),
               contentValue2edit.getState().toDirty(),
               contentValue2edit.getAccessRights(),
               contentValue2edit.getKeyId(),
               contentValue2edit.getLocalId(),
               value);
          }

         // When result equals the edited original according to ContentValue.equals, the duplicate
         // scan is skipped. The comparison is on exact, case-sensitive text.
         if (!result.equals(contentValue2edit)) {
            for (int i = 0; i < values.length; i++) {
               if (values[i].getValue().equals(result.getValue()) && values[i].getState() != State.NEW_DELETED) {
                  throw new ValidationException(AppMsgs.CAT_076_SRV_ALREADY_EXISTS_CONTENT_VALUE);
               }
            }
         }
      }
      else {
         throw new ValidationException(AppMsgs.CAT_023_SRV_ERR_EMPTY_CONTENT_VALUE);
      }
   }

   /**
    * An empty field is used for a new value, and the current text for an edit.
    */
   private void updateView() {

      if (contentValue2edit == null)
      {
         valueTextField.setText("");
      }
      else {
         valueTextField.setText(contentValue2edit.getValue());
      }
   }

   private ContentValue getResult() {
      return result;
   }

   /**
    * Only a successful updateData closes the dialog; a validation failure clears result and
    * shows a warning instead.
    */
   private void ok() {
      try {
         updateData();
         dispose();

      } catch (ValidationException e) {
         result = null;
         LogUtils.debug(getClass(), "ok()", e);
         AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
      }


   }

   /**
    * Clears result so that getContentValue returns null.
    */
   private void cancel() {
      result = null;
      dispose();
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
