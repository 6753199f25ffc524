/*
 * Keeps output profiles as a list of entities behind a read-only two-column table (name and
 * description), plus a second list of removed profiles that already exist on the server. A row
 * index is a position in profilesList. Each mutator calls fireTableDataChanged, so the table and
 * its sorter rebuild. The panel reads getData and getDeletedProfiles to build the data it saves.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * This class is table model for the output profiles.
 */
public class OutputProfileTableModel extends DefaultTableModel {

    /**
     * Column indices; the panel also uses PROFILE_NAME to attach its name renderer.
     */
    public static final int PROFILE_NAME = 0;
    public static final int PROFILE_DESCRIPTION = 1;
    /**
     * The titles are resolved once, when the class initializes, so later message lookups do not
     * relabel the columns.
     */
    private final static String[] titles = {Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NAME"),
            Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.DESCRIPTION")};
    /**
     * The rows of the model. The overrides below read only this list, not DefaultTableModel's own
     * data.
     */
    List<DmOutputProfileEntity> profilesList = null;
    /**
     * Removed profiles that have a non-null id, kept so they can be reported as deletes.
     */
    List<DmOutputProfileEntity> deletedProfilesList = null;

    public OutputProfileTableModel() {
        // profilesList is still null while super() runs, which is why getRowCount guards against
        // null.
        super();
        profilesList = new ArrayList<DmOutputProfileEntity>();
        deletedProfilesList = new ArrayList<DmOutputProfileEntity>();
    }

    public int getRowCount() {
        return profilesList == null ? 0 : profilesList.size();
    }

    public int getColumnCount() {
        return titles.length;
    }

    public String getColumnName(int columnIndex) {
        return titles[columnIndex];
    }

    /**
     * Cells are read-only; the name and description change only through the properties dialog.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        DmOutputProfileEntity profile = profilesList.get(rowIndex);
        if (profile == null)
            return null;

        switch (columnIndex) {
            case PROFILE_NAME:
                return profile.getName();
            case PROFILE_DESCRIPTION:
                return profile.getDescription();
            default:
                return null;
        }
    }

    /**
     * Writes into the entity, reinserts it at the same index and fires a full data change. The
     * table never calls this itself, because cells are not editable.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        DmOutputProfileEntity profile = profilesList.get(rowIndex);
        if (profile == null)
            return;

        switch (columnIndex) {
            case PROFILE_NAME:
                profile.setName((String) aValue);
                break;
            case PROFILE_DESCRIPTION:
                profile.setDescription((String) aValue);
                break;
            default:
                break;
        }
        profilesList.remove(rowIndex);
        profilesList.add(rowIndex, profile);
        fireTableDataChanged();

    }

    public void addProfile(DmOutputProfileEntity profile) {
        profilesList.add(profile);
        fireTableDataChanged();
    }

    /**
     * A profile with a non-null id exists on the server, so it is stamped DELETED and kept in
     * deletedProfilesList. A profile without an id is simply dropped. A null entity at the index
     * leaves the list unchanged.
     */
    public void removeProfile(int rowIndex) {
        DmOutputProfileEntity foundProfile = getProfile(rowIndex);
        if (foundProfile != null) {
            if (foundProfile.getId() != null) { //means that profile is exist on server
                //set status to deleted and add to deletedList
                foundProfile.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                deletedProfilesList.add(foundProfile);
            }
            profilesList.remove(rowIndex);
            fireTableDataChanged();
        }
    }

    /**
     * Removes rows from last to first so each index stays valid as the list shrinks. It then
     * empties the deleted list, including the entries removeProfile just added, so nothing is left
     * to report as deleted.
     */
    public void removeAllProfiles() {
        int rowNumber = profilesList.size();
        for (int i = rowNumber - 1; i >= 0; i--) {
            removeProfile(i);
        }
        int delNumber = deletedProfilesList.size();
        for (int j = delNumber - 1; j >= 0; j--) {
            deletedProfilesList.remove(j);
        }
    }

    public DmOutputProfileEntity getProfile(int rowIndex) {
        // A negative index (no selection) gives null rather than an exception; an index past the
        // end still throws from List.get.
        if (rowIndex < 0) return null;
        return profilesList.get(rowIndex);
    }

    public void updateProfile(DmOutputProfileEntity newProfile, int index) {
        profilesList.remove(index);
        profilesList.add(index, newProfile);
        fireTableDataChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter the rows without firing
     * any table event.
     */
    public List<DmOutputProfileEntity> getData() {
        return profilesList;
    }

    public List<DmOutputProfileEntity> getDeletedProfiles() {
        return deletedProfilesList;
    }
}
