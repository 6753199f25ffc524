/*
 * Hosts the TCA assignment table for the topology object that is selected when the pane is built.
 * The table sits in a white panel inside a scroll pane. The pane gives the frame this module's
 * menu bar, toolbar and status line, and passes the frame's properties, delete, reload, print and
 * selection requests on to the table. The constructor registers the pane with the topology model
 * and hasClosed unregisters it. When removed elements include the pane's object, the pane asks the
 * controller to close a work pane. The latest constructed instance is kept in a static field for
 * getInstance.
 */
package com.brivilio.nms.client.ui.alarm.assign.view;

import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.TopologyModelEvent;
import com.brivilio.nms.client.model.topology.TopologyModelListener;
import com.brivilio.nms.client.ui.alarm.assign.menus.TcaAssignMenuBar;
import com.brivilio.nms.client.ui.alarm.assign.menus.TcaAssignToolbar;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * TCA Assign Panel
 */

public class TcaAssignPane extends WorkPane implements TopologyModelListener {
  
  private TcaAssignMenuBar assignMenuBar = new TcaAssignMenuBar();
  private TcaAssignToolbar assignToolBar = new TcaAssignToolbar();
  private StatusLine statusLine = new StatusLine(6);
  private TcaAssignTable assignTable;
  
  /** Catalogs */
  private CatalogsModel catalogsModel = null;
  
  /**
   * Each constructor call overwrites this, so getInstance returns the most recently built pane, or
   * null before any is built.
   */
  private static TcaAssignPane tcaAssignPaneInstance = null;
  
  /**
   * Read only once, in the constructor, so later tree selections do not change which object this
   * pane tracks.
   */
  private TopologyObjI selTopologyObj = null;
    
  private JPanel colorPane;
  private JScrollPane scrollPane;
  
 /**
   * The constructor for this class.
   * It builds all the components of the panel.
   *
   */
  public TcaAssignPane(CatalogsModel catalogsModel) {
    this.catalogsModel = catalogsModel;
    tcaAssignPaneInstance = this;

    setLayout(new BorderLayout(0,0));
    
    // This has to come before the table is created, because the table loads its assignments for
    // this object straight away.
    selTopologyObj = TopologyTreeUtils.getSelectedTopologyObj();

    assignTable = new TcaAssignTable(this, selTopologyObj, new TcaAssignTableModel(), catalogsModel);
    // buildColorPanel needs assignTable to exist already, and it creates scrollPane, which would
    // still be null on the next line without this call.
    buildColorPanel();
    add(scrollPane,BorderLayout.CENTER);
    
    // Listen for TopologyCommunity changes
    Controller.getInstance().getDataController().getTopologyModel().addDataModelListener(this);
    
  }

  private void buildColorPanel() {
    colorPane = new JPanel();
    colorPane.setLayout(new BorderLayout());
    colorPane.setBackground(Color.WHITE);
    colorPane.add(assignTable,BorderLayout.CENTER);
    scrollPane = new JScrollPane(colorPane);
    // The table is wrapped in a panel rather than being the viewport view, so its header is not
    // installed automatically and has to be set as the column header here.
    scrollPane.setColumnHeaderView(assignTable.getTableHeader());
    
  }

  public static TcaAssignPane getInstance() {
    return tcaAssignPaneInstance;
  }

  public AppToolbar getSysToolBar() {
    return assignToolBar;
  }

  public AppMenubar getSysMenuBar() {
    return assignMenuBar;
  }

  public StatusLine getStatusLine() {
    return statusLine;
  }
  
  public boolean canClose() {
    return true;
  }
  
  /**
   * Undoes the listener registration made in the constructor, so a closed pane stops receiving
   * topology events.
   */
  public void hasClosed() {
    // Stop listening for TopologyCommunity changes
    Controller.getInstance().getDataController().getTopologyModel().removeDataModelListener(this);    
  }

  public void printContents() {
    PageFormat pg = new PageFormat();
    pg.setOrientation(PageFormat.LANDSCAPE);
    PrinterJob printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(assignTable, pg);
    // printDialog returns false when the user cancels, and then nothing is printed.
    if (printJob.printDialog()) {    
      try {
        printJob.print();
      } catch (Exception ex) {
        LogUtils.error(getClass(),"Error printing",ex);
        ex.printStackTrace();
      }
    }    
  }

  public ModuleType getAppType() {
    return ModuleType.TCA_ASSIGN;
  }
  
  /**
   * Only the first selected row's definition is returned, and null when nothing is selected.
   */
  public Object getSelection() {
    int[] rows = assignTable.getSelectedRows();

    if (rows == null) {
      return null;
    }
    
    if (rows.length == 0) {
      return null;
    }
    
    return ((TcaAssignTableModel)assignTable.getModel()).getDefAt(rows[0]);
    
  }

  public void properties() {
    assignTable.showProperties();
  }

  public void selectAll() {
  }

  public void delete() {
    assignTable.deleteSelectedTcaAssignments();
  }
  
  public void reload() {
    // The busy flag stays set while the reload runs on the calling thread.
    AppContext.getInstance().setBusy(true);
    assignTable.reloadAssignments();
    AppContext.getInstance().setBusy(false);
  }

  //Listen for Topology Community 
  public void topologyElementChanged(TopologyModelEvent e) {
  }
  
  public void topologyElementInserted(TopologyModelEvent e) {
 }
  
  /**
   * Each removed child is compared by equals to the captured object, and a close request is sent
   * for every match.
   */
  public void topologyElementRemoved(TopologyModelEvent e) {
    // Close current pane if the Community of this tab has been removed
    TopologyObjI[] deletedObjs = e.getChildren();
    for (int i =0; i<deletedObjs.length;i++) {
      // Compare Topology objs and close pane if need to
      if (deletedObjs[i].equals(selTopologyObj)) {
        Controller.getInstance().closeWorkPane(3, null);
      }
    }
    }
  
  public void topologyStructureChanged(TopologyModelEvent e) {
  }
  
  public ImageIcon getTabIcon() {
    return Images.getImageIcon("alarm/tcaAssign16.png");
  }
}
