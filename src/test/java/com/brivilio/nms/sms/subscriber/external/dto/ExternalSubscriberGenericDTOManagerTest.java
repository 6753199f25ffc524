/*
 * Checks that ExternalSubscriberGenericDTOManager.getSubscribersByNameEmailServicePlan, when given
 * an add-on value, returns only the matches from the web-service path. The topology stub lists
 * SMFs 1 and 2, and device addresses are built as "10.0.0." plus the id. Every device maps to the
 * same empty redundant unit. The static DevicePropertyHelper reports IPv6 collector support for
 * device 1 only. The web-service manager returns "withAddOn" only when its last argument is
 * "gold", and the database manager always returns "fromDb". The result must hold only "withAddOn".
 */
package com.brivilio.nms.sms.subscriber.external.dto;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

public class ExternalSubscriberGenericDTOManagerTest {

    @Test
    public void addOnSearchOverBothSmfTypesReturnsOnlyTheWebServiceMatches() {
        RedundantUnitDTO unit = new RedundantUnitDTO();
        // The stub answers topology entry 1, the first argument of the call under test, with SMF
        // list [1, 2].
        try (MockedConstruction<TopologyHelper> topology = mockConstruction(TopologyHelper.class,
                        (m, c) -> when(m.getTopologySMFsEntriesAndOper(1)).thenReturn(Arrays.asList(1, 2)));
                MockedConstruction<DeviceHelper> devices = mockConstruction(DeviceHelper.class,
                        (m, c) -> when(m.getDeviceNetAddrById(anyInt())).thenAnswer(i -> "10.0.0." + i.getArgument(0)));
                MockedConstruction<RedundantHelper> units = mockConstruction(RedundantHelper.class,
                        (m, c) -> when(m.getRedundantUnitByDevice(anyInt())).thenReturn(Collections.singletonList(unit)));
                MockedStatic<DevicePropertyHelper> properties = mockStatic(DevicePropertyHelper.class);
                MockedConstruction<ExternalSubscriberWSDTOManager> ws = mockConstruction(ExternalSubscriberWSDTOManager.class,
                        (m, c) -> when(m.getAllSubscribersByNameEmailServicePlan(any(), any(), any(), any(), anyBoolean(), any(), eq("gold")))
                                .thenReturn(Collections.singletonList(subscriber("withAddOn"))));
                MockedConstruction<ExternalSubscriberDBDTOManager> db = mockConstruction(ExternalSubscriberDBDTOManager.class,
                        (m, c) -> when(m.getAllSubscribersByNameEmailServicePlan(any(), any(), any(), any(), anyBoolean(), any()))
                                .thenReturn(Collections.singletonList(subscriber("fromDb"))))) {
            // Only device 1 is stubbed. Any other query on the static mock returns false, the
            // Mockito default for a boolean.
            properties.when(() -> DevicePropertyHelper.isPropertySupportedByDevice(Property.collectorIPv6Support, 1)).thenReturn(true);

            // "gold" as the last argument is what the web-service stub matches; the other values
            // are passed as given.
            SubscriberQueryResultDTO result = new ExternalSubscriberGenericDTOManager()
                    .getSubscribersByNameEmailServicePlan(1, "", null, null, 10, null, true, null, "gold");

            // One record, so the "fromDb" subscriber is not counted.
            assertEquals(Integer.valueOf(1), result.getNumberOfRecords());
            assertEquals("withAddOn", result.getSubscribersList().iterator().next().getName());
        }
    }

    private static SubscriberDTO subscriber(String name) {
        SubscriberDTO subscriber = new SubscriberDTO();
        subscriber.setName(name);
        return subscriber;
    }
}
