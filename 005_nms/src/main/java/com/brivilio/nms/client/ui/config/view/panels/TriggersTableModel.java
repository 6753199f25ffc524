/*
 * Table model listing output triggers in order under name, description and type columns. Adding
 * marks an entity NEW. Updating marks a non-new entity UPDATED. Deleting moves a non-new entity to
 * a separate list as DELETED and drops a new one outright, so getAllTriggersList yields the rows
 * plus the persisted deletions. Rows are read-only; order changes only through swapRows.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputDDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class TriggersTableModel extends DefaultTableModel {
    
    /**
     * Column indexes used both for titles and for the switch in getValueAt.
     */
    public static final int TRIGGER_NAME = 0;
    public static final int TRIGGER_DESCR = 1;
    public static final int TRIGGER_TYPE = 2;
   
    private static final String[] titles = {
    		Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.TRIGGER.NAME"),
    		Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.TRIGGER.DESCR"),
    		Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.TRIGGER.TYPE")};

    /**
     * Direction values for swapRows.
     */
    public static final int UP = 0;
    public static final int DOWN = 1;
    
    /**
     * Package-visible, and getTriggers returns this same list object.
     */
    List<DmOutputTriggerEntity> triggersList = null; //list to be presented in the JTable
    /**
     * Holds only triggers that were not NEW when deleted.
     */
    private List<DmOutputTriggerEntity> deletedTriggersList = null;
    private boolean canBeEdited = false;
    
    public TriggersTableModel(){
    	super();
        triggersList = new ArrayList<DmOutputTriggerEntity>();
        deletedTriggersList = new ArrayList<DmOutputTriggerEntity>();
		
}    
    @Override
	public int getRowCount() {
        // Returns 0 while the list is null.
        return ((triggersList == null) ? 0 :  triggersList.size());
    }

    @Override
	public int getColumnCount() {
        return titles.length;
    }

    @Override
	public String getColumnName(int columnIndex){
        return titles[columnIndex];
    }

    @Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
    		return false;        
    }

    @Override
	public Object getValueAt(int rowIndex, int columnIndex) {
        Object trigger =  triggersList.get(rowIndex);
        DmOutputTriggerEntity currTrigger ;        
        if (trigger instanceof DmOutputTriggerEntity){
        	currTrigger = (DmOutputTriggerEntity)trigger;
        }else if (trigger instanceof DmOutputTDTriggerEntity){
        	currTrigger = (DmOutputTDTriggerEntity)trigger;
        }else if (trigger instanceof DmOutputDDTriggerEntity){
        	currTrigger = (DmOutputDDTriggerEntity)trigger;
        }       
        else currTrigger = null;
        // A null element gives null in every column.
        if (currTrigger==null) return null;
        
        switch(columnIndex){
        case TRIGGER_NAME:
        	return currTrigger.getName();        
        case TRIGGER_DESCR:
        	return ((DmOutputTriggerEntity)trigger).getDescription();
        case TRIGGER_TYPE:
        	return currTrigger.getTriggerType().toString();
        }
        
        // Reached only for a column index outside the three defined columns.
        return "";
    }
        
    @Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        super.setValueAt(aValue, rowIndex, columnIndex);
     }
    
    public DmOutputTriggerEntity getTrigger(int idx){    	
    	return triggersList.get(idx);
    }    
    
    public void addTrigger(DmOutputTriggerEntity outputTrigger) {
    	// NEW status is set before the trigger is appended; setTrigger appends without touching
    	// the status.
    	outputTrigger.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		setTrigger(outputTrigger);		
    }
    
    public void setTrigger(DmOutputTriggerEntity outputTrigger) {
   		triggersList.add(outputTrigger);
   		fireTableDataChanged();   		
    }

    public void deleteTrigger(int idx) {
    	DmOutputTriggerEntity triggerToDelete = triggersList.get(idx);
    	if (triggerToDelete != null){
    		// A NEW trigger is simply dropped, while a loaded one is kept as DELETED. For example,
    		// deleting a loaded row leaves getAllTriggersList with one fewer row and one extra
    		// deleted entry.
    		if (!triggerToDelete.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
    			triggerToDelete.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
    			deletedTriggersList.add(triggerToDelete);
    		}
    		// Removal and the table refresh happen only for a non-null element.
    		triggersList.remove(idx);
    		fireTableDataChanged();
    	}
	}
    
    public void updateTrigger(int idx, DmOutputTriggerEntity triggerToBeUpdated) {
    	// A NEW trigger keeps its status; any other status becomes UPDATED. The entity then
    	// replaces the one at idx.
    	if (!triggerToBeUpdated.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
    		triggerToBeUpdated.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);	
    	}
		triggersList.set(idx, triggerToBeUpdated);
		fireTableDataChanged();
	}

	public List<DmOutputTriggerEntity> getAllTriggersList() {
		// Returns a new list with the current rows first and the deleted triggers after them, so
		// adding to or removing from it leaves the model's lists alone.
		List<DmOutputTriggerEntity> triggersListToReturn = new ArrayList<DmOutputTriggerEntity>(triggersList);
		triggersListToReturn.addAll(deletedTriggersList);
		return triggersListToReturn;
	}

	public List<DmOutputTriggerEntity> getTriggers() {
		return triggersList;
	}
	
	public boolean isTriggerWithTheNameAlreadyExists(String name){
		for (DmOutputTriggerEntity trigger : triggersList){
			// Case-insensitive, so "Daily" matches "daily"; the trigger being edited, if still in
			// the list, also counts.
			if (trigger.getName().equalsIgnoreCase(name)){
				return true;
			}
		}		
		return false;
	}    
	
	public void swapRows(int index, int direction){
		int swapFrom = index;
		// UP targets index-1 and any other value targets index+1; Collections.swap throws
		// IndexOutOfBoundsException when either position is outside the list, such as UP on row 0.
		int swapTo = direction==UP ? index-1 : index + 1;
		Collections.swap(triggersList, swapFrom, swapTo);
		fireTableDataChanged();
	}

}
