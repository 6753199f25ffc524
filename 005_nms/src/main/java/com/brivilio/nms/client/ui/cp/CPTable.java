package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Extended Table class for the Classification Policy table.
 */
public class CPTable extends JTable
{
	/**
	 * defines tooltip.
	 */
	public String getToolTipText(MouseEvent event)
	{
		Component comp = event.getComponent();
		JTable table = (JTable) comp;
		int column = table.columnAtPoint(event.getPoint());
		TableColumn tc = table.getColumnModel().getColumn(column);
		// Assumes every column identifier is a ColumnType; any other identifier throws
		// ClassCastException.
		if (((ColumnType)tc.getIdentifier()).equals(ColumnType.SP))
			return getSPColumnToolTipText(GuiUtils.getTableCellToolTipText(event));

		return GuiUtils.getTableCellToolTipText(event);
	}
 
	/**
	 * Formats the tooltip text of the service plans column, one entry per line
	 * @param sText The tooltip text
	 * @return The modified tooltip text
	 */
	private String getSPColumnToolTipText(String sText)
	{
		if (sText == null)
			return sText;
		
		String res = "<HTML>";
		res += sText.replaceAll(",", ",<BR>");
		return res;
	}	
	
	/**
	 * defines where to place this tooltip.
	 */
	public Point getToolTipLocation(MouseEvent event)
	{
		return GuiUtils.getDataTipLocation(event);
	}
	
	/**
	 * defines if a cell is editable in this table.
	 */
	public boolean isCellEditable(int row, int column)
	{
		return this.getModel().isCellEditable(row, column);
	}
}
