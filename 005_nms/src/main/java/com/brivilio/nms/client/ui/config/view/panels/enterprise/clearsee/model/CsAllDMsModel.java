/*
 * Backs a two-column Swing table of DM definitions. Column 0 shows the definition itself and is
 * read-only; column 1 shows its data-collection flag and writes edits straight back into that
 * definition. Every mutator changes the held list and then fires a full data-changed event so
 * attached tables redraw.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.model;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlDmDef;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Model for handling a collection of DMs and their data collection flag
 */
public class CsAllDMsModel extends AbstractTableModel{
	/**
	 * Table rows follow this list's order. After setDMs it may be null, which getRowCount reports
	 * as zero rows.
	 */
	ArrayList<CsEtlDmDef> DMs = new ArrayList<CsEtlDmDef>();
	
	public CsAllDMsModel() {
		super();
	}
	
	/**
	 * Adopts the caller's list without altering the previously held one. From here on the model
	 * shares that list with the caller, so edits on either side are seen by both.
	 */
	public void setDMs(ArrayList<CsEtlDmDef> DMs) {
		this.DMs = DMs;
		fireTableDataChanged();
	}

	public ArrayList<CsEtlDmDef> getDMs() {
		return DMs;
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		if (DMs!=null)
			return DMs.size();
		return 0;
	}

	public Object getValueAt(int row, int col) {
		if(col == 0)
			return DMs.get(row);

		if(col == 1)
			return DMs.get(row).isEnableDataCollection();

		
		return null;
	}

    public String getColumnName(int col) {
		if(col == 0)
			return Msgi18n.getString("ClearSee.CsAllDMsModel.DM_NAME");

		if(col == 1)
			return Msgi18n.getString("ClearSee.CsAllDMsModel.ENABLE_DATA_COLLECTION");
	
		return "";
    }
    
	public void addItem( CsEtlDmDef dm ) {
		DMs.add(dm);
		fireTableDataChanged();
	}
	
	public void setItem( int index, CsEtlDmDef dm ) {
		DMs.set(index, dm);
		fireTableDataChanged();
	}
	
	public void removeItems( int [] indexes ) {
		// Sorts the caller's array in place, then removes from the highest index down so lower
		// indexes stay valid. For {3, 1} it removes row 3, then row 1.
		Arrays.sort(indexes);
		for( int i = indexes.length-1 ; i >= 0 ; i-- )
			DMs.remove(indexes[i]);
		fireTableDataChanged();
	}
	
	public void deleteItem( int index) {
			DMs.remove(index);
		fireTableDataChanged();
	}

	public void clearAll()
	{
		DMs = new ArrayList<CsEtlDmDef>();
		fireTableDataChanged();
	}

	public int getIndexOfDM( CsEtlDmDef dm )
	{
		// Matches by identity, not equals, so only the very same instance is found.
		for( int i = 0 ; i < getRowCount() ; i++ )
			if( getValueAt(i, 0) == dm )
				return i;
		return -1;
	}
	
	
	public boolean isCellEditable( int row, int col )	{
		if( col == 0 )
			return false;
		else
			return true;
	}	
	

	
	public Class getColumnClass( int c ) {

		// The class of row 0's value lets JTable pick its Boolean renderer for the flag column.
		// This reads row 0, so it expects at least one row.
		if( c == 1 )
			return getValueAt(0, c).getClass();
		else
			return super.getColumnClass(c);
	}
	

	
	public void setValueAt( Object value, int row, int col ) {
		if( col == 1 )
		{
			CsEtlDmDef dm = (CsEtlDmDef) getValueAt( row, 0 ); 
			// Only column 1 is editable, so the edited value is cast to Boolean and stored on the
			// row's definition.
			dm.setEnableDataCollection((Boolean)value);
		}
		fireTableDataChanged();
	}
}
