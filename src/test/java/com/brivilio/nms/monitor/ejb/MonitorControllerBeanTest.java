/*
 * Checks the monitor bean's over-time answers from an in-memory H2 database built from the
 * collector's schema script. Each test fills a table with a few rows, builds a 5-minute request
 * for one element, and reads the answer through a bean subclass. That subclass hands over the H2
 * connection, and a construction mock makes the topology report a single short-term collector. The
 * assertions then check the samples' sums and their timing, the values marked as missing, and the
 * messages for statistics the tables do not keep.
 */
package com.brivilio.nms.monitor.ejb;

import static org.junit.Assume.assumeTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.monitor.client.MonitorHelper;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DomainNameDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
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
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedConstruction;

public class MonitorControllerBeanTest {

    /**
     * Times in this test are in milliseconds since the epoch, so 05:02 UTC on the first day is 5 *
     * 60 * MINUTE + 2 * MINUTE, which is 18,120,000.
     */
    private static final long MINUTE = 60 * 1000L;

    @BeforeClass
    public static void server() {
        // The whole class is skipped unless the nms.server system property is set.
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
    }

    /**
     * A pipe graph reads the VC statistics of the short-term collectors (the stand-in tables): each
     * 5-minute sample of the window sums the rows of the pipe's VCs, a sample without rows counts
     * zero, and the result passes the client's checks.
     */
    @Test
    public void pipeGraphSumsTheRowsOfItsVcsPerSample() throws Exception {
        // Each test loads the collector schema script into the named in-memory database before it
        // adds its own rows.
        Connection database = DriverManager.getConnection("jdbc:h2:mem:collector");
        RunScript.execute(database, new FileReader("stubs/collector/collector-db.sql"));
        // In the window only the resolution 2 rows of pipe 1 count. The resolution 1 row, the pipe
        // 2 row and the row ending 05:00, before the first sample, have 1000 values that would
        // show in the sums if they were read.
        database.createStatement().execute("INSERT INTO vc_statistics (end_time, resolution, device_id, line_id, pipe_id, vc_id, octets_in, octets_out) VALUES"
                + " ('1970-01-01 05:05:00', 2, 1, 1, 1, 1, 100, 50), ('1970-01-01 05:05:00', 2, 1, 1, 1, 2, 10, 5),"
                + " ('1970-01-01 05:15:00', 2, 1, 1, 1, 1, 7, 3), ('1970-01-01 05:05:00', 2, 1, 1, 2, 1, 1000, 1000),"
                + " ('1970-01-01 05:05:00', 1, 1, 1, 1, 1, 1000, 1000), ('1970-01-01 05:00:00', 2, 1, 1, 1, 1, 1000, 1000)");
        // Asks for the total and inbound bandwidth of the pipe named Pipe1, whose rows are the
        // pipe_id 1 rows above.
        MonitorResultDTO result = read(database, request(SubjectType.PIPE, new LinkDefiner(1, 1, 1, 0, "Pipe1"),
                StatisticType.TOTAL_BANDWIDTH, StatisticType.BANDWIDTH_IN));

        // Runs the same result checks the client runs, so a result the client would reject fails
        // here too.
        MonitorHelper.validateMonitorResult(result);
        assertEquals(0, result.throwableArraySize());
        assertEquals(1, result.monitorElementResultArraySize());
        MonitorElementResultDTO pipe = result.getMonitorElementResultArray()[0];
        assertEquals("Pipe1", pipe.getSubject().getDefiner().getName());
        MonitorStatisticSampleDTO[] samples = pipe.getMonitorStatisticSampleArray();
        assertEquals(3, samples.length);
        // The second sample covers 05:05 to 05:10 and starts one second after 05:05, which is
        // 18,300,000 + 1000 = 18,301,000 ms.
        assertEquals(5 * 60 * MINUTE + 5 * MINUTE + 1000, samples[1].getStartUTCTime());
        // Both VCs' 05:05 rows add up: the total is 100 + 50 + 10 + 5 = 165, and the inbound
        // bandwidth is 100 + 10 = 110.
        assertEquals(165, samples[0].getStatisticValue(StatisticType.TOTAL_BANDWIDTH).intValue());
        assertEquals(110, samples[0].getStatisticValue(StatisticType.BANDWIDTH_IN).intValue());
        // No row ends at 05:10, so the middle sample counts zero rather than missing data.
        assertEquals(0, samples[1].getStatisticValue(StatisticType.TOTAL_BANDWIDTH).intValue());
        // The 05:15 row alone gives 7 + 3 = 10.
        assertEquals(10, samples[2].getStatisticValue(StatisticType.TOTAL_BANDWIDTH).intValue());
    }

    /**
     * A VC graph reads the statistics the VC statistics keep (the subscriber count); one they do
     * not keep (the 95th percentile bandwidth) is named in the result's messages and is missing in
     * every sample, not zero.
     */
    @Test
    public void vcGraphNamesTheStatisticsTheTablesDoNotKeep() throws Exception {
        Connection database = DriverManager.getConnection("jdbc:h2:mem:collector");
        RunScript.execute(database, new FileReader("stubs/collector/collector-db.sql"));
        // The single row sets only subscriber_count, so every other column of the row is empty.
        database.createStatement().execute("INSERT INTO vc_statistics (end_time, resolution, device_id, line_id, pipe_id, vc_id, subscriber_count)"
                + " VALUES ('1970-01-01 05:05:00', 2, 1, 1, 1, 1, 4)");
        MonitorResultDTO result = read(database, request(SubjectType.VC, new LinkDefiner(1, 1, 1, 1, "VC1"),
                StatisticType.SUBSCRIBER_COUNT, StatisticType.PERCENTILE_BANDWIDTH));

        // The unkept statistic is reported as one throwable in the result, and the rest of the
        // request is still answered.
        assertEquals(1, result.throwableArraySize());
        assertTrue(result.getThrowableArray()[0].getMessage(), result.getThrowableArray()[0].getMessage().endsWith("keep no PercentileBandwidth"));
        MonitorStatisticSampleDTO[] samples = result.getMonitorElementResultArray()[0].getMonitorStatisticSampleArray();
        assertEquals(4, samples[0].getStatisticValue(StatisticType.SUBSCRIBER_COUNT).intValue());
        // The percentile is missing even in the sample that has a row, and the missing data value
        // is distinct from zero.
        assertEquals(MonitorStatisticDTO.MISSING_DATA_VALUE, samples[0].getStatisticValue(StatisticType.PERCENTILE_BANDWIDTH).intValue());
        assertEquals(MonitorStatisticDTO.MISSING_DATA_VALUE, samples[1].getStatisticValue(StatisticType.PERCENTILE_BANDWIDTH).intValue());
    }

    /**
     * A domain graph with a protocol filter reads the HTTP CDRs of the domain and protocol.
     */
    @Test
    public void domainGraphWithProtocolFilterReadsItsHttpCdrs() throws Exception {
        Connection database = DriverManager.getConnection("jdbc:h2:mem:collector");
        RunScript.execute(database, new FileReader("stubs/collector/collector-db.sql"));
        // The two rows share the domain and differ only in service value, 80 and 443, so the
        // protocol filter decides which of them count.
        database.createStatement().execute("INSERT INTO http_cdr (end_time, resolution, device_id, line_id, pipe_id, vc_id, domain_name,"
                + " service_type, service_value, octets_in, octets_out) VALUES ('1970-01-01 05:05:00', 2, 1, 1, 1, 1, 'example.com', 2, 80, 100, 50),"
                + " ('1970-01-01 05:05:00', 2, 1, 1, 1, 1, 'example.com', 2, 443, 1000, 1000)");
        OverTimeMonitorRequestDTO request = request(SubjectType.DOMAIN_NAME, new DomainNameDefiner("example.com"), StatisticType.TOTAL_BANDWIDTH);
        // Filtering on service type 2, value 80, keeps the first row, 100 + 50 = 150, and drops
        // the 443 row's 2000.
        request.addFilterIdentifier(new ProtocolDefiner(2, 80));
        MonitorResultDTO result = read(database, request);

        assertEquals(0, result.throwableArraySize());
        MonitorStatisticSampleDTO[] samples = result.getMonitorElementResultArray()[0].getMonitorStatisticSampleArray();
        assertEquals(150, samples[0].getStatisticValue(StatisticType.TOTAL_BANDWIDTH).intValue());
    }

    /**
     * A 5-minute request of the element for 05:02 - 05:17 (the samples ending 05:05, 05:10, 05:15).
     */
    private static OverTimeMonitorRequestDTO request(SubjectType subject, MonitorDefiner element, StatisticType... statistics) {
        OverTimeMonitorRequestDTO request = new OverTimeMonitorRequestDTO(subject);
        request.setResolution(AggregationResType.LEVEL_1);
        request.setStatisticTypeArray(statistics);
        request.setStartUTCTime(5 * 60 * MINUTE + 2 * MINUTE);
        request.setEndUTCTime(5 * 60 * MINUTE + 17 * MINUTE);
        request.setAdjustTime(true);
        SpecificSelectionDTO selection = new SpecificSelectionDTO();
        selection.setSubjectIdentifierArray(new MonitorDefiner[] {element});
        request.setSelection(selection);
        return request;
    }

    /**
     * The monitor bean's answer to the request from one short-term collector with the database.
     */
    private static MonitorResultDTO read(Connection database, OverTimeMonitorRequestDTO request) throws Exception {
        // The one collector the mocked topology returns; the bean's short-term collector type is
        // what leads it to ask for the STC connection.
        CollectorTopologyDTO collector = new CollectorTopologyDTO();
        collector.setNetAddress("collector");
        collector.setType(CollectorTopologyDTO.TYPE_SHORT_TERM_COLLECTOR);
        // The subclass overrides the bean's package-private getConnection, so the bean reads the
        // H2 database instead of a pooled collector connection. The override also checks that the
        // pool type asked for is STC.
        MonitorControllerBean bean = new MonitorControllerBean() {
            @Override
            Connection getConnection(String collectorAddress, CollectorDBCP.Type type) {
                assertEquals(CollectorDBCP.Type.STC, type);
                return database;
            }
        };
        // While the try block is open, each TopologyHelper the bean constructs is a mock that
        // returns the single collector for getTopologyCollectorEntries(false). The bean must
        // therefore be called inside the block, before the mock construction closes.
        try (MockedConstruction<TopologyHelper> topology = mockConstruction(TopologyHelper.class,
                (helper, context) -> when(helper.getTopologyCollectorEntries(false)).thenReturn(Collections.singleton(collector)))) {
            return bean.getMonitorResults(request, null);
        }
    }
}
