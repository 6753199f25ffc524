/*
 * Table model for editing the devices of one Asymmetry group, where each of a fixed number of rows
 * is a slot whose row index is used directly as the device key in the group's device map. Column 1
 * picks the device, column 2 toggles asymmetry and column 3 toggles distributed QoS. Edits go
 * straight into the group definition, and additions and removals are routed through AsyGroupMgr.
 * setAvailableDevicesMap should be filled before editing, because that map alone decides which
 * devices may carry a distributed-QoS flag.
 */
package com.brivilio.nms.client.ui.asymmetry.model;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.asymmetry.def.AsyDeviceDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupMgr;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class AsyGroupDevicesModel extends AbstractTableModel {
    AsyGroupDef currentGroup = null;
    /**
     * Row count; every slot from 0 to this value minus 1 is shown, even when it holds no device.
     */
    int maxDevicesAllowed = -1;
    /**
     * Per-device flag for the asymmetryDQos capability; a device missing from this map counts as
     * unsupported.
     */
    Map<Device, Boolean> availDevicesMap = new HashMap<Device, Boolean>();

    // Case in which the there is no device in 'Device Name'
    public static String NONE = "None";


    public AsyGroupDevicesModel(AsyGroupDef groupDef, int maxDevicesNum) {
        currentGroup = groupDef;
        maxDevicesAllowed = maxDevicesNum;
    }

    /**
     * Adds or overwrites entries without clearing earlier ones, so devices from a previous call
     * remain in the map.
     */
    public void setAvailableDevicesMap(ArrayList<Device> availableDevices) {
        for (int i = 0; i < availableDevices.size(); i++) {
            Device device = availableDevices.get(i);
            boolean isSupported = device
                    .isCapabilitySupported(Property.asymmetryDQos);
            availDevicesMap.put(device, new Boolean(isSupported));
        }
    }


    public int getColumnCount() {
        return 4;
    }

    public int getRowCount() {
        return maxDevicesAllowed;
    }

    @Override
    public Object getValueAt(int row, int col) {
        if (col == 0) {
            // Slot number padded with spaces for display; row 3 shows as "    3".
            return "    " + row;
        }
        else if (col == 1) {
            AsyDeviceDef asyDevice = findAsyDeviceAtRow(row);
            return (asyDevice == null) ? NONE : asyDevice.getDevice();
        }
        else if (col == 2) {
            AsyDeviceDef asyDevice = findAsyDeviceAtRow(row);
            // An empty slot reports false for the asymmetry flag.
            return (asyDevice == null)
                    ? Boolean.FALSE.booleanValue()
                    : asyDevice.isAsyEnabled();
        }
        else if (col == 3) {
            AsyDeviceDef asyDevice = findAsyDeviceAtRow(row);
            if (asyDevice == null) {
                return Boolean.FALSE;
            }

            Boolean bVal = asyDevice.getDistQoSEnabled();
            // A null flag, as stored for devices without the capability, reads as false.
            return (bVal == null) ? Boolean.FALSE : bVal;
        }
        return null;
    }

    public Class getColumnClass(int c) {
        // Reads row 0 to learn the type; both columns always yield a Boolean, so Boolean.class is
        // returned.
        if (c == 2 || c == 3)
            return getValueAt(0, c).getClass();
        return super.getColumnClass(c);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == 0) {
            return false;
        }

        if (col == 2 || col == 3) {
            Object val = getValueAt(row, 1);
            // Empty slots hold the NONE string, and their flag cells stay read-only.
            if (val instanceof String && ((String) val).equals(NONE)){
                return false;
            }
        }

        if (col == 3) {
            // Distributed QoS is editable only for devices whose capability was marked supported.
            return isDeviceAtRowSupportDistQoS(row);
        }

        return true;
    }

    public String getColumnName(int col) {
        if (col == 0) {
            return Msgi18n
                    .getString("Asymmetry.AsyGroupDevicesModel.NUMBER_IN_GROUP");
        } else if (col == 1) {
            return Msgi18n
                    .getString("Asymmetry.AsyGroupDevicesModel.DEVICE_NAME");
        } else if (col == 2) {
            return Msgi18n
                    .getString("Asymmetry.AsyGroupDevicesModel.ASYMMETRY_ENABLED");
        } else if (col == 3) {
            return Msgi18n
                    .getString("Asymmetry.AsyGroupDevicesModel.DIST_QOS_ENABLED");
        } else {
            return null;
        }
    }


    public void cleanAll() {
    }

    public void setValueAt(Object value, int row, int col) {
        if (col == 1) {
            // Update the device at this row, or add a new one
            AsyDeviceDef asyDevice = findAsyDeviceAtRow(row);
            if (asyDevice != null) {
                // A non-Device value, such as the NONE choice, takes the else branch and removes
                // the device from the group.
                if (value instanceof Device) {// new selected device
                    Device device = (Device) value;
                    asyDevice.setDevice(device);
                    
                    // Keeps the distributed-QoS flag consistent with the new device: null when
                    // unsupported, false when it was null, and otherwise the existing value is
                    // kept.
                    if(!isDeviceSupportDistQoS(device)){
                        asyDevice.setDistQoSEnabled(null);
                    } else {
                        // a device that earlier no supported dist qos, and now support need update this parameter
                        if (asyDevice.getDistQoSEnabled() == null){
                            asyDevice.setDistQoSEnabled(Boolean.FALSE);
                        } else {
                            asyDevice.setDistQoSEnabled(asyDevice.getDistQoSEnabled());   
                        }
                    }
                    
                } else {
                    // Remove the device from the group
                    AsyGroupMgr.removeDeviceFromGroup(currentGroup, asyDevice);
                }
            } else {
                if (value instanceof Device) {
                    // New slot: the row index becomes the device's asy id within the current
                    // group.
                    asyDevice = new AsyDeviceDef(currentGroup.getGroupAsyId(),
                            row, (Device) value);
                    
                    Device device = (Device) value;
                    if(!isDeviceSupportDistQoS(device)){
                        asyDevice.setDistQoSEnabled(null);
                    }  else {
                     // a device that earlier no supported dist qos, and now support need update this parameter
                        if (asyDevice.getDistQoSEnabled() == null){
                            asyDevice.setDistQoSEnabled(Boolean.FALSE);
                        } else{
                            asyDevice.setDistQoSEnabled(asyDevice.getDistQoSEnabled());
                        }
                    }
                    
                    // The device is registered only after its QoS flag is settled.
                    AsyGroupMgr.addDeviceToGroup(currentGroup, asyDevice);
                }
            }
        }

        if (col == 2) {
            AsyDeviceDef asyDevice = findAsyDeviceAtRow(row);
            if (asyDevice != null) {
                // The value is cast to Boolean, as the column class declares; edits on empty slots
                // are ignored.
                asyDevice.setAsyEnabled((Boolean) value);
            }
        }

        if (col == 3) {
            AsyDeviceDef asyDevice = findAsyDeviceAtRow(row);
            if (asyDevice != null) {
                asyDevice.setDistQoSEnabled((Boolean) value);
            }
        }
        // A single row event covers every column, since a device change also changes the flag
        // cells.
        fireTableRowsUpdated(row, row);
    }


    private AsyDeviceDef findAsyDeviceAtRow(int row) {
        // The row is autoboxed to an Integer key, and a slot without a device gives null.
        return currentGroup.getDevices().get(
                row);
    }
    
    /**
     * Expects a device at the row; callers check for an empty slot first, as isCellEditable does.
     */
    public boolean isDeviceAtRowSupportDistQoS(int row) {
        AsyDeviceDef asyDevice = findAsyDeviceAtRow(row);
        return isDeviceSupportDistQoS(asyDevice.getDevice());
    }

    private boolean isDeviceSupportDistQoS(Device device) {
        Boolean val = availDevicesMap.get(device);
        if (val != null) {
            return val.booleanValue();
        } else {
            return false;
        }
    }

    /**
     * Set the associated group.
     * 
     * @param currentGroup
     *            The group to associate.
     */
    public void setCurrentGroup(AsyGroupDef currentGroup) {
        // Fires no table event.
        this.currentGroup = currentGroup;
    }

}
