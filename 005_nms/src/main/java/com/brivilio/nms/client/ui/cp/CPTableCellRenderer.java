/*
 * Draws every cell of the rules table from the CPRule object the table model gives for each row.
 * Each instance serves one column type, which picks the text, the icon and the colour used. Rules
 * whose state is not CLEAN are shown in blue. editRqst uses the same column type to open an editor
 * popup just below the clicked cell for the CP and SP columns. The static map gives the CP editor
 * its catalog type.
 */
package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.cp.CPCondition;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.model.cp.CPModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class responsible for painting cells in the table
 */
public class CPTableCellRenderer extends DefaultTableCellRenderer
{
	private ColumnType columnType;
	/**
	 * Only the CP column has an entry here, and editRqst reads it to tell CPDefaultCellEditor
	 * which catalog to offer.
	 */
	private static HashMap<ColumnType, CatalogType> columnType2catType = new HashMap<ColumnType, CatalogType>();
	
	static
	{
		columnType2catType.put(ColumnType.CP, CatalogType.CHARGING_PLAN);
	}
	
	/**
	 * Constructor
	 * @param ct the corresponding column identifier
	 */
	public CPTableCellRenderer(ColumnType ct)
	{
		super();
		columnType = ct;
	}
	
	/**
	 * Called by default in order to determine how to display tables cell
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		//get target value
		String val = "";
		CPRule rule = (CPRule)value;
		
		// Any column type not listed below keeps the empty text.
		switch (columnType)
		{
			case CP:
				CatalogEntry cp = rule.getAction().getCp(); 
				val = cp.getName();
				break;
				
			case DESCR:
				val = rule.getDesc();
				break;
				
			case NAME:
				val = rule.getName();
				break;
				
			case SP:
				CPCondition cond = rule.getConditions().get(0);
				// Only the first condition is read. Its plans are joined with ", ", so two plans
				// named A and B give "A, B", and no plans give an empty cell.
				for (CatalogEntry c: cond.getServicePlans())
				{
					if (!val.equals(""))
						val += ", ";
					
					val += c.getName();
				}
				break;
		}
		
		//get normal tables cell looks
		Component l = super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);

		// A rule with unsaved changes is shown in blue while unselected. Otherwise the table's
		// normal colour is used, and the next step replaces it with the selection colour.
		if (!isSelected && !rule.getState().equals(State.CLEAN))
			l.setForeground(AppUtils.BLUE);
		else
			l.setForeground(table.getForeground());
		
		if (isSelected)
			l.setForeground(table.getSelectionForeground());
		
		// The superclass returns the renderer itself, which is a JLabel, so the cast holds.
		if (columnType.equals(ColumnType.NAME))
			((JLabel)l).setIcon(rule.getIcon());
		else if (columnType.equals(ColumnType.CP))
			((JLabel)l).setIcon(Images.getImageIcon("policy/" + rule.getAction().getCp().getIconIdentifier() + "16.png", false));
			
		return l;
	}
	
	/**
	 * Allows editing a cell (according to it's column in the table)
	 * @param e The triggering MouseEvent
	 * @param table The table object
	 * @param model The model object
	 */
	public void editRqst(MouseEvent e, CPTable table, CPModel model)
	{
		JPopupMenu popupMenu = new JPopupMenu(); 
		
		// The rule comes from the table's selected row, while the popup's position comes from the
		// clicked point.
		CPRule rule = model.getRule(table.getSelectedRow());
		
		// On a fallback rule, only the CP column can be edited, so every other column returns
		// before any popup is built.
		if (rule.isFallback() && !columnType.equals(ColumnType.CP))
			return;
		
		Rectangle rectangle = table.getCellRect(
			table.rowAtPoint(e.getPoint()),
			table.columnAtPoint(e.getPoint()),
			true);
		
		switch (columnType)
		{
			case CP:
				CatalogEntry ca = rule.getAction().getCp();
				CPDefaultCellEditor editor = new CPDefaultCellEditor(popupMenu, columnType2catType.get(columnType), ca, rule, model);
				popupMenu.add(editor.getUI());
				// The popup opens at the cell's left edge, just under its bottom (y plus height).
				popupMenu.show(table, rectangle.x, rectangle.y + rectangle.height);
				break;
			
			case SP:
				ArrayList<CatalogEntry> selSPs = rule.getConditions().get(0).getServicePlans();
				// The editor gets the first condition's current plan list and the model, so saving
				// updates that rule through the model.
				CPServicePlanCellEditor spe = new CPServicePlanCellEditor(popupMenu, selSPs, rule, model);
				popupMenu.add(spe.getUI());
				popupMenu.show(table, rectangle.x, rectangle.y + rectangle.height);
				break;
		}
	}
}
