/*
 * Checks CostMgr.adjustCost for an application inserted between two neighbours whose costs leave
 * no whole number between them.
 */
package com.brivilio.nms.client.model.topology;

import static org.junit.Assert.assertTrue;

import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class CostMgrTest {

    private static PipePlanApplication app(int id, int cost) {
        PipePlanApplication app = new PipePlanApplication(State.CLEAN, "app" + id, null, null, null, id, 0, true);
        // A cost of -1 keeps the application as constructed, without calling replaceCost, and the
        // inserted application uses this.
        return cost == -1 ? app : app.replaceCost(cost);
    }

    @Test
    public void insertingBetweenNeighboursWithNoGapKeepsTheOrder() throws Exception {
        PipePlanApplication prev = app(1, 2147483600);
        PipePlanApplication inserted = app(2, -1);
        PipePlanApplication next = app(3, 2147483601);
        // The neighbours start one apart, at 2147483600 and 2147483601, and last is two below
        // Integer.MAX_VALUE, which is 2147483647.
        PipePlanApplication last = app(4, 2147483645);

        PipePlanApplication result = CostMgr.getInstance().adjustCost(inserted, next, prev,
                new PipePlanApplication[] {prev, inserted, next, last});

        assertTrue(prev.getCost() < result.getCost());
        assertTrue(result.getCost() < next.getCost());
    }
}
