/*
 * Backs a four-column Swing table of ETL group definitions, keeping visible rows in one list and
 * removed ones in a second list the table never shows. setAllETLs splits loaded groups by their
 * deleted state, and row removals move groups into the hidden list. getAllData joins both lists
 * back together, so deleted groups can still be handed back with the rest.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.model;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlGroupDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsState;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class CsAllETLsModel extends AbstractTableModel{
	ArrayList<CsEtlGroupDef> ETLs = new ArrayList<CsEtlGroupDef>();
	/**
	 * Holds groups loaded as already deleted, plus removed groups whose state is not NEW_DELETED
	 * after toDeleted.
	 */
	ArrayList<CsEtlGroupDef> deleted = new ArrayList<CsEtlGroupDef>();
	
	public CsAllETLsModel() {
		super();
	}
	
	public void setAllETLs(ArrayList<CsEtlGroupDef> allETLs) {

		// Clearing both lists in place keeps any reference obtained from getETLs pointing at the
		// current rows.
		ETLs.clear();
		deleted.clear();
		
		for (int i=0;i<allETLs.size();i++){
			CsEtlGroupDef etl = allETLs.get(i);
			if (etl.getState().isDeleted())
				deleted.add(etl);
			else
				ETLs.add(etl);
			
		}
		
		fireTableDataChanged();
	}
	
	public ArrayList<CsEtlGroupDef> getAllData()
	{
		// Returns a fresh list, with visible groups first and hidden deleted ones after.
		ArrayList<CsEtlGroupDef> res = new ArrayList<CsEtlGroupDef>(ETLs);
		res.addAll(deleted);
		
		return res;
	}

	public ArrayList<CsEtlGroupDef> getETLs() {
		return ETLs;
	}

	public int getColumnCount() {
		return 4;
	}

	public int getRowCount() {
		if (ETLs!=null)
			return ETLs.size();
		return 0;
	}

	public Object getValueAt(int row, int col) {
		if(col == 0)
			return ETLs.get(row);

		if(col == 1){
			if (ETLs.get(row).getCsDwArr().isEmpty())
				return Boolean.FALSE;
			else
				return Boolean.TRUE;
		}

		if(col == 2){
			// The DM column is TRUE only when the group has DMs and external DMs are off. With
			// external DMs on, column 3 shows TRUE and this one FALSE.
			if (ETLs.get(row).getDmArr().isEmpty() || ETLs.get(row).isExternalDMsEnabled())
				return Boolean.FALSE;
			else
				return Boolean.TRUE;
		}
		
		if(col == 3){
			if (ETLs.get(row).isExternalDMsEnabled())
				return Boolean.TRUE;
			else
				return Boolean.FALSE;
		}
		
		return null;
	}

    public String getColumnName(int col) {
		if(col == 0)
			return Msgi18n.getString("ClearSee.CsAllETLsModel.ETL_GROUP_NAME");

		if(col == 1)
			return Msgi18n.getString("ClearSee.CsAllETLsModel.DWS");
	
		if(col == 2)
			return Msgi18n.getString("ClearSee.CsAllETLsModel.DMS");
	
		if(col == 3)
			return "External DMs";
		
		return "";
    }
    
	public void addItem( CsEtlGroupDef etl ) {
		ETLs.add(etl);
		fireTableDataChanged();
	}
	
	public void setItem( int index, CsEtlGroupDef etl ) {
		ETLs.set(index, etl);
		fireTableDataChanged();
	}
	
	public void removeItems( int [] indexes ) {
		Arrays.sort(indexes);
		for( int i = indexes.length-1 ; i >= 0 ; i-- ){
			CsEtlGroupDef etl = ETLs.remove(indexes[i]);
			etl.toDeleted();
			// A group whose state becomes NEW_DELETED is dropped from both lists, so getAllData no
			// longer returns it.
			if (!etl.getState().equals(CsState.NEW_DELETED))
				deleted.add(etl);
		}
		
		fireTableDataChanged();
	}

	public void deleteItem( int index) {
		CsEtlGroupDef etl = ETLs.remove(index);
		etl.toDeleted();
		if (!etl.getState().equals(CsState.NEW_DELETED))
			deleted.add(etl);

		fireTableDataChanged();
	}

	public void clearAll()
	{
		ETLs = new ArrayList<CsEtlGroupDef>();
		deleted = new ArrayList<CsEtlGroupDef>();
	}

	public int getIndexOfSystem( CsEtlGroupDef etl )
	{
		for( int i = 0 ; i < getRowCount() ; i++ )
			if( getValueAt(i, 0) == etl )
				return i;
		return -1;
	}
}
