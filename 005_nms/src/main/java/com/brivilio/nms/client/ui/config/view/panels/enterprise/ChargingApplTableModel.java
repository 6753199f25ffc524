/*
 * Read-only Swing table model over a list of charging-application catalog entries, showing each
 * entry's name. Entries removed through removeAppl are kept in a second list. setChargingApplList
 * and removeAll both empty that list, so it only tracks removals since the last load or clear.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ChargingApplTableModel extends DefaultTableModel{
	
	/**
	 * Column indexes matched in getValueAt.
	 */
	public static final int NAME = 0;
	public static final int DESCR = 1;
	public static final int DATA_MOD = 2;
	

	private String[] titles = new String[] { 			
			Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.TABLE.NAME") };
	private List<CatalogEntry> chargingApplList = null;
	
	private List<CatalogEntry> removedApplList = null;
	
	public ChargingApplTableModel() {
		chargingApplList = new ArrayList<CatalogEntry>();
		removedApplList = new ArrayList<CatalogEntry>();
	}		

	/**
	 * Adopts the given list itself rather than a copy and drops any recorded removals, since those
	 * belong to the previous list.
	 */
	public void setChargingApplList(List<CatalogEntry> chargingApplList) {
		this.chargingApplList = chargingApplList;
		removedApplList.clear();
		fireTableDataChanged();
	}
	
	public void addAppl(CatalogEntry entry) {
		chargingApplList.add(entry);
		fireTableDataChanged();
	}
	
	/**
	 * Removes the first entry equal to the one at the index, then records it as removed; an index
	 * out of range throws from getEntry before anything changes.
	 */
	public void removeAppl(int index) {
		CatalogEntry entryToDelete = getEntry(index);
		if (entryToDelete != null) {
			chargingApplList.remove(entryToDelete);
			
			removedApplList.add(entryToDelete);
		}
		fireTableDataChanged();
	}
	
	/**
	 * Clears both lists, so afterwards there are no removals to report.
	 */
	public void removeAll() {
		chargingApplList.clear();
		removedApplList.clear();
		fireTableDataChanged();
	}
	
	public CatalogEntry getEntry(int index) {
		return chargingApplList.get(index);
	}
	
	/**
	 * Returns the backing list itself, not a copy.
	 */
	public List<CatalogEntry> getApplList() {
		return chargingApplList;
	}
	
	@Override
	public int getRowCount() {
		return (chargingApplList == null) ? 0 : chargingApplList.size();
	}

	@Override
	public int getColumnCount() {
		return titles.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return titles[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}	

	/**
	 * An unknown column gives an empty string, while a null entry gives null.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CatalogEntry entry = getEntry(rowIndex);
		if (entry != null) {
			switch (columnIndex) {
				case NAME: {
					return entry.getName();
				}
				case DESCR: {
					return entry.getDescription();
				}
				default: {
					return "";
				}
			}
		}
		return null;
	}
	
	@Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
    {
		
		CatalogEntry entry = (CatalogEntry) aValue;
		chargingApplList.add(entry);
		
    }
}
