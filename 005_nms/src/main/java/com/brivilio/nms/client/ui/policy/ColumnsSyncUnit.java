/*
 * Applies column add and remove tasks to a PolicyTable so that its visible columns match a target
 * set. The remote array is the target and the local array is the set currently shown, so execute
 * takes added columns from the remote side and removed ones from the local side. Each change is
 * also applied to the table's column group and saved to PolicyPreferences as that column's
 * visibility.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.sync.SyncTask;
import com.brivilio.nms.client.common.sync.SyncUnitI;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.table.TableColumn;

final class ColumnsSyncUnit implements SyncUnitI  {
	private PolicyTable table;
	private TableColumn[] localTableColumns;
	private TableColumn[] remoteTableColumns;

	public ColumnsSyncUnit(PolicyTable table, TableColumn[] localTableColumns, TableColumn[] remoteTableColumns) {
		this.table = table;
		this.localTableColumns = localTableColumns;
		this.remoteTableColumns = remoteTableColumns;
	}

	public void execute(SyncTask[] syncTasks) {
  		for (int i = 0; i < syncTasks.length; i++) {
  			SyncTask syncTask = syncTasks[i];
  			// action type 0: column added
  			if (0 == syncTask.getActionType()) {
  				TableColumn tableColumn = (TableColumn)syncTask.getRemoteObj();
  				table.getColumnModel().addColumn(tableColumn);
 			    table.addColumnToGroup(tableColumn);
                
                //Move column to its place based on 'weight'
 			    int index = table.getColumnModel().getColumnIndex(tableColumn.getIdentifier());
 			    int newIndex = index;
 			    ColumnType columnType = (ColumnType)tableColumn.getIdentifier();
 			    Enumeration enumeration = table.getColumnModel().getColumns();
                TableColumn aColumn = null;
 					
				while (enumeration.hasMoreElements()) {
					aColumn = (TableColumn)enumeration.nextElement(); 
					ColumnType aColumnType = (ColumnType)aColumn.getIdentifier();
					if (columnType.getWeight() < aColumnType.getWeight()) {
						newIndex = table.getColumnModel().getColumnIndex(aColumnType);
						break;
					}
				}
				table.getColumnModel().moveColumn(index, newIndex);
 				PolicyPreferences pref = PolicyPreferences.getInstance();
 				pref.setColumnAppears(columnType, true);
  			// action type 2: column removed
  			} else if (2 == syncTask.getActionType()) {
  				TableColumn tableColumn = (TableColumn)syncTask.getLocalObj();
  				table.getColumnModel().removeColumn(tableColumn);
 				table.removeColumnFromGroup(tableColumn);
				ColumnType columnType = (ColumnType)tableColumn.getIdentifier();
 				PolicyPreferences pref = PolicyPreferences.getInstance();
 				pref.setColumnAppears(columnType, false);
  			}
 		}		
	}

	/**
	 * Both the identity and the equality comparison use weight alone, so two columns of equal
	 * weight count as the same column.
	 */
	public Comparator getEqualityComparator() {
		return ColumnType.WEIGHT_ORDER;	
	}

	public Comparator getIdComparator() {
		return ColumnType.WEIGHT_ORDER;	
	}
	
	public Object[] getLocalObjects() {
		return localTableColumns;
	}	

	public Object[] getRemoteObjects() {
		return remoteTableColumns;
	}	

}
