/*
 * Renders the status column by returning the JLabel that the table model supplies as the cell
 * value, recoloured for the cell's state. Selected cells get the default selection colours. Other
 * cells get white on red when the text contains "fail" in any case, and black on white otherwise.
 * The label rendered last is kept in cellLabel, and its text doubles as the tooltip.
 */
package com.brivilio.nms.client.ui.distrib.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This renderer for displaying the status messages on the
 * Distribution UI Panels
 */
public class StatusColCellRenderer extends DefaultTableCellRenderer
{			
	/**
	 * This table is never shown; it is used only to read the look-and-feel's default selection
	 * colours.
	 */
	private JTable 	tmpTable = new JTable();
	private JLabel 	cellLabel = new JLabel();
	
    public String getToolTipText(MouseEvent e) 
    {
    	if (cellLabel.getText().equals(""))
    		return null;
    	
    	return cellLabel.getText();
    }
    
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int rowIndex,
            int vColIndex) {

		// The value must be a JLabel, which DistribTableModel's getValueAt supplies for the
		// message column; any other type fails this cast.
		cellLabel = ((JLabel)value);
    	setToolTipText(cellLabel.getText());
		
    	if (isSelected)
    	{
    		cellLabel.setOpaque(true) ;
    		Color selForegroundColor  = tmpTable.getSelectionForeground();
    		Color selBackgroundColor = tmpTable.getSelectionBackground();
    		cellLabel.setForeground(selForegroundColor);        		
    		cellLabel.setBackground(selBackgroundColor);
    	}
    	else
    	{
            cellLabel.setOpaque(true) ;
            Color foregroundColor = getErrorForegroundColor((JLabel)value);
            Color backgroundColor = getErrorBackgroundColor((JLabel)value);
        	cellLabel.setForeground(foregroundColor);        		
            cellLabel.setBackground(backgroundColor);
    	}
           	
        if (cellLabel.getText().equals(""))
        	cellLabel.setToolTipText(null);
        else 
        	cellLabel.setToolTipText(cellLabel.getText());
               	
		return cellLabel; 
    }
    
    
    /**
     * Matching is case-insensitive, so both "Failed" and "FAIL" give white text, which pairs with
     * the red background chosen below.
     */
    private Color getErrorForegroundColor(JLabel lbl)
    {
    	String sText = lbl.getText();
    	if (sText.toLowerCase().indexOf("fail") != -1)
    		return Color.WHITE;
    	
    	return Color.BLACK;
    }
    
    private Color getErrorBackgroundColor(JLabel lbl)
    {
    	String sText = lbl.getText();
    	if (sText.toLowerCase().indexOf("fail") != -1)
    		return Color.RED;
    	
    	return Color.WHITE;
    }
}
