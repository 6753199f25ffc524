/*
 * Checks CollectorsMapper.getCollectorId, which gives the map key of the collector with a given
 * name, or null when no collector has that name.
 */
package com.brivilio.nms.client.model.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.topology.Collector;

import java.util.Map;

import org.junit.Test;

public class CollectorsMapperTest {

    @Test
    public void anUnknownCollectorNameHasNoId() {
        Collector first = mock(Collector.class);
        when(first.getName()).thenReturn("first");
        Collector second = mock(Collector.class);
        when(second.getName()).thenReturn("second");
        // The map belongs to the shared singleton, so the entries put here are removed in the
        // finally block to leave it as other tests find it.
        Map<Integer, Collector> collectors = CollectorsMapper.getInstance().getCollectorsMap();
        collectors.put(5, first);
        collectors.put(9, second);
        try {
            assertEquals(Integer.valueOf(5), CollectorsMapper.getInstance().getCollectorId("first"));
            assertNull(CollectorsMapper.getInstance().getCollectorId("removed"));
        } finally {
            collectors.remove(5);
            collectors.remove(9);
        }
    }
}
