/*
 * Calls ConfigurationControllerBean.getProductIDKeyTopicDTO for device 16. A mocked
 * DeviceControllerInternal is set by reflection, AdminHelper construction is mocked, and every
 * device property is reported as supported. The device's event counters hold only a current web
 * update counter of 3. The topic must come back with a counter that has that update number and no
 * version.
 */
package com.brivilio.nms.configuration.management.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.lang.reflect.Field;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * The identification and key topic of a device that supports web updates but whose protocol-pack
 * counters were never read from it (a device just added: its counter row has no base counter)
 * loads, with an empty counter.
 */
public class ProductIdKeyUnreadCountersTest {

    @Test
    public void topicOfDeviceWithUnreadCountersLoads() throws Exception {
        DeviceDTO device = new DeviceDTO();
        device.setModelType(0);
        device.setOperational(4); // closed: the device itself is not asked
        device.setDeviceRegistration(new DeviceRegistrationDTO());
        device.setDeviceNet(new DeviceNetDTO());
        // Only the current web update counter is set. The base counter stays unset, as for a
        // device whose counters were never read.
        DeviceEventCounterDTO counters = new DeviceEventCounterDTO();
        counters.setWuCurrentCounter(3);

        DeviceControllerInternal deviceController = mock(DeviceControllerInternal.class);
        when(deviceController.findDeviceByPrimaryKey(16)).thenReturn(device);
        when(deviceController.findDeviceEventCounterDTOByDeviceId(16)).thenReturn(counters);
        ConfigurationControllerBean bean = new ConfigurationControllerBean();
        // The bean's private deviceController field is set by reflection because no container
        // injects it here.
        Field field = ConfigurationControllerBean.class.getDeclaredField("deviceController");
        field.setAccessible(true);
        field.set(bean, deviceController);

        // Any AdminHelper the bean builds is a mock with default answers. The static stub makes
        // isPropertySupportedByDevice true for every property and device, so the web update part
        // of the topic is filled.
        try (MockedConstruction<AdminHelper> admin = mockConstruction(AdminHelper.class);
             MockedStatic<DevicePropertyHelper> props = mockStatic(DevicePropertyHelper.class)) {
            props.when(() -> DevicePropertyHelper.isPropertySupportedByDevice(any(Property.class), any()))
                    .thenReturn(true);
            ProductIDKeyTopicDTO topic = bean.getProductIDKeyTopicDTO(16);
            // With no base counter the version is null, and the update number is the current
            // counter, 3.
            assertNull(topic.getWuCounter().getVersion());
            assertEquals(Integer.valueOf(3), topic.getWuCounter().getUpdateNumber());
        }
    }
}
