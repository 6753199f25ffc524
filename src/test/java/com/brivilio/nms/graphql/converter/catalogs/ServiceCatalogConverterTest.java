/*
 * Checks that ServiceCatalogConverter turns a request map into a ServiceEntity whose port range
 * holds a single chosen protocol. Mocked ApplicationFacade and ProtocolLibFacade are put into the
 * static FacadeFactory. Looking up the application by the name "Other IP", and the protocol by
 * library id, then reaches these stubs. The stored port gets from and to both equal to protocol 1,
 * the transport protocol of the library entry.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.graphql.facade.ApplicationFacade;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ProtocolLibFacade;

import graphql.schema.DataFetchingEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * An other-IP service saved with one chosen transport protocol keeps that protocol, even number 1,
 * apart from the 1..65535 range that stands for any protocol.
 */
public class ServiceCatalogConverterTest {

	@Test
	public void chosenTransportProtocolOneIsNotStoredAsAnyProtocol() throws Exception {
		ApplicationEntity otherIp = new ApplicationEntity();
		otherIp.setId(40);
		// The application is flagged as IP and not as non-IP.
		otherIp.setNonIp(false);
		otherIp.setIp(true);
		ApplicationFacade applications = mock(ApplicationFacade.class);
		when(applications.getApplicationEntityByName("Other IP")).thenReturn(otherIp);
		FacadeFactory.setApplicationFacade(applications);
		ProtocolLibEntity icmp = new ProtocolLibEntity();
		icmp.setId(5);
		// This transport protocol number, 1, is the value the port range is expected to carry.
		icmp.setTransportProtocol(1);
		ProtocolLibFacade protocols = mock(ProtocolLibFacade.class);
		// The library lists only this entry with id 5, so the id "5" in the request can match only
		// it.
		when(protocols.getProtocolLibrary()).thenReturn(Collections.singletonList(icmp));
		FacadeFactory.setProtocolLibFacade(protocols);
		Map<String, Object> protocolItem = new HashMap<String, Object>();
		// The id comes as the string "5", while the entity id is the integer 5.
		protocolItem.put("protocolLibraryId", "5");
		protocolItem.put("anyProtocol", false);
		Map<String, Object> input = new HashMap<String, Object>();
		input.put("name", "icmp");
		input.put("application", "Other IP");
		input.put("protocolItem", protocolItem);

		// With a mocked fetching environment and no existing entity, convert creates a new
		// service.
		ServiceEntity service = new ServiceCatalogConverter(mock(DataFetchingEnvironment.class)).convert(input, null);

		ServicePortEntity port = service.getServicePortEntities().iterator().next();
		// Both the from and the to port equal 1, a single protocol, not a span over every number.
		assertEquals(Integer.valueOf(1), port.getFromPort());
		assertEquals(Integer.valueOf(1), port.getToPort());
	}
}
