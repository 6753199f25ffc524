/*
 * Table model that holds the output field definitions of a record as an ordered list of
 * DmOutputFieldEntity rows, one column per column constant. Rows can be added, replaced by name,
 * deleted by name and moved up or down, and every change fires a full table refresh. A deletion
 * moves the entry to a separate list, and getAllFields returns the current rows plus those deleted
 * entries whose change status is deleted, for callers that need both. Cells are never editable
 * through the table.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputSourceFieldEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

public class FieldsTableModel extends DefaultTableModel {


    // columns number
    public static final int FIELD_NAME = 0;
    public static final int BUCKET_TYPE = 1;
    public static final int SELECTED_FIELD = 2;
    public static final int FIELD_OPERATOR = 3;
    public static final int FIELD_OUTPUT_FORMAT = 4;
    public static final int FIELD_OBFUSCATION = 5;
    public static final int FIELD_ENABLE_EXPORT = 6;
	public static final int FIELD_EXTEND = 7;
    public static final int FIELD_PERSISTENT = 8;
    public static final int FIELD_DECODING = 9;
    public static final int FIELD_DEPRECATED = 10;
	

    private static final String titles[] = {
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.NAME"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUCKET_TYPE"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.SOURCE_FIELD"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.OPERATOR"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.OUTPUT_FORMAT"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.OBFUSCATION"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.ENABLE_EXPORT"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.EXTEND"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.PERSISTENT"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.DECODING"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.DEPRECATED")
    };

    /**
     * Row storage; getFields hands out this same list, so callers that change it directly bypass
     * the fire calls.
     */
    List<DmOutputFieldEntity> fieldsList = null;
    /**
     * Deleted entries kept for getAllFields; only those whose change status is deleted are
     * returned.
     */
    List<DmOutputFieldEntity> deletedFieldsList = null;

    /**
     * Directions for swapRows; any value other than UP moves the row down.
     */
    public static final int UP = 0;
    public static final int DOWN = 1;

    private boolean canBeEdited = false;



    public FieldsTableModel() {
        super();
        fieldsList = new ArrayList<DmOutputFieldEntity>();
        deletedFieldsList = new ArrayList<DmOutputFieldEntity>();
    }

    public int getRowCount() {
        return (fieldsList == null) ? 0 : fieldsList.size();
    }

    public int getColumnCount() {
        return titles.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return titles[columnIndex];
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Flag columns report Boolean, which lets JTable render them as check boxes; the other
        // columns use the DefaultTableModel class.
        return (columnIndex == FIELD_ENABLE_EXPORT ||
                columnIndex == FIELD_PERSISTENT ||
                columnIndex == FIELD_EXTEND ||
                columnIndex == FIELD_DECODING ||
                columnIndex == FIELD_DEPRECATED
            ) ? Boolean.class : super.getColumnClass(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        DmOutputFieldEntity field = fieldsList.get(rowIndex);
        if (field == null) {
            return null;
        }

        // Missing values show as "N/A" in the source, operator and source-field columns; an index
        // outside the column constants returns null.
        switch (columnIndex) {
            case FIELD_NAME: {
                return field.getName();
            }
            case BUCKET_TYPE: {
                return (field.getSource() == null) ? "N/A" : field.getSource();
            }
            case SELECTED_FIELD: {
                // A field with its own source field shows that name; otherwise one with a bucket
                // type shows its source-field entities joined by commas, and one with neither
                // shows "N/A".
                return (field.getField() == null) ? 
                			(field.getSource()!=null)?getFieldsList(field):"N/A" : 
                			field.getField();
            }
            case FIELD_OPERATOR: {
                return (field.getOperator() == null) ? "N/A" : field.getOperator();
            }
            case FIELD_OUTPUT_FORMAT: {
                return field.getFormat();
            }
            case FIELD_OBFUSCATION: {
                return field.getObfuscation();
            }
            case FIELD_ENABLE_EXPORT: {
                return field.isExportEnable();
            }
            case FIELD_EXTEND: {
                return field.isExtend();
            }
            case FIELD_PERSISTENT: {
                return field.isPersistent();
            }
            case FIELD_DECODING: {
                return field.isTextDecoding();
            }
            case FIELD_DEPRECATED: {
                return field.isDeprecated();
            }
        }
        return null;
    }

	/**
	 * Joins the source fields in the Set's iteration order, with a comma after every item but the
	 * last; three entries a, b and c give "a,b,c", and an empty set gives "".
	 */
	private String getFieldsList(DmOutputFieldEntity field) {
		Set<DmOutputSourceFieldEntity> sourceFieldEntities = field.getSourceFieldEntities();
		Iterator<DmOutputSourceFieldEntity> iterator = sourceFieldEntities.iterator();
		int len = sourceFieldEntities.size();
		int i=0;
		StringBuilder sb= new StringBuilder();
		while (iterator.hasNext()) {
			DmOutputSourceFieldEntity entity = iterator.next();
			sb.append(entity.getField());
			if (i<len-1){
				sb.append(",");
			}
			i++;
		}
		return sb.toString();
	}

    public void addField(DmOutputFieldEntity field){
    	fieldsList.add(field);
        fireTableDataChanged();
    }
    
    public DmOutputFieldEntity getField(int selRow) {
        return  fieldsList.get(selRow);
    }

    /**
     * Matches by name and removes only the first row with that name. The entry passed in, not the
     * matched row, is what goes into the deleted list, and a name that is not found changes
     * nothing.
     */
    public void deleteField(DmOutputFieldEntity rec) {
        int idx = -1;
        for (int i = 0; i < fieldsList.size(); i++) {
            DmOutputFieldEntity oRec = fieldsList.get(i);
            if (oRec.getName().equals(rec.getName())) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            deletedFieldsList.add(rec);
            fieldsList.remove(idx);
            fireTableDataChanged();
        }
    }

    public List<DmOutputFieldEntity> getFields() {
        return this.fieldsList;
    }
    
    /**
     * Returns a new list holding the table's rows followed by the deleted entries; the table's
     * rows are not changed.
     */
    public List<DmOutputFieldEntity> getAllFields() {
    	// The copy means adding the deleted entries leaves fieldsList untouched.
    	List<DmOutputFieldEntity> fieldsToReturn = new ArrayList<DmOutputFieldEntity>(this.getFields());
    	List<DmOutputFieldEntity> reallyDeletedFields = getReallyDeletedFields();
        fieldsToReturn.addAll(reallyDeletedFields);
        return fieldsToReturn;
    }

    private List<DmOutputFieldEntity> getReallyDeletedFields() {
    	List<DmOutputFieldEntity> reallyDeletedFields = new ArrayList<DmOutputFieldEntity>();
		for (DmOutputFieldEntity delEntry : deletedFieldsList) {
			if (delEntry.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)){
				reallyDeletedFields.add(delEntry);
			}
		}
		return reallyDeletedFields;
	}

	/**
	 * Replaces the first row with the same name in place, keeping its position, or appends the
	 * field when the name is new; the table is refreshed either way.
	 */
	public void updateField(DmOutputFieldEntity outputField) {
        int idx = -1;

        for (int i = 0; i < fieldsList.size(); i++) {
            DmOutputFieldEntity oRec = fieldsList.get(i);
            if (oRec.getName().equals(outputField.getName())) {
                idx = i;
                break;
            }
        }

        if (idx != -1) {
            fieldsList.set(idx, outputField);
        } else {
            fieldsList.add(outputField);
        }
        fireTableDataChanged();
    }
    
    /**
     * Name comparison is exact and case-sensitive.
     */
    public boolean isFieldNameExist(String name) {
    	
    	for (DmOutputFieldEntity field : fieldsList) {
			if (field.getName().equals(name)){
				return true;
			}
		}
		return false;
	}
	
    
	/**
	 * Swaps the row with its neighbour; index 0 moved UP, or the last row moved DOWN, reaches an
	 * index outside the list, and Collections.swap throws IndexOutOfBoundsException.
	 */
	public void swapRows(int index, int direction) {
		int swapFrom = index;
		int swapTo = (direction==UP) ? index -1 : index +1;
		Collections.swap(fieldsList, swapFrom, swapTo);
		fireTableDataChanged();
	}
    
}
