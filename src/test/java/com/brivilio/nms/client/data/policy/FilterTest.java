/*
 * Checks that asClean, called on a default filter created in the DIRTY state, returns a filter
 * whose state is CLEAN.
 */
package com.brivilio.nms.client.data.policy;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.TopologyUtils;

import org.junit.Test;

public class FilterTest {

    /** A saved dirty filter comes back clean. */
    @Test
    public void asCleanMarksDirtyFilterClean() {
        assertEquals(State.CLEAN, TopologyUtils.createDefaultFilter(State.DIRTY).asClean().getState());
    }
}
