/*
 * Provides the table model for ClientDeviceTable and maps a row index to a ClientDevice and a
 * column index to one of its fields. The column count and names come from the owning table's
 * column model, so setParentTable must be called before the model is used. Cells are never
 * editable, and null string fields are shown as empty text. setData swaps the whole list, tells
 * listeners, and pushes fresh counts to the parent view's status line.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class ClientDeviceTableModel extends AbstractTableModel {
	private ArrayList<ClientDevice> data;
	private ClientDeviceTable parentTable;
	private boolean isOs;

	public ClientDeviceTableModel(boolean isOs) {
		this.isOs = isOs;
	}

	@Override
	public int getColumnCount() {
		// No table linked yet means no columns, which keeps early calls from failing.
		if (parentTable == null) {
			return 0;
		}
		TableColumnModel tcm = parentTable.getColumnModel();
		if (tcm == null) {
			return 0;
		}

		return tcm.getColumnCount();
	}

	@Override
	public int getRowCount() {
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	@Override
	public String getColumnName(int col) {
		if (parentTable == null) {
			return "";
		}
		TableColumnModel tcm = parentTable.getColumnModel();
		if (tcm == null) {
			return "";
		}
		// Works only because the table stores a ClientDeviceColumnType as each column's
		// identifier.
		return ((ClientDeviceColumnType) tcm.getColumn(col).getIdentifier()).getLabel();
	}

	public ClientDevice getValueAt(int row) {
		return data.get(row);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ClientDevice d = data.get(rowIndex);
		String s = "";
		// The column type is found by comparing against each type's column number for the current view
		if (columnIndex == ClientDeviceColumnType.ID.getColumnNumber(isOs)) {
			return d.getId();
		} else if (columnIndex == ClientDeviceColumnType.GeneralInfo1.getColumnNumber(isOs)) {
			s = d.getGenInfo1();
		} else if (columnIndex == ClientDeviceColumnType.GeneralInfo2.getColumnNumber(isOs)) {
			s = d.getGenInfo2();
		} else if (columnIndex == ClientDeviceColumnType.Model.getColumnNumber(isOs)) {
			s = d.getModelName();
		} else if (columnIndex == ClientDeviceColumnType.Class.getColumnNumber(isOs)) {
			s = d.getClassName();
		} else if (columnIndex == ClientDeviceColumnType.Vendor.getColumnNumber(isOs)) {
			s = d.getVendorName();
		} else if (columnIndex == ClientDeviceColumnType.OS.getColumnNumber(isOs)) {
			s = d.getOSname();
		} else if (columnIndex == ClientDeviceColumnType.OsFullVersion.getColumnNumber(isOs)) {
			s = d.getOSfullVersion();
		} else if (columnIndex == ClientDeviceColumnType.OsMajorVersion.getColumnNumber(isOs)) {
			s = d.getOSMajorVersion();
		}
		if (s == null) {
			return "";
		}
		return s;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Column class is taken from the value in the first row.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// With no rows there is no value to inspect, so String is assumed. This keeps the String
		// renderer in use.
		if (data.size() == 0) {
			return String.class;
		}
		return getValueAt(0, columnIndex).getClass();
	}

	public void setData(ArrayList<ClientDevice> d) {
		// The list itself is kept, not copied; changes made to it later by the caller show up in
		// the table after the next data-changed event.
		this.data = d;
		// Firing this lets the sorter re-apply the current filter, so the counts read below are up
		// to date. parentTable must already be set.
		fireTableDataChanged();
		int sel = parentTable.getSelectedRow();
		int total = parentTable.getDataCount();
		int filtered = parentTable.getFilteredDataCount();
		parentTable.getParentView().updateStatus(total, filtered, sel);
	}

	public void setParentTable(ClientDeviceTable t) {
		this.parentTable = t;
	}

	/**
	 * @return the data
	 */
	public ArrayList<ClientDevice> getData() {
		return data;
	}

}
