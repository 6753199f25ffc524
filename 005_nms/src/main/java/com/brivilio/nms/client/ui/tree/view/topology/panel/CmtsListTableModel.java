/*
 * A three-column Swing table model (name, IPv4 address, SNMP community) backed by an ArrayList of
 * Cmts. Every mutator changes the list and then fires the matching table event, so any JTable
 * bound to the model repaints.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.topology.Cmts;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class CmtsListTableModel extends AbstractTableModel
{
	private ArrayList<Cmts> cmts = new ArrayList<>();

	private final String NAME_COLUMN_TITLE = "Name";
	private final String IP_COLUMN_TITLE = "IPv4 Address";
	private final String SNMP_COLUMN_TITLE = "SNMP Community String";
	
	private final int NAME_COLUMN_INDEX = 0;
	private final int IP_COLUMN_INDEX = 1;
	private final int SNMP_COLUMN_INDEX = 2;

	/**
	 * For an index outside 0–2 this returns an empty title instead of throwing.
	 */
	public String getColumnName(int iCol) 
	{
		switch(iCol)
		{
		case NAME_COLUMN_INDEX: return NAME_COLUMN_TITLE;
		case IP_COLUMN_INDEX:  return IP_COLUMN_TITLE;
		case SNMP_COLUMN_INDEX: return SNMP_COLUMN_TITLE;
		default: return "";
		}
	}


	@Override
	public int getColumnCount()
	{
		return 3;
	}

	@Override
	public int getRowCount()
	{
		return cmts.size();
	}

	@Override
	public Object getValueAt(int iRow, int iCol)
	{
		// A row index outside the list throws IndexOutOfBoundsException from the ArrayList.
		Cmts cmtsItem = cmts.get(iRow);

		switch(iCol)
		{
		case NAME_COLUMN_INDEX : return cmtsItem.getName();
		case IP_COLUMN_INDEX    : return cmtsItem.getIp();
		case SNMP_COLUMN_INDEX  : return cmtsItem.getSnmpCom();
		default: return "";
		}
	}

	public Cmts getCmts(int index)
	{
		return cmts.get(index);
	}

	public void removeCmts(int index)
	{
		cmts.remove(index);
		// The rows are deleted before the event is fired, so listeners see the new size.
		fireTableRowsDeleted(index, index);
	}

	public void removeAll()
	{
		cmts.clear();
		fireTableDataChanged();
	}

	public boolean addCmts(Cmts val)
	{
		cmts.add(val);
		// A new item is always appended at the end. With two rows, adding one fires an insert for
		// 2..2.
		fireTableRowsInserted(cmts.size()-1,cmts.size()-1);
		// Always returns true.
		return true;
	}
	
	public void addCmtss(ArrayList<Cmts> cmtsToAdd)
	{
		// Bulk adds append to the existing rows and fire a full data-changed event rather than a
		// row range.
		cmts.addAll(cmtsToAdd);
		fireTableDataChanged();
	}

	public ArrayList<Cmts> getCmtsList()
	{
		// Returns the backing list itself. Edits made through it fire no table events.
		return cmts;
	}
}
