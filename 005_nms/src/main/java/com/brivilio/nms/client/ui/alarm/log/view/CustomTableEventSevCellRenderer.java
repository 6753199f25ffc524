/*
 * Renders a table cell as a JLabel, reusing the value itself when it is already a label and
 * otherwise wrapping its text, then colouring it with the selection or normal colours of a default
 * JTable rather than those of the calling table.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CustomTableEventSevCellRenderer extends DefaultTableCellRenderer 
{

	/**
	 * A default-styled table kept only as a source of standard foreground, background and
	 * selection colours, so cells get the same look whichever table asks for them.
	 */
	private JTable tmpTable = new JTable();
	
	/**
	 * Constructor of CustomTableEventSevCellRenderer
	 */
	public CustomTableEventSevCellRenderer() {
		super();
	}

	/**
	 * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object val, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) 
    {
    	JLabel 		l = new JLabel();
    	JLabel		value = null;
    	
    	if (val == null)
    		return (JLabel)val;

    	// A label value is recoloured in place, so the colours set below stay on that same label
    	// object.
    	if (val instanceof JLabel)
		{
			value = (JLabel)val;
		}
		else
		{
			l.setText(val.toString());
			value = l;
		}
		
		if (isSelected)
		{
	        // Opaque is set in both branches because a non-opaque label does not paint its
	        // background colour.
	        value.setOpaque(true);
			Color selForegroundColor = tmpTable.getSelectionForeground();
			Color selBackgroundColor = tmpTable.getSelectionBackground();
			value.setForeground(selForegroundColor);
			value.setBackground(selBackgroundColor);
		}
		else
		{
			value.setOpaque(true);

			Color foregroundColor = tmpTable.getForeground();
			Color backgroundColor = null;
			backgroundColor = tmpTable.getBackground();
			value.setForeground(foregroundColor);
			value.setBackground(backgroundColor);
		}

		
        return value;
    }
}
