/*
 * A read-only table of custom RADIUS SDR attribute rows (attribute, vendor id, vendor attribute).
 * It keeps its own entity list in place of DefaultTableModel's storage. Change statuses mark new,
 * updated and deleted rows, and deleted stored rows are kept in a separate list for the caller to
 * save.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputSdrEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class SdrRadiusTableModel extends DefaultTableModel {

    public static final int RADIUS_ATTR = 0;
    public static final int RADIUS_VENDOR_ID = 1;
    public static final int RADIUS_VENDOR_ATTR = 2;

    /**
     * Resolved once, when the class loads, so a later change of language does not update the
     * headers.
     */
    private static final String[] titles = {
            Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_ATTRIBUTE"),
            Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_VENDOR_ID"),
            Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_VENDOR_ATTRIBUTE") };

    List<DmInputSdrEntity> entitiesList = null;
    List<DmInputSdrEntity> deletedEntitiesList = null;

    public SdrRadiusTableModel() {
        entitiesList = new ArrayList<DmInputSdrEntity>();
        deletedEntitiesList = new ArrayList<DmInputSdrEntity>();
    }

    @Override
    public int getRowCount() {
        // DefaultTableModel's constructor calls getRowCount before this class's constructor
        // assigns entitiesList, so the null case must return 0.
        return entitiesList == null ? 0 : entitiesList.size();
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
        DmInputSdrEntity entity = entitiesList.get(rowIndex);
        if (entity == null) {
            return null;
        }
        switch (columnIndex) {
        case RADIUS_ATTR:
            return entity.getAttributeName();

        case RADIUS_VENDOR_ID:
            return entity.getVendorId();

        case RADIUS_VENDOR_ATTR:
            return entity.getVendorAttr();

        default:
            return null;
        }
    }

    public void addNewEntity(DmInputSdrEntity sdrEntity) {
        sdrEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        addEntity(sdrEntity);
    }

    public void addEntity(DmInputSdrEntity ent) {
        entitiesList.add(ent);
        fireTableDataChanged();
    }

    /**
     * NEW entities were never stored, so they are just dropped. Any other entity is marked DELETED
     * and kept in deletedEntitiesList.
     */
    public void deleteEntity(int rowIndex) {
        DmInputSdrEntity ent = entitiesList.get(rowIndex);
        if (ent == null) {
            return;
        }
        if (!ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            ent.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            deletedEntitiesList.add(ent);
        }
        entitiesList.remove(rowIndex);
        fireTableDataChanged();
    }

    public void deleteAllEntities() {
        int rowNumber = entitiesList.size();
        // Walks from the last row to the first, so each removal leaves the indexes still to be
        // visited unchanged.
        for (int i = rowNumber - 1; i >= 0; i--) {
            deleteEntity(i);
        }
    }

    public void clearAll() {
        deleteAllEntities();
        // Also forgets the deletions, so after this call nothing is reported as deleted.
        deletedEntitiesList.clear();
    }

    public void updateEntity(int index, DmInputSdrEntity ent) {
        // The status is set on the replacing object, not on the one that was at index. It becomes
        // UPDATED unless it is already NEW.
        if (!ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            ent.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        entitiesList.set(index, ent);
        fireTableDataChanged();
    }

    /**
     * Returns the live list, so changes to it by callers bypass the change-status rules.
     */
    public List<DmInputSdrEntity> getEntities() {
        return entitiesList;
    }

	public List<DmInputSdrEntity> getDeletedEntities() {
		return deletedEntitiesList;
	}

    public DmInputSdrEntity getEntity(int selRow) {
        return entitiesList.get(selRow);
    }

    public boolean isAttrAlreadyExist(String attr) {
        // Exact, case-sensitive comparison against current rows only, not deleted ones.
        for (DmInputSdrEntity ent : entitiesList) {
            if (ent.getAttributeName().equals(attr)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Only the first entity with a matching attribute name is changed. It is marked UPDATED unless
	 * it is NEW itself, and when no name matches nothing is added.
	 */
	public void overwriteEntityByAttrName(DmInputSdrEntity sdrEntity) {
		boolean isFoundAndUpdated = false;
		for (DmInputSdrEntity ent : entitiesList) {
			if (ent.getAttributeName().equals(sdrEntity.getAttributeName())) {
				ent.setVendorAttr(sdrEntity.getVendorAttr());
				ent.setVendorId(sdrEntity.getVendorId());
				if (!ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
					ent.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				}

				isFoundAndUpdated = true;
				break;
			}
		}
		// The change event fires only when an entity was found and changed.
		if (isFoundAndUpdated) {
			fireTableDataChanged();
		}
	}
}
