/*
 * Backs a read-only table of attribute overrides, showing each entry's name and length and keeping
 * its change status on the entity itself. addNewEntity marks an entry NEW, while addEntity keeps
 * whatever status it already has. Updates mark an entry UPDATED unless it is NEW. Deleting an
 * entry that is not NEW marks it DELETED and keeps it in a second list; a NEW entry simply
 * disappears. Both lists are returned live for the caller to read.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmAttrOverrideEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class OverrideAttrTableModel extends DefaultTableModel {
    public static final int ATTR_NAME = 0;
    public static final int ATTR_LENGHT = 1;

    private static final String[] titles = {
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.OVERRIDE_ATTR_LEN.NAME"),
        Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.OVERRIDE_ATTR_LEN.LENGHT")
    };

    /**
     * As in the other table models, getRowCount checks for null because DefaultTableModel's
     * constructor calls it before these fields are set.
     */
    List<DmAttrOverrideEntity>      attrList = null;
    List<DmAttrOverrideEntity>      deletedAttrList = null;

    public OverrideAttrTableModel() {
        attrList = new ArrayList<DmAttrOverrideEntity>();
        deletedAttrList = new ArrayList<DmAttrOverrideEntity>();
    }

    public int getRowCount() {
        return attrList == null ? 0 : attrList.size();
    }

    public int getColumnCount() {
        return titles.length;
    }

    public String getColumnName(int columnIndex) {
        return titles[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt( int rowIndex, int columnIndex) {
        DmAttrOverrideEntity entity = attrList.get(rowIndex);
        if (entity == null) {
            return null;
        }
        switch ( columnIndex ) {

            case ATTR_NAME:
                return entity.getName();

            case ATTR_LENGHT:
                return entity.getLength();
            default:
                return null;
        }
    }

    /**
     * Use this for entries created in the table and addEntity for entries loaded with an existing
     * status.
     */
    public void addNewEntity (DmAttrOverrideEntity entity) {
        entity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        addEntity(entity);
    }

    public void addEntity (DmAttrOverrideEntity ent) {
        attrList.add(ent);
        fireTableDataChanged();
    }

    /**
     * For example, deleting a loaded entry marks it DELETED and moves it to the deleted list,
     * while deleting an entry added here leaves no trace.
     */
    public void deleteEntity (int rowIndex) {
        DmAttrOverrideEntity ent = attrList.get(rowIndex);
        if (ent == null) {
            return;
        }
        if (!ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            ent.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            deletedAttrList.add(ent);
        }
        attrList.remove(rowIndex);
        fireTableDataChanged();
    }

    /**
     * Works from the last index down so the remaining indices stay valid while rows are removed.
     */
    public void deleteAllEntities() {
        int rowNumber = attrList.size();
        for (int i=rowNumber-1; i>=0; i--) {
            deleteEntity(i);
        }
    }

    /**
     * Entries that deleteAllEntities moved into the deleted list are then discarded, so after
     * clearAll both lists are empty.
     */
    public void clearAll() {
        deleteAllEntities();
        deletedAttrList.clear();
    }

    /**
     * set replaces the entry in place, so index must already exist. The status is changed on the
     * incoming object, which becomes the stored row.
     */
    public void updateEntity(int index, DmAttrOverrideEntity ent) {
        if (!ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            ent.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        attrList.set(index, ent);
        fireTableDataChanged();
    }

    /**
     * Copies only the length onto the row with the same name, case-sensitive. The status change
     * applies to the row kept in the list, not to the incoming object. Does nothing if no row has
     * that name.
     */
    public void overwriteEntityByEntityName (DmAttrOverrideEntity ent) {
        // Only the first row whose name matches is changed, and an event fires only when one was
        // found.
        boolean isFoundAndUpdated = false;

        for (DmAttrOverrideEntity attr : attrList) {
            if (attr.getName().equals(ent.getName())) {
                attr.setLength(ent.getLength());
                if (!attr.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    attr.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }

                isFoundAndUpdated = true;
                break;
            }
        }

        if (isFoundAndUpdated) {
            fireTableDataChanged();
        }
    }

    public List<DmAttrOverrideEntity> getEntities() {
        return attrList;
    }

    public List<DmAttrOverrideEntity> getDeletedEntities() {
        return deletedAttrList;
    }

    public DmAttrOverrideEntity getEntity(int selRow) {
        return attrList.get(selRow);
    }

    /**
     * Unlike the output bucket check, this one is case-sensitive, so "len" and "Len" count as
     * different names.
     */
    public boolean isEntryNameAlreadyExists(String attrName) {
        for (DmAttrOverrideEntity attr : attrList) {
            if (attr.getName().equals(attrName)) {
                return true;
            }
        }
        return false;
    }
}
