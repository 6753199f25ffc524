/*
 * Table model for the VLAN matrix of one Asymmetry group. Each row is a source device, column 0
 * holds its asy id, column 1 the device, and each further column a remote device whose cell is the
 * VLAN of the source's link to it. Rows and remote columns map to devices by position in the key
 * order of the group's device map, so one lookup serves both axes. cleanAll zeroes the VLAN of
 * every existing link and autofillAll recomputes its default, and each ends with a full table
 * refresh.
 */
package com.brivilio.nms.client.ui.asymmetry.model;

import com.brivilio.nms.client.ui.asymmetry.def.AsyDeviceDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyRemoteLinkDef;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.SortedMap;

import javax.swing.table.AbstractTableModel;

public class AsyGroupLinksModel extends AbstractTableModel {
    AsyGroupDef currentGroup = null;

    public AsyGroupLinksModel(AsyGroupDef group) {
        currentGroup = group;
    }

    public int getColumnCount() {
        try{
        // For example, devices keyed 1, 3 and 4 give 5 columns; any failure reading the group,
        // such as no group being set, yields 0.
        return currentGroup.getDevices().size() + 2;//+ ID Column + source column
        } catch(Throwable t){
            return 0;// on empty list
        }
    }

    public int getRowCount() {
        try{
        return currentGroup.getDevices().size();
        } catch(Throwable t){
            return 0;// on empty list
        }

    }
    
    public AsyDeviceDef getAsyDeviceByRow(int row){
        Integer asyId = findAsyIdByDevicePosition(row);
        return currentGroup.getDevices().get(asyId);
    }

    @SuppressWarnings("unchecked")
    public Object getValueAt(int row, int col) {
        Integer asyId = findAsyIdByDevicePosition(row);
        // Each cell read rebuilds the key array through findAsyIdByDevicePosition, once for the
        // row and once for the column.
        AsyDeviceDef asyDevice = currentGroup.getDevices().get(asyId);

        if (col == 0) {
            return "  " + asyDevice.getDeviceAsyId();
        } else if (col == 1) {
            return asyDevice;
        } else {
            SortedMap<Integer, AsyRemoteLinkDef> links = asyDevice.getLinks();
            // Offsets by the two fixed columns; with keys 1, 3 and 4, column 3 is position 1,
            // which is remote id 3.
            int remoteId = findAsyIdByDevicePosition(col - 2);
            if(links.get(remoteId) != null){
                int vlan = links.get(remoteId).getVLan();
                return vlan;
            } else {
                // When there is no link to that remote id, the cell is empty.
                return null;
            }
        }
    }

    public Class getColumnClass(int c) {
        if (c > 1)
            return Integer.class;
        else
            return super.getColumnClass(c);
    }

    public boolean isCellEditable(int row, int col) {
        // Only the VLAN cells of existing links are editable.
        if ((col > 1)){
        Object val = getValueAt(row, col);
        
        if (val==null){//can occur when table recreated and old cell editor still alive
            return false;
        } 
        
        return true;
        }else {
            return false;
        }
    }

    public String getColumnName(int col) {
        if (col == 0) {
            return Msgi18n.getString("Asymmetry.AsyGroupLinksModel.SOURCE");
        } else if (col == 1) {
            return Msgi18n
            .getString("Asymmetry.AsyGroupDevicesModel.DEVICE_NAME");
        } else {
            // The header shows the remote asy id, for example "no. 3".
            return "no. "+findAsyIdByDevicePosition(col-2);
        }
    }

    
    public void cleanAll() {
        int colCount = getColumnCount();
        int rowCount = getRowCount();
        for (int colNumber = 2; colNumber < colCount; colNumber++) { //skip asyID,  device name
            for (int rowNumber = 0; rowNumber < rowCount; rowNumber++) {
                // Skips cells without a link, so setValueAt never meets a missing entry.
                if (isCellEditable(rowNumber, colNumber)) {
                     setValueAt(0, rowNumber, colNumber);
                }
            }

        }
        
      fireTableDataChanged();    
    }
    
    public void autofillAll() {
        int colCount = getColumnCount();
        int rowCount = getRowCount();
        for (int colNumber = 2; colNumber < colCount; colNumber++) { //skip asyID,  device name
            for (int rowNumber = 0; rowNumber < rowCount; rowNumber++) {
                if (isCellEditable(rowNumber, colNumber)) {
                     setDefaultVlan(rowNumber, colNumber);
                }
            }

        }
        
      fireTableDataChanged();
    }
    
    // Set the default VLAN of the link at the given cell
    private void setDefaultVlan(int row, int col) {
        if (col < 2)
            return;
        
        Integer asyId = findAsyIdByDevicePosition(row);
        AsyDeviceDef asyDevice = currentGroup.getDevices().get(asyId);
        SortedMap<Integer, AsyRemoteLinkDef> links = asyDevice.getLinks();
        int remoteId = findAsyIdByDevicePosition(col - 2);
        AsyRemoteLinkDef curLink = links.get(remoteId);
        
        // The default VLAN is derived from the group id and the source and remote device ids of
        // this link; this is called only for cells that hold a link.
        curLink.setVLan(AsyRemoteLinkDef.getDefaultVLan(curLink.getParentGroupAsyId(), curLink.getSourceDeviceAsyId(), curLink.getRemoteAsyId()));
        
    }

    public void setValueAt(Object value, int row, int col) {

        if (col < 2)
            return;
        
        Integer asyId = findAsyIdByDevicePosition(row);
        AsyDeviceDef asyDevice = currentGroup.getDevices().get(asyId);
        SortedMap<Integer, AsyRemoteLinkDef> links = asyDevice.getLinks();
        int remoteId = findAsyIdByDevicePosition(col - 2);
        // The value is cast to Integer, matching the column class, and the link must exist.
        links.get(remoteId).setVLan((Integer) value);
        
        fireTableCellUpdated(row, col);
    }


    /*
     * Get actual device ASY id by its position(name) in list.
     */
    private Integer findAsyIdByDevicePosition(int position) {
         // The position is an index into the key set's iteration order, not an asy id; an index
         // past the last key throws.
         Object[] keys = currentGroup.getDevices().keySet().toArray();
         return (Integer)keys[position];
    }


}
