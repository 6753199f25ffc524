/*
 * Feeds AsyGroupMgr.getAvailableDevicesForGroup four mocked devices plus one existing group that
 * already holds one of them. Three devices each hit one exclusion case and one passes them all.
 * The device list is reached through Controller.getInstance, whose static mock exists only inside
 * the try block, so the call has to be made there.
 */
package com.brivilio.nms.client.ui.asymmetry.def;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Adding an asymmetry group offers only the devices that support asymmetry, are not the standby of
 * a redundant pair (mode 4) and are not already in another group.
 */
public class AsyGroupMgrAvailableDevicesTest {

    /**
     * Mocks a device that answers only the capability and redundancy-mode queries. A null
     * redundancyMode makes getRedundancyMode return null, as it does for the free device.
     */
    private static Device device(boolean asymmetry, Integer redundancyMode) {
        Device device = mock(Device.class);
        when(device.isCapabilitySupported(Property.asymmetry)).thenReturn(asymmetry);
        when(device.getRedundancyMode()).thenReturn(redundancyMode);
        return device;
    }

    @Test
    public void newGroupIsOfferedOnlyFreeAsymmetryCapableDevices() {
        Device free = device(true, null);
        Device inOtherGroup = device(true, null);
        Device noAsymmetry = device(false, null);
        Device standby = device(true, 4);
        AsyGroupDef other = new AsyGroupDef(1);
        other.addDevice(new AsyDeviceDef(1, 1, inOtherGroup));
        // Deep stubs let the chain getDataController().getTopologyModel().getDevices() be stubbed
        // in one statement, without mocking each intermediate object.
        Controller controller = mock(Controller.class, RETURNS_DEEP_STUBS);
        when(controller.getDataController().getTopologyModel().getDevices())
                .thenReturn(new Device[] { free, inOtherGroup, noAsymmetry, standby });
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class)) {
            controllers.when(Controller::getInstance).thenReturn(controller);

            // Passes null as the first argument, and a mutable list whose only group is the one
            // holding inOtherGroup.
            ArrayList<Device> offered = AsyGroupMgr.getAvailableDevicesForGroup(null, new ArrayList<AsyGroupDef>(Arrays.asList(other)));

            // Only free remains: inOtherGroup is already grouped, noAsymmetry lacks the
            // capability, and standby has redundancy mode 4. Comparing lists also checks that free
            // is the only element.
            assertEquals(Arrays.asList(free), offered);
        }
    }
}
