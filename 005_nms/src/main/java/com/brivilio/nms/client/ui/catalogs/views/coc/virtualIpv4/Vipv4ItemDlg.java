/*
 * Modal dialog that creates or edits one virtual IPv4 entry in a shared VirtualIpv4TableModel.
 * Passing a null entry selects add mode. Apply then builds a NEW entry with a generated id, checks
 * that its ip is not already used, adds it to the model and keeps the dialog open for further
 * adds; Apply is disabled once the model reaches 16 rows. Passing an entry selects edit mode. OK
 * then rebuilds the entry with the original id, a dirty state and the original coc id, replaces it
 * in the model and closes the dialog. getResult returns the last built entry, or null after a
 * validation failure, Cancel or Close.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc.virtualIpv4;

import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocVipEntry;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class Vipv4ItemDlg extends JDialog
{
   /**
    * Result handed back by getResult: set by each okApply, and reset to null by cancelClose or by
    * a validation failure.
    */
   IsCocVipEntry vipEntry = null;
   // the entry being edited, kept so that a failed attempt does not lose it
   IsCocVipEntry originalEntry = null;
   Vipv4ItemPanel ipPanel;
   VirtualIpv4TableModel vipEntriesTableModel;
   JButton okApplyButton;
   /**
    * Fixed in the constructor by whether the passed entry is null; it decides which actions the
    * buttons get, how createVipEntry builds the entry and whether okApply closes the dialog.
    */
   boolean isEditMode = false;

   /**
    * Constructor of view, if IsCocVipEntry is null - Add Mode, otherwise - edit mode
    *
    * @param virtualIpv4Entry virtual ipv4
    * @param tableModel       reference to virtual ips table  model - necessary to fins out if ipv4 already
    *                         exist in table or not
    */
   public Vipv4ItemDlg(Frame ownerFrame, IsCocVipEntry virtualIpv4Entry, VirtualIpv4TableModel tableModel)
   {
      // The third argument makes the dialog modal, so a caller's setVisible(true) blocks until
      // dispose is called.
      super(ownerFrame, Msgi18n.getString("Vipv4ItemDlg.VIRTUAL_IPV4"), true);
      this.setResizable(false);

      vipEntriesTableModel = tableModel;
      vipEntry = virtualIpv4Entry;
      originalEntry = virtualIpv4Entry;

      // Initialize components
      if (vipEntry != null)
      {
         isEditMode = true;
      }
      // In add mode the panel receives a null ip and starts with an empty text field.
      Ip ip = virtualIpv4Entry == null ? null : virtualIpv4Entry.getIp();
      ipPanel = new Vipv4ItemPanel(ip);

      okApplyButton = new JButton("OK");
      JButton cancelCloseButton = new JButton("CANCEL");
      JPanel panelActions = PanelsFactory.createOkCancelPanel(okApplyButton, cancelCloseButton);
      panelActions.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      // Set-up the content pane
      getContentPane().add(ipPanel, BorderLayout.CENTER);
      getContentPane().add(panelActions, BorderLayout.SOUTH);

      // set-up ok-apply button and  Cancel- close button
      // ------------------------------------------------
      AbstractAction okAction = new OkAction();
      AbstractAction applyAction = new ApplyAction();
      // setAction replaces the button text given above with the action's localized name, so the
      // button reads OK in edit mode and Apply in add mode.
      okApplyButton.setAction(isEditMode ? okAction : applyAction);

      AbstractAction cancelAction = new CancelAction();
      AbstractAction closeAction = new CloseAction();
      // Same rule as for the first button: Cancel in edit mode, Close in add mode.
      cancelCloseButton.setAction(isEditMode ? cancelAction : closeAction);

      // pack sizes the dialog from the panels added above, so it has to come after them.
      pack();

      GuiUtils.installDefaultDialogBehavior(this, okApplyButton);
   }

   private class OkAction extends AbstractAction
   {
      public OkAction()
      {
         super(Msgi18n.getString("Vipv4ItemDlg.OK"));
      }

      public void actionPerformed(java.awt.event.ActionEvent e)
      {
         okApply();
      }
   }

   private class ApplyAction extends AbstractAction
   {
      public ApplyAction()
      {
         super(Msgi18n.getString("Vipv4ItemDlg.APPLY"));
      }

      public void actionPerformed(java.awt.event.ActionEvent e)
      {
         okApply();
      }
   }

   private class CancelAction extends AbstractAction
   {
      public CancelAction()
      {
         super(Msgi18n.getString("Vipv4ItemDlg.CANCEL"));
      }

      public void actionPerformed(java.awt.event.ActionEvent e)
      {
         cancelClose();
      }
   }

   private class CloseAction extends AbstractAction
   {
      public CloseAction()
      {
         super(Msgi18n.getString("Vipv4ItemDlg.CLOSE"));
      }

      public void actionPerformed(java.awt.event.ActionEvent e)
      {
         cancelClose();
      }
   }

   /**
    * Builds and checks the entry, then writes it into the shared model. Any ValidationException
    * from parsing, building or the duplicate check skips the model update, clears the result and
    * shows a warning with the cause. Example in add mode: with 15 rows, a valid unused ip is
    * added, the count becomes 16, and Apply is disabled while Close stays usable.
    */
   private void okApply()
   {
      try
      {
         vipEntry = createVipEntry();
         if (vipEntry != null)
         {
            validateIpDoesNotExist(vipEntry);
         }

         if (isEditMode)
         {
            // setItem returns false when the model does not accept the replacement; the user is
            // warned and the dialog is still disposed below.
            if (!vipEntriesTableModel.setItem(vipEntry))
            {
               AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                       Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
            }
         }
         else
         {
            vipEntriesTableModel.addItem(vipEntry);
         }
         // make sure that we do not exceed maximum number of virtual ips ( 16 )
         if (isEditMode)
         {
            dispose();
         }
         else if (vipEntriesTableModel.getRowCount() >= 16)
         {
            okApplyButton.setEnabled(false);
         }
      }
      catch (ValidationException e)
      {
         LogUtils.debug(getClass(), "ok()", e);
         // Clearing the result makes getResult return null, so the caller sees this attempt as
         // having no result.
         this.vipEntry = null;
         AppUtils.showWarningMessage(this, Msgi18n.getString("Vipv4ItemDlg.FAILURE_ADD_VIRTUAL_IPV4")
                 + "; " + e.getMessage());

      }
   }

   /**
    * The ip is parsed before the try, so an invalid address reaches okApply as the panel's own
    * ValidationException. Any other failure while building the entry is logged and rethrown as a
    * ValidationException carrying the same message.
    */
   private IsCocVipEntry createVipEntry() throws ValidationException
   {
      Ip ip = ipPanel.getIpItem();

      IsCocVipEntry resultEntry = null;
      try
      {
         if (!isEditMode)
         {
            resultEntry = new IsCocVipEntry(IdGenerator.getInstance().getId(), State.NEW, ip, null);
         }
         else
         {
            // Editing keeps the original id and coc id so the model can match and replace the
            // existing row, and moves the state to its dirty form.
            resultEntry = new IsCocVipEntry(originalEntry.getStatableObjId().getId(), originalEntry.getState().toDirty(), ip, originalEntry.getCocId());
         }
         return resultEntry;
      }
      catch (Throwable t)
      {
         LogUtils.info(getClass(), t.getMessage());
         throw new ValidationException(t.getMessage());
      }
   }

   private void validateIpDoesNotExist(IsCocVipEntry vipEntry) throws ValidationException
   {
      Enumeration enumeration = vipEntriesTableModel.items();
      while (enumeration.hasMoreElements())
      {
         IsCocVipEntry entry = (IsCocVipEntry) enumeration.nextElement();
         // find IsCocVipEntry with the same ip
         if ((entry.getStatableObjId().getId() != vipEntry.getStatableObjId().getId())
                 && !entry.getState().isDeleted()
                 && (entry.getState() != State.NEW_DELETED)
                 && entry.getIp().equals(vipEntry.getIp()))
         {
            LogUtils.info(getClass(), "new or edited virtual ipv4 has same ip as one of the existing ips");
            throw new ValidationException(Msgi18n.getString("Vipv4ItemDlg.IP_ALREADY_EXIST"));
         }
      }
   }


   /**
    * Used by both Cancel and Close. Entries that Apply has already added in add mode stay in the
    * model; only the result is cleared.
    */
   private void cancelClose()
   {
      this.vipEntry = null;
      dispose();
   }

   /**
    * Meant to be read after the modal dialog returns from setVisible.
    */
   protected IsCocVipEntry getResult()
   {
      return vipEntry;

   }
}
