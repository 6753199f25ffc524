/*
 * Modal dialog that shows a TubeOidPanel for a tube under a hint label about the counter
 * placeholder, with a single OK button that hides it. The constructor builds, packs, centres and
 * shows the dialog itself. Because the dialog is modal, setVisible(true) blocks the constructor
 * until the user presses OK.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TubeOidDialog extends JDialog {

  TubeOidPanel oidPanel = null;

  private JButton okButton =
      new JButton(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.OK")); //$NON-NLS-1$

  private JButton[] buttonPane = { okButton };

  public TubeOidDialog(Frame parent, TopologyObjI tube, TopologyModel topologyModel ) throws HeadlessException {
    super(parent, true);
    setPreferredSize(new Dimension(800, 330));
    // The tube argument must be a Tube; any other TopologyObjI fails this cast with a
    // ClassCastException.
    oidPanel = new TubeOidPanel((Tube)tube) ;
    this.setTitle("OID Browser for: " + ((Tube)tube).getName());
    final JPanel okPanel = PanelsFactory.createHorizontalButtonsPanel(buttonPane) ;
    JPanel pLabel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pLabel.add( new JLabel("X should be replaced with relevant counter (5-13) in SNMP request"));
    getContentPane().add(pLabel , BorderLayout.NORTH) ;
    getContentPane().add(oidPanel , BorderLayout.CENTER) ;
    getContentPane().add(okPanel , BorderLayout.SOUTH) ;
    addActions() ;
    pack() ;
    AppUtils.centerDialog(this);
    // The constructor does not return until the dialog is hidden, so callers need no separate show
    // call.
    setVisible(true) ;
    
  }

  private void addActions() {
    okButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // OK only hides the dialog; it does not dispose it.
        TubeOidDialog.this.setVisible(false) ;
      }
      
    });
    
  }

}
