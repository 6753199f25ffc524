package com.brivilio.nms.topology.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.exception.TopologyException;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * A device added without a software version has it read from the device and stored through the
 * server's version check, and gets its event counters, its configuration read from it and the
 * default policy; a device that does not answer is not added (the client reads the new device's
 * capabilities from its version).
 */
public class TopologyControllerBeanVersionTest {

    /**
     * The version string the mocked SNMP read returns for the device's address.
     */
    private static final String VERSION = "Version AOS.SG9500.17.1.0 build 100";

    private final TopologyControllerBean bean = new TopologyControllerBean();

    @Test
    public void newDeviceVersionIsReadAndStored() throws Exception {
        try (MockedConstruction<DeviceHelper> devices = created();
             MockedConstruction<ConfigurationHelper> configuration = Mockito.mockConstruction(ConfigurationHelper.class,
                     (helper, context) -> when(helper.getSoftwareVersionBySNMP("127.0.0.9")).thenReturn(VERSION));
             MockedConstruction<PolicyHelper> policies = Mockito.mockConstruction(PolicyHelper.class)) {
            // The input has no software version, so the bean must read one over SNMP.
            DeviceTopologyDTO device = bean.createTopologyDevice(device());

            assertEquals(VERSION, device.getSoftVersion());
            // the device edit compares the stored collection mode and LT permission
            assertEquals(Integer.valueOf(0), device.getCollectionMode());
            assertEquals(Integer.valueOf(0), device.getLTAllowed());
            // The first ConfigurationHelper checks the version for id 9, the id set by created(),
            // before anything else is stored.
            verify(configuration.constructed().get(0)).isDeviceSoftwareVersionSupported(null, 9, VERSION, "127.0.0.9");
            // The second DeviceHelper created by the bean creates the event counter.
            verify(devices.constructed().get(1)).findOrCreateNewEventCounterByDeviceId(9);
            // A second ConfigurationHelper reads the configuration from the device into the
            // database for id 9.
            verify(configuration.constructed().get(1)).setConfigurationFromDeviceToDB(9, 1);
            // The default policy is exported for the same instance the bean returned.
            verify(policies.constructed().get(0)).exportDefaultPolicy(device);
        }
    }

    @Test(expected = TopologyException.class)
    public void deviceThatDoesNotAnswerIsNotAdded() throws Exception {
        try (MockedConstruction<DeviceHelper> devices = created();
             MockedConstruction<ConfigurationHelper> configuration = Mockito.mockConstruction(ConfigurationHelper.class,
                     (helper, context) -> when(helper.getSoftwareVersionBySNMP(anyString())).thenThrow(new ConfigurationException("timeout")))) {
            bean.createTopologyDevice(device());
        }
    }

    /** The device controller stores the device under id 9. */
    private static MockedConstruction<DeviceHelper> created() {
        // The stub sets id 9 on the argument itself and returns it, as a store that assigns ids
        // would.
        return Mockito.mockConstruction(DeviceHelper.class, (helper, context) -> when(helper.createTopologyDeviceDTO(any()))
                .then(call -> {
                    DeviceTopologyDTO stored = call.getArgument(0);
                    stored.setId(9);
                    return stored;
                }));
    }

    private static DeviceTopologyDTO device() {
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setNetAddress("127.0.0.9");
        device.setUiName("DEV");
        device.setPassword("pw");
        return device;
    }
}
