/*
 * Runs popup editing of one policy table cell. edit reads the selected cell's Row and column type
 * and asks CellEditorDirector for a builder for the row's filter or tube action. It shows the
 * builder's panel in a popup under the cell, then sets the builder's selection. A builder state of
 * APPLIED or CANCELLED hides the popup. When the popup hides without being cancelled and the
 * builder is APPLIED, the edited value goes into a new tube that is stored through
 * dataController.setTube.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableColumn;

final class TubeCellEditorHandler implements AbstractCellEditorBuilder.StateListener
{
  /**
   * Reset at the start of each edit and set when Swing cancels the popup, for example on a click
   * outside it, so that hiding then commits nothing.
   */
  private boolean cancelled;

  private JTable table;
  private AbstractCellEditorBuilder abstractCellEditorBuilder;
  DataController dataController;
  private JPopupMenu popupMenu;
  private Row row = null;
  private EntriesFilterI.Context context;
  private ColumnType columnType;
  private String policyName;

  public TubeCellEditorHandler(DataController dataController, JTable table, EntriesFilterI.Context context, String policyName)
  {
    // dataController, table and context must be non-null; policyName is stored as given.
    if (dataController == null)
      throw new NullPointerException("catalogsModel");
    if (table == null)
      throw new NullPointerException("table");
    if (context == null)
      throw new NullPointerException("context");
    this.dataController = dataController;
    this.table = table;
    this.context = context;
    this.policyName = policyName;
    popupMenu = new JPopupMenu();
    popupMenu.addPopupMenuListener(new MyPopupMenuListener());
  }

  public void edit()
  {
    cancelled = false;
    int r = table.getSelectedRow();
    int c = table.getSelectedColumn();
    // The cell value must be a Row and the column identifier a ColumnType. A column that is
    // neither action nor filter type opens no editor.
    row= (Row)table.getValueAt(r, c);
    TableColumn tableColumn = table.getColumnModel().getColumn(c);
    columnType = (ColumnType)tableColumn.getIdentifier();
    if (columnType.isActionType())
      editAction(r, c);
    else if (columnType.isFilterType())
      editFilter(r, c);
  }

  private void editFilter(int r, int c)
  {
    CellEditorDirector director = CellEditorDirector.getInstance();
    Filter filter = row.getFilter();
    abstractCellEditorBuilder = director.getBuilder(filter, columnType, dataController.getCatalogsModel(), context);
    // Registers this handler on each new builder, so its state changes reach stateChanged.
    abstractCellEditorBuilder.addStateListener(this);
    JPanel panel = abstractCellEditorBuilder.getUI();
    // Clears the panel from any earlier edit before adding the new one, since the popup is reused.
    popupMenu.removeAll();
    popupMenu.add(panel);
    Rectangle rectangle = table.getCellRect(r, c, true);
    popupMenu.show(table, rectangle.x, rectangle.y + rectangle.height);
    // Called after show, so the builder's focus request targets a button that is showing.
    abstractCellEditorBuilder.setSelection();
  }

  private void editAction(int r, int c)
  {
    CellEditorDirector director = CellEditorDirector.getInstance();
    TubeAction action = row.getTube().getAction();
    abstractCellEditorBuilder = director.getBuilder(action, columnType, dataController.getCatalogsModel(), context);
    abstractCellEditorBuilder.addStateListener(this);
    JPanel panel = abstractCellEditorBuilder.getUI();
    popupMenu.removeAll();
    popupMenu.add(panel);
    Rectangle rectangle = table.getCellRect(r, c, true);
    popupMenu.show(table, rectangle.x, rectangle.y + rectangle.height);
    abstractCellEditorBuilder.setSelection();
  }

  @Override
  public void stateChanged(AbstractCellEditorBuilder.State state)
  {
    // Both states only hide the popup. Whether to commit is decided in
    // popupMenuWillBecomeInvisible.
    if (state == AbstractCellEditorBuilder.State.APPLIED)
    {
      popupMenu.setVisible(false);
    }
    else if (state == AbstractCellEditorBuilder.State.CANCELLED)
    {
      popupMenu.setVisible(false);
    }
  }

  private class MyPopupMenuListener implements PopupMenuListener
  {
    @Override
    public void popupMenuCanceled(PopupMenuEvent e)
    {
      cancelled = true;
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
      // Commits only when the popup was not cancelled by Swing and the builder reached APPLIED. An
      // Escape sets CANCELLED, so it commits nothing.
      if (!cancelled && abstractCellEditorBuilder.getState() == AbstractCellEditorBuilder.State.APPLIED)
      {
        Tube aTube = null;
        Tube tube = row.getTube();
        if (columnType.isFilterType())
        {
          Filter filter = row.getFilter();
          filter = abstractCellEditorBuilder.getFilter(filter);
          aTube = tube.replaceFilter(filter);
        }
        else if (columnType.isActionType())
        {
          TubeAction tubeAction = tube.getAction();
          tubeAction = abstractCellEditorBuilder.getAction(tubeAction);
          aTube = tube.replaceTubeAction(tubeAction);
        }
        try
        {
          if (aTube != null)
          {
            // The active module's source id is passed as a string to tag the change.
            String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
            dataController.setTube(sourceId, aTube, policyName);
          }
        }
        catch (DataModelException e1)
        {
          // A DataModelException is logged and not rethrown, so the popup still closes.
          LogUtils.error(getClass(), "popupMenuWillBecomeInvisible()",e1);
        }
      }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
    }
  }
}
