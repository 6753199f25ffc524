/*
 * Table model behind a two-column subscriber list: column 0 returns the SubsDefiner itself and
 * column 1 returns its instance type. Rows live in a private ArrayList copied from the given
 * array. Adding, removing and replacing rows each fire the matching table event, so a JTable or
 * sorter that wraps this model refreshes.
 */
package com.brivilio.nms.client.ui.mon.props.elements.subscriber;

import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SubsListTableModel extends AbstractTableModel {
	
    /**
     * Raw list of SubsDefiner objects. It is built from a copy of the array, so later changes to
     * the caller's array do not change the rows.
     */
    private List list;
    private String[] columns = new String[]{ MonLabels.SUBSCRIBER_SUBJECT_TYPE, "Type"};

    public SubsListTableModel(SubsDefiner[] items) {
        list = new ArrayList(Arrays.asList(items));
    }

    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        SubsDefiner item = (SubsDefiner) list.get(rowIndex);
        // Column 0 returns the whole item, so a renderer registered for SubsDefiner draws it. Any
        // other index returns the type.
        if (columnIndex == 0)
            return item;
        else
            return item.getSubType();
    }

    public String getColumnName(int column) {
        return columns[column];
    }

	@Override
	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return SubsDefiner.class;
		else return SubscriberInstanceType.class;
	}

	public SubsDefiner[] getItems(){
        SubsDefiner[] items = new SubsDefiner[list.size()];
		items=(SubsDefiner[]) list.toArray(items);
        return items;
    }

    /**
     * Each item is found with indexOf, which uses equals, and removed with its own delete event.
     * Every item must be present, because a missing one gives index -1 and remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeItems(SubsDefiner[] items){
		for ( int i = 0 ; i < items.length ; i++ ){
			SubsDefiner item = items[i];
			int index = list.indexOf(item);
            list.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    public void removeAllItems(){
        // getItems takes an array snapshot, so removing rows does not disturb the loop in
        // removeItems.
        removeItems(getItems());
    }

    public void addItem(SubsDefiner item) {
        // An item with the same name and type code as an existing row is skipped, and then no
        // event fires.
        if(find(item)== -1) {
            list.add(item);
            fireTableRowsInserted(list.size() - 1, list.size() - 1);
        }
    }

    /**
     * Matches on equal name and equal getType() value. It returns 1 on a match rather than the row
     * index, and -1 otherwise, so callers can only compare the result with -1.
     */
    protected int find(SubsDefiner item) {
        int size= list.size();
        for(int i = 0; i < size; i++) {
            SubsDefiner currSub = (SubsDefiner)list.get(i);
            if(currSub.getName().equals(item.getName()) && currSub.getSubType().getType() == item.getSubType().getType())
                return 1;
        }
        return -1;
    }

    public void setItems(SubsDefiner[] items) {
        // Replaces every row and fires a full data-changed event instead of per-row events.
        list = new ArrayList(Arrays.asList(items));
        fireTableDataChanged();
    }
    
    public Enumeration items(){
    	return Collections.enumeration(list);
    }
}
