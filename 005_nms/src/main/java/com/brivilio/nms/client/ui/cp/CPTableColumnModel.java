package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.ui.common.components.table.ColumnGroup;
import com.brivilio.nms.client.ui.common.components.table.GroupableTableHeader;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Specific ColumnModel class for CP table.
 */
public class CPTableColumnModel extends DefaultTableColumnModel
{
	private ColumnGroup identitification;
	private ColumnGroup conditions;
	private ColumnGroup actions;
	private CPTable table;
	private int columnCount = 0;
	
	public static final int ID = 0;
	public static final int COND = 1;
	public static final int ACT = 2;
	
	/**
	 * The table's header must be a GroupableTableHeader, or the casts below throw
	 * ClassCastException.
	 */
	public CPTableColumnModel(CPTable t)
	{
		table = t;
		identitification = new ColumnGroup("Identification");
		conditions = new ColumnGroup("Conditions");
		actions = new ColumnGroup("Actions");
		
		((GroupableTableHeader)table.getTableHeader()).addColumnGroup(identitification);
		((GroupableTableHeader)table.getTableHeader()).addColumnGroup(conditions);
		((GroupableTableHeader)table.getTableHeader()).addColumnGroup(actions);
	}

	/**
	 * Override the addColumn method in order to update the group that the added column is placed under.
	 */
	@Override
	public void addColumn(TableColumn column)
	{
		ColumnType ct = (ColumnType)column.getIdentifier();
		
		// A column matching none of the three kinds is still added to the model but joins no
		// header group.
		if (Settings.isIdType(ct))
			identitification.add(column);
		else if (Settings.isConditionType(ct))
			conditions.add(column);
		else if (Settings.isActionType(ct))
			actions.add(column);
				
		super.addColumn(column);
		// The count is kept here and reported by getColumnCount, so it has to change with every
		// add and remove.
		columnCount++;
	}
	
	/**
	 * Override the removeColumn method in order to remove from the group the removed column is placed under.
	 */
	@Override
	public void removeColumn(TableColumn column)
	{
		ColumnType ct = (ColumnType)column.getIdentifier();
		
		if (Settings.isIdType(ct))
			identitification.remove(column);
		else if (Settings.isConditionType(ct))
			conditions.remove(column);
		else if (Settings.isActionType(ct))
			actions.remove(column);
		
		super.removeColumn(column);
		columnCount--;
	}
	
	/**
	 * Returns the number of columns added to and not yet removed from this model.
	 */
	@Override
	public int getColumnCount()
	{
		return columnCount;
	}	
}
