package com.brivilio.nms.configuration.asymmetric.dto;

import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedConstruction;

/**
 * Configuring a group on an active device whose SNMP set fails reports the failure to the caller
 * instead of leaving the device's cleared settings behind unnoticed.
 */
public class AsymSNMPManagerTest {

	@Test(expected = ConfigurationException.class)
	public void failedSaveOnActiveDeviceIsReported() throws Exception {
		AsymDeviceDTO dev = new AsymDeviceDTO();
		dev.setDevId(5);
		dev.setAsymId(1);
		dev.setAsymEnable(AsymDeviceDTO.ASYM_ENABLE);
		dev.setPeers(new ArrayList<AsymPeerDTO>());
		AsymGroupDTO group = new AsymGroupDTO();
		group.setAsymGroupId(3);
		group.setHealthCheckEnable(AsymGroupDTO.HEALTH_ENABLE);
		group.setDevices(Collections.singletonList(dev));
		DeviceDTO device = new DeviceDTO();
		// The device is reported operational, which is the case this test targets.
		device.setOperational(1);
		// Stubbed only for id 5 with false. Any other arguments get the mock's defaults, such as
		// null.
		try (MockedConstruction<DeviceHelper> devices = mockConstruction(DeviceHelper.class, (helper, context) -> {
					when(helper.getDevice(5, false)).thenReturn(device);
					when(helper.getDeviceNetAddrById(5)).thenReturn("10.0.0.5");
				});
				MockedConstruction<DevicePropertyHelper> properties = mockConstruction(DevicePropertyHelper.class);
				MockedConstruction<SNMPHelper> snmp = mockConstruction(SNMPHelper.class,
						(helper, context) -> when(helper.setRequest(anyString(), anyList())).thenThrow(new DeviceUnReachableException("timeout")))) {
			// Every helper the manager constructs inside this block is one of the mocks above. The
			// expected exception must escape this call for the test to pass.
			new AsymSNMPManager().createGroup(group, null);
		}
	}
}
