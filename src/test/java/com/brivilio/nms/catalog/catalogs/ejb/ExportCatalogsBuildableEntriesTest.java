package com.brivilio.nms.catalog.catalogs.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.enterprise.util.XmlToDeviceUtils;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A full export sends the device the catalog entries the message builder has an operation for; an
 * entry of a type it builds none for (a service plan) stays out instead of failing the export.
 */
public class ExportCatalogsBuildableEntriesTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void entriesWithoutDeviceOperationAreLeftOut() throws Exception {
        try (MockedConstruction<NetworkDomainHelper> domains = mockConstruction(NetworkDomainHelper.class)) {
            XMLMappingManager.getInstance(); // the mapping loads without asking a server for the network domain identifier
        }
        HostEntity host = new HostEntity();
        host.setLocalId(4);
        HashMap<Integer, Collection> catalogs = new HashMap<Integer, Collection>();
        catalogs.put(1, new ArrayList<Object>(Arrays.asList(host)));
        catalogs.put(2, new ArrayList<Object>(Arrays.asList(new ServicePlanEntity())));
        CatalogControllerBean bean = spy(new CatalogControllerBean());
        doReturn(catalogs).when(bean).getAllCatalogs();
        doReturn(7).when(bean).addCatalogChangeLogEntry(any());

        XMLMappingManager mapping = mock(XMLMappingManager.class);
        when(mapping.toXML(any())).thenReturn("<catalogs/>");
        DeviceAwareHTTPSender sender = mock(DeviceAwareHTTPSender.class);
        when(sender.sendPost(anyString(), any(), any())).thenReturn(mock(DeviceMessage.class));
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setNetAddress("127.0.0.9");

        try (MockedStatic<XMLMappingManager> m = mockStatic(XMLMappingManager.class);
             MockedStatic<XmlToDeviceUtils> u = mockStatic(XmlToDeviceUtils.class);
             MockedStatic<DeviceAwareHTTPSender> s = mockStatic(DeviceAwareHTTPSender.class)) {
            m.when(XMLMappingManager::getInstance).thenReturn(mapping);
            u.when(XmlToDeviceUtils::getInstance).thenReturn(mock(XmlToDeviceUtils.class));
            s.when(DeviceAwareHTTPSender::getInstance).thenReturn(sender);

            bean.exportCatalogs(device);

            ArgumentCaptor<Object> sent = ArgumentCaptor.forClass(Object.class);
            verify(mapping, atLeastOnce()).toXML(sent.capture());
            DeviceMessage message = (DeviceMessage) sent.getValue();
            assertEquals(1, message.getOperations().size());
            assertSame(host, message.getOperations().iterator().next().getData());
        }
    }
}
