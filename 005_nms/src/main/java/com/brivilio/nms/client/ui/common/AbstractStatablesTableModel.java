/*
 * Holds StatableI rows for a Swing table and edits them by state instead of always removing them,
 * firing the matching table event after each change. Rows in state NEW or NEW_DIRTY are dropped
 * from the list on delete. Other rows are replaced by their toDeleted() form, so they stay
 * visible. find() rejects adds and updates that would duplicate an equal live row held under
 * another id. Subclasses supply only getColumnClass. Every column of a row returns the same
 * StatableI object, so renderers pick the field to show.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractStatablesTableModel extends AbstractTableModel implements StatablesTableModelI {
  /**
   * Backing rows. The ArrayList constructor and the ArrayList setItems overload store the caller's
   * list itself, so the caller's own changes to it raise no table events.
   */
  private List list;
  private String[] columns;


  public AbstractStatablesTableModel(StatableI[] data,String[] columns) {
    this.columns = columns;
    list = new ArrayList(Arrays.asList(data));
  }

  public AbstractStatablesTableModel(ArrayList<StatableI> data,String[] columns) {
    this.columns = columns;
    list = data;
  }

  public abstract Class getColumnClass(int columnIndex);

  public Object getValueAt(int rowIndex, int columnIndex) {
    return list.get(rowIndex);
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public String getColumnName(int column) {
    return columns[column];
  }

  public int getColumnCount() {
    return columns.length;
  }

  public int getRowCount() {
    if (list != null) {
      return list.size();
    } else {
      return 0;
    }
  }

  public StatableI getStatable(int rowIndex) {
    return (StatableI) list.get(rowIndex);
  }

  public void deleteItems(StatableI[] items) {
    for (int i = 0; i < items.length; i++) {
      StatableI item = items[i];
      // The index is taken before any removal; rows after it shift down by one when a NEW item is
      // removed.
      int index = list.indexOf(item);
      if (State.NEW == item.getState() || State.NEW_DIRTY == item.getState()) {
        list.remove(item);
        fireTableRowsDeleted(index, index);
      } else {
        if (!item.getState().isDeleted()) {
          item = item.toDeleted();
        }
        list.set(index, item);
        fireTableRowsUpdated(index, index);
      }
    }
  }

  public boolean setItem(StatableI toUpdate) {
    StatableI item = getItem(toUpdate.getStatableObjId());
    if (item != null) {
      int index = list.indexOf(item);
      // Rejects the update when another live row under a different id already equals toUpdate; the
      // caller gets false and the list is unchanged.
      if (find(toUpdate) != -1) {
        return false;
      }
      list.set(index, toUpdate);
      fireTableRowsUpdated(index, index);
      return true;
    } else {
      throw new IllegalArgumentException("cannot find object with id " + toUpdate.getStatableObjId());
    }
  }

  private StatableI getItem(StatableObjId id) {
    for (int i = 0; i < list.size(); i++) {
      StatableI item = (StatableI) list.get(i);
      if (item.getStatableObjId().equals(id)) {
        return item;
      }
    }
    return null;
  }

  public void addItem(StatableI statable) {
    if (null == statable) {
      throw new NullPointerException("cannot add null item");
    }
    if (find(statable) == -1) {
      list.add(statable);
      fireTableRowsInserted(list.size() - 1, list.size() - 1);
    }
  }

  // Index of an equal, non-deleted item with a different id; -1 otherwise
  private int find(StatableI statable) {
    for (int i = 0; i < list.size(); i++) {
      StatableI item = (StatableI) list.get(i);
      State state = item.getState();
      if (State.DELETED == state || State.NEW_DELETED == state) {
      } else {
        if (item.equals(statable)) {
          // An equal row with the candidate's own id is its slot, not a duplicate. Say row A has
          // id 5 and equals candidate B: if B has id 7 the result is A's index, and if B has id 5
          // the result is -1, so setItem can replace a row in place.
          if (item.getStatableObjId().getId() == statable.getStatableObjId().getId()) {
            return -1;
          }
          return i;
        }
      }
    }
    return -1;
  }

  public void setItems(StatableI[] statables) {
    list = new ArrayList(Arrays.asList(statables));
    fireTableDataChanged();
  }

  public void setItems(ArrayList<StatableI> statables) {
    list = statables;
    fireTableDataChanged();
  }

  public Enumeration items() {
    return Collections.enumeration(list);
  }

  /**
   * Rows are collected first, so deleteItems, which changes the list, does not run while this loop
   * walks it; rows already deleted are left out.
   */
  public void deleteAll() {
    List toDeleteList = new ArrayList<StatableI>();
    for (int i = 0; i < list.size(); i++) {
      StatableI statableI = (StatableI) list.get(i);
      State state = statableI.getState();
      if (State.CLEAN == state ||
              State.DIRTY == state ||
              State.NEW == state ||
              State.NEW_DIRTY == state) {
        toDeleteList.add(statableI);
      }
    }
    StatableI[] statables = new StatableI[toDeleteList.size()];
    toDeleteList.toArray(statables);
    deleteItems(statables);
  }

}
