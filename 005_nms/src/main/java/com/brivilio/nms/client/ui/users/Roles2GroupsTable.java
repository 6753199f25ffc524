/*
 * A two-column Swing table for editing a map from integer role ids to group names;
 * Roles2GroupsTableModel holds the rows. Data goes in through setData and comes back through
 * getData, and column 1 is edited in a text field whose document comes from DocumentsFactory.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;

import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class Roles2GroupsTable extends JTable
{
    private Roles2GroupsTableModel model = new Roles2GroupsTableModel();
    
    public Roles2GroupsTable()
    {
        super();
        setModel(model);
        setEditingRules();
        // Commits an unfinished edit when the table loses focus, so a typed value reaches the
        // model before getData reads it.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
    
    private void setEditingRules()
    {
        JTextField tField = new JTextField();
        tField.setDocument(DocumentsFactory.createLdapGroupNameDocument());
        (getColumnModel().getColumn(1)).setCellEditor(new DefaultCellEditor(tField));
    }
    
    public void setData(Map<Integer, String> rolesToGroups)
    {
        model.setData(rolesToGroups);
    }
    
    public Map<Integer, String> getData()
    {
        return model.getData();
    }
    
    /**
     * True if any group name is blank after trimming, such as "  ".
     */
    public boolean containEmptyGroups()
    {
        Map<Integer, String> data = model.getData();
        for (String group : data.values())
        {
            if (group.trim().isEmpty())
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String getToolTipText(MouseEvent e) {
    	return GuiUtils.getTableCellToolTipText(e);
    }
}
