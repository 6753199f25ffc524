/*
 * Tests FilterDTOConverter in both directions. Writing a filter whose internal host is set must
 * give the host's local id, taken from a mocked HostCatalogHelper. Reading XML whose host nodes
 * have no id must leave both host fields null. Each test puts device id 16 into the NMSUtils
 * context under a key built from the current thread's id and removes it in a finally block, so the
 * value cannot leak into later tests on the same thread.
 */
package com.brivilio.nms.common.communication.convert;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.thoughtworks.xstream.XStream;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * A filter sent to a device carries its host's local id; the host bean the converter creates has
 * no entity manager, so the id comes through the host catalog helper.
 */
public class FilterDTOConverterTest {

	@Test
	public void hostIsSentUnderItsLocalIdThroughTheHelper() {
		// The context key is per thread: the thread id followed by a fixed suffix, for example
		// "1_updatePolicy_deviceId" on thread 1.
		String key = Thread.currentThread().getId() + "_updatePolicy_deviceId";
		NMSUtils.putInContext(key, 16);
		// Every HostCatalogHelper constructed while the block is open maps host id 5 to local id
		// 7; DevicePropertyHelper constructions become plain mocks.
		try (MockedConstruction<HostCatalogHelper> hosts = mockConstruction(HostCatalogHelper.class,
				(helper, context) -> when(helper.mapHostIdToLocalId(5)).thenReturn(7));
				MockedConstruction<DevicePropertyHelper> properties = mockConstruction(DevicePropertyHelper.class);
				MockedStatic<ParameterHelper> parameters = mockStatic(ParameterHelper.class)) {
			parameters.when(ParameterHelper::getInstance).thenReturn(mock(ParameterHelper.class));
			XStream xstream = new XStream();
			xstream.alias("filter", FilterDTO.class);
			xstream.registerConverter(new FilterDTOConverter(xstream.getMapper()));
			FilterDTO filter = new FilterDTO();
			filter.setHostInternal(5);
			String xml = xstream.toXML(filter);
			// The id attribute must be 7, the local id, not the host id 5 set on the filter; the
			// XML is the assertion message, so a failure shows what was written.
			assertTrue(xml, xml.contains("<internal id=\"7\" cid="));
		} finally {
			// Removed even when an assertion fails, so no later test on this thread finds the
			// device id.
			NMSUtils.removeFromContext(key);
		}
	}

	@Test
	public void hostsWrittenWithoutIdAreReadBackUnset() {
		String key = Thread.currentThread().getId() + "_updatePolicy_deviceId";
		NMSUtils.putInContext(key, 16);
		try {
			XStream xstream = new XStream();
			// Only this test reads XML, so only this test allows FilterDTO through XStream's type
			// check.
			xstream.allowTypes(new Class[] { FilterDTO.class });
			xstream.alias("filter", FilterDTO.class);
			xstream.registerConverter(new FilterDTOConverter(xstream.getMapper()));
			// Neither host node has an id attribute, and the filter's own id attribute is empty.
			FilterDTO filter = (FilterDTO) xstream.fromXML("<filter id=\"\"><internal/><external/></filter>");
			assertNull(filter.getHostInternal());
			assertNull(filter.getHostGroupExternal());
		} finally {
			NMSUtils.removeFromContext(key);
		}
	}
}
