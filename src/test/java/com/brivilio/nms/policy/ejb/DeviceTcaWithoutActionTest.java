/*
 * Calls PolicyControllerBean.updateDeviceTCA outside a container, with a mocked EntityManager set
 * into the private manager field by reflection. For the length of the call, Mockito construction
 * mocks replace each new DeviceHelper and XMLMessageBuilder, and static mocks stand in for the
 * four singleton or utility classes that the device update may reach. The one persisted
 * Device2Alert2ActionEntity is then captured and checked for its device, alert and missing action.
 */
package com.brivilio.nms.policy.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.enterprise.util.XmlToDeviceUtils;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A device TCA assigned with "no alarm action" (the alarm is only recorded in the alarm log) comes
 * from the client with no action; it is stored without one.
 */
public class DeviceTcaWithoutActionTest {

    @Test
    public void deviceTcaWithoutActionIsStored() throws Exception {
        PolicyControllerBean bean = new PolicyControllerBean();
        EntityManager manager = mock(EntityManager.class);
        Field field = PolicyControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        XMLMappingManager mapping = mock(XMLMappingManager.class);
        // Any object turned into XML yields a fixed string, so building a device message needs no
        // real mapping.
        when(mapping.toXML(any())).thenReturn("<tca/>");

        Device2Alert2ActionDTO tca = new Device2Alert2ActionDTO();
        tca.setDeviceId(16);
        tca.setAlertConfigId(5);
        // Set to null explicitly, as sent for a TCA with no alarm action.
        tca.setEventActionId(null);
        tca.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

        // Each new DeviceHelper or XMLMessageBuilder created inside this block is a mock, and the
        // static methods of the four classes are replaced on this thread. Closing the block
        // restores them, so the update call has to stay inside it.
        try (MockedConstruction<DeviceHelper> devices = mockConstruction(DeviceHelper.class);
             MockedConstruction<XMLMessageBuilder> builders = mockConstruction(XMLMessageBuilder.class);
             MockedStatic<XMLMappingManager> m = mockStatic(XMLMappingManager.class);
             MockedStatic<XmlToDeviceUtils> u = mockStatic(XmlToDeviceUtils.class);
             MockedStatic<OldEncryptionUtils> e = mockStatic(OldEncryptionUtils.class);
             MockedStatic<DeviceAwareHTTPSender> s = mockStatic(DeviceAwareHTTPSender.class)) {
            // Only getInstance is stubbed on each mocked class; its other static methods answer
            // Mockito defaults such as null or 0.
            m.when(XMLMappingManager::getInstance).thenReturn(mapping);
            u.when(XmlToDeviceUtils::getInstance).thenReturn(mock(XmlToDeviceUtils.class));
            s.when(DeviceAwareHTTPSender::getInstance).thenReturn(mock(DeviceAwareHTTPSender.class));

            bean.updateDeviceTCA(tca);
        }

        ArgumentCaptor<Device2Alert2ActionEntity> stored = ArgumentCaptor.forClass(Device2Alert2ActionEntity.class);
        // Exactly one persist call is expected, holding the new TCA row.
        verify(manager).persist(stored.capture());
        assertEquals(Integer.valueOf(16), stored.getValue().getDeviceId());
        // The DTO's alert config id 5 is stored as the entity's alert id.
        assertEquals(Integer.valueOf(5), stored.getValue().getAlertId());
        assertNull(stored.getValue().getActionId());
    }
}
