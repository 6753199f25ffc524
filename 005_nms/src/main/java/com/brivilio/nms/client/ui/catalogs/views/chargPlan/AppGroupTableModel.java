/*
 * Holds the rows of a table of charge-plan application group items and reports each item's four
 * display columns. It extends Swing's table model and works on the items' state for edits: adds
 * skip live duplicates, updates replace by object id, and removals either drop new items or keep
 * persisted ones marked deleted. Callers read the edited rows back through the array, statable or
 * enumeration accessors.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargPlan;

import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;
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

public class AppGroupTableModel extends AbstractTableModel implements
	StatablesTableModelI{
	
	/**
	 * Column order here must match the column indexes used in getValueAt.
	 */
	protected String[] columns = { 
			Msgi18n.getString("AppGroupTableModel.APPL"), //$NON-NLS-1$
			Msgi18n.getString("AppGroupTableModel.RATING_GR"), //$NON-NLS-1$
			Msgi18n.getString("AppGroupTableModel.SESS_EXCL"), //$NON-NLS-1$
			Msgi18n.getString("AppGroupTableModel.MON_STAT") //$NON-NLS-1$
    };
    
	/**
	 * Indexed directly by an item's monitor status integer, so 0 shows "Off" and 1 shows "On".
	 */
	public static final String[] monitorStatusOptions = { "Off", "On" };//$NON-NLS-1$ $NON-NLS-2$

    
    private List<ChargPlanAppGroupItem> list;
    
    public AppGroupTableModel (ChargPlanAppGroupItem[] items) {
        if (items == null) 
        	throw new NullPointerException("items");
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject the adds and removes below.
        list = new ArrayList<ChargPlanAppGroupItem> (Arrays.asList(items));
    }
    
    public int getColumnCount () {
        return columns.length;
    }
    
    public int getRowCount () {
        return list.size();
    }
    
    public Object getValueAt (int rowIndex, int columnIndex) {
        ChargPlanAppGroupItem groupItem= list.get(rowIndex);
        if (columnIndex == 0)
            return groupItem;
        if (columnIndex == 1)
            return groupItem.getRatingGroup();
        if (columnIndex == 2)
            return groupItem.getSessionExclusionType();
        if (columnIndex == 3)
            return monitorStatusOptions[groupItem.getMonitorStatus().intValue()];
        
        return null;
    }
    
    public String getColumnName (int column) {
        return columns[column];
    }
    public StatableI[] getStatables() {
		return this.getItems();
	}
    
    public StatableI getStatable(int rowIndex) {
        return (StatableI)list.get(rowIndex);
	}

    public ChargPlanAppGroupItem[] getItems() {
        ChargPlanAppGroupItem[] items = new ChargPlanAppGroupItem[list.size()];
        items = list.toArray(items);
        return items;
    }
    
    public void addItem (StatableI statable) {
        // No table event is fired here, so the caller has to refresh the view.
        if (find(statable) == -1)
            this.list.add((ChargPlanAppGroupItem)statable);
    }
    
    private int find(StatableI statable) {
        for (int i =0; i < list.size() ; i++) {
            StatableI item = (StatableI)list.get(i);
            State state = item.getState();
            // Items in a deleted state are ignored, so an item equal to one already marked deleted
            // can still be added again.
            if ((State.DELETED != state && State.NEW_DELETED != state) && 
               (item.equals(statable)))
                    return i;
        }
        return -1;
    }
    
    protected int findSessionItem() {
        for (int i = 0; i < list.size(); i++) {
            ChargPlanAppGroupItem item = list.get(i);
            if (item.isSessionAppGroupItem())
                return i;
        }
        return -1;
    }
    
    /**
     * Only the first session item found is removed.
     */
    protected void takeOutSessionItem() {
        int sessionIndex = this.findSessionItem();
        if (sessionIndex != -1)
            list.remove(sessionIndex);
    }

    public boolean setItem(StatableI toUpdate)  { 
        // Matches by StatableObjId rather than equals, then puts the given object in that row and
        // repaints only that row; returns false when no row has the id.
        ChargPlanAppGroupItem item = getItem(toUpdate.getStatableObjId());
        if (item != null){
            int index = list.indexOf(item);
            list.set(index,(ChargPlanAppGroupItem)toUpdate);
            fireTableRowsUpdated(index,index);
            return true;
        }
        return false;
      }
    
    public void removeItems (ChargPlanAppGroupItem[] items) {
        ChargPlanAppGroupItem item;

        for (int i = (items.length - 1); i >= 0; i-- ) {
            item = items[i];
            int index = this.list.indexOf(item);
            // New items have no stored copy, so they are dropped from the list; any other item is
            // replaced by its deleted-state copy and stays in the list.
            if (item.getState().equals(State.NEW) ||
                    item.getState().equals(State.NEW_DIRTY)) {
                this.list.remove(index);
            } else {
                item = (ChargPlanAppGroupItem)item.toDeleted();
                this.list.set(index, item);
            }
        }

        fireTableDataChanged();
    }
    
    private ChargPlanAppGroupItem getItem(StatableObjId id) {
        for (int i=0;i<list.size();i++) {
            ChargPlanAppGroupItem item = list.get(i);
            if (item.getStatableObjId().equals(id))
                return item;
        }
        return null;
    }
    
    public void setItems(ChargPlanAppGroupItem[] items) {
        // Replaces all rows with a copy of the given array; a null array throws.
        list = new ArrayList<ChargPlanAppGroupItem>(Arrays.asList(items));
        fireTableDataChanged();
      }
    
    @SuppressWarnings("unchecked")
	public Enumeration items() {
        return Collections.enumeration(this.list);          
    }

	public Class getColumnClass(int c) {
        // With rows present, column 0 reports the first item's runtime class so a renderer can be
        // bound to it; an empty table falls back to Object.
        if (c == 0 && !list.isEmpty())
            return getValueAt(0,c).getClass();
		
		return super.getColumnClass(c);
	}
	
	protected ChargPlanAppGroupItem getListGroupItem(int listIndex) {
		return list.get(listIndex);
	}
}
