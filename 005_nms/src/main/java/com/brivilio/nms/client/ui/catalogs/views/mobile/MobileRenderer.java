/*
 * Cell renderer for the mobile table's String cells that marks filter matches in bold and puts the
 * mobile icon on the TAC column. It also paints selection colours and alternating row stripes. It
 * reads the current filter text, case rule and searched columns back from the MobileTable it
 * renders, so it works only with that table type. Non-String values get the default rendering.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MobileRenderer extends DefaultTableCellRenderer
{
	/**
	 * Both fonts come from a fresh JTable's default font; BOLD differs only in style.
	 */
	private final Font REGULAR ;
	private final Font BOLD ;

	/**
	 * Serves only as a source of default foreground, background and selection colours.
	 */
	private JTable tmpTable = new JTable();

	public MobileRenderer()
	{
		JTable t = new JTable();
		REGULAR = t.getFont();
		BOLD = new Font(REGULAR.getName(), Font.BOLD, REGULAR.getSize()); 

	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) 
	{
		if (value instanceof String)
		{
			// The cast holds because MobileTable installs this renderer; any other JTable here
			// would throw ClassCastException.
			MobileTable t = (MobileTable) table;
			String newValue = ((String) value);
			String s = t.getFilterText();
			SearchBy sb = t.getSearchBy();

			JLabel c = (JLabel) super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
			// Change font
			if (s.trim().equals("")) // empty filter
				c.setFont(REGULAR);
			else
			{
				// Bold needs a match and, when SearchBy has chosen columns, this column among
				// them. The table's SearchBy must therefore be set once the filter text is
				// non-empty.
				if (t.containFilter((String)value) && searchInThisColumn(column , sb , t))
					c.setFont(BOLD);
				else
					c.setFont(REGULAR);
			}
			// The view column is mapped to its model index and then to a MobileType, so the icon
			// follows the TAC column even when columns are reordered.
			if (MobileType.TAC.equals(MobileType.getByColumnNum(t.convertColumnIndexToModel(column))))
				c.setIcon(Images.getImageIcon("policy/" + CatalogType.MOBILE.getIconIdentifier() + "16.png"));
			else
				c.setIcon(null);

			if (isSelected)
			{
				c.setOpaque(true);

				// set the selection foreground to the table selection
				Color selForegroundColor = tmpTable.getSelectionForeground();

				// set the selection background to the table selection
				Color selBackgroundColor = tmpTable.getSelectionBackground();
				c.setForeground(selForegroundColor);
				c.setBackground(selBackgroundColor);
			} 
			else
			{
				c.setOpaque(true);

				// set the foreground to the table foreground
				Color foregroundColor = tmpTable.getForeground();

				// set the background to light blue-grey for even lines
				// and the tables background otherwise
				Color backgroundColor = null;
				// row is the view row, so the stripes follow the sorted and filtered order; rows
				// 0, 2 and 4 get the tint.
				if (row % 2 == 0) {
					backgroundColor = new Color(237, 241, 244);
				} else {
					backgroundColor = tmpTable.getBackground();
				}
				c.setForeground(foregroundColor);
				c.setBackground(backgroundColor);
			}

			return c;
		}
		else
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	/**
	 * column is a view column index; it is converted to the model column
	 */
	private boolean searchInThisColumn(int column , SearchBy sb , MobileTable t)
	{
		// No chosen columns means every column is searched, so a match in any column is bold.
		if (sb.getSelectedColumns().isEmpty())
			return true;

		for (MobileType mt : sb.getSelectedColumns())
		{
			if (mt.getColumnNumber() == t.convertColumnIndexToModel(column))
				return true;
		}
		return false;
	}

}
