/*
 * Drives CatalogControllerBean.exportCatalogs for one device, with getAllCatalogs stubbed to key 1
 * holding a mocked CommonDTO and key 999 holding an AlertCounterEntity. Static mocks replace the
 * XMLMappingManager, XmlToDeviceUtils and DeviceAwareHTTPSender singletons, and XMLMessageBuilder
 * construction is mocked. The test captures the collection given to the first builder's buildXML
 * and checks it together with the change log id. Only the key 1 entry may be in that collection.
 */
package com.brivilio.nms.catalog.catalogs.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.enterprise.util.XmlToDeviceUtils;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A full export sends the device the entries of every catalog; the alert counters that
 * getAllCatalogs also carries for the client (key 999) are not catalog entries and stay out.
 */
public class ExportCatalogsAlertCountersTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void alertCountersAreLeftOutOfTheExport() throws Exception {
        try (MockedConstruction<NetworkDomainHelper> domains = mockConstruction(NetworkDomainHelper.class)) {
            XMLMappingManager.getInstance(); // the mapping loads without asking a server for the network domain identifier
        }
        CommonDTO entry = mock(CommonDTO.class);
        HashMap<Integer, Collection> catalogs = new HashMap<Integer, Collection>();
        catalogs.put(1, new ArrayList<Object>(Arrays.asList(entry)));
        catalogs.put(999, new ArrayList<Object>(Arrays.asList(new AlertCounterEntity())));
        // A spy runs exportCatalogs for real; doReturn stubs the other two methods without calling
        // their real bodies.
        CatalogControllerBean bean = spy(new CatalogControllerBean());
        doReturn(catalogs).when(bean).getAllCatalogs();
        // 7 is the change log id, expected below as buildXML's second argument.
        doReturn(7).when(bean).addCatalogChangeLogEntry(any());

        DeviceMessage answer = mock(DeviceMessage.class);
        XMLMappingManager mapping = mock(XMLMappingManager.class);
        // Any object maps to the same fixed XML; its content is not checked.
        when(mapping.toXML(any())).thenReturn("<catalogs/>");
        XmlToDeviceUtils urls = mock(XmlToDeviceUtils.class);
        DeviceAwareHTTPSender sender = mock(DeviceAwareHTTPSender.class);
        // Any post answers a mocked DeviceMessage, so reading the answer yields Mockito defaults.
        when(sender.sendPost(anyString(), any(), any())).thenReturn(answer);
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setNetAddress("127.0.0.9");

        // The builder constructed inside this block is a mock, so buildXML only records its
        // arguments.
        try (MockedConstruction<XMLMessageBuilder> builders = mockConstruction(XMLMessageBuilder.class);
             MockedStatic<XMLMappingManager> m = mockStatic(XMLMappingManager.class);
             MockedStatic<XmlToDeviceUtils> u = mockStatic(XmlToDeviceUtils.class);
             MockedStatic<DeviceAwareHTTPSender> s = mockStatic(DeviceAwareHTTPSender.class)) {
            m.when(XMLMappingManager::getInstance).thenReturn(mapping);
            u.when(XmlToDeviceUtils::getInstance).thenReturn(urls);
            s.when(DeviceAwareHTTPSender::getInstance).thenReturn(sender);

            bean.exportCatalogs(device);

            ArgumentCaptor<Collection> sent = ArgumentCaptor.forClass(Collection.class);
            // eq(7) is required because Mockito needs every argument given as a matcher once a
            // captor is used.
            org.mockito.Mockito.verify(builders.constructed().get(0)).buildXML(sent.capture(), org.mockito.ArgumentMatchers.eq(7));
            // Compared as a list: exactly the one key 1 entry, with no alert counter.
            assertEquals(Arrays.asList(entry), new ArrayList<Object>(sent.getValue()));
        }
    }
}
