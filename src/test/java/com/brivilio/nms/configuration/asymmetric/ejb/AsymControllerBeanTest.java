package com.brivilio.nms.configuration.asymmetric.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

public class AsymControllerBeanTest {

    private static AsymGroupDTO group(Integer id, String name, Integer... devIds) {
        AsymGroupDTO grp = new AsymGroupDTO();
        grp.setId(id);
        grp.setName(name);
        Collection<AsymDeviceDTO> devs = new ArrayList<>();
        for (Integer devId : devIds) {
            AsymDeviceDTO dev = new AsymDeviceDTO();
            dev.setDevId(devId);
            devs.add(dev);
        }
        grp.setDevices(devs);
        return grp;
    }

    @Test
    public void updateRejectsAddedDeviceThatAnotherGroupHolds() {
        AsymControllerBean bean = Mockito.spy(new AsymControllerBean());
        Mockito.doReturn(Arrays.asList(group(1, "a", 10), group(2, "b", 20))).when(bean).getGroups();
        try (MockedConstruction<DevicePropertyHelper> dph = Mockito.mockConstruction(DevicePropertyHelper.class)) {
            bean.createGroups(Collections.singletonList(group(1, "a", 10, 20)));
            fail("device 20 is already in group b");
        } catch (ConfigurationException e) {
            assertEquals("Device id: 20 used at other group b, cannot proceed.", e.getMessage());
        }
    }
}
