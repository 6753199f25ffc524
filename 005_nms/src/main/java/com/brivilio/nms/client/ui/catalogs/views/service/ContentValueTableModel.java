/*
 * Table model that backs a one-column table of content values with a private mutable list. Each
 * row is a whole ContentValue object, so a renderer or sorter decides how it is shown. Removal
 * does not drop rows: it replaces each row with its deleted form in place. setItem matches rows by
 * StatableObjId, while addItem skips values equal to a row that is not deleted.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ContentValueTableModel extends AbstractTableModel implements StatablesTableModelI {

   private List list;

   private String[] columns = {
      Msgi18n.getString("Catalog.Service.ContentValue.Table.VALUE"),
   };

   public ContentValueTableModel(ContentValue[] items) {

      // Copying into a new ArrayList makes the list growable and independent of the caller's
      // array.
      list = new ArrayList(Arrays.asList(items));
   }

   public int getColumnCount() {
      return columns.length;
   }

   public int getRowCount() {
      return list.size();
   }

   /**
    * Ignores columnIndex and returns the row's whole ContentValue, matching getColumnClass.
    */
   public Object getValueAt(int rowIndex, int columnIndex) {
      return list.get(rowIndex);
   }

   public String getColumnName(int column) {
      return columns[column];
   }

   public Class getColumnClass(int columnIndex) {
         return ContentValue.class;
   }

   public StatableI[] getStatables(){
      return getItems();
   }


   public StatableI getStatable(int rowIndex) {
      return (StatableI) list.get(rowIndex);
   }

   public ContentValue[] getItems() {
      ContentValue[] items = new ContentValue[list.size()];
	    items = (ContentValue [])((list.toArray(items)));
      return items;
   }

   /**
    * Each item must already be in the list, because it is located by equals. It is swapped for its
    * toDeleted form, so the row count does not change and the row stays visible.
    */
   public void removeItems(StatableI[] items) {

        for (int i = 0; i < items.length; i++) {
            StatableI item = items[i];
            int index = list.indexOf(item);

            item=item.toDeleted();
            list.set(index,item);

            fireTableRowsUpdated(index, index);
         }
	}

   /**
    * Finds the row whose StatableObjId equals the given one and replaces it. Returns false, and
    * changes nothing, when no row has that id.
    */
   public boolean setItem(StatableI toUpdate) {
      StatableI item = getItem(toUpdate.getStatableObjId());
      if (item != null) {
         int index = list.indexOf(item);
         list.set(index, toUpdate);
         fireTableRowsUpdated(index, index);
         return true;
      }
      else {
         return false;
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

    /**
     * Appends only when find reports no equal row that is still live.
     */
    public void addItem(StatableI statable)
    {
        if (find(statable) == -1){
            list.add(statable);
		    fireTableRowsInserted(list.size() - 1, list.size() - 1);
        }
    }

    /**
     * Rows in DELETED or NEW_DELETED state are ignored, so a value equal to a deleted row can be
     * added again as a new row.
     */
    private int find(StatableI statable)
    {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI) list.get(i);
            State state = item.getState();
            if (State.DELETED != state && State.NEW_DELETED != state  && item.equals(statable)){
                return i;
            }
        }

        return -1;
    }

   public void setItems(ContentValue[] items) {
      list = new ArrayList(Arrays.asList(items));
      this.fireTableDataChanged();
   }




   public Enumeration items() {
      return Collections.enumeration(list);
   }
}
