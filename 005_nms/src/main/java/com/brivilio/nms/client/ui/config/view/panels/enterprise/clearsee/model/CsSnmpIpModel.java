/*
 * Backs a one-column Swing table of SNMP destination definitions, splitting entries into visible
 * and hidden-deleted lists. Removed entries stay in getAllData unless toDeleted leaves them
 * NEW_DELETED.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.model;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSnmpDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsState;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/*
 *  Model for handling the SNMP destination IP addresses, ignoring duplicates
 */
public class CsSnmpIpModel extends AbstractTableModel {
	ArrayList<CsSnmpDef> ips = new ArrayList<CsSnmpDef>();
	ArrayList<CsSnmpDef> deleted = new ArrayList<CsSnmpDef>();
	
	public CsSnmpIpModel() {
		super();
	}
	
	public void setIPs(ArrayList<CsSnmpDef> newIPs) {
		// Takes the caller's list as its own and forgets earlier deletions.
		ips = newIPs;
		deleted.clear();
		fireTableDataChanged();
	}

	public ArrayList<CsSnmpDef> getAllData()
	{
		ArrayList<CsSnmpDef> res = new ArrayList<CsSnmpDef>(ips);
		res.addAll(deleted);
		
		return res;
	}

	public ArrayList<CsSnmpDef> getIPs() {
		return ips;
	}

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		if (ips!=null)
			return ips.size();
		return 0;
	}

	public Object getValueAt(int row, int col) {
		if(col == 0)
			return ips.get(row);

		return null;
	}

    public String getColumnName(int col) {
		if(col == 0)
			return Msgi18n.getString("ClearSee.CsSnmpIpModel.DESTINATION_IP");

		return "";
    }
    
	public void addItem( CsSnmpDef ip ) {
		// Compares address strings with equals. Adding an entry whose address matches any present
		// row returns without changing the table or firing an event.
		for (int i=0;i<ips.size();i++)
			if (ips.get(i).getIpStr().equals(ip.getIpStr()))
				return;
		
		ips.add(ip);
		fireTableDataChanged();
	}
	
	public void setItem( int index, CsSnmpDef ip ) {
		ips.set(index, ip);
		fireTableDataChanged();
	}
	
	public void removeItems( int [] indexes ) {
		Arrays.sort(indexes);
		// Going from the highest sorted index down means each removal leaves the indexes still to
		// be removed unchanged.
		for( int i = indexes.length-1 ; i >= 0 ; i-- ){
			CsSnmpDef ip = ips.remove(indexes[i]);
			ip.toDeleted();
			if (!ip.getState().equals(CsState.NEW_DELETED))
				deleted.add(ip);
		}

		fireTableDataChanged();
	}

	public void deleteItem( int index) {
			CsSnmpDef ip = ips.remove(index);
			// The state after toDeleted decides the entry's fate. NEW_DELETED drops it entirely;
			// any other state keeps it in deleted for getAllData.
			ip.toDeleted();
			if (!ip.getState().equals(CsState.NEW_DELETED))
				deleted.add(ip);
		fireTableDataChanged();
	}

	public void clearAll()
	{
		ips = new ArrayList<CsSnmpDef>();
		deleted = new ArrayList<CsSnmpDef>();
	}

	public int getIndexOfSystem( CsSnmpDef system )
	{
		// Identity comparison, so only the same instance matches, not another with the same
		// address.
		for( int i = 0 ; i < getRowCount() ; i++ )
			if( getValueAt(i, 0) == system )
				return i;
		return -1;
	}
}
