/*
 * A table model over a mutable list of WorkServerDTO. Column 0 shows the network address, and
 * column 1 shows the value of each server's first work-server parameter, which is used as the
 * port. Removing a saved server marks it DELETED, timestamps it and keeps it in deletedServers.
 * getAllServers returns those deleted servers plus the live list, so the panel can pass both on.
 * Each server is expected to have at least one parameter.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SyslogServersTableModel extends AbstractTableModel {
	private String[] columns;
	private ArrayList<WorkServerDTO> deletedServers = new ArrayList<>();
	private SyslogServersPanel parentPanel;

	public SyslogServersTableModel(ArrayList<WorkServerDTO> list, SyslogServersPanel parentPanel) {
		super();
		this.columns = new String[2];
		columns[0] = Msgi18n.getString("Configuration.Enterprise.AllowedHostsTableModel.IP");
		columns[1] = Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.PORT");
		this.list = list;
		this.parentPanel = parentPanel;
	}

	public int getColumnCount() {
		return columns.length;
	}

	private List<WorkServerDTO> list;

	public int getRowCount() {
		return list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		WorkServerDTO item = list.get(rowIndex);
		if (columnIndex == 0) {
			return item.getNetAddr();
		} else {
			// Takes the first parameter from the iterator, so a server with no parameters makes
			// this call fail.
			return item.getWorkServerParams().iterator().next().getValue();
		}
	}
	
	public String getColumnName(int column) {
		return columns[column];
	}

	protected WorkServerDTO getItem(int index) {
		return list.get(index);
	}

	/**
	 * After appending the item, its index is found again and passed to the panel, which turns it
	 * into a view row and selects it.
	 */
	protected void addItem(WorkServerDTO item) {
		list.add(item);
		fireTableRowsInserted(list.size(), list.size());
		int indexToSelect = find(item);
		this.parentPanel.setSelectionModelIndex(indexToSelect);
	}

	/**
	 * Servers are collected first and removed afterwards, so the indexes stay valid throughout the
	 * loop. A server still marked NEW was never saved, so it is simply dropped rather than
	 * recorded as deleted.
	 */
	public void removeItem(int[] indexes, Timestamp timeStamp) {
		ArrayList<WorkServerDTO> listToRemoveFromModel = new ArrayList<>();
		for (int index : indexes) {
			WorkServerDTO serverToRemove = list.get(index);

			if (!serverToRemove.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
				serverToRemove.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				serverToRemove.setLastChange(timeStamp);
				deletedServers.add(serverToRemove);
			}
			listToRemoveFromModel.add(serverToRemove);
		}
		list.removeAll(listToRemoveFromModel);
		fireTableDataChanged();
	}

	/**
	 * Copies the address and first parameter value onto the existing object in place. A NEW server
	 * stays NEW, so it is still sent as an addition.
	 */
	public void editItem(WorkServerDTO serverToEdit, WorkServerDTO newServer, Timestamp timeStamp) {
		if (!serverToEdit.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
			serverToEdit.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
		serverToEdit.setNetAddr(newServer.getNetAddr());
		(serverToEdit.getWorkServerParams().iterator().next())
				.setValue(newServer.getWorkServerParams().iterator().next().getValue());
		serverToEdit.setLastChange(timeStamp);
		fireTableDataChanged();
	}

	protected int find(WorkServerDTO item) {
		return list.indexOf(item);
	}

	protected static int containSameIpAndPort(List<WorkServerDTO> relevantList, WorkServerDTO item, Integer editingIndex) {

		if (relevantList == null || relevantList.isEmpty()) {
			return -1;
		}

		int sameItemIndex = -1;
		int size = relevantList.size();
		String ip = item.getNetAddr();
		String port = item.getWorkServerParams().iterator().next().getValue();
		for (int i = 0; i < size; i++) {
			if (editingIndex != null) {
				if (editingIndex == i) {
					continue;
				}
			}
			WorkServerDTO listItem = relevantList.get(i);
			if (listItem.getNetAddr() != null && listItem.getNetAddr().equals(ip)
					&& listItem.getWorkServerParams().iterator().next().getValue().equals(port)) {
				sameItemIndex = i;
				break;
			}
		}

		return sameItemIndex;
	}

	/**
	 * Deleted servers come first, followed by the live rows.
	 */
	protected ArrayList<WorkServerDTO> getAllServers() {
		ArrayList<WorkServerDTO> res = new ArrayList<>();
		res.addAll(deletedServers);
		res.addAll(list);
		return res;
	}

	/**
	 * Returns the live list itself, so changes made through it skip table events.
	 */
	protected List<WorkServerDTO> getList() {
		return list;
	}

}
