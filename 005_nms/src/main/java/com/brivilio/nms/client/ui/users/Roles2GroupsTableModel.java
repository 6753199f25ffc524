/*
 * Shows a role-id-to-group-name map as one row per entry, with the role in column 0 rendered
 * through UserRole and the editable group name in column 1. setData keeps the caller's map and
 * copies its entries into modelData, edits change those entries, and getData rebuilds that same
 * map from them, so the caller's map object is cleared and refilled rather than replaced.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.users.dto.UserRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

public class Roles2GroupsTableModel extends DefaultTableModel
{

    private String[] columnNames = { "NX User Role", "LDAP Group Name" };
    private Map<Integer, String> rolesToGroups = null;
    private ArrayList<Map.Entry<Integer, String>> modelData = new ArrayList<Map.Entry<Integer, String>>();
    
    public void setData(Map<Integer, String> rolesToGroups)
    {
        this.rolesToGroups = rolesToGroups;
        convertDataToModel();
        fireTableDataChanged();
    }
    
    private void convertDataToModel()
    {
        modelData.clear();
        if(rolesToGroups == null){
        	return;
        }
        // Rows are the map's own Entry objects, and setValueAt edits them with Entry.setValue, so
        // editing relies on the map's entries supporting setValue.
        modelData.addAll(rolesToGroups.entrySet());
        fireTableDataChanged();
    }
    
    public Map<Integer, String> getData()
    {
        return    convertModelToData();
    }
    
    private Map<Integer, String> convertModelToData()
    {
        // With no map (setData never called, or called with null) a fresh empty map is returned
        // instead.
        if (rolesToGroups == null)
        {
            return new HashMap<Integer, String>();
        }
        // Clearing and refilling keeps the caller's map object.
        rolesToGroups.clear();
        for (Map.Entry<Integer, String> entry : modelData)
        {
            rolesToGroups.put(entry.getKey(), entry.getValue());
        }
        return rolesToGroups;
    }
    
    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }
    
    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }
    
    @Override
    public Class getColumnClass(int column)
    {
        // The class is taken from row 0, so this needs at least one row.
        return getValueAt(0, column).getClass();
    }
    
    @Override
    public int getRowCount()
    {
        if (modelData == null)
        {
            return 0;
        }
        return modelData.size();
    }
    
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        Map.Entry<Integer, String> row = modelData.get(rowIndex);
        switch (columnIndex)
        {
        case 1:
            // A null value leaves the group unchanged; other values are stored trimmed, so "
            // admins " becomes "admins".
            if(value != null)
                row.setValue(value.toString().trim());
            break;
        }
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object returnValue = null;
        Map.Entry<Integer, String> row = modelData.get(rowIndex);
        switch (columnIndex)
        {
        case 0:
            returnValue = UserRole.getUserRole(row.getKey()).toString();
            break;
        case 1:
            returnValue = row.getValue();
            break;
        }
        return returnValue;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return columnIndex == 1;
    }
    
}
