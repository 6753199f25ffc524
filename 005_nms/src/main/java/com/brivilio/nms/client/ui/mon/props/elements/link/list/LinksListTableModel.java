/*
 * Swing table model over an editable list of link definers, showing each row's definer in the
 * first column and its path name in the second. Rows are added with duplicate checks, removed by
 * identity with one delete event per row, or replaced wholesale.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link.list;

import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.LinkDefiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LinksListTableModel extends AbstractTableModel {

  private String[] columns = {MonLabels.NAME,MonLabels.PATH};
  private List<LinkDefiner> list;

  public LinksListTableModel(LinkDefiner[] items) {
    // Copies the array into an ArrayList because Arrays.asList is fixed-size and rows must be
    // removable.
    list = new ArrayList<>(Arrays.asList(items));
  }

  public int getColumnCount() {
    return columns.length;
  }

  public int getRowCount() {
    return list.size();
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    LinkDefiner item=list.get(rowIndex);
    if(columnIndex==0){
        // Column 0 returns the definer itself, matching the LinkDefiner column class, so the
        // renderer decides how to show it.
        return item;
    }
      return item.getPathName();
  }

    public String getColumnName(int column) {
    return columns[column];
  }


  public Class getColumnClass(int columnIndex) {
      if (columnIndex==0)
          return LinkDefiner.class;

      else return String.class;

  }

  public LinkDefiner[] getItems(){
        LinkDefiner[] items = new LinkDefiner[list.size()];
      items=list.toArray(items);
        return items;
  }

  public void removeItems(LinkDefiner[] items) {
        for(int i=0;i<items.length;i++){
            LinkDefiner item =items[i];
            // Each item must be in the list: indexOf uses equals, and for a missing item it
            // returns -1, so remove throws IndexOutOfBoundsException.
            int index =list.indexOf(item);
            list.remove(index);
            fireTableRowsDeleted(index, index);
        }
  }

  public void removeAllItems(){
        // A snapshot array is passed, so removing rows does not disturb the loop.
        removeItems(getItems())  ;
  }

  public void addItem(LinkDefiner item) {
      // Duplicates are detected with isSameAs rather than equals, and such items are skipped
      // silently.
      if(find(item)==-1){
          list.add(item);
          fireTableRowsInserted(list.size() - 1,list.size() - 1);
      }
  }
    /**
     * Returns 1 on a match and -1 otherwise, not the row index; callers only test for -1.
     */
    protected int find(LinkDefiner item){
        int size=list.size();
        LinkDefiner listDefiner;
        for(int i=0;i<size;i++){
           listDefiner=list.get(i);
           if(listDefiner.isSameAs(item))
               return 1;
        }
        return -1;
    }
    public void setItems(LinkDefiner[] items){
        list= new ArrayList<LinkDefiner>(Arrays.asList(items));
        fireTableDataChanged();
    }

    public Enumeration items(){
    // The enumeration reads the live list, so changing rows while enumerating can fail.
    return Collections.enumeration(list);
      }

}
