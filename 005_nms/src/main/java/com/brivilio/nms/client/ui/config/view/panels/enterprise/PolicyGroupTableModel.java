/*
 * Swing table model that lists policy distribution groups in two read-only columns, name and
 * description, and keeps a second list of the groups removed from it. Rows are added, replaced and
 * deleted only through its own methods, and each of these fires a table event so the view
 * repaints. Each deletion moves the removed entity into the deleted list that getDeletedGroups
 * exposes. A separate list of invalid row indexes decides the background and text colours that a
 * renderer can ask for through getRowColour and getForegroundColor.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.apache.commons.collections.CollectionUtils;

public class PolicyGroupTableModel extends DefaultTableModel {

    public static final int GROUP_NAME = 0;
    public static final int GROUP_DESCRIPTION = 1;

    /**
     * Column titles are resolved once, when the class loads; their order must match GROUP_NAME and
     * GROUP_DESCRIPTION, which getValueAt switches on.
     */
    private static final String[] titles = {Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.RECORD_NAME"), Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.RECORDE_DESCRIPTION")};

    /**
     * These constants are indexes into rowColours, not colour values.
     */
    private static final int WHITE = 0;
    private static final int RED = 1;
    private static final int BLACK = 2;
    private static final int BLUE = 3;

    List<PolicyDistributionGroupEntity> groupsList = null;
    List<PolicyDistributionGroupEntity> deletedGroupsList = null;
    List<Color> rowColours = Arrays.asList(Color.WHITE, Color.RED, Color.BLACK, Color.BLUE);
    /**
     * Row indexes flagged by setInvalidRow; duplicates are allowed, and isInvalidRow returns true
     * for any match.
     */
    List<Integer> invalidRows;

    public PolicyGroupTableModel() {
        groupsList = new ArrayList<PolicyDistributionGroupEntity>();
        deletedGroupsList = new ArrayList<PolicyDistributionGroupEntity>();
        invalidRows = new ArrayList<Integer>();
    }

    public boolean isInvalidRow(int row) {
        for (Integer ind : invalidRows) {
            if (ind == row) {
                return true;
            }
        }
        return false;
    }

    public void setInvalidRow(int invalidRowIndex) {
        invalidRows.add(new Integer(invalidRowIndex));
    }

    public void setRowColour(int row, Color c) {
        rowColours.set(row, c);
        fireTableRowsUpdated(row, row);
    }

    /**
     * Invalid rows take precedence over selection, so a flagged and selected row is still red.
     * Only unflagged selected rows get the fixed blue (9, 135, 255); all other rows are white.
     */
    public Color getRowColour(boolean isSelected, int row) {

        if (this.isInvalidRow(row)) {
            return rowColours.get(RED);

        } else {
            if (isSelected) {
                return new Color(9, 135, 255);
            }
            return rowColours.get(WHITE);
        }
    }

    /**
     * Text is white on red invalid rows and on the blue selection, and black on the default white
     * background.
     */
    public Color getForegroundColor(boolean isSelected, int row) {
        if (this.isInvalidRow(row)) {
            return rowColours.get(WHITE);
        } else {
            return isSelected ? rowColours.get(WHITE) : rowColours.get(BLACK);
        }

    }

    @Override
    public int getRowCount() {
        // Reports zero rows while the list is null instead of failing.
        return groupsList == null ? 0 : groupsList.size();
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
        // Throws IndexOutOfBoundsException for a row outside the list; a null entry shows as an
        // empty row.
        PolicyDistributionGroupEntity group = groupsList.get(rowIndex);
        if (group == null) {
            return null;
        }

        switch (columnIndex) {
            case GROUP_NAME: {
                return group.getName();
            }
            case GROUP_DESCRIPTION: {
                return group.getDescription();
            }
            default:
                return null;
        }
    }

 

	public void addGroup(PolicyDistributionGroupEntity group) {
        this.groupsList.add(group);
        this.fireTableDataChanged();
    }

    public void deleteGroup(int rowIndex) {
        PolicyDistributionGroupEntity group = groupsList.get(rowIndex);
        // A null entry is removed from the view but is not recorded as deleted.
        if (group != null) {
            this.deletedGroupsList.add(group);
        }
        groupsList.remove(rowIndex);
        this.fireTableDataChanged();
    }

    public void deleteAllGroups() {
        int rowNumber = groupsList.size();
        // Walks from the last row down, so each removal does not shift the indexes still to visit;
        // each call records its group and fires its own change event.
        for (int i = rowNumber - 1; i >= 0; i--) {
            this.deleteGroup(i);
        }
    }

    /**
     * Unlike deleteAllGroups, this also forgets the deleted groups, so both lists end up empty.
     */
    public void deleteAll() {
        this.deleteAllGroups();
        this.deletedGroupsList.clear();
    }

    public void updateGroup(PolicyDistributionGroupEntity newGroup, int index) {
        this.groupsList.set(index, newGroup);
        this.fireTableDataChanged();
    }

    public List<PolicyDistributionGroupEntity> getData() {
        // Returns the live list, so changes made through it fire no table events.
        return groupsList;
    }

    public List<PolicyDistributionGroupEntity> getDeletedGroups() {
        return deletedGroupsList;
    }

    public PolicyDistributionGroupEntity getGroup(int selRow) {
        return this.groupsList.get(selRow);
    }


	/**
	 * Matches by exact, case-sensitive name rather than identity, and returns the first match or
	 * -1. For example, a group named "Core" is not found if the table holds "core".
	 */
	public int getGroupIndex(PolicyDistributionGroupEntity group) {
		
		PolicyDistributionGroupEntity cGroup;
		for( int i=0; i<groupsList.size(); i++ ) {
			cGroup = (PolicyDistributionGroupEntity)CollectionUtils.get(groupsList, i);
			if (group.getName().equals(cGroup.getName())){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Compares names ignoring case, so "core" matches an existing "Core", unlike getGroupIndex.
	 */
	public boolean isGroupWithTheSameNameAlreadyExists(String groupName) {
		for( PolicyDistributionGroupEntity entity : groupsList ) {
			if( entity.getName().equalsIgnoreCase(groupName)) {
				return true;
			}
		}
		return false;
	}


    /**
     * Drops every invalid flag, so rows fall back to the normal colours on the next repaint.
     */
    public void clearInvalidIdx() {
        invalidRows = null;
        invalidRows = new ArrayList<Integer>();
    }

}
