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

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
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
 * A full export sends the device the entries of the catalogs the message builder has an operation
 * for; an entry of a type it builds none for (a service plan) stays out instead of failing the
 * export, and a served entry whose operation cannot be built fails it instead of staying out.
 */
public class ExportCatalogsBuildableEntriesTest {

    @Test
    public void entriesWithoutDeviceOperationAreLeftOut() throws Exception {
        HostEntity host = new HostEntity();
        host.setLocalId(4);
        DeviceMessage message = export(host);
        // One operation only: the host is sent and the service plan is dropped. The operation
        // carries the same host instance.
        assertEquals(1, message.getOperations().size());
        assertSame(host, message.getOperations().iterator().next().getData());
    }

    /**
     * The host mock throws while its operation is built. The export must pass that failure on
     * instead of dropping the host as it drops the service plan.
     */
    @Test(expected = NullPointerException.class)
    public void servedEntryThatCannotBeBuiltFailsTheExport() throws Exception {
        HostEntity host = mock(HostEntity.class);
        when(host.getChangeStatus()).thenThrow(new NullPointerException("no change status"));
        export(host);
    }

    /**
     * Exports the host catalog holding the host and the service plan catalog holding a plan to
     * a device whose answer is mocked; answers the message sent.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static DeviceMessage export(HostEntity host) throws Exception {
        try (MockedConstruction<NetworkDomainHelper> domains = mockConstruction(NetworkDomainHelper.class)) {
            XMLMappingManager.getInstance(); // the mapping loads without asking a server for the network domain identifier
        }
        HashMap<Integer, Collection> catalogs = new HashMap<Integer, Collection>();
        catalogs.put(Catalogs.ID_HOST_CATALOG, new ArrayList<Object>(Arrays.asList(host)));
        // A service plan entry, for which the builder has no device operation.
        catalogs.put(Catalogs.ID_SERVICE_PLAN_CATALOG, new ArrayList<Object>(Arrays.asList(new ServicePlanEntity())));
        CatalogControllerBean bean = spy(new CatalogControllerBean());
        // doReturn, because on a spy when(...) would run the real getAllCatalogs first.
        doReturn(catalogs).when(bean).getAllCatalogs();
        doReturn(7).when(bean).addCatalogChangeLogEntry(any());

        XMLMappingManager mapping = mock(XMLMappingManager.class);
        when(mapping.toXML(any())).thenReturn("<catalogs/>");
        DeviceAwareHTTPSender sender = mock(DeviceAwareHTTPSender.class);
        // The device's answer is a mock and is not examined.
        when(sender.sendPost(anyString(), any(), any())).thenReturn(mock(DeviceMessage.class));
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setNetAddress("127.0.0.9");

        // Unlike the alert counter test, XMLMessageBuilder is real here, so the operations come
        // from the actual builder.
        try (MockedStatic<XMLMappingManager> m = mockStatic(XMLMappingManager.class);
             MockedStatic<XmlToDeviceUtils> u = mockStatic(XmlToDeviceUtils.class);
             MockedStatic<DeviceAwareHTTPSender> s = mockStatic(DeviceAwareHTTPSender.class)) {
            m.when(XMLMappingManager::getInstance).thenReturn(mapping);
            u.when(XmlToDeviceUtils::getInstance).thenReturn(mock(XmlToDeviceUtils.class));
            s.when(DeviceAwareHTTPSender::getInstance).thenReturn(sender);

            bean.exportCatalogs(device);

            ArgumentCaptor<Object> sent = ArgumentCaptor.forClass(Object.class);
            // toXML may run more than once. getValue answers the argument of the last call, and
            // the cast fails if that is not a DeviceMessage.
            verify(mapping, atLeastOnce()).toXML(sent.capture());
            return (DeviceMessage) sent.getValue();
        }
    }
}
