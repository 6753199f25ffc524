package com.brivilio.nms.device;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.management.dto.SystemLimitsTopicDTO;
import com.brivilio.nms.configuration.management.ejb.ConfigurationControllerBean;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.mockito.MockedConstruction;

/**
 * The configuration bean reads the system limits of the device stand-in's values file (the values
 * the read of a device with an old-style licence asks): each limit has the type the bean reads.
 */
public class DeviceValuesSystemLimitsTest {

    @Test
    public void systemLimitsOfTheValuesFileAreRead() throws Exception {
        SNMPResponse response = new SNMPResponse();
        for (String line : Files.readAllLines(Paths.get("stubs/device/device.snmp"), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) {
                continue;
            }
            int colon = line.indexOf(':', eq);
            response.getVariablesBindings().put(line.substring(0, eq).trim(),
                    DeviceSnmpAgent.toVariable(line.substring(eq + 1, colon).trim(), line.substring(colon + 1).trim()));
        }
        DeviceDTO device = new DeviceDTO();
        device.setDeviceRegistration(new DeviceRegistrationDTO());
        DeviceControllerInternal devices = mock(DeviceControllerInternal.class);
        when(devices.findDeviceByPrimaryKey(1)).thenReturn(device);
        when(devices.getDeviceNetDTO(1)).thenReturn(new DeviceNetDTO());
        ConfigurationControllerBean bean = new ConfigurationControllerBean();
        Field field = ConfigurationControllerBean.class.getDeclaredField("deviceController");
        field.setAccessible(true);
        field.set(bean, devices);

        try (MockedConstruction<AdminHelper> admin = mockConstruction(AdminHelper.class);
             MockedConstruction<SNMPHelper> snmp = mockConstruction(SNMPHelper.class,
                     (helper, context) -> when(helper.getRequest(any(), anyList())).thenReturn(response))) {
            SystemLimitsTopicDTO limits = bean.getSystemLimitsTopicDTO(1);
            assertEquals(Long.valueOf(0), limits.getPipePerPolicy());
            assertEquals(Long.valueOf(0), limits.getMaxConn());
        }
    }
}
