package com.brivilio.nms.monitor.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.monitor.client.MonitorHelper;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import org.h2.tools.RunScript;
import org.junit.Test;
import org.mockito.MockedConstruction;

public class MonitorControllerBeanTest {

    private static final long MINUTE = 60 * 1000L;

    /**
     * A pipe graph reads the VC statistics of the short-term collectors (the stand-in tables): each
     * 5-minute sample of the window sums the rows of the pipe's VCs, a sample without rows counts
     * zero, and the result passes the client's checks.
     */
    @Test
    public void pipeGraphSumsTheRowsOfItsVcsPerSample() throws Exception {
        Connection database = DriverManager.getConnection("jdbc:h2:mem:collector");
        RunScript.execute(database, new FileReader("stubs/collector/collector-db.sql"));
        database.createStatement().execute("INSERT INTO vc_statistics (end_time, resolution, device_id, line_id, pipe_id, vc_id, octets_in, octets_out) VALUES"
                + " ('1970-01-01 05:05:00', 2, 1, 1, 1, 1, 100, 50), ('1970-01-01 05:05:00', 2, 1, 1, 1, 2, 10, 5),"
                + " ('1970-01-01 05:15:00', 2, 1, 1, 1, 1, 7, 3), ('1970-01-01 05:05:00', 2, 1, 1, 2, 1, 1000, 1000),"
                + " ('1970-01-01 05:05:00', 1, 1, 1, 1, 1, 1000, 1000), ('1970-01-01 05:00:00', 2, 1, 1, 1, 1, 1000, 1000)");
        OverTimeMonitorRequestDTO request = new OverTimeMonitorRequestDTO(SubjectType.PIPE);
        request.setResolution(AggregationResType.LEVEL_1);
        request.setStatisticTypeArray(new StatisticType[] {StatisticType.TOTAL_BANDWIDTH, StatisticType.BANDWIDTH_IN});
        request.setStartUTCTime(5 * 60 * MINUTE + 2 * MINUTE);
        request.setEndUTCTime(5 * 60 * MINUTE + 17 * MINUTE);
        request.setAdjustTime(true);
        SpecificSelectionDTO selection = new SpecificSelectionDTO();
        selection.setSubjectIdentifierArray(new LinkDefiner[] {new LinkDefiner(1, 1, 1, 0, "Pipe1")});
        request.setSelection(selection);
        CollectorTopologyDTO collector = new CollectorTopologyDTO();
        collector.setNetAddress("collector");
        collector.setType(CollectorTopologyDTO.TYPE_SHORT_TERM_COLLECTOR);
        MonitorControllerBean bean = new MonitorControllerBean() {
            @Override
            Connection getConnection(String collectorAddress, CollectorDBCP.Type type) {
                assertEquals(CollectorDBCP.Type.STC, type);
                return database;
            }
        };
        try (MockedConstruction<TopologyHelper> topology = mockConstruction(TopologyHelper.class,
                (helper, context) -> when(helper.getTopologyCollectorEntries(false)).thenReturn(Collections.singleton(collector)))) {
            MonitorResultDTO result = bean.getMonitorResults(request, null);

            MonitorHelper.validateMonitorResult(result);
            assertEquals(0, result.throwableArraySize());
            assertEquals(1, result.monitorElementResultArraySize());
            MonitorElementResultDTO pipe = result.getMonitorElementResultArray()[0];
            assertEquals("Pipe1", pipe.getSubject().getDefiner().getName());
            MonitorStatisticSampleDTO[] samples = pipe.getMonitorStatisticSampleArray();
            assertEquals(3, samples.length);
            assertEquals(5 * 60 * MINUTE + 5 * MINUTE + 1000, samples[1].getStartUTCTime());
            assertEquals(165, samples[0].getStatisticValue(StatisticType.TOTAL_BANDWIDTH).intValue());
            assertEquals(110, samples[0].getStatisticValue(StatisticType.BANDWIDTH_IN).intValue());
            assertEquals(0, samples[1].getStatisticValue(StatisticType.TOTAL_BANDWIDTH).intValue());
            assertEquals(10, samples[2].getStatisticValue(StatisticType.TOTAL_BANDWIDTH).intValue());
        }
    }
}
