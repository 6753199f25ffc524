/*
 * Fills its single grid cell with a scroll pane holding a read-only OidTreeTable built from a
 * TubeOidModel for the given tube.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.ui.tree.view.topology.model.TubeOidModel;

import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

public class TubeOidPanel extends GridbagPanel {
  JXTreeTable oidTreeTable = null;
  JScrollPane scrollPane = null ;

  JPanel colorPane = null;

  public TubeOidPanel(Tube tube) {

   setBothFill() ;
   oidTreeTable = new OidTreeTable(new TubeOidModel(tube));
   oidTreeTable.setEditable(false);
   scrollPane = new JScrollPane(oidTreeTable);
   // The table header is installed explicitly as the scroll pane's column header view.
   scrollPane.setColumnHeaderView(oidTreeTable.getTableHeader()) ;
   scrollPane.setBounds(new Rectangle(10,10,10,10));
   this.add(scrollPane , 0,0,1,1,1,1);
    


  }

}
