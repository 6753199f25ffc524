/*
 * Table model that lists Asymmetry groups in two columns: the group object itself and its
 * description. Callers replace the backing list with setGroups or drop it with cleanAll, and a
 * null list shows as zero rows.
 */
package com.brivilio.nms.client.ui.asymmetry.model;

import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class AsyAllGroupsModel extends AbstractTableModel {
    ArrayList<AsyGroupDef> groups = null;

    /**
     * Swaps the backing list reference without firing any table event.
     */
    public void setGroups(ArrayList<AsyGroupDef> newGroups) {
        groups = null;
        groups = newGroups;
    }

    public int getColumnCount() {
        return 2;
    }

    public int getRowCount() {
        return getGroupsNum();
    }

    public Object getValueAt(int row, int col) {
        if (col == 0) {
            return groups.get(row);
        } else if (col == 1) {
            return groups.get(row).getDescription();
        } else {
            return null;
        }
    }

    public String getColumnName(int col) {
        if (col == 0) {
            return Msgi18n.getString("Asymmetry.AsyAllGroupsModel.GROUP_NAME");
        } else {
            return Msgi18n.getString("Asymmetry.AsyAllGroupsModel.DESCRIPTION");
        }
    }

    private int getGroupsNum() {
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }
    }

    /**
     * Scans every group for the largest asy id, starting from 0, so an empty list gives 0; for
     * example, ids 2, 7 and 5 give 7. The list must have been set through setGroups first.
     */
    public int getHighestGroupAsyId() {
        int num = groups.size();
        int maxAsyId = 0;
        for (int i = 0; i < num; i++) {
            int tempId = groups.get(i).getGroupAsyId();
            if (tempId > maxAsyId) {
                maxAsyId = tempId;
            }
        }
        return maxAsyId;
    }

    public void cleanAll() {
        groups = null;
    }

    public ArrayList<AsyGroupDef> getGroups() {
        return groups;
    }


}
