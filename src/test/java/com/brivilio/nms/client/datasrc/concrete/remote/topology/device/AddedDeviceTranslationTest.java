/*
 * Drives TopologyControllerBean.createTopologyDevice with its helpers mocked, then hands the DTO
 * it returns to DeviceTranslator.dto2Device and checks the tree device's name and model type.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.device;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.ejb.TopologyControllerBean;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * Adding a device from the network tree: the server stores a device no one has read a model from yet, and the
 * client turns what the server answers into the tree's device.
 */
public class AddedDeviceTranslationTest {

    @Test
    public void deviceAddedBeforeItsModelIsReadBecomesATreeDevice() throws Exception {
        DeviceTopologyDTO asked = new DeviceTopologyDTO();
        asked.setId(0);
        asked.setUiName("ne1");
        asked.setNetAddress("10.1.1.1");
        asked.setPassword("secret");
        asked.setOperational(1);
        try (MockedConstruction<DeviceHelper> devices = Mockito.mockConstruction(DeviceHelper.class,
                (helper, context) -> when(helper.createTopologyDeviceDTO(any())).then(call -> call.getArgument(0)));
             MockedConstruction<ConfigurationHelper> configuration = Mockito.mockConstruction(ConfigurationHelper.class,
                     (helper, context) -> when(helper.getSoftwareVersionBySNMP("10.1.1.1")).thenReturn("Version AOS.SG9500.17.1.0 build 100"));
             MockedConstruction<PolicyHelper> policies = Mockito.mockConstruction(PolicyHelper.class)) {
            DeviceTopologyDTO stored = new TopologyControllerBean().createTopologyDevice(asked);

            Device device = new DeviceTranslator().dto2Device(stored);

            assertEquals("ne1", device.getName());
            // Model type 0 is the value the test expects for a device whose model has not been
            // read.
            assertEquals(0, device.getModelType());
        }
    }
}
