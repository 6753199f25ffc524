/*
 * Read-only two-column table model (address, description) over a list of WorkServerDTO rows that
 * also tracks deletions and can revert them. setData installs the live list and keeps serialized
 * copies as a baseline. addRow, editRow and deleteRows change the live list, and deleted rows are
 * marked DELETED and kept aside. getAllItems returns the removed rows followed by the current
 * ones, and clearChanges swaps in a fresh copy of the baseline; each change fires a full table
 * refresh.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.util.ArrayList;

import org.apache.commons.lang.SerializationUtils;

import javax.swing.table.DefaultTableModel;

/**
 * Data model for SGSN list
 * 
 */
public class SgsnListTableModel extends DefaultTableModel {

	/**
	 * Holds the very list passed to setData, not a copy, so row changes made here are also seen
	 * through the caller's reference.
	 */
	private ArrayList<WorkServerDTO> data;

	/**
	 * Rows taken out by deleteRows, already marked DELETED; setData and clearChanges empty it.
	 */
	private ArrayList<WorkServerDTO> removedItems = new ArrayList<WorkServerDTO>();
	
	/**
	 * Holds copies of the rows given to setData, so edits through addRow, editRow and
	 * deleteRows, or to the rows themselves, do not change it.
	 */
	private ArrayList<WorkServerDTO> oldData;

	private static final int IP_COL_INDEX = 0;

	private static final int DESC_COL_INDEX = 1;

	private static final String IP_COL_NAME = Msgi18n
			.getString("SgsnListTableModel.IP");

	private static final String DESC_COL_NAME = Msgi18n
			.getString("SgsnListTableModel.DESCRIPTION");

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		if (column == IP_COL_INDEX)
			return IP_COL_NAME;
		if (column == DESC_COL_INDEX)
			return DESC_COL_NAME;
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		// Covers the state before setData is called or after it is given null.
		if (data == null)
			return 0;
		return data.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (column == IP_COL_INDEX) {
			return data.get(row).getNetAddr();
		} else if (column == DESC_COL_INDEX) {
			if (data.get(row).getDescription() == null)
				return "";
			return data.get(row).getDescription();
		}
		return "";
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * @return the data
	 */
	public ArrayList<WorkServerDTO> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(ArrayList<WorkServerDTO> data) {
		this.data = data;
		this.oldData = (data == null) ? null : copyRows(data);
		removedItems.clear();
		fireTableDataChanged();
	}

	public ArrayList<WorkServerDTO> getAllItems() {
		ArrayList<WorkServerDTO> res = new ArrayList<WorkServerDTO>();
		// Removed rows come first, so one deleted row plus three current ones come back as a list
		// of four with the deleted row at index 0.
		res.addAll(removedItems);
		res.addAll(data);
		return res;
	}

	public void addRow(WorkServerDTO dto) {
		data.add(dto);
		fireTableDataChanged();
	}

	/**
	 * @param index
	 * @param dto
	 */
	public void editRow(int index, WorkServerDTO dto) {
		data.set(index, dto);
		fireTableDataChanged();
	}

	/**
	 * @param indexes
	 */
	public void deleteRows(int[] indexes) {
		ArrayList<WorkServerDTO> itemsToRemove = new ArrayList<WorkServerDTO>();
		// Collects every target before removing any, because removing by index shifts later rows:
		// deleting indexes {1, 3} from four rows would otherwise find the old row 3 at index 2.
		for (int i = 0; i < indexes.length; ++i) {
			int index = indexes[i];
			WorkServerDTO toRemove = data.get(index);
			itemsToRemove.add(toRemove);
		}
		// remove items now
		for (WorkServerDTO toRemove : itemsToRemove) {		
			data.remove(toRemove);
			toRemove.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			removedItems.add(toRemove);
		}
		fireTableDataChanged();
	}

	public void clearChanges() {
		// Restores a fresh copy of the rows as they were when setData was called.
		this.data = (oldData == null) ? null : copyRows(oldData);
		removedItems.clear();
		fireTableDataChanged();		
	}

	private static ArrayList<WorkServerDTO> copyRows(ArrayList<WorkServerDTO> rows) {
		ArrayList<WorkServerDTO> copy = new ArrayList<WorkServerDTO>();
		for (WorkServerDTO row : rows)
			copy.add((WorkServerDTO) SerializationUtils.clone(row));
		return copy;
	}
}
