/*
 * Holds AVP filter entities for a read-only Swing table, with one row per entity showing its type,
 * vendor id, vendor subtype and value. Adds and updates first run a duplicate check on those four
 * fields, and a match refuses the change. Removed rows that were not newly created are marked
 * deleted and moved to a second list, so callers can read both the current rows and the deletions
 * to persist. Each accepted change fires a full table-data-changed event.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpFilterEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class AvpTableModel extends DefaultTableModel {

	/**
	 * Column indexes used by getValueAt, in the same order as the titles array.
	 */
	public static final int ATTR_TYPE = 0;
	public static final int VENDOR_ID = 1;
	public static final int VENDOR_SUB_TYPE = 2;
	public static final int AVP_VALUE = 3;	

	/**
	 * Column headers are resolved from message keys once, when the class is loaded.
	 */
	private static final String[] titles = { 		
			Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.AVP.AVP_TYPE"),
			Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.AVP.VENDOR_ID"),
			Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.AVP.VENDOR_SUB_TYPE"),
			Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.AVP.AVP_VALUE") };

	/**
	 * Rows currently shown, in table order.
	 */
	List<SmpAvpFilterEntity> entitiesList = null;
	/**
	 * Rows removed from the table that were not new; they carry the deleted change status for the
	 * caller to persist.
	 */
	List<SmpAvpFilterEntity> deletedEntitiesList = null;
	
	public AvpTableModel() {
		entitiesList = new ArrayList<SmpAvpFilterEntity>();
		deletedEntitiesList = new ArrayList<SmpAvpFilterEntity>();
	}

	@Override
	public int getRowCount() {
		return (entitiesList == null) ? 0 : entitiesList.size();
	}

	@Override
	public int getColumnCount() {
		return titles.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return titles[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		SmpAvpFilterEntity entity = entitiesList.get(rowIndex);
		if (entity == null) {
			return null;
		}
		
		switch (columnIndex) {
			case ATTR_TYPE: {
				return entity.getAvpType();
			}
			case VENDOR_ID: {
				return entity.getAvpVendorId();
			}
			case VENDOR_SUB_TYPE: {
				return entity.getAvpVendorSubtype();
			}
			case AVP_VALUE: {
				return entity.getValue();
			}
			default: {
				return null;
			}			
		}
	}

	/**
	 * Appends the entity only when no row has the same four field values; otherwise returns false
	 * and leaves the table unchanged.
	 */
	public boolean addEntity(SmpAvpFilterEntity ent) {
		boolean uniq = isUnique(ent, false);
		if (uniq) {
			entitiesList.add(ent);
			fireTableDataChanged();
			return uniq;
		}
		return uniq;
	}
	
	/**
	 * In add mode any row with equal fields makes the entity a duplicate. In edit mode a matching
	 * row is skipped when its id is null or equals the edited entity's id, so the row being edited
	 * does not clash with itself; for example, updating id 7 with values equal to row id 7 passes,
	 * but values equal to row id 9 fail.
	 */
	private boolean isUnique(SmpAvpFilterEntity ent,
			boolean isEdit) {
		if (entitiesList == null) {
			return true;
		}
		for (SmpAvpFilterEntity e : entitiesList) {
			if (isEqualsFields(ent, e)) {
				if (isEdit) {
					if (e.getId() == null || e.getId().equals(ent.getId())) {
						continue;
					}
				}			
				
				return false;
			}
		}
		return true;
	}

	/**
	 * Compares type, vendor id, vendor subtype and value with null-safe equality; two nulls count
	 * as equal for a field.
	 */
	private boolean isEqualsFields(SmpAvpFilterEntity ent,
			SmpAvpFilterEntity e) {
		// checking parameters
		if (e.getAvpType() == null) {
			if (ent.getAvpType() != null)
				return false;
		} else if (!e.getAvpType().equals(ent.getAvpType()))
			return false;
		if (e.getAvpVendorId() == null) {
			if (ent.getAvpVendorId() != null)
				return false;
		} else if (!e.getAvpVendorId().equals(ent.getAvpVendorId()))
			return false;
		if (e.getAvpVendorSubtype() == null) {
			if (ent.getAvpVendorSubtype() != null)
				return false;
		} else if (!e.getAvpVendorSubtype().equals(
				ent.getAvpVendorSubtype()))
			return false;
		if (e.getValue() == null) {
			if (ent.getValue() != null)
				return false;
		} else if (!e.getValue().equals(ent.getValue()))
			return false;

		return true;
	}
	
	public void deleteEntity(int rowIndex) {

		SmpAvpFilterEntity ent = entitiesList.get(rowIndex);
		if (ent != null) {
			// A new entity has nothing stored yet, so it is simply dropped; any other status is
			// switched to deleted and remembered.
			if (!ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
				ent.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				deletedEntitiesList.add(ent);
			}
			entitiesList.remove(rowIndex);
			fireTableDataChanged();
		}
	}
	
	public void deleteAllEntities() {
		int rowNumber = entitiesList.size();
		// Walks from the last row down so each removal does not shift the indexes still to be
		// visited.
		for (int i = rowNumber - 1; i >= 0; i--) {
			deleteEntity(i);
		}
	}
	
	/**
	 * Also forgets the pending deletions, so afterwards both lists are empty.
	 */
	public void clearAll() {
		deleteAllEntities();
		deletedEntitiesList.clear();
	}

	public boolean updateEntity(int index, SmpAvpFilterEntity ent) {	
		
		// The status is set before the uniqueness check, so the passed entity is marked updated
		// even when the check then rejects it and the row stays as it was.
		if (!ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
			ent.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
		
		boolean uniq = isUnique(ent, true);
		if (uniq) {
			entitiesList.set(index, ent);
			fireTableDataChanged();
			return uniq;
		}
		return uniq;
	}

	/**
	 * Returns the live list itself; changes made through it fire no table events.
	 */
	public List<SmpAvpFilterEntity> getEntities() {
		return entitiesList;
	}
	
	public List<SmpAvpFilterEntity> getDeletedEntities() {
		return deletedEntitiesList;
	}

	public SmpAvpFilterEntity getEntity(int selRow) {
		return entitiesList.get(selRow);
	}
}
