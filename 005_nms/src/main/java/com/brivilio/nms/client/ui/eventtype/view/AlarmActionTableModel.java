/*
 * Read-only Swing table model over a list of AlarmAction objects, one row per action, with columns
 * for the type icon, name, description and last-changed time. setActionsList swaps in a new list
 * and fires a full data change, and the column constants fix which index getColumnName and
 * getValueAt map to each field.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * Table model listing the alarm actions of an event type.
 */
@SuppressWarnings("serial")public class AlarmActionTableModel extends DefaultTableModel {

    /**
     * Column indices; getColumnCount returns 4 to match these four constants.
     */
    public static final int COL_ACTION_TYPE = 0;
    public static final int COL_NAME = 1;
    public static final int COL_DESC = 2;
    public static final int COL_LAST_CHANGED = 3;
    
    /**
     * Replaced by setActionsList, which stores the reference passed in rather than copying the
     * elements.
     */
    private ArrayList<AlarmAction> actionsList = new ArrayList<AlarmAction>();
    /**
     * Uses the default SimpleDateFormat pattern and locale to render the last-changed column.
     */
    private DateFormat dateFormat = new SimpleDateFormat();

    public AlarmActionTableModel() {
        this.actionsList = new ArrayList<AlarmAction>();
    }

    public void setActionsList(ArrayList<AlarmAction> actionsList) {
        this.actionsList = actionsList;
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return 4;
    }

    /**
     * A null list, which setActionsList(null) would store, gives an empty table.
     */
    public int getRowCount() {
        if (actionsList == null)
            return 0;
        return actionsList.size();
    }

    public String getColumnName(int iCol) {
        switch(iCol){
            case COL_ACTION_TYPE:return "";
            case COL_NAME:return "Name";
            case COL_DESC:return "Description";
            case COL_LAST_CHANGED:return "Last changed";

        }
        return "";
    }

    /**
     * Row lookup for callers; -1, which JTable reports when nothing is selected, gives null
     * instead of an index error.
     */
    public AlarmAction getValueAt(int rowIndex) {
       if (rowIndex == -1)
            return null;
        else
           return actionsList.get(rowIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
       AlarmAction a = actionsList.get(rowIndex);
       
       switch(columnIndex){
            // The type column returns the icon named by the action data's icon identifier; the
            // panel's renderer shows it without text.
            case COL_ACTION_TYPE: return Images.getImageIcon(a.getData().getIconIdentifier());
            case COL_NAME: return a.getName();
            case COL_DESC: return a.getDescription();
            case COL_LAST_CHANGED:
                                   long utcDate = a.getLastChanged();
                                   String sDate = TimeUtil.getInstance().formatByGivenDateFormat( (utcDate), dateFormat );
                                   return sDate;
       }
        return "";
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    /**
     * Returns the actions for the given model row indices, in the same order as the indices.
     */
    public ArrayList<AlarmAction> getSelectedActions(int[] selRows){
        ArrayList<AlarmAction> res = new ArrayList<AlarmAction>();
        
        for(int i = 0; i < selRows.length; i++){
            res.add(actionsList.get(selRows[i]));
        }
        
        return res;
    }
}
