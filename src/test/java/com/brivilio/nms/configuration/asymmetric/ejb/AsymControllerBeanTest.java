/*
 * Tests AsymControllerBean's group handling with getGroups stubbed on a spy, so the existing
 * groups are fixed by the test. One test submits group a with device 20, which group b already
 * holds, and expects createGroups to refuse it with a message naming the device and the group. The
 * other removes the only device from a group and checks that the entity manager is never asked to
 * persist. DevicePropertyHelper and AsymSNMPManager constructions are mocked for any helper the
 * bean builds.
 */
package com.brivilio.nms.configuration.asymmetric.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.asymmetric.dto.AsymSNMPManager;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

public class AsymControllerBeanTest {

    /**
     * Builds a group DTO with the given id and name whose device collection holds one
     * AsymDeviceDTO per devIds value, in order; with no devIds the collection is empty.
     */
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
        // doReturn stubs the spy without calling the real getGroups. The existing state is group a
        // holding device 10 and group b holding device 20.
        Mockito.doReturn(Arrays.asList(group(1, "a", 10), group(2, "b", 20))).when(bean).getGroups();
        try (MockedConstruction<DevicePropertyHelper> dph = Mockito.mockConstruction(DevicePropertyHelper.class)) {
            // The update keeps group a's id and adds device 20, which belongs to group b, so the
            // bean must throw before fail is reached.
            bean.createGroups(Collections.singletonList(group(1, "a", 10, 20)));
            fail("device 20 is already in group b");
        } catch (ConfigurationException e) {
            // The exact message is checked, with both device 20 and group b named in it.
            assertEquals("Device id: 20 used at other group b, cannot proceed.", e.getMessage());
        }
    }

    @Test
    public void removingOnlyMemberDeletesGroupWithoutPersistingItAgain() throws Exception {
        AsymControllerBean bean = Mockito.spy(new AsymControllerBean());
        EntityManager manager = Mockito.mock(EntityManager.class);
        Query query = Mockito.mock(Query.class);
        Mockito.when(manager.createNamedQuery(Mockito.anyString())).thenReturn(query);
        // The manager field is set by reflection because no container injects it here; every named
        // query returns the same mock Query.
        java.lang.reflect.Field field = AsymControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        Mockito.doReturn(Collections.singletonList(group(1, "a", 5))).when(bean).getGroups();
        // Every constructed DevicePropertyHelper reports device 5's asymmetry property as
        // ProductCapabilityDTO.DUMMY_TRUE_VALUE.
        try (MockedConstruction<DevicePropertyHelper> dph = Mockito.mockConstruction(DevicePropertyHelper.class,
                     (helper, context) -> Mockito.when(helper.getProperty(5, Property.asymmetry)).thenReturn(ProductCapabilityDTO.DUMMY_TRUE_VALUE));
             MockedConstruction<AsymSNMPManager> snmp = Mockito.mockConstruction(AsymSNMPManager.class)) {
            bean.deleteDeviceFromAsymGroup(5);
            // Group a held only device 5, so the removal leaves it empty; persist must never be
            // called, whatever other manager calls the deletion makes.
            Mockito.verify(manager, Mockito.never()).persist(Mockito.any());
        }
    }
}
