/*
 * Backs a one-column Swing table of system definitions, where each cell is the definition itself.
 * Removed rows go through toDeleted and, unless their state becomes NEW_DELETED, move to a hidden
 * deleted list. getAllData returns visible systems followed by those hidden ones.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.model;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsState;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/*
 * Model for handling the collection of all ClearSee systems, keeping deleted ones aside
 */
public class CsAllSystemsModel extends AbstractTableModel {
	ArrayList<CsSystemDef> systems = new ArrayList<CsSystemDef>();
	ArrayList<CsSystemDef> deleted = new ArrayList<CsSystemDef>();
	
	public CsAllSystemsModel() {
		super();
	}
	
	public void setSystems(ArrayList<CsSystemDef> newSystems) {
		// Adopts the caller's list itself, so later edits through either side are shared. Earlier
		// deletions are forgotten.
		systems = newSystems;
		deleted.clear();
		fireTableDataChanged();
	}

	public ArrayList<CsSystemDef> getAllData()
	{
		ArrayList<CsSystemDef> res = new ArrayList<CsSystemDef>(systems);
		res.addAll(deleted);
		
		return res;
	}

	public ArrayList<CsSystemDef> getSystems() {
		return systems;
	}

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		if (systems!=null)
			return systems.size();
		return 0;
	}

	public Object getValueAt(int row, int col) {
		if(col == 0)
			return systems.get(row);

		return null;
	}

    public String getColumnName(int col) {
		if(col == 0)
			return Msgi18n.getString("ClearSee.CsAllSystemsModel.CLEARSEE_SYSTEM_NAME");

		return "";
    }
    
	public void addItem( CsSystemDef system ) {
		systems.add(system);
		fireTableDataChanged();
	}
	
	public void setItem( int index, CsSystemDef system ) {
		systems.set(index, system);
		fireTableDataChanged();
	}
	
	public void removeItems( int [] indexes ) {
		// Sorting, then removing from the highest index down, keeps each remaining index valid.
		// For {0, 2}, row 2 goes first, then row 0.
		Arrays.sort(indexes);
		for( int i = indexes.length-1 ; i >= 0 ; i-- ){
			CsSystemDef system = systems.remove(indexes[i]);
			system.toDeleted();
			if (!system.getState().equals(CsState.NEW_DELETED))
				deleted.add(system);
		}

		fireTableDataChanged();
	}

	public void deleteItem( int index) {
			CsSystemDef system = systems.remove(index);
			system.toDeleted();
			if (!system.getState().equals(CsState.NEW_DELETED))
				deleted.add(system);
		fireTableDataChanged();
	}

	public void clearAll()
	{
		// Replaces both lists instead of clearing them, so lists handed out earlier by getSystems
		// keep their old contents.
		systems = new ArrayList<CsSystemDef>();
		deleted = new ArrayList<CsSystemDef>();
	}

	public int getIndexOfSystem( CsSystemDef system )
	{
		// Compares by identity, so an equal but distinct definition gives -1.
		for( int i = 0 ; i < getRowCount() ; i++ )
			if( getValueAt(i, 0) == system )
				return i;
		return -1;
	}
}
