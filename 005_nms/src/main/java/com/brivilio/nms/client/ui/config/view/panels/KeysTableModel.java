/*
 * Table model for output-record keys that keeps its own list of DmOutputKeyEntity rows and shows
 * them in two read-only columns, name and description. Adding, deleting and updating set the
 * entities' change status and fire a full table refresh. A deleted key that was not new moves to a
 * second list, so getAllKeys can return both the live rows and the pending deletions for saving.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * DefaultTableModel for Output Record/ Keys 
 */
public class KeysTableModel extends DefaultTableModel {

	public final static int KEY_NAME = 0;
	public final static int KEY_DESCR = 1;
	
	private static final String[] titles = new String []{			
			Msgi18n.getString ("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.MODEL.NAME"),
			Msgi18n.getString ("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.MODEL.DESCRIPTION") };
	
	/**
	 * Live rows; the index in this list is the table row index.
	 */
	List<DmOutputKeyEntity> keysList = null;
	/**
	 * Removed keys that were not new, already marked deleted.
	 */
	List<DmOutputKeyEntity> deletedkeysList = null;
		
	public KeysTableModel() {
		super ();
		keysList = new ArrayList<DmOutputKeyEntity>();
		deletedkeysList = new ArrayList<DmOutputKeyEntity>();
	}
	
	public int getRowCount () {
		return keysList == null ? 0 : keysList.size();
	}
	
	public int getColumnCount ( ) {
		return titles.length ;
	}
	
	public String getColumnName ( int columnIndex ) {
		return titles [ columnIndex ] ;
	}
	
	public boolean isCellEditable ( int rowIndex , int columnIndex ) {
		return false;
	}
	
	public Object getValueAt ( int rowIndex , int columnIndex ) {
		DmOutputKeyEntity key = keysList.get (rowIndex);
		// A null entry shows as null in every column; a column outside the two known ones shows
		// "".
		if (key == null){
			return null;
		}
		 
		switch ( columnIndex ) {
		case KEY_NAME				: return key.getName(); 
		case KEY_DESCR				: return key.getDescription();  			 			 			
		}
		return "" ;
	}
	
	public void setValueAt ( Object aValue , int rowIndex , int columnIndex ) {
		super.setValueAt ( aValue , rowIndex , columnIndex );
	}
	
	public void addKey(DmOutputKeyEntity key) {
		keysList.add(key);	
		fireTableDataChanged ();
	}
	
	/**
	 * A key with status new is just removed from the rows; any other key is marked deleted and
	 * kept in deletedkeysList so it still reaches getAllKeys.
	 */
	public void deleteKey(int idx) {
		DmOutputKeyEntity key = keysList.get (idx);		
		if (key == null){
			return;
		}
		
		if (!key.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
			key.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deletedkeysList.add(key);	
		}
		keysList.remove(idx);		
		fireTableDataChanged ();
	}

	public void updateKey(int idx, DmOutputKeyEntity updatedKey) {
			
		// A new key stays new so it is still handled as an insert; any other key becomes updated.
		// The row at idx is replaced by the given object.
		if (!updatedKey.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
			updatedKey.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
		keysList.set(idx, updatedKey);				
		fireTableDataChanged ();
	}

	/**
	 * Fresh list: live rows first, then deleted keys.
	 */
	public List<DmOutputKeyEntity> getAllKeys() {		
		List<DmOutputKeyEntity> keys = new ArrayList<DmOutputKeyEntity>(keysList);
		keys.addAll(deletedkeysList);
		return keys;
	}
	
	public List<DmOutputKeyEntity> getExistingKeys() {		
		// Returns the live list itself, so a caller changing it alters the table without any
		// change event.
		return keysList;		
	}

	public DmOutputKeyEntity getKey(int index) {		
		return keysList.get(index);
	}	
	
	/**
	 * Case-insensitive match over live rows only, so the name of a deleted key counts as free.
	 */
	public boolean isKeyNameExist(String name) {
		for (DmOutputKeyEntity key : keysList){
			if (key.getName().equalsIgnoreCase(name)){
				return true;
			}
		}
		return false;
	}
}
