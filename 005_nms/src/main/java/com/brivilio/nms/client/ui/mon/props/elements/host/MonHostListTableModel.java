/*
 * Holds the host addresses shown in a two-column Swing table: the address itself and its type.
 * Rows live in a mutable list copied from the given array; addItem skips entries equal to an
 * existing one, and every change fires the matching table event so attached views refresh.
 */
package com.brivilio.nms.client.ui.mon.props.elements.host;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MonHostListTableModel extends AbstractTableModel{

    private List list;
    private String[] columns = new String[]{MonLabels.ITEM, MonLabels.TYPE};
    
    public MonHostListTableModel(AddressI[] items){        
        // Arrays.asList is fixed-size, so it is copied into an ArrayList to allow later add and
        // remove.
        list = new ArrayList(Arrays.asList(items));        
    }

    public int getColumnCount(){
        return columns.length;
    }        

    public int getRowCount(){
        return list.size();
    }
    
    public Object getValueAt(int rowIndex, int columnIndex){
        // Any column other than 0 is treated as the type column.
        AddressI item = (AddressI)list.get(rowIndex);                
        if (columnIndex == 0){
            return item;
        }
        return item.getAddressType();                        
    }
    
    public String getColumnName(int column){
        return columns[column];
    }
    
    public Class getColumnClass(int columnIndex){
        if (columnIndex == 0){
            return AddressI.class;
        }
        return AddressType.class;
    }
    
    public AddressI[] getItems(){        
        AddressI[] items = new AddressI[list.size()];
        // Returns a new array; changing it does not change the rows.
        items = (AddressI[])list.toArray(items);
        return items;
    }
    
    public void removeItems(AddressI[] items){
        for(int i=0; i<items.length; i++){
            AddressI item = items[i];
            int index = list.indexOf(item);
            // Each item is looked up again after the previous removal, so the index fired for a
            // later item refers to the list as it stands at that moment.
            list.remove(index);
            fireTableRowsDeleted(index,index);
        }
    }
    
    public void addItem(AddressI item){
        // Duplicates are decided by equals through indexOf; an equal item is silently ignored and
        // no event fires.
        if (find(item) == -1){
            list.add(item);
            fireTableRowsInserted(list.size() - 1, list.size() - 1);
        }
    }
    
    protected int find(AddressI item){
        return list.indexOf(item);
    }
    
    public void setItems(AddressI[] items){        
        list = new ArrayList(Arrays.asList(items));
        // Replaces the whole list, so one data-changed event refreshes the table rather than
        // per-row events.
        fireTableDataChanged();
    }    
    
    public Enumeration items(){
        return Collections.enumeration(list);
    }
}
