/*
 * Backs a four-column Swing table that pairs each service plan with its downstream, upstream and
 * both-direction congestion plans, one CmtsCSP2SP per row. Removing a row moves it into a separate
 * deleted list unless its state becomes NEW_DELETED, and getAllData joins current and deleted rows
 * so both edits and removals can be reported. clearChanges reloads the rows from the enterprise
 * net-awareness configuration through setData, which also forgets earlier removals. fromDto and
 * toDto map between rows and CmtsRuleEntity objects one to one.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.CmtsCSP2SP;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class CmtsCongestionServicePlanTableModel extends AbstractTableModel {

	private static final String SP_COL_NAME = "Service Plan";
	private static final String CON_SP_DOWN_COL_NAME = "Downstream";
	private static final String CON_SP_UP_COL_NAME = "Upstream";
	private static final String CON_SP_BOTH_COL_NAME = "Both";
	private static final String[] COLUMNS = {SP_COL_NAME, CON_SP_DOWN_COL_NAME, CON_SP_UP_COL_NAME, CON_SP_BOTH_COL_NAME};
	private static final int SP_COL_ID = 0;
	private static final int CON_SP_DOWN_COL_ID = 1;
	private static final int CON_SP_UP_COL_ID = 2;
	private static final int CON_SP_BOTH_COL_ID = 3;

	/**
	 * Rows shown by the table; setData stores the caller's list itself, so that list and the model
	 * stay the same object.
	 */
	private ArrayList<CmtsCSP2SP> data = new ArrayList<CmtsCSP2SP>();
	private ArrayList<CmtsCSP2SP> deleted = new ArrayList<CmtsCSP2SP>();

	public ArrayList<CmtsCSP2SP> getAllData() {
		// Current rows come first, then removed ones, collected in a new list.
		ArrayList<CmtsCSP2SP> res = new ArrayList<CmtsCSP2SP>(data);
		res.addAll(deleted);
		return res;
	}

	public ArrayList<CmtsCSP2SP> getData() {
		return data;
	}

	public void setData(ArrayList<CmtsCSP2SP> data) {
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
		// Covers a null list given to setData by showing an empty table.
		if (data != null) {
			return data.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
        // Any failure, such as an out-of-range row or a null plan, yields an empty cell rather
        // than an exception.
        try {
			CmtsCSP2SP c = data.get(rowIndex);
			switch (columnIndex) {
			case SP_COL_ID:				
				return c.getSp().getName();
			case CON_SP_DOWN_COL_ID:
				return c.getCspDown().getName();
			case CON_SP_UP_COL_ID:
				return c.getCspUp().getName();
			case CON_SP_BOTH_COL_ID:
				return c.getCspBoth().getName();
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
		 
		case CON_SP_DOWN_COL_ID:
			return CON_SP_DOWN_COL_NAME;

		case CON_SP_UP_COL_ID:
			return CON_SP_UP_COL_NAME;
			
		case CON_SP_BOTH_COL_ID:
			return CON_SP_BOTH_COL_NAME;
			
        default:
        	return super.getColumnName(column);
		
		}
    }

    public void addItem(CmtsCSP2SP c) {
		data.add(c);
		fireTableDataChanged();
	
	}
	
	public CmtsCSP2SP getItem(int index) {
		return data.get(index);
	}
	
	public void setItem(int index, CmtsCSP2SP c) {
		data.set(index, c);
		fireTableDataChanged();
	}

	public void removeItems(int[] indexes) {
		// Removing from the highest index down keeps the other indexes valid: for {4, 1} row 4
		// goes first, then row 1, while removing row 1 first would shift old row 4 to 3. The
		// caller's array is sorted in place.
		Arrays.sort(indexes);
		for (int i = indexes.length-1; i >= 0; i--) {
			CmtsCSP2SP r = data.remove(indexes[i]);
			r.toDeleted();
			// A row that becomes NEW_DELETED is dropped outright; any other state keeps it in
			// deleted.
			if (!r.getState().equals(State.NEW_DELETED)) {
				deleted.add(r);
			}
		}
		fireTableDataChanged();
	}
	
	/**
	 * Same bookkeeping as removeItems for one row, but no table event is fired here.
	 */
	public void deleteItem(int index) {
		CmtsCSP2SP r = data.remove(index);
		r.toDeleted();
		if (!r.getState().equals(State.NEW_DELETED)) {
			deleted.add(r);
		}
	}

	/**
	 * Empties only the current rows; deleted rows stay and no event is fired.
	 */
	public void clear() {
		data.clear();
	
	}
	
	public void clearChanges() {
		refetchTable();
	}

	/**
	 * Replaces all rows with the CMTS rules read from the configuration; on ConfigurationException
	 * the error is logged and the rows stay as they were.
	 */
	private void refetchTable() {
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		try {
			EnterpriseNetAwarnessTopicDTO dto = configurationHelper
					.getEnterpriseNetAwarnessTopicDTO();
			ArrayList<CmtsRuleEntity> rules = new ArrayList<>(dto
					.getCmtsRules());
			setData(fromDto(rules));
		} catch (ConfigurationException e) {
			LogUtils.error(getClass(), "Exception refreshing SnmpAgentTrapTable", e);
			e.printStackTrace();
		}
	}

	
	public ArrayList<CmtsCSP2SP> fromDto(ArrayList<CmtsRuleEntity> rules) {
		ArrayList<CmtsCSP2SP> res = new ArrayList<>();
		for (CmtsRuleEntity r : rules) {
			CmtsCSP2SP c = CmtsCSP2SP.fromDto(r);
			res.add(c);
		}
		return res;
	}

	/**
	 * Converts every row in list order, whatever its state.
	 */
	public ArrayList<CmtsRuleEntity> toDto(ArrayList<CmtsCSP2SP> rules) {
		ArrayList<CmtsRuleEntity> res = new ArrayList<>();
		for (CmtsCSP2SP r : rules) {
			CmtsRuleEntity c = CmtsCSP2SP.toDto(r);
			res.add(c);
		}
		return res;
	}

	
}
