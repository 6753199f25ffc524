package com.brivilio.nms.monitor.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class MonitorControllerBeanTest {

    private static final long HOUR = 3600 * 1000L;

    /**
     * A line graph (VC statistics of the short-term collectors) is answered over the window cut to
     * the resolution, naming the collector whose database could not be read.
     */
    @Test
    public void fetchDataOfLineGraphCoversWindowAndNamesCollector() {
        OverTimeMonitorRequestDTO request = new OverTimeMonitorRequestDTO(SubjectType.LINE);
        request.setResolution(AggregationResType.LEVEL_1);
        request.addStatisticType(StatisticType.TOTAL_BANDWIDTH);
        request.setStartUTCTime(5 * HOUR + 7 * 60 * 1000L);
        request.setEndUTCTime(8 * HOUR + 3 * 60 * 1000L);
        request.setAdjustTime(true);
        CollectorTopologyDTO collector = new CollectorTopologyDTO();
        collector.setNetAddress("10.1.2.3");
        try (MockedConstruction<TopologyHelper> topology = mockConstruction(TopologyHelper.class,
                (helper, context) -> when(helper.getTopologyCollectorEntries(false)).thenReturn(Collections.singleton(collector)))) {
            MonitorResultDTO result = new MonitorControllerBean().getMonitorResults(request, null);

            assertEquals(5 * HOUR + 5 * 60 * 1000L, result.getDataStartTime());
            assertEquals(8 * HOUR, result.getDataEndTime());
            assertEquals(0, result.monitorElementResultArraySize());
            assertEquals(1, result.throwableArraySize());
            String message = result.getThrowableList().get(0).getMessage();
            assertTrue(message, message.contains("10.1.2.3") && message.contains("VC_STATISTICS"));
        }
    }
}
