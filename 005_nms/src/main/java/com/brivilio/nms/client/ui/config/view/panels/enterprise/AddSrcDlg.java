/*
 * A modal dialog that lets the user pick any number of names from the given source array. The OK
 * listener copies the list selection into res and hides the dialog. Close resets res to an empty
 * array. Because the constructor passes true for modality, the caller's setVisible(true) blocks
 * until a button hides the window, and getRes then returns the chosen names.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AddSrcDlg extends JDialog {
  private JButton bOk, bClose;
  private JList list;
  /**
   * Starts as an empty array, so getRes never returns null, even if no button was pressed.
   */
  private String[] res = new String [0];

  public AddSrcDlg(Frame owner, String[] availSources) {
    super(owner, "Add Sources", true);
    JLabel l = new JLabel("Available Blacklist Sources");
    list = new JList(availSources);
    JScrollPane sp = new JScrollPane(list);
    sp.setPreferredSize(new Dimension(100, 100));
    JPanel p = new JPanel();
    p.add(sp);
    
    bOk = new JButton("OK");
    bOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          // getSelectedValues returns Object[], and each entry is cast back to String. This works
          // because the list was filled from a String[].
          Object[] sel = list.getSelectedValues();
          res = new String[sel.length];
          for (int i = 0; i < res.length; i++)
              res[i] = (String)sel[i];
          setVisible(false);
      }
    });
    bClose = new JButton("Close");
    bClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          // Clearing here discards any selection kept from an earlier OK on the same dialog
          // instance.
          res = new String[0];
          setVisible(false);
      }
    });

    JPanel panelActions = PanelsFactory.createOkCancelPanel(bOk, bClose);
    getContentPane().add(l, BorderLayout.NORTH);
    getContentPane().add(p, BorderLayout.CENTER);
    getContentPane().add(panelActions, BorderLayout.SOUTH);
    this.pack();
    GuiUtils.installDefaultDialogBehavior(this, bOk);
  }

  public String[] getRes() {
    return res;
  }
}
