package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.data.cp.CPRule;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * In-place editor of the description column. The cell value is the whole CPRule, so the text
 * field is started with the rule's description; the edited text is what the table model's
 * setValueAt receives.
 */
final class DescrCellEditor extends DefaultCellEditor
{
	public DescrCellEditor()
	{
		super(new JTextField());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Object text = value;
		// Any other value, null included, is handed to the text field unchanged.
		if (value instanceof CPRule)
		{
			text = ((CPRule)value).getDesc();
		}
		// The text field shows the description, not the rule's toString.
		return super.getTableCellEditorComponent(table, text, isSelected, row, column);
	}
}
