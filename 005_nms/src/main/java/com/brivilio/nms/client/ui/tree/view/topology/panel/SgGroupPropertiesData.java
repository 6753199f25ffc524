/*
 * Holds the SG group being created or edited together with the topology model, validates a
 * proposed group, and records what changed. checkValidation checks that the name is present, that
 * it is unique among the model's groups, that the device list is not empty and, for two or more
 * devices, that all share the first device's model type and protocol pack values. setSgGroupData
 * is meant to run after validation passes: it computes added device ids against the stored group,
 * stores the deleted-device map, then replaces the stored group. getSgAddGroup turns the stored
 * group into a state object for creation.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyDevice;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.topology.dto.SGGroupState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class SgGroupPropertiesData {
    private SgGroup sgGroup;
    private final TopologyModel topologyModel;
    /**
     * Holds ids in the new group but not in the original; stays null until an existing group is
     * replaced.
     */
    Set<Integer> addedDevices;
    /**
     * Passed on to SGGroupChanges as the deleted devices to retain policy for.
     */
    Map<Integer, Boolean> deletedDevices;
    /**
     * Reference values copied from the first device by defineGroup. They persist between
     * validations and are overwritten by the next check of a group with several devices.
     */
    private Integer ppCurrent = null;
    private Integer ppMayour = null;
    private Integer ppPatch = null;
    private DeviceModelType moduleType;

    public SgGroupPropertiesData(SgGroup sgGroup, TopologyModel topologyModel) {
        this.sgGroup = sgGroup;
        this.topologyModel = topologyModel;
    }

    /**
     * Only ungrouped devices of the model are offered, each wrapped as a TopologyDevice.
     */
    List<TopologyDevice> getAvailableDevices() {
        return Arrays.stream(topologyModel.getUngrouppedDevices()).map(TopologyDevice::new).collect(Collectors.toList());
    }

    public SgGroup getSgGroup() {
        return sgGroup;
    }

    /**
     * With no stored group (add mode), nothing is compared and both change fields keep their
     * earlier values. Example: original ids {1,2} and new ids {2,3} give added {3}; removals come
     * only from the passed map.
     */
    public void setSgGroupData(SgGroup newGroup, Map<Integer, Boolean> deletedDevices) {
        if (sgGroup != null) {
            Set<Integer> origDeviceIds = sgGroup.getDevices().stream().map(Device::getDeviceId).collect(Collectors.toSet());
            Set<Integer> newDeviceIds = newGroup.getDevices().stream().map(Device::getDeviceId).collect(Collectors.toSet());

            addedDevices = newDeviceIds.stream().filter(id -> !origDeviceIds.contains(id)).collect(Collectors.toSet());
            setDeletedDevices(deletedDevices);
        }
        sgGroup = newGroup;
    }

    private void defineGroup(Device dev) {
        moduleType = DeviceModelType.valueOfModelTypeId(dev.getModelType());
        ppCurrent = dev.getCurrentProtocolPack();
        ppMayour = dev.getMajorProtocolPack();
        ppPatch = dev.getPatchProtocolPack();
    }

    /**
     * Returns null when no group is stored. Device ids are collected into a set, so duplicates
     * collapse.
     */
    public SGGroupState getSgAddGroup() {
        if (getSgGroup() == null)
            return null;
        SGGroupState sGGroupState = new SGGroupState();
        sGGroupState.setName(getSgGroup().getName());
        sGGroupState.setDescription(getSgGroup().getDescription());
        sGGroupState.setDeviceIds(getSgGroup().getDevices().stream().map(dev -> dev.getDeviceId()).collect(Collectors.toSet()));
        return sGGroupState;
    }

    /**
     * Checks run in order and the first failure is returned, so an empty name hides a duplicate
     * name or an empty list.
     */
    public SgGroupInvalidEnum checkValidation(SgGroup newSgGroup) {
        String groupName = newSgGroup.getName();
        if (groupName == null || groupName.isEmpty()) {
            return SgGroupInvalidEnum.GROUP_NAME_EMPTY;
        }
        if (!groupNameIsUnique(groupName)) {
            return SgGroupInvalidEnum.GROUP_NAME_IS_NOT_UNIQUE;
        }

        List<Device> deviceList = newSgGroup.getDevices();
        // A missing or empty list is reported as empty; a list of size 1 passes the checks below.
        if (deviceList == null || deviceList.isEmpty())
            return SgGroupInvalidEnum.GROUP_IS_EMPTY;


        // Example: for devices A, B and C where C has a different patch pack, the result is
        // DEVICES_IN_GROUP_ARE_NOT_HOMOGENEOUS.
        if (deviceList.size() > 1) {
            // the first device defines the model type and protocol pack the others are compared to
            defineGroup(deviceList.get(0));
            int firstDeviceId = deviceList.get(0).getDeviceId();

            // Devices with the first device's id are not compared, since they define the reference
            // values.
            Device deviceNotFittedTheGroup = deviceList.stream().
                    filter(dev -> dev.getDeviceId() != firstDeviceId && isNotFitTheGroup(dev)).findFirst().orElse(null);

            if (deviceNotFittedTheGroup != null) {
                return SgGroupInvalidEnum.DEVICES_IN_GROUP_ARE_NOT_HOMOGENEOUS;
            }
        }

        return SgGroupInvalidEnum.GROUP_IS_VALID;
    }

    /**
     * Name comparison is case-sensitive. In add mode, any group with the same name makes the name
     * non-unique. In edit mode, keeping the original name passes; otherwise only groups with a
     * different id are compared.
     */
    private boolean groupNameIsUnique(String newGroupName) {
        SgGroup[] sgGroups = topologyModel.getSgGroups();
        if (sgGroups == null || sgGroups.length == 0)
            return true;

        String origGroupName = (sgGroup == null) ? null : sgGroup.getName();
        if (origGroupName == null || origGroupName.isEmpty()) {
            return Arrays.stream(sgGroups).filter(gr -> gr.getName().equals(newGroupName)).findFirst().orElse(null) == null;
        }
        if (newGroupName.equals(origGroupName)) {
            return true;
        }
        // When edit mode has only one group in the model, that group is treated as the one being
        // edited.
        if (sgGroups.length == 1) {
            return true;
        }
        List<SgGroup> listForCheck = Arrays.stream(sgGroups).filter(gr -> !gr.getId().equals(sgGroup.getId())).collect(Collectors.toList());
        return listForCheck.stream().filter(gr -> gr.getName().equals(newGroupName)).findFirst().orElse(null) == null;
    }


    /**
     * A device of a different model type does not fit, nor does a same-model device with a differing
     * current, major or patch pack.
     */
    private boolean isNotFitTheGroup(Device device) {
        if (DeviceModelType.valueOfModelTypeId(device.getModelType()) != moduleType) {
            return true;
        } else return !Objects.equals(device.getCurrentProtocolPack(), ppCurrent) || !Objects.equals(device.getMajorProtocolPack(), ppMayour) || !Objects.equals(device.getPatchProtocolPack(), ppPatch);
    }

    /**
     * Returns a new empty collection instead of null so callers can iterate directly; the empty
     * collection is not stored.
     */
    public Set<Integer> getAddedDevices() {
        return (addedDevices == null) ? new HashSet<>() : addedDevices;
    }

    public Map<Integer, Boolean> getDeletedDevices() {
        return (deletedDevices == null) ? new HashMap<>() : deletedDevices;
    }

    public void setDeletedDevices(Map<Integer, Boolean> deletedDevices) {
        this.deletedDevices = deletedDevices;
    }
}
