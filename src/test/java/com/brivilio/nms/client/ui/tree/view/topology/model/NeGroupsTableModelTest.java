/*
 * Checks the row that NeGroupsTableModel builds for a device group with three members. A mocked
 * TopologyModel supplies three devices. The group gets links to device ids 1, 2 and 3, and the
 * test reads the first two columns of row 0.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.model.topology.TopologyModel;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

/**
 * A device group may hold three members (RedundantGroup.addElement accepts a third); its row still
 * shows the first two NetEnforcers.
 */
public class NeGroupsTableModelTest {

    /**
     * Only the id and the name are stubbed; the mock's other getters return Mockito defaults.
     */
    private static Device device(int id, String name) {
        Device device = mock(Device.class);
        when(device.getDeviceId()).thenReturn(id);
        when(device.getName()).thenReturn(name);
        return device;
    }

    @Test
    public void groupWithThreeMembersShowsItsFirstTwoDevices() throws Exception {
        Device[] devices = { device(1, "ne1"), device(2, "ne2"), device(3, "ne3") };
        TopologyModel topologyModel = mock(TopologyModel.class);
        // The member ids added below, 1 to 3, match the devices in this array.
        when(topologyModel.getDevices()).thenReturn(devices);
        DeviceGroup group = new DeviceGroup(7, null, null, "g", null, null, null, new Date(), 1, null);
        // The links are added in this order: device 1 as primary, then devices 2 and 3 as
        // secondary.
        group.addElement(new Redunt2Device(null, 1, null, Role.primary));
        group.addElement(new Redunt2Device(null, 2, null, Role.secondary));
        group.addElement(new Redunt2Device(null, 3, null, Role.secondary));
        // The domain list is empty.
        NeGroupsTableModel model = new NeGroupsTableModel(topologyModel, new ArrayList<Domain>());
        model.addGroup(group);

        // Column 0 holds the first member's name and column 1 the second's. Device 3 appears in
        // neither.
        assertEquals("ne1", model.getValueAt(0, 0));
        assertEquals("ne2", model.getValueAt(0, 1));
    }
}
