package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings({"serial"})
public class AllowedHostsTableModel extends AbstractTableModel
{


    private List<HostAllowedDTO> list;
    private String[] columns;

    private ArrayList<HostAllowedDTO> changedHosts = new ArrayList<HostAllowedDTO>();
    private AllowedHostsPanel parentPanel;

    public AllowedHostsTableModel(ArrayList<HostAllowedDTO> list, AllowedHostsPanel parentPanel) {
        columns = new String[2];
        columns[0] = Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsTableModel.NAME");
        columns[1] = Msgi18n.getString("Configuration.Enterprise." + "AllowedHostsTableModel.IP");
        this.list = list;
        this.parentPanel = parentPanel;
    }



    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        HostAllowedDTO item = list.get(rowIndex);
        if (columnIndex == 0) {
            return item.getName();
        } else {
            return item.getNetAddress();
        }
    }

    public String getColumnName(int column) {
        return columns[column];
    }


    protected HostAllowedDTO getItem(int index) {
        return list.get(index);
    }

    // Adds a host unless one with the same name and address is already listed; in that case the
    // existing row is just selected. Adding back a host that was deleted in this session cancels
    // the deletion instead of recording an add.
    protected void addItem(HostAllowedDTO item) {

        int indexToSelect;
        int sameNameIpItemIndex = containSameNameAndIp(list, item);
        if (sameNameIpItemIndex == -1) {
            // add new item
            list.add(item);
            fireTableRowsInserted(list.size() - 1, list.size() - 1);

            // Found by indexOf, which depends on HostAllowedDTO's equals; the row was just
            // appended, so it is normally the last index.
            indexToSelect = find(item);

            int indexInChangedList = containSameNameAndIp(changedHosts, item);
            boolean existedAsRemoveStatus = false;
            HostAllowedDTO existAsRemoveDto = null;

            if (indexInChangedList != -1) {
                existAsRemoveDto = changedHosts.get(indexInChangedList);
                Integer previousStatus = existAsRemoveDto.getChangeStatus();
                if (previousStatus.equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    existedAsRemoveStatus = true;   // a previously removed host is added back
                }
            }
            if (existedAsRemoveStatus) {
                // The stored host takes the new row's place and stays in the change list as
                // updated, since it may have been edited before it was removed.
                existAsRemoveDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                list.set(list.size() - 1, existAsRemoveDto);
            } else {
                changedHosts.add(item);
            }
        }
        else {
            indexToSelect = sameNameIpItemIndex;
        }

        // the new(or selected) item has to be revealed
        parentPanel.setSelectionModelIndex(indexToSelect);
    }


    // Indexes are model rows. The rows are gathered first and removed together at the end, so the
    // indexes stay valid while the loop runs.
    public void removeItem(int[] indexes, Timestamp timeStamp) {

        ArrayList<HostAllowedDTO> listToRemoveFromModel = new ArrayList<HostAllowedDTO>();

        for (int index : indexes) {


            HostAllowedDTO hostToRemove = list.get(index);

            Integer previousStatus = hostToRemove.getChangeStatus();
            // A host added in this session and then removed is dropped from the change list, so
            // the server never sees it.
            if (previousStatus.equals(DTOConstants.CHANGE_STATUS_NEW)) {
                changedHosts.remove(hostToRemove);  // just remove a new row. No need for sending it
            } else if (previousStatus.equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                // continue to set the removed-status
            } else if (previousStatus.equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
                // An updated host is already in the change list, so only untouched hosts are added
                // here. All of them are then marked as deleted.
                changedHosts.add(hostToRemove); // used only for untouched rows
            }

            hostToRemove.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            hostToRemove.setLastChange(timeStamp);
            listToRemoveFromModel.add(hostToRemove);

        }
        list.removeAll(listToRemoveFromModel);
        fireTableDataChanged();

    }

    // Only the first edit of an untouched host records it in the change list. New and updated
    // hosts are already listed, so they are changed in place.
    public void editItem(HostAllowedDTO hostToEdit, HostAllowedDTO newHost, Timestamp timeStamp) {

        Integer previousStatus = hostToEdit.getChangeStatus();

        if (previousStatus.equals(DTOConstants.CHANGE_STATUS_NEW)) {
            // just edit a new row. nothing else to do
        } else if (previousStatus.equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
            // nothing else to do
        } else if (previousStatus.equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {   // first time editing this row
            hostToEdit.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            changedHosts.add(hostToEdit);
        }

        hostToEdit.setName(newHost.getName());
        hostToEdit.setNetAddress(newHost.getNetAddress());
        hostToEdit.setLastChange(timeStamp);

        fireTableDataChanged();
    }

    protected int find(HostAllowedDTO item) {
        return list.indexOf(item);
    }

    /**
     *
     * @param relevantList - list to search in.
     * @param item - the item to search in relevantList
     * @return index of the item in relevantList that has the same name and IP
     *         Or -1 if hasn't such an item.
     */
    protected static int containSameNameAndIp(List<HostAllowedDTO> relevantList, HostAllowedDTO item) {

        if (relevantList == null || relevantList.isEmpty()) {
            return -1;
        }

        int sameItemIndex = -1;
        int size = relevantList.size();
        HostAllowedDTO listItem; // iterate over relevantList looking for same name and IP
        String name = item.getName();
        String ip = item.getNetAddress();

        for (int i=0; i<size; i++) {
            listItem = relevantList.get(i);
            if (listItem.getName() != null && listItem.getName().equals(name)) {
                // The name is null-checked but the address is not; a listed host with a null
                // address and a matching name would throw here.
                if (listItem.getNetAddress().equals(ip)) {
                    sameItemIndex = i;
                    break;
                }
            }
        }
        return sameItemIndex;

    }


    /**
     *
     * @return the hosts that have changed
     */
    protected ArrayList<HostAllowedDTO> getChangedHosts() {

        return changedHosts;
    }




    
}
