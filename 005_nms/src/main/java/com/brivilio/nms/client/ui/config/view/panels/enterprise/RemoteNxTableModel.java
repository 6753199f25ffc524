/*
 * A Swing table model with five columns over a list of RemoteNxEntity. It records which hosts must
 * be saved, using their change status. Adds and edits are rejected when another host has the same
 * name or net address. After an add, it calls back into the owning panel to select the affected
 * row.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RemoteNxTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private List<RemoteNxEntity> list;
    private String columns[];
    /**
     * Collects hosts that were added, edited from UNTOUCHED, or deleted, for the panel to pass on
     * to its parent.
     */
    private ArrayList<RemoteNxEntity> changedHosts = new ArrayList<RemoteNxEntity>();
    private RemoteNxPanel parentPanel;

    public RemoteNxTableModel(ArrayList<RemoteNxEntity> list, RemoteNxPanel parentPanel) {
        columns = new String[5];
        columns[0] = "Name";
        columns[1] = "Net Address";
        columns[2] = "User name";
        columns[3] = "Password";
        columns[4] = "SSL";

        this.list = list;
        this.parentPanel = parentPanel;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public int getRowCount() {
        return list.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        RemoteNxEntity item = list.get(rowIndex);

        if (columnIndex == 0) {
            return (item.getName());
        } else if (columnIndex == 1) {
            return (item.getNetAddress());
        } else if (columnIndex == 2) {
            return (item.getUserName());
        } else if (columnIndex == 3) {
            String res = item.getPassword();
            // hides the password with stars.
            if (res != null) {
                // The regex "." matches any character except line terminators, so "abc" shows as
                // "***" with the same length.
                res = res.replaceAll(".", "*");
            }
            return res;
        } else if (columnIndex == 4) {
            // equals(1) compares against a boxed Integer 1, so null or any other value shows as
            // No.
            return ((item.getSsl() != null && item.getSsl().equals(1)) ? "Yes" : "No");
        } else {
            return ("");
        }
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    protected RemoteNxEntity getItem(int index) {
        return list.get(index);
    }

    protected boolean addItem(RemoteNxEntity item) {
        // A null id means no row is skipped in the duplicate check. If a duplicate exists, nothing
        // is added, that row is selected, and true is returned.
        int sameNameIpItemIndex = containSameNameAndIp(list, item, null);

        int indexToSelect;
        if (sameNameIpItemIndex == -1) {
            list.add(item);
            this.fireTableDataChanged();
            // Looked up after the add so the row can be selected by its model index.
            indexToSelect = find(item);
            changedHosts.add(item);
        } else {
            indexToSelect = sameNameIpItemIndex;
        }

        parentPanel.setSelectionModelIndex(indexToSelect);

        return (sameNameIpItemIndex != -1);
    }

    /**
     * Takes model indexes. Hosts are collected first and removed together, so the indexes stay
     * valid while the loop runs.
     */
    public void removeItem(int[] indexes, Timestamp timeStamp) {
        ArrayList<RemoteNxEntity> listToRemoveFromModel = new ArrayList<RemoteNxEntity>();
        for (int i = 0; i < indexes.length; i++) {
            RemoteNxEntity hostToRemove = list.get(indexes[i]);
            Integer previousStatus = hostToRemove.getChangeStatus();
            if (previousStatus.equals(DTOConstants.CHANGE_STATUS_NEW)) {
                // A NEW host was never stored, so dropping it from changedHosts means nothing is
                // sent for it.
                changedHosts.remove(hostToRemove);
            } else if (previousStatus.equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                // do nothing
            } else if (previousStatus.equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
                changedHosts.add(hostToRemove);
            }
            hostToRemove.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            hostToRemove.setLastChange(timeStamp);
            listToRemoveFromModel.add(hostToRemove);
        }

        list.removeAll(listToRemoveFromModel);
        fireTableDataChanged();
    }

    public boolean editItem(RemoteNxEntity hostToEdit, RemoteNxEntity newHost, Timestamp timeStamp) {
        // The status bookkeeping runs before the duplicate check, so even a rejected edit marks an
        // UNTOUCHED host as UPDATED and records it.
        final Integer previousStatus = hostToEdit.getChangeStatus();
        if (previousStatus.equals(DTOConstants.CHANGE_STATUS_NEW)) {
            // Do Nothing
        } else if (previousStatus.equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
            // Do Nothing
        } else if (previousStatus.equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
            hostToEdit.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            changedHosts.add(hostToEdit);
        }

        // The edited host's id is passed so that it does not match itself.
        int sameNameIpItemIndex = containSameNameAndIp(list, newHost, hostToEdit.getId());
        if (sameNameIpItemIndex != -1) // there's another item with same name or
                                       // ip
        {
            return true;
        }

        hostToEdit.setName(newHost.getName());
        hostToEdit.setUserName(newHost.getUserName());
        hostToEdit.setNetAddress(newHost.getNetAddress());
        hostToEdit.setPassword(newHost.getPassword());
        hostToEdit.setSsl(newHost.getSsl());
        hostToEdit.setLastChange(timeStamp);
        fireTableDataChanged();

        return false;// edit succeeded
    }

    protected int find(RemoteNxEntity item) {
        return list.indexOf(item);
    }

    /**
     * Matches on name or net address, whichever matches, and ignores rows whose status is NEW.
     * Example: if the only matching row is a NEW host with the same address, the result is -1.
     */
    protected static int containSameNameAndIp(List<RemoteNxEntity> relevantList,
            RemoteNxEntity item, Integer editedItemId) {
        if (relevantList == null || relevantList.isEmpty()) {
            return -1;
        }
        int sameItemIndex = -1;
        int size = relevantList.size();
        String name = item.getName();
        String ip = item.getNetAddress();
        for (int i = 0; i < size; i++) {
            RemoteNxEntity listItem = relevantList.get(i);
            if (listItem.getId() != null && editedItemId != null && listItem.getId().equals(editedItemId)) {
                continue;
            }
            if ((listItem.getName() != null && listItem.getName().equals(name))
                    || listItem.getNetAddress().equals(ip)) {
                if (!DTOConstants.CHANGE_STATUS_NEW.equals(listItem.getChangeStatus())) {
                    sameItemIndex = i;
                    break;
                }
            }
        }

        return sameItemIndex;
    }

    protected ArrayList<RemoteNxEntity> getChangedHosts() {
        return changedHosts;
    }

}
