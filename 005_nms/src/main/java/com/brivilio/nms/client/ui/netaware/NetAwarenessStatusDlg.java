/*
 * Shows a NetAwarenessStatusPanel in a dialog, with a right-aligned close button below it. The
 * constructor first builds the layout, then fixes the minimum size, then packs and sets the icon.
 * The close button's events go through actionPerformed, which disposes the dialog.
 */
package com.brivilio.nms.client.ui.netaware;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class NetAwarenessStatusDlg extends JDialog
    implements ActionListener 
{  
  private JButton cancelButton = new JButton();

  public NetAwarenessStatusDlg(Frame frame)
  {
    super(frame);
    buildDialog();
    // Runs after buildDialog, so the preferred size already covers the panel and button row; the
    // dialog can then not be shrunk below the size the layout asks for.
    setMinimumSize(getPreferredSize());
    pack();
    
    setIconImage((Images.getImageIcon("common/sector16.png")).getImage());

  }
  
  private void buildDialog()
  {  
    getContentPane().setLayout(new GridBagLayout());
    // The dialog is left hidden here, so the caller has to show it.
    setVisible(false);    
    GridBagConstraints main_gbc = new GridBagConstraints();
    main_gbc.fill = GridBagConstraints.BOTH;
    main_gbc.insets = new Insets(5, 7, 5, 7);
    NetAwarenessStatusPanel panel = new NetAwarenessStatusPanel(this);
    // Row 0 gets weights of 1, so all extra space goes to the panel when the dialog grows.
    addComp(this, panel, main_gbc, 0, 0, 1, 1, 1, 1);
    //add Buttons panel
    cancelButton.setText(Msgi18n.getString("Global.Button.CLOSE")); 
    cancelButton.setPreferredSize(new Dimension(95, 25));
    JPanel tempPanel = new JPanel();
    tempPanel.setLayout(new BorderLayout());    
    tempPanel.add(cancelButton, BorderLayout.EAST);    
    // The same constraints object is reused for the next row. GridBagLayout copies the constraints
    // on each add, so changing fill and insets here does not alter the panel's row.
    main_gbc.fill = GridBagConstraints.HORIZONTAL;
    main_gbc.insets = new Insets(0, 7, 10, 12);
    // Row 1 has zero weights, so the button row keeps its preferred height. Horizontal fill with
    // BorderLayout.EAST pins the button to the right edge.
    addComp(this, tempPanel, main_gbc, 1, 0, 1, 1, 0, 0);   
    
    setTitle(Msgi18n.getString("Frame.ToolsMenu.NETWARENESS_CELLS_TABLE"));

    
    //add listeners
    cancelButton.addActionListener(this);
    
  }

  private void addComp(JDialog dlg, JComponent comp, GridBagConstraints gbc, int row, int column, int width, int height, double weightx, double weighty)
  {
    gbc.gridy = row;
    gbc.gridx = column;
    gbc.gridwidth = width;
    gbc.gridheight = height;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    dlg.getContentPane().add(comp, gbc);
  }

  /**
   * Like the full overload, but uses 0.5 for both weights.
   */
  private void addComp(JDialog dlg, JComponent comp, GridBagConstraints gbc, int row, int column, int width, int height)
  {
    addComp(dlg, comp, gbc, row, column, width, height, 0.5D, 0.5D);
  }

  private void cancelButton_actionPerformed(ActionEvent event)
  {
    dispose();
  }

  /**
   * Events from any source other than cancelButton are ignored.
   */
  public void actionPerformed(ActionEvent event)
  {
    Object obj = event.getSource();
    if(obj == cancelButton)
      cancelButton_actionPerformed(event);

  }

}
