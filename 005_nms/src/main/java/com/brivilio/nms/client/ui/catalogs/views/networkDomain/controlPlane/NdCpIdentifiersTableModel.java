/*
 * Table model over control plane identifier items, with one row per item in a private list copied
 * from the input. Every cell returns the whole item, leaving display to renderers. Removal swaps a
 * row for its deleted copy instead of dropping it. find() ignores deleted rows, so addItem() and
 * setItem() refuse an item whose key type id is already used by another live row.
 * getNotDeletedItems() and items() give filtered and unfiltered views of the same list.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane;

import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class NdCpIdentifiersTableModel extends AbstractTableModel implements StatablesTableModelI {

  /**
   * Always a private copy made in the constructor or setCpIdentifiers(); rows marked deleted stay
   * in it.
   */
  private ArrayList<ControlPlaneIdentKeyItem> list;
  private String[] columns = {"Name",
                      Msgi18n.getString("NetworkDomain.Identifier_Type"),
                      Msgi18n.getString("NetworkDomain.Values")
                      };

  public NdCpIdentifiersTableModel(ArrayList<ControlPlaneIdentKeyItem> items) {
    list = new ArrayList<ControlPlaneIdentKeyItem>(items);
  }

  public int getColumnCount() {
    return columns.length;
  }

  public int getRowCount() {
    return list.size();
  }

  /**
   * The column index is ignored; every cell of a row is the same item.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    ControlPlaneIdentKeyItem item = list.get(rowIndex);
      return item;
  }

  public String getColumnName(int column) {
    return columns[column];
  }

  public Class getColumnClass(int columnIndex) {
      // allways return the object - renderers will take care of the display
    return ControlPlaneIdentKeyItem.class;
  }

  public StatableI getStatable(int rowIndex) {
    return list.get(rowIndex);
  }

  /**
   * Returns the internal list itself, deleted rows included; changes made through it fire no table
   * events.
   */
  public ArrayList<ControlPlaneIdentKeyItem> getItems() {
    return list;
  }

  public List<ControlPlaneIdentKeyItem> getNotDeletedItems() {
    List<ControlPlaneIdentKeyItem> res = new ArrayList<ControlPlaneIdentKeyItem>();
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      ControlPlaneIdentKeyItem i = (ControlPlaneIdentKeyItem)iterator.next();
      if (!i.getState().isDeleted()) {
        res.add(i);
      }
    }
    return res;
  }

  public void removeItems(ControlPlaneIdentKeyItem[] items) {
    for (int i = 0; i < items.length; i++) {
      ControlPlaneIdentKeyItem item = items[i];
      // indexOf uses the item's equality. An item not in the list gives -1, and set(-1) then
      // throws IndexOutOfBoundsException.
      int index = list.indexOf(item);
      item = (ControlPlaneIdentKeyItem)item.toDeleted();
      // The row stays in the table as its toDeleted() copy, so only an update event is fired, not
      // a removal.
      list.set(index, item);
      fireTableRowsUpdated(index, index);
    }
  }

  public boolean setItem(StatableI toUpdate) {
    // The row to replace is found by StatableObjId. An unknown id returns false without changing
    // anything.
    StatableI item = getItem(toUpdate.getStatableObjId());
    if (item != null) {
      // Refuses the update when another live row already uses the same key type id; find() returns
      // -1 when the only match is this item itself.
      if (find(toUpdate) != -1) return false;
      int index = list.indexOf(item);
      list.set(index, (ControlPlaneIdentKeyItem)toUpdate);
      fireTableRowsUpdated(index, index);
      return true;
    }
    return false;
  }

  private StatableI getItem(StatableObjId id) {
    for (int i = 0; i < list.size(); i++) {
      StatableI item = list.get(i);
      if (item.getStatableObjId().equals(id)) {
        return item;
      }
    }
    return null;
  }

  public void addItem(StatableI statable) {
    int res = find(statable);
    if (res == -1) {
      list.add((ControlPlaneIdentKeyItem)statable);
      // New rows are appended, so the inserted row index is size() - 1.
      fireTableRowsInserted(list.size() - 1, list.size() - 1);
    } else {
      StatableI item = list.get(res);
      String keyTypeStr = ((ControlPlaneIdentKeyItem)item).getKeyTypeName().getKeyName();
      // The message uses the key name of the existing row that holds the same key type.
      throw new RuntimeException(keyTypeStr + " already exists.");
    }
  }

  /**
   * Skips DELETED and NEW_DELETED rows and rows with a different key type id, and the first
   * remaining row decides. Example: rows [id 1 type 5, id 2 type 7]: find(id 3 type 7) returns 1,
   * and find(id 2 type 7) returns -1 because that row is the item itself. A null key type id on
   * either side throws when unboxed.
   */
  private int find(StatableI statable) {
      int i = 0;
      while (i < list.size()) {
      StatableI item = list.get(i);
      State state = item.getState();
      if (State.DELETED == state ||
          State.NEW_DELETED == state ||
          (((ControlPlaneIdentKeyItem)item).getKeyTypeId().intValue()
           != ((ControlPlaneIdentKeyItem)statable).getKeyTypeId().intValue()) ) {
        i++;
        continue;
      }
      if (item.getStatableObjId().getId() == statable.getStatableObjId().getId()) return -1;
        return i;
    }
    return -1;
  }

  public void setCpIdentifiers(List<ControlPlaneIdentKeyItem> items) {
    list = new ArrayList<ControlPlaneIdentKeyItem>(items);
    // The list is replaced wholesale, so a full data-changed event is fired instead of per-row
    // events.
    fireTableDataChanged();
  }

    /**
     * Enumerates every row, including those marked deleted.
     */
    public Enumeration items() {
        return Collections.enumeration(list);
    }
}
