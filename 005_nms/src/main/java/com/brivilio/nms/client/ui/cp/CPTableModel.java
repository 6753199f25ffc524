package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.model.cp.CPModel;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * table model fro the classification policy table.
 */
public class CPTableModel extends DefaultTableModel
{
	private CPTableColumnModel columnModel;
	private CPModel model;
	
	/**
	 * Called when the Catalog changes
	 */
	public void catalogChanged()
	{
		// Catalogs are refreshed first so the redraw shows the new names.
		model.refreshCatalogs();
		fireTableDataChanged();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRowCount()
	{
		// With no model yet the table is empty instead of failing.
		if (model == null)
			return 0;
		
		return model.getRules().size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(int row, int column)
	{
		// we return the Rule object and not the actual value since the CellRenderer will convert
		// it to the value according to the column (i.e description, name, etc...)
		return model.getRules().get(row);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		// Only the description of a non-fallback rule can be edited in place; other columns use
		// popup editors.
		CPRule r = model.getRules().get(row);
		
		if (r.isFallback())
			return false;
		
		TableColumn col = columnModel.getColumn(column);
		ColumnType t = (ColumnType)col.getIdentifier();
		
		return t.equals(ColumnType.DESCR);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValueAt(Object value, int row, int column)
	{
		CPRule r = model.getRules().get(row);
		r.setDesc(value.toString());
		r.setState(r.getState().toDirty());

		model.updateRule(r);
	}
	
	/**
	 * Getter for the columnModel
	 * @return The columnModel
	 */
	public CPTableColumnModel getColumnModel()
	{
		return columnModel;
	}
	
	/**
	 * Setter for the columnModel
	 * @param columnModel The columnModel
	 */
	public void setColumnModel(CPTableColumnModel columnModel)
	{
		this.columnModel = columnModel;
	}

	/**
	 * Getter for the Model
	 * @return The Model
	 */
	public CPModel getModel()
	{
		return model;
	}

	/**
	 * Setter for the Model
	 * @param model The Model
	 */
	public void setModel(CPModel model)
	{
		this.model = model;
	}		
}
