/*
 * Table model that holds the sector entries shown in a single-column table and lets callers add,
 * remove, replace and enumerate them. find decides duplicates by comparing sector names and,
 * unless the templates are first layer only, cell names as well.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector;

import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.SectorDefiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SectorListTableModel extends AbstractTableModel
{
    /**
     * A copy of the given array, so changes here do not write through to the caller's array.
     */
    private List list;
    private String[] columns;
    private boolean isFirstLayerOnly = false;
    public SectorListTableModel(SectorDefiner[] items) {
        columns = new String[]{MonLabels.SECTOR_SUBJECT_TYPE};
        list = new ArrayList(Arrays.asList(items));
        isFirstLayerOnly = OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return list.size();
    }

    /**
     * Column 0 returns the SectorDefiner itself; any other index returns its filter type, although
     * getColumnCount reports one column.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        SectorDefiner item = (SectorDefiner)list.get(rowIndex);
        if(columnIndex == 0) {
            return item;
        }else {
            return item.getFilterType();
        }
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public Class getColumnClass(int columnIndex) {
        if(columnIndex == 0) {
            return Object.class;
        }else {
            return FilterType.class;
        }
    }

    public SectorDefiner[] getItems() {
        SectorDefiner[] items = new SectorDefiner[list.size()];
        items = (SectorDefiner[])list.toArray(items);
        return items;
    }

    /**
     * Entries are looked up with indexOf and removed one at a time. Each delete event carries the
     * index the entry had at that moment, so later indexes already reflect earlier removals.
     */
    public void removeItems(SectorDefiner[] items){
        for(int i=0;i<items.length;i++) {
            SectorDefiner item =  items[i];
            int index = list.indexOf(item);
            list.remove(index);
            this.fireTableRowsDeleted(index,index);
        }
    }

    public void removeAllItems() {
        removeItems(getItems());
    }

    /**
     * A matching entry is ignored with no message. New rows go to the end, so the insert event
     * covers index size-1.
     */
    public void addItem(SectorDefiner item) {
        if(find(item) == -1) {
            list.add(item);
            this.fireTableRowsInserted(list.size() - 1,list.size() - 1);
        }
    }

    /**
     * Returns 1 on a match rather than the row index, and -1 when no row matches; callers only
     * compare the result with -1.
     */
    protected int find(SectorDefiner item){
        int size = list.size();
        SectorDefiner sectorDefiner;
        for(int i=0;i<size;i++) {
            sectorDefiner = (SectorDefiner)list.get(i);
            if((! isFirstLayerOnly)  &&
              (sectorDefiner.getCellDefiner().getName().equals(item.getCellDefiner().getName())) &&
              (sectorDefiner.getName().equals(item.getName()))) {return 1;}
            if(isFirstLayerOnly && (sectorDefiner.getName().equals(item.getName()))) return 1;
        }
        return -1;
    }

    public void setItems(SectorDefiner[] items) {
        list = new ArrayList(Arrays.asList(items));
        this.fireTableDataChanged();
    }

    /**
     * The enumeration reads the live list rather than a snapshot.
     */
    public Enumeration items() {
        return Collections.enumeration(list);
    }
}
