/*
 * Checks how GraphDefUtil measures a graph definition's time span. A relative frame spans its
 * count of units, and a specific frame spans end minus start. A definition with neither reports
 * -1.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import org.junit.Test;

public class GraphDefUtilTimeScopeTest {

    /**
     * One hour in milliseconds, the unit the relative-frame results are compared in.
     */
    private static final long HOUR = 60L * 60L * 1000L;

    @Test
    public void relativeFrameSpansItsUnits() {
        GraphDef def = new GraphDef();
        def.setRelativeTimeUnit(RelativeTimeUnit.HOUR);
        def.setRelativeTimeVal(2);
        GraphDefUtil util = new GraphDefUtil();

        assertEquals(2 * HOUR, util.getFixGraphTimeScope(def));
        // The request start is the end time minus the scope: 10 h minus 2 h gives 8 h.
        assertEquals(10 * HOUR - 2 * HOUR, util.calculateRequestStartTime(10 * HOUR, def));
    }

    @Test
    public void specificFrameSpansItsTimesAndNoFrameHasNoScope() {
        GraphDef def = new GraphDef();
        GraphDefUtil util = new GraphDefUtil();
        assertEquals(-1L, util.getFixGraphTimeScope(def));

        def.setStartUTCTime(1000L);
        def.setEndUTCTime(61000L);
        // 61000 minus 1000 gives a scope of 60000 ms.
        assertEquals(60000L, util.getFixGraphTimeScope(def));
    }
}
