/*
 * Shows the TCA assignments of one topology object, either a device or mediator or a tube, and
 * runs adding, editing and deleting them. The constructor works out the mode from the tree
 * selection, loads the assignments through the alert catalog or policy helper into the table
 * model, and installs the cell, header and popup renderers and menus. Editing goes through
 * doTcaAssignDlg: it shows a modal dialog, then AssignTca saves the result on a worker thread and
 * reloads. Deleting asks for confirmation, then DeleteTcas sends deleted-status DTOs on a worker
 * thread, removes rows on the event thread and refetches. Header clicks set the model's sort
 * column, and SortHeaderRenderer draws the matching arrow.
 */
package com.brivilio.nms.client.ui.alarm.assign.view;

import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.common.swing.print.PrintTable;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.alarm.assign.menus.AssignPopupMenu;
import com.brivilio.nms.client.ui.alarm.log.view.CustomTableEventSevCellRenderer;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.SelectionUtils;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.exception.PolicyException;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TcaAssignTable extends JTable implements MouseListener, KeyListener, Printable {
  private TcaAssignTableModel assignModel;
  /**
   * Overwritten by every constructor call, so getInstance returns the most recently built table.
   */
  private static TcaAssignTable tcaAssignTableInstance = null;
  private CustomTableEventSevCellRenderer customCellRenderer = new CustomTableEventSevCellRenderer();
  /** Catalogs */
  private CatalogsModel catalogsModel = null;
  
  /**
   * Both flags are set from the tree selection at construction. A mediator selection sets both
   * flags, a device sets only bIsDevice, and anything else means tube mode.
   */
  private boolean bIsDevice = false;
  private boolean bIsSmp = false;
  private TopologyObjI selTopologyObj = null;
  private int iSelTubeId = -1;
  private TcaAssignPane tcaAssignPane;
  
  public TcaAssignTable(TcaAssignPane tcaAssignPane,
                        TopologyObjI selTopologyObj,
                        TcaAssignTableModel tcaModel,
                        CatalogsModel catModel) {
    // Get TableModel
    super(tcaModel);
    this.tcaAssignPane = tcaAssignPane;
    this.selTopologyObj = selTopologyObj;
    
    // set as in appLookAndFeel
    AppLookAndFeel.tableGuiSet(this);
    assignModel = tcaModel;
    catalogsModel = catModel;
    // The model gets the catalogs before reloadAssignments fills it.
    assignModel.setCatalogsModel(catModel);
    tcaAssignTableInstance = this;    

    // This must run before reloadAssignments, because getAssignedDefs and setAssignDefs depend on
    // bIsDevice and bIsSmp.
    setSelectedComponentMode();
    reloadAssignments();
    setShowHorizontalLines(false);
    setShowVerticalLines(false);

    if (this.getRowCount() > 0) {
      setRowSelectionInterval(0, 0);
    }
    setCellSelectionEnabled(false);
    setRowSelectionAllowed(true);
    addMouseListener(this);
    addKeyListener(this);
    JTableHeader header = getTableHeader();
    header.addMouseListener(this);

    // Only the first two columns get the shared custom cell renderer; the other columns keep the
    // default one.
    TableColumn col = getColumnModel().getColumn(0);
    col.setCellRenderer(customCellRenderer);
    col = getColumnModel().getColumn(1);
    col.setCellRenderer(customCellRenderer);
    setupHeaderRenderers();
    
    // set popup menu that appears on right click of mouse
    AssignPopupMenu assignPopupMenu = new AssignPopupMenu(this);
    setComponentPopupMenu(assignPopupMenu);
    

  }
  
  private void setupHeaderRenderers() {
    // Column i gets a renderer bound to index i, which is compared with the model's sort index
    // when the header is drawn.
    for (int i=0; i<assignModel.getColumnCount(); i++) {
      TableColumn tc = getColumnModel().getColumn(i);
      tc.setHeaderRenderer(new SortHeaderRenderer(i));
    }
  }  

   /**
    * A null result, from a missing id or a failed fetch, leaves the model's current rows as they
    * are.
    */
   public void reloadAssignments() {
    ArrayList defs = getAssignedDefs();
    if (defs != null) {
      assignModel.setAssignDefs(defs, bIsDevice, bIsSmp);
    }
   }
   
  private void setSelectedComponentMode() {
    bIsDevice = TopologyTreeUtils.isDeviceSelected() || TopologyTreeUtils.isMediatorSelected();
    bIsSmp = TopologyTreeUtils.isMediatorSelected();
  }
  
  /**
   * In device mode, a DEVICE uses the device id from the current tree selection, and a MEDIATOR
   * uses the device id of the captured Collector. In tube mode the tree's selected tube id is
   * used. An id of -1, a fetch exception, or a device-mode object of another type all return null;
   * a fetch exception also shows a warning. selTopologyObj must not be null, because its type is
   * read first.
   */
  private ArrayList getAssignedDefs() {
    PolicyHelper policyHelper = new PolicyHelper();
    AlertCatalogHelper alertCatalogHelper = new AlertCatalogHelper();
    CmsObjType devType = selTopologyObj.getCmsObjType();
        
    if (bIsDevice) {
      if (CmsObjType.DEVICE.equals(devType)) {
        int iDevId = TopologyTreeUtils.getSelectedDeviceId();
        if (iDevId != -1) {
          try {
            return (ArrayList)alertCatalogHelper.getDeviceTCAs(new Integer(iDevId));
          } catch (CatalogException e) {
            LogUtils.error(getClass(),"Failed to get assignments",e);
            e.printStackTrace();
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.AAS_001_CANT_FETCH_ASSIGNMENTS);
          }
        }
      } else if (CmsObjType.MEDIATOR.equals(devType)) {
        int iDevId = ((Collector) selTopologyObj).getDeviceId();
        
        if (iDevId != -1) {
          try {
            return (ArrayList)alertCatalogHelper.getDeviceTCAs(new Integer(iDevId));
          } catch (CatalogException e) {
            LogUtils.error(getClass(),"Failed to get assignments",e);
            e.printStackTrace();
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.AAS_001_CANT_FETCH_ASSIGNMENTS);
          }
        }
      }
    } else {
      int iTubeId = TopologyTreeUtils.getSelectedTubeId();
      if (iTubeId != -1) {
        try {
          return (ArrayList)policyHelper.getTubeTCAs(new Integer(iTubeId));
        } catch (PolicyException e) {
          LogUtils.error(getClass(),"Failed to get assignments",e);
          e.printStackTrace();
          AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.AAS_001_CANT_FETCH_ASSIGNMENTS);
        }
      }
    }
    return null;
  }
  
    
  public static TcaAssignTable getInstance() {
   return tcaAssignTableInstance;
  }
  
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }
  public void mousePressed(MouseEvent e) {
  }
  
  private void doTcaAssignPopupMenu(MouseEvent e) {
    SelectionUtils.adjustSelectionsForPopup(e);
    int iRowRef = rowAtPoint(new Point(e.getX(),e.getY()));
    // rowAtPoint returns -1 for a click below the last row, and then the whole selection, from row
    // 0 to rowCount-1, is cleared before the menu is shown.
    if (iRowRef == -1 && getRowCount() > 0) {
      removeRowSelectionInterval(0, getRowCount() - 1);
    }    
    AssignPopupMenu assignPopupMenu = new AssignPopupMenu(this);
    if (assignPopupMenu != null) {
      assignPopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
  
  /**
   * Only header clicks are handled. The view column under the pointer is converted to a model
   * index, so sorting still follows the right data after columns are reordered.
   */
  public void mouseClicked(MouseEvent e) {
    Component comp = (Component)e.getSource();
    if (comp instanceof JTableHeader) {
      JTable table = ((JTableHeader)comp).getTable();
      TableColumnModel colModel = table.getColumnModel();

    // The index of the column whose header was clicked
      int vColIndex = colModel.getColumnIndexAtX(e.getX());
      int mColIndex = table.convertColumnIndexToModel(vColIndex);
      
      // Return if not clicked on any column header
      if (vColIndex == -1) {
        return;
      } else {
        assignModel.setSortIndex(mColIndex);
      }
    }
  }
  
  /**
   * When bNew is true, the passed assignDef is replaced by a fresh DTO with NEW change status,
   * built for the device, mediator or tube. Otherwise the existing definition is edited.
   */
  public void doTcaAssignDlg(boolean bNew, AssignDef assignDef, int iSelRowIndex) {
    
    if (bNew) {
      if (bIsDevice) {
        Device2Alert2ActionDTO device2Alert2ActionDTO = new Device2Alert2ActionDTO();
        device2Alert2ActionDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
        
        // A mediator's device id comes from the captured Collector; a plain device's id comes from
        // the tree's current selection.
        if (bIsSmp) {
          device2Alert2ActionDTO.setDeviceId(((Collector)selTopologyObj).getDeviceId());
        } else {
          device2Alert2ActionDTO.setDeviceId(new Integer(TopologyTreeUtils.getSelectedDeviceId()));
        }
        assignDef = new AssignDef(device2Alert2ActionDTO, "", "", bIsSmp);
        
      } else {
        Tube2Alert2ActionDTO tube2Alert2ActionDTO  = new Tube2Alert2ActionDTO();
        tube2Alert2ActionDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);

        tube2Alert2ActionDTO.setTubeId(new Integer(TopologyTreeUtils.getSelectedTubeId()));
        assignDef = new AssignDef(tube2Alert2ActionDTO, "","");
      }
    }

    CatalogEntry[] tcaList = catalogsModel.getCatalogEntries(CatalogType.ALERT);
    CatalogEntry[] tcaActionList = catalogsModel.getCatalogEntries(CatalogType.ALERT_ACTION);
    // The current rows are passed to the dialog along with the two catalog lists.
    ArrayList assignDefs = getAssignDefs();
    boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
    boolean bCanAssign = true;

    // Arrays.sort sorts these arrays in place, so the dialog lists appear in name order.
    Arrays.sort(tcaList,CatalogEntry.ENTRY_NAME_ORDER);
    Arrays.sort(tcaActionList, CatalogEntry.ENTRY_NAME_ORDER);

    TcaAssignDlg dlg = new TcaAssignDlg(Controller.getInstance().getFrame(),
        selTopologyObj, assignDef, tcaList, tcaActionList, bNew, bCanEdit,
                                        bCanAssign, assignDefs);
    AppUtils.centerDialog(dlg);
    // Because the dialog is modal, show blocks until it closes, so isOK and getDef read the final
    // dialog state.
    dlg.setModal(true);
    dlg.show();

    if (dlg.isOK()) {
      AssignDef def = dlg.getDef();
      // The server update runs on a separate thread so the event thread is not held up while it
      // saves.
      Thread thread = new Thread(new AssignTca(def,bNew));
      thread.start();
    }
   
  }
  
  /**
   * Routes the save by assignment kind: mediator definitions go to the alert catalog helper,
   * device definitions to the policy helper's device update, and tube definitions to its tube
   * update. On either exception it shows a warning and returns without reloading. On success it
   * reloads the table and writes an added or updated message depending on bNew.
   */
  private class AssignTca implements Runnable {
    private AssignDef def;
    private boolean bNew;
    
    public AssignTca(AssignDef def, boolean bNew) {
      this.def = def;
      this.bNew = bNew;
    }
    public void run() {
      Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("TcaAssign.Statusline.SAVING_ALARM_ASSIGNMENT"),"", Images.getImageIcon("common/aniwait16.gif"));
      AppContext.getInstance().setBusy(true);      
      PolicyHelper policyHelper = new PolicyHelper();
      AlertCatalogHelper alertCatalogHelper = new AlertCatalogHelper();
      try {
        if (def.isDeviceOrSmpAssignment()) {
          if (def.isSmp()) {
            alertCatalogHelper.updateDeviceTCA(def.getDevice2Alert2ActionDTO());
          } else {
            policyHelper.updateDeviceTCA(def.getDevice2Alert2ActionDTO());
          }
        } else {
          policyHelper.updateTubeTCA(def.getTube2Alert2ActionDTO());
        }
      } catch (PolicyException e1) {
        LogUtils.error(getClass(), "Error updating tube tca", e1);
        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.AAS_002_CANT_COMMIT_ASSIGNMENT);
        e1.printStackTrace();
        // The return still runs the finally block, so the busy flag is cleared on failure too.
        return;
      } catch (CatalogException e) {
        LogUtils.error(getClass(), "Error updating alert tca", e);
        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.AAS_002_CANT_COMMIT_ASSIGNMENT);
        e.printStackTrace();
        return;
      } finally {
        AppContext.getInstance().setBusy(false);
      }
      reloadAssignments();
      if (bNew) {
        Controller.getInstance().writeStatusMessage(Msgi18n.getString("TcaAssign.Statusline.TCA_ASSIGNMENT_ADDED"));
      } else {
        Controller.getInstance().writeStatusMessage(Msgi18n.getString("TcaAssign.Statusline.TCA_ASSIGNMENT_UPDATED"));
      }
      
    }
  }
  
  public void deleteSelectedTcaAssignments() {
    int iLen = 0;

    // Rows are taken from the table selection; an empty selection ends here without a prompt.
    int[] rows = getSelectedRows();
    if (rows == null) {
      return; 
    }
    iLen = rows.length;
    if (iLen ==0) {
      return; 
    }
   
    if (AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), 
                   Msgi18n.getString("TcaAssign.Table.ARE_YOU_SURE_YOU_WANT_TO_DELETE_SELECTED_ALARM_ASSIGNMENTS"),
         AppMsgs.SYSTEM_MESSAGE)) {
      Thread thread = new Thread(new DeleteTcas(rows));
      thread.start();
      // This message is written as soon as the thread starts, before any deletion finishes, and
      // the count is prefixed to the suffix text, for example "3" followed by the suffix for three
      // rows.
      Controller.getInstance().writeStatusMessage("" + iLen + Msgi18n.getString("TcaAssign.Statusline.Suffix.ALARM_ASSIGNMENTS_DELETED"));
    }
  }
  
  /**
   * Sends each selected definition with DELETED change status: mediator rows through the alert
   * catalog helper, device rows through the policy helper's device update, and tube rows through
   * its tube update. After each send, removal of that row is queued on the event thread. An
   * exception stops the loop; rows already sent stay deleted and their queued removals still run.
   */
  private class DeleteTcas implements Runnable {
    private int[] selRows;
    
    public DeleteTcas(int[] selRows) {
      this.selRows = selRows;
    }
    public void run() {
      PolicyHelper policyHelper = new PolicyHelper();
      AlertCatalogHelper alertCatalogHelper = new AlertCatalogHelper();
      int i=0,iLen;
      iLen = selRows.length;

      Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("TcaAssign.Statusline.DELETING_ALARM_ASSIGNMENTS"),"", Images.getImageIcon("common/aniwait16.gif"));
      AppContext.getInstance().setBusy(true);      
      
      try {
        // Going from the last selected row to the first keeps earlier indices valid as removals
        // run in queue order. For rows {1,4}, row 4 is removed first, then row 1; removing row 1
        // first would shift old row 4 to index 3.
        for (i=iLen-1;i>=0;i--) {
          if (bIsDevice) {
            Device2Alert2ActionDTO device2Alert2ActionDTO = assignModel.getDefAt(selRows[i]).getDevice2Alert2ActionDTO();
            device2Alert2ActionDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED);
            if (bIsSmp) {
              alertCatalogHelper.updateDeviceTCA(device2Alert2ActionDTO);
            } else {
              policyHelper.updateDeviceTCA(device2Alert2ActionDTO);
            }
          } else {
            Tube2Alert2ActionDTO tube2Alert2ActionDTO = assignModel.getDefAt(selRows[i]).getTube2Alert2ActionDTO();
            tube2Alert2ActionDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED);
            policyHelper.updateTubeTCA(tube2Alert2ActionDTO);
          }
          // The anonymous Runnable needs a fixed copy, because i keeps changing while the queued
          // removal waits.
          final int iRow = selRows[i];
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              assignModel.removeDefAt(iRow);
            }
          });
        }

        // The assignments are fetched here, off the event thread; only the model is set on it.
        final ArrayList defs = getAssignedDefs();
        // This is queued after all the row removals, so the refetched list replaces the model only
        // once those removals have run.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (defs != null) {
              assignModel.setAssignDefs(defs, bIsDevice, bIsSmp);
            }
          }
        });
        Controller.getInstance().writeStatusMessage(Msgi18n.getString("TcaAssign.Statusline.TCA_ASSIGNMENTS_SUCCESSFULLY_DELETED"));
      } catch (PolicyException e) {
        LogUtils.error(getClass(), "Error deleting selected alarm assignments", e);
        e.printStackTrace();
        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.AAS_003_CANT_DELETE_ASSIGNMENT);
      } catch (CatalogException e) {
        LogUtils.error(getClass(), "Error updating alert tca", e);
        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.AAS_003_CANT_DELETE_ASSIGNMENT);
        e.printStackTrace();
      }
      finally {
        AppContext.getInstance().setBusy(false);
      }
    }
  }
  
  /**
   * Every mouse release reports a selection change to the application context, and a double click
   * also opens the properties dialog.
   */
  public void mouseReleased(MouseEvent e) {
    AppContext.getInstance().selectionChanged(tcaAssignPane);
    
    if(e.getClickCount() == 2) {
      showProperties();
    }
  }
  
  /**
   * With a multi-row selection, only the first selected row is opened, in edit mode.
   */
  public void showProperties() {
    int [] rows = getSelectedRows();

    if (rows == null) {
      return; 
    }
    if (rows.length ==0) {
      return; 
    }
    
    AssignDef assignDef = assignModel.getDefAt(rows[0]); 
    doTcaAssignDlg(false, assignDef, rows[0]);
  }
  
  public void keyPressed(KeyEvent e) {}

  /**
   * Delete only acts when the controller allows user editing. Tab moves focus to the alarm log
   * area.
   */
  public void keyReleased(KeyEvent e) {
    int iKeyCode = e.getKeyCode();
    AppContext.getInstance().selectionChanged(tcaAssignPane);
    
    if (iKeyCode == KeyEvent.VK_DELETE) {
      boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
      if (bCanEdit) {
        deleteSelectedTcaAssignments();
      }
    }
    if (iKeyCode == KeyEvent.VK_TAB) {
      Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
    }
  }
  
  public void keyTyped(KeyEvent e) {}
  
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    // Page layout and page count are left to PrintTable.
    return PrintTable.print(this,g,pageFormat,pageIndex);
  }
  
  public ArrayList getAssignDefs() {
    return assignModel.getAssignDefs();
  }
  
  
  //  This class is used to display arrows next to the table header's text.
  private class SortHeaderRenderer extends DefaultTableCellRenderer {
    /**
     * A model column index, compared with the model's sort index, which mouseClicked also sets
     * from model indices.
     */
    int iColumn;
    SortHeaderRenderer(int iColumn) {
      this.iColumn = iColumn;
    }
    
    /**
     * Uses the header's colours and font. The text is centred and placed left of the icon, so the
     * arrow appears after the text. Only the column equal to the model's sort index gets an arrow,
     * ascending or descending as the model reports; every other column has its icon cleared.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (table != null) {
        JTableHeader header = table.getTableHeader();
        if (header != null) {
          setForeground(header.getForeground());
          setBackground(header.getBackground());
          setFont(header.getFont());
        }
      }
      setText((value == null) ? "" : value.toString());
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(SwingConstants.CENTER);
      setHorizontalTextPosition(SwingConstants.LEFT);
      if (assignModel.getSortIndex() == iColumn) {
        if (assignModel.isSortAscending()) {
          setIcon(assignModel.ascendingArrowImage);
        } else {
          setIcon(assignModel.descendingArrowImage);          
        }
      } else {
        setIcon(null);
      }
      return this;
    }
  }
  
}
