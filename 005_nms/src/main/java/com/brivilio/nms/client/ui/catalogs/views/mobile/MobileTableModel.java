/*
 * Read-only table model over a list of MobileData that maps each model column number to one
 * MobileData getter through MobileType. Column count and names come from the owning MobileTable's
 * column model, so the model reports no columns until setParentTable is called. setData replaces
 * the list, notifies listeners and pushes the new counts to the parent view.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class MobileTableModel extends AbstractTableModel
{
	private ArrayList<MobileData> data;
	private MobileTable parentTable;

	@Override
	public int getColumnCount()
	{
		// Reports zero columns while unattached, so anything that queries the model early sees an
		// empty structure.
		if (parentTable == null)
			return 0;

		TableColumnModel tcm = parentTable.getColumnModel();
		if (tcm == null)
			return 0;

		return tcm.getColumnCount();
	}

	@Override
	public int getRowCount()
	{
		// A null list, which is the state before the first setData, counts as empty.
		if (data == null)
			return 0;
		
		return data.size();
	}

	@Override
	public String getColumnName(int col)
	{
		if (parentTable == null)
			return "";

		TableColumnModel tcm = parentTable.getColumnModel();
		if (tcm == null)
			return "";

		// Identifiers are the MobileType values set by MobileTable.initColumns; any other
		// identifier would make this cast fail.
		return ((MobileType) tcm.getColumn(col).getIdentifier()).getLabel();
	}

	/**
	 * row is a model index; a caller holding a view row must convert it first, as MobileTable's
	 * mouse handler does.
	 */
	public MobileData getValueAt(int row)
	{
		return data.get(row);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		MobileData d = data.get(rowIndex);
		
		// The index is compared with each MobileType column number in turn; an unmatched index
		// yields an empty string rather than an error.
		if (columnIndex == MobileType.Category.getColumnNumber())
			return d.getCategory();
		else if (columnIndex == MobileType.Family.getColumnNumber())
			return d.getFamily();
		else if (columnIndex == MobileType.GeneralInfo1.getColumnNumber())
			return d.getGenInfo1();
		else if (columnIndex == MobileType.GeneralInfo2.getColumnNumber())
			return d.getGenInfo2();
		else if (columnIndex == MobileType.Model.getColumnNumber())
			return d.getModel();
		else if (columnIndex == MobileType.OS.getColumnNumber())
			return d.getOS();
		else if (columnIndex == MobileType.TAC.getColumnNumber())
			return d.getTac();
		else if (columnIndex == MobileType.Vendor.getColumnNumber())
			return d.getVendor();
		else
			return "";
	}
	
	/**
	 * Re-decodes the UTF-8 bytes of the text with the platform default charset
	 * @param text
	 * @return the converted text, or null if UTF-8 is unsupported
	 */
	private Object convertUtf(String text)
	{
        try {
        	byte[] utf8 = text.getBytes("UTF-8");
        	return new String(utf8);
        } catch (UnsupportedEncodingException e) {
        	return null;
        }
	}

	// none of the cells are editable
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Change the table data and update the parent view's status
	 * */
	public void setData(ArrayList<MobileData> newData)
	{
		// The given list is stored as is, not copied, and getData returns that same list.
		this.data = newData;
		fireTableDataChanged();
		// Counts are read after fireTableDataChanged so the table's sorter has already taken in
		// the new rows. parentTable must be set by now, or this throws NullPointerException.
		int sel = parentTable.getSelectedRow();
		int total = parentTable.getDataCount();
		int filtered = parentTable.getFilteredDataCount();
		parentTable.getParentView().updateStatus(total , filtered , sel);
	}

	// refers to parent table
	public void setParentTable(MobileTable t)
	{
		parentTable = t;
	}

	public ArrayList<MobileData> getData()
	{
		return data;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		// The first row's value class decides which default renderer JTable uses. An empty list
		// reports String, so MobileRenderer, which is registered for String, still applies.
		if (data.size() == 0)
			return String.class;
		
		return getValueAt(0 , columnIndex).getClass();
	}
}
