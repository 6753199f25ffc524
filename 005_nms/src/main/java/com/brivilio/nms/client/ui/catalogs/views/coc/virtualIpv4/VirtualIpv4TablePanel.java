/*
 * Panel that shows virtual IPv4 entries in a table with add, edit and remove actions, all working
 * on one VirtualIpv4TableModel. The table displays the model through a StatablesTableModelFilter,
 * so selected row indexes are turned into items through the filter before they reach the model.
 * Add and edit open a modal Vipv4ItemDlg that writes into the same model; when it returns, the
 * panel updates its own controls. Remove deletes the selected items directly. After construction
 * and after each add, the add controls are disabled once the row count reaches 16.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc.virtualIpv4;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocVipEntry;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Table panel  only to update virtual ipv4, includes:
 * <LI>JTable</LI>
 * <LI>Action buttons: add, edit,delete</LI>
 */

public class VirtualIpv4TablePanel extends JPanel
{
   private JTable table = new JTable();
   /**
    * Holds the entries. The JTable sees it only through the filter, while item dialogs get it
    * directly so they can check for duplicates and add or replace entries.
    */
   private VirtualIpv4TableModel tableModel;

   private JButton buttonAdd = new JButton(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.ADD"));

   private AbstractAction addAction;
   private AbstractAction editAction;
   private AbstractAction deleteAction;

   /**
    * Constructor of view
    */
   public VirtualIpv4TablePanel(ArrayList<StatableI> vipEntries)
   {
      JButton buttonEdit = new JButton(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.EDIT"));
      JButton buttonDelete = new JButton(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.REMOVE"));

      // Initialize components
      AppLookAndFeel.tableGuiSet(table);
      table.setShowGrid(false);
      tableModel = new VirtualIpv4TableModel(vipEntries);
      StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(tableModel);
      table.setModel(statablesTableModelFilter);

      JPanel panel = PanelsFactory.createMutableTablePanel(table, buttonAdd, buttonEdit, buttonDelete);
      setLayout(new BorderLayout(5,5));
      add(panel);

      // Keeps the width computed from the contents but fixes the preferred height at 120.
      this.setPreferredSize(new Dimension(getPreferredSize().width, 120));
      panel.setBorder(BorderFactory.createEmptyBorder(13, 7, 15, 7));

      // add action, edit action, delete action to buttons
      // ------------------------------------------------------
      addAction = new AddAction();
      editAction = new EditAction();
      deleteAction = new DeleteAction();
      buttonAdd.setAction(addAction);
      buttonEdit.setAction(editAction);
      buttonDelete.setAction(deleteAction);

      // Pressing Delete while the table has focus runs the same action as the Remove button.
      table.registerKeyboardAction(deleteAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
      table.addMouseListener(new TableMouseAdapter());
      new EditableTableLogic(table, buttonEdit, buttonDelete);

      // A list that arrives with 16 or more rows starts with adding switched off.
      if (tableModel.getRowCount() >= 16)
      {
         buttonAdd.setEnabled(false);
         addAction.setEnabled(false);
      }
   }


   private class DeleteAction extends AbstractAction
   {
      public DeleteAction()
      {
         super(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.REMOVE"));
      }

      /**
       * Selected indexes are rows of the filter, so each one is resolved to an item through the
       * filter, and the whole batch is then passed to deleteItems. With no selection, the array is
       * empty.
       */
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
         StatablesTableModelFilter model = (StatablesTableModelFilter) table.getModel();
         int[] iSelectedRows = table.getSelectedRows();
         StatableI[] vipEntriesToRemove = new IsCocVipEntry[iSelectedRows.length];

         for (int i = 0; i < iSelectedRows.length; i++)
            vipEntriesToRemove[i] = model.getItem(iSelectedRows[i]);

         tableModel.deleteItems(vipEntriesToRemove);

         // A remove may bring the count below 16, so the add button is enabled again without
         // checking the count.
         if (!buttonAdd.isEnabled())
         {
            buttonAdd.setEnabled(true);
         }
      }
   }

   private class AddAction extends AbstractAction
   {
      public AddAction()
      {
         super(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.ADD"));
      }

      public void actionPerformed(java.awt.event.ActionEvent e)
      {
         // The frame that owns this panel becomes the dialog's owner. A null entry puts the dialog
         // in add mode, where each Apply adds straight into tableModel.
         Frame frame = JOptionPane.getFrameForComponent(VirtualIpv4TablePanel.this);
         Vipv4ItemDlg dialog = new Vipv4ItemDlg(frame, null, tableModel);
         AppUtils.centerDialog(dialog);
         dialog.setVisible(true);

         // make sure that we do not exceed maximum number of virtual ips ( 16 )
         if (tableModel.getRowCount() >= 16)
         {
            buttonAdd.setEnabled(false);
            addAction.setEnabled(false);
         }
      }
   }

   private class EditAction extends AbstractAction
   {
      public EditAction()
      {
         super(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.EDIT"));
      }

      public void actionPerformed(java.awt.event.ActionEvent e)
      {
         editRequest();
      }
   }

   /**
    * Opens the edit dialog for the selected row; with no selection the row is -1 and nothing
    * happens. When the modal dialog returns a non-null result, that entry is written again with
    * setItem, and a failed replacement shows the already-exists warning. The dialog returns null
    * after Cancel or a validation failure, and the model then stays as the dialog left it.
    */
   private void editRequest()
   {
      int iRow = table.getSelectedRow();
      if (iRow > -1)
      {
         StatablesTableModelFilter model = (StatablesTableModelFilter) table.getModel();
         IsCocVipEntry ipEntry = (IsCocVipEntry) model.getItem(iRow);

         Frame frame = JOptionPane.getFrameForComponent(VirtualIpv4TablePanel.this);
         Vipv4ItemDlg dialog = new Vipv4ItemDlg(frame, ipEntry, tableModel);
         AppUtils.centerDialog(dialog);
         dialog.setVisible(true);

         ipEntry = dialog.getResult();
         if (ipEntry != null && !tableModel.setItem(ipEntry))
         {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
         }
      }
   }

   private class TableMouseAdapter extends MouseAdapter
   {
      /**
       * A double click runs the same edit flow as the Edit button, on the currently selected row.
       */
      public void mouseReleased(MouseEvent e)
      {
         if (e.getClickCount() == 2)
         {
            editRequest();
         }
      }
   }

   /**
    * Builds a new list from every item the model enumerates, in that order, so callers can change
    * the list without touching the model.
    */
   public ArrayList<StatableI> getVipEntries()
   {
      Enumeration enumeration = tableModel.items();
      ArrayList<StatableI> vipEntries = new ArrayList<StatableI>();
      while (enumeration.hasMoreElements())
      {
         StatableI entry = (StatableI) enumeration.nextElement();
         vipEntries.add(entry);
      }
      return vipEntries;
   }

   /**
    * Always returns true, so Save in VirtualIpv4Dlg always accepts and closes.
    */
   protected boolean validatePanel()
   {
      return true;
   }
}
