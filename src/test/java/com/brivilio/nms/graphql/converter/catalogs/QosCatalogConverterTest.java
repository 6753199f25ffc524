/*
 * Checks how QosCatalogConverter.convert builds a QosEntity from a request map, both by updating
 * an existing entity and by creating a new one. Each test first puts a mocked ParameterFacade into
 * the static FacadeFactory. That has to happen before convert, and it stays in place for any later
 * test.
 */
package com.brivilio.nms.graphql.converter.catalogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ParameterFacade;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

/**
 * An existing QoS that has no wires (an ignore QoS) is updated like any other: it gets the new
 * wires, with no priority when the request gives none.
 */
public class QosCatalogConverterTest {

	@Test
	public void qosWithoutWiresIsUpdated() throws Exception {
		FacadeFactory.setParameterFacade(mock(ParameterFacade.class));
		// The existing entity is of type IGNORE, stored as that constant's ordinal, and starts
		// with an empty wire set rather than null, so it has zero wires.
		QosEntity ignore = new QosEntity();
		ignore.setName("no qos");
		ignore.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
		ignore.setType(QosEntity.Type.IGNORE.ordinal());
		ignore.setQosWires(new HashSet<QosWireEntity>());
		Map<String, Object> input = new HashMap<String, Object>();
		input.put("name", "no qos");
		input.put("nestingLevel", "PIPE");
		// Only an inbound item with a minimum bandwidth of 8 is given, and no priority.
		input.put("inboundItem", Collections.singletonMap("minBW", 8));

		// Passing the existing entity as the second argument makes convert update it rather than
		// build a new one.
		QosEntity updated = new QosCatalogConverter().convert(input, ignore);

		// Two wires are expected even though the request names only an inbound item.
		assertEquals(2, updated.getQosWires().size());
		// Only the first wire the set yields is checked.
		assertEquals(Integer.valueOf(0), updated.getQosWires().iterator().next().getPriority());
	}

	@Test
	public void expeditedForwardingOnOutboundOnlyIsKept() throws Exception {
		FacadeFactory.setParameterFacade(mock(ParameterFacade.class));
		Map<String, Object> input = new HashMap<String, Object>();
		input.put("name", "ef");
		input.put("nestingLevel", "VC");
		input.put("outboundItem", Collections.singletonMap("expeditedForwardingBW", 8));

		// A null existing entity makes convert create a new QoS, with only an outbound
		// expedited-forwarding bandwidth of 8.
		assertTrue(new QosCatalogConverter().convert(input, null).getExpeditedForwarding());
	}
}
