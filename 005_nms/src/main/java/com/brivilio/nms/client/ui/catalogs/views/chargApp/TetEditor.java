package com.brivilio.nms.client.ui.catalogs.views.chargApp;

import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits the tethering of a service in a charging application with a combo box of the tethering
 * values; the cell holds the service's group item, and the edit yields the chosen tethering.
 */
class TetEditor extends DefaultCellEditor
{
    private final JComboBox comboBox;

    public TetEditor(JComboBox comboBox)
    {
        // The editor's value is the combo's selected item, so an edit yields the chosen tethering
        // rather than the group item.
        super(comboBox);
        this.comboBox = comboBox;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The combo starts at the item's current tethering; any other value leaves it as the
        // superclass set it.
        if (value instanceof GroupItem)
        {
            comboBox.setSelectedItem(((GroupItem) value).getTethering());
        }
        return comboBox;
    }
}
