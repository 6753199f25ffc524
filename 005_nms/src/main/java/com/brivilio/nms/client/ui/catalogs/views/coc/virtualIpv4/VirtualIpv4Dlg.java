/*
 * Dialog that wraps a VirtualIpv4TablePanel so the user can edit a list of virtual IPv4 entries,
 * then confirm with Save or leave with Cancel. Both buttons report to actionPerformed. Save closes
 * the dialog and sets the OK flag only when the panel validates. After closing, the caller checks
 * isOK and, if it is true, takes the edited entries from getVipItems.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc.virtualIpv4;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class VirtualIpv4Dlg extends JDialog implements ActionListener
{
   private JButton okButton;
   private JButton cancelButton;
   /**
    * Stays false unless Save succeeds; Cancel, or closing the window, leaves it false.
    */
   private boolean bOK = false;
   private VirtualIpv4TablePanel ipsPanel;

   public VirtualIpv4Dlg(ArrayList<StatableI> vipEntries)
   {
      setTitle(Msgi18n.getString("VirtualIpv4Dlg.VIRTUAL_IPV4_ADDRESSES"));

      ipsPanel = new VirtualIpv4TablePanel(vipEntries);
      okButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.SAVE"));
      cancelButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.CANCEL"));
      JPanel actionsPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
      setLayout(new BorderLayout());
      add(ipsPanel, BorderLayout.CENTER);
      add(actionsPanel, BorderLayout.SOUTH);

      okButton.addActionListener(this);
      cancelButton.addActionListener(this);

      this.pack();
   }


   /**
    * Each call asks the panel for a freshly built list of the model's current items.
    */
   public ArrayList<? extends StatableI> getVipItems()
   {
      return ipsPanel.getVipEntries();
   }


   public boolean isOK()
   {
      return bOK;
   }

   public void actionPerformed(ActionEvent e)
   {
      Object obj = e.getSource();

      if (obj == okButton)
      {
         if (ipsPanel.validatePanel())
         {
            bOK = true;
            dispose();
         }
      }
      else
      {
         dispose();
      }
   }
}
