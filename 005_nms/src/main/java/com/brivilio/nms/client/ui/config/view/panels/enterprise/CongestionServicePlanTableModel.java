/*
 * Backs a two-column Swing table that pairs each service plan with its congestion service plan,
 * one CSP2SP per row. Rows removed by index move to a deleted list unless toDeleted leaves them
 * NEW_DELETED, and getAllData returns current rows followed by deleted ones. clearChanges reloads
 * the rows from the enterprise net-awareness rules, replacing both lists through setData.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.CSP2SP;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class CongestionServicePlanTableModel extends AbstractTableModel {

	private static final String SP_COL_NAME = "Service Plan";
	private static final String CON_SP_COL_NAME = "Congestion Service Plan";
	private static final String[] COLUMNS = {SP_COL_NAME, CON_SP_COL_NAME};
	private static final int SP_COL_ID = 0;
	private static final int CON_SP_COL_ID = 1;


	/**
	 * Rows shown by the table; setData keeps the given list object rather than a copy.
	 */
	private ArrayList<CSP2SP> data = new ArrayList<CSP2SP>();
	private ArrayList<CSP2SP> deleted = new ArrayList<CSP2SP>();

	public ArrayList<CSP2SP> getAllData() {
		// Built as a new list so the model's two lists are not joined.
		ArrayList<CSP2SP> res = new ArrayList<CSP2SP>(data);
		res.addAll(deleted);
		return res;
	}

	public ArrayList<CSP2SP> getData() {
		return data;
	}

	public void setData(ArrayList<CSP2SP> data) {
		this.data = data;
		deleted.clear();
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public int getRowCount() {
		// A null list from setData shows as an empty table.
		if (data != null) {
			return data.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
        // A bad row index or a null plan gives an empty cell instead of an exception.
        try {
			CSP2SP c = data.get(rowIndex);
			switch (columnIndex) {
			case SP_COL_ID:				
				return c.getSp().getName();
			case CON_SP_COL_ID:
				return c.getCsp().getName();
			default:
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
    @Override
    public String getColumnName(int column)
    {
    	switch (column)
		{
		case SP_COL_ID:
		   	return SP_COL_NAME;
		 
		case CON_SP_COL_ID:
			return CON_SP_COL_NAME;
		
        default:
        	return super.getColumnName(column);
		
		}
    }

    public void addItem(CSP2SP c) {
		data.add(c);
		fireTableDataChanged();
	
	}
	
	public CSP2SP getItem(int index) {
		return data.get(index);
	}
	
	public void setItem(int index, CSP2SP c) {
		data.set(index, c);
		fireTableDataChanged();
	}

	public void removeItems(int[] indexes) {
		// Sorted ascending, then removed from the end, so each removal leaves the smaller pending
		// indexes unchanged; for {0, 2} row 2 goes before row 0. The caller's array is reordered.
		Arrays.sort(indexes);
		for (int i = indexes.length-1; i >= 0; i--) {
			CSP2SP r = data.remove(indexes[i]);
			r.toDeleted();
			// Only NEW_DELETED rows are forgotten; other removed rows stay in deleted for
			// getAllData.
			if (!r.getState().equals(State.NEW_DELETED)) {
				deleted.add(r);
			}
		}
		fireTableDataChanged();
	}
	
	/**
	 * Single-row form of removeItems that fires no table event.
	 */
	public void deleteItem(int index) {
		CSP2SP r = data.remove(index);
		r.toDeleted();
		if (!r.getState().equals(State.NEW_DELETED)) {
			deleted.add(r);
		}
	}

	/**
	 * Clears current rows only; deleted is untouched.
	 */
	public void clear() {
		data.clear();
	
	}
	

	public void clearChanges() {
		refetchTable();
	}

	/**
	 * Reads the net-awareness rules, converts them with fromDto and installs them through setData;
	 * a ConfigurationException is logged and the table is left as it was.
	 */
	private void refetchTable() {
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		try {
			EnterpriseNetAwarnessTopicDTO dto = configurationHelper
					.getEnterpriseNetAwarnessTopicDTO();
			ArrayList<NetAwarenessRuleEntity> rules = new ArrayList<>(dto
					.getNetAwarnessRules());
			setData(fromDto(rules));
		} catch (ConfigurationException e) {
			LogUtils.error(getClass(), "Exception refreshing SnmpAgentTrapTable", e);
			e.printStackTrace();
		}
	}

	
	public ArrayList<CSP2SP> fromDto(ArrayList<NetAwarenessRuleEntity> rules) {
		ArrayList<CSP2SP> res = new ArrayList<>();
		for (NetAwarenessRuleEntity r : rules) {
			CSP2SP c = CSP2SP.fromDto(r);
			res.add(c);
		}
		return res;
	}

	/**
	 * Keeps the input order for the rows it converts.
	 */
	public ArrayList<NetAwarenessRuleEntity> toDto(ArrayList<CSP2SP> rules) {
		ArrayList<NetAwarenessRuleEntity> res = new ArrayList<>();
		for (CSP2SP r : rules) {
			// unchanged rules are not sent
			if (!r.getState().equals(State.CLEAN)) {
				NetAwarenessRuleEntity c = CSP2SP.toDto(r);
				res.add(c);
			}
		}
		return res;
	}

	
}
