package com.brivilio.nms.monitor.managment.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.open.MonGraphsTmplts;
import com.brivilio.nms.client.ui.mon.graph.data.ElementData;
import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.RequestProducerUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.MostActiveMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

import org.h2.tools.RunScript;
import org.junit.Test;

public class QueryGenTest {

    private static final long HOUR = 3600000L;
    private static final long SECOND = 1000L;

    /**
     * A short-term collector's tables with 30-s rows of Dev1's lines from the start, 60 samples (30
     * minutes) of each line's octets in and out: {line, in, out}.
     */
    private static Connection stc(long start, long[]... lines) throws Exception {
        // An unnamed in-memory H2 database belongs to this one connection and disappears when it
        // closes, so each call starts with empty tables.
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
        // The schema path is relative to the working directory, so the tests must run from the
        // project root.
        RunScript.execute(connection, new FileReader("stubs/collector/collector-db.sql"));
        // Resolution, device, pipe and VC are fixed at 1, 2, 1 and 1; only the line and its octets
        // vary between rows.
        PreparedStatement insert = connection.prepareStatement("INSERT INTO vc_statistics (end_time, resolution, device_id, line_id, pipe_id, vc_id,"
                + " octets_in, octets_out) VALUES (?, 1, 2, ?, 1, 1, ?, ?)");
        // Sample n ends n × 30 s after the start, so the 60 rows cover (start, start + 1800 s].
        for (int sample = 1; sample <= 60; sample++) {
            for (long[] line : lines) {
                // The UTC calendar makes the stored end time independent of the JVM's default time
                // zone.
                insert.setTimestamp(1, new Timestamp(start + sample * 30 * SECOND), Calendar.getInstance(TimeZone.getTimeZone("UTC")));
                insert.setLong(2, line[0]);
                insert.setLong(3, line[1]);
                insert.setLong(4, line[2]);
                insert.executeUpdate();
            }
        }
        return connection;
    }

    private static MostActiveMonitorRequestDTO mostActiveLines(StatisticType[] statistics, StatisticType sortingCriteria) {
        MostActiveMonitorRequestDTO request = new MostActiveMonitorRequestDTO(SubjectType.LINE);
        request.setResolution(AggregationResType.LEVEL_0);
        request.setStatisticTypeArray(statistics);
        request.setAllOthers(false);
        MostActiveSelectionDTO selection = new MostActiveSelectionDTO();
        selection.setSortingCriteria(sortingCriteria);
        selection.setSubjectCapacity(10);
        request.setSelection(selection);
        return request;
    }

    /**
     * Real-Time › Lines, most active, last 30 minutes asked 26 s into a period: a line of 560 kbps
     * in each of its 60 samples has its 126,000,000 bytes over the 30 minutes of the whole periods,
     * as the graph's sample takes its length, not over the 1826 s up to the end time.
     */
    @Test
    public void aWholeWindowEndsWithItsLastWholePeriod() throws Exception {
        // Each sample has 1,050,000 + 1,050,000 = 2,100,000 octets, and 60 samples give
        // 126,000,000 bytes.
        long start = 1797123600000L;
        try (Connection connection = stc(start, new long[] {1, 1050000, 1050000})) {
            QueryGen query = new QueryGen(mostActiveLines(new StatisticType[] {StatisticType.TOTAL_BANDWIDTH}, StatisticType.TOTAL_BANDWIDTH),
                    start, start + 1826 * SECOND);
            query.read(connection);

            MonitorElementResultDTO line = query.getResult(new MonitorResultDTO()).getMonitorElementResultArray()[0];
            MonitorStatisticSampleDTO sample = line.getMonitorStatisticSampleArray()[0];
            // The sample's length comes from its own start and end, the same way the graph divides
            // by it.
            long seconds = new ElementSample(sample.getStartUTCTime(), sample.getEndUTCTime(), line.getSubject(), null).getSampleLengthInSec();
            assertEquals(126000000L, line.getStatisticValue(StatisticType.TOTAL_BANDWIDTH).longValue());
            // Over 1800 s, 8 × 126,000,000 / 1800 = 560,000 bps; dividing by 1826 s would give
            // about 552,000.
            assertEquals(560000, 8 * 126000000L / seconds);
        }
    }

    /**
     * Real-Time › Lines, most active, sorted by total bandwidth: the request its graph definition
     * makes has the other statistics of its views too (the in bandwidth of Display › Default data
     * and the table's columns), the lines still ranked by their total, and no statistic the tables
     * do not keep (the percentage of the total is the graph's own).
     */
    @Test
    public void aMostActiveGraphHasTheStatisticsOfItsViews() throws Exception {
        long start = 1797123600000L;
        try (Connection connection = stc(start, new long[] {2, 1800000, 0}, new long[] {1, 1500000, 600000})) {
            PeriodGraphDef graph = new PeriodGraphDef(new MonGraphsTmplts().getTemplateForTemplateNameAndStructureMode(
                    GraphTemplateName.Most_Active_Lines, GraphStructureMode.PERIOD), null, ModuleType.SHORT_TERM);
            QueryGen query = new QueryGen(mostActiveLines(RequestProducerUtil.clientStatisticTypes2SeverStatisticTypes(graph.getStatisticTypeList()),
                    graph.getSortingCriteria()), start, start + 30 * 60 * SECOND);
            query.read(connection);

            MonitorResultDTO result = query.getResult(new MonitorResultDTO());
            MonitorElementResultDTO[] lines = result.getMonitorElementResultArray();
            assertEquals(1, ((LinkDefiner) lines[0].getSubject().getDefiner()).getLineId());
            assertEquals(90000000L, lines[0].getStatisticValue(StatisticType.BANDWIDTH_IN).longValue());
            assertEquals(108000000L, lines[1].getStatisticValue(StatisticType.BANDWIDTH_IN).longValue());
            // Asking the tables for a statistic they do not keep would leave an error here.
            assertEquals(0, result.throwableArraySize());
        }
    }

    /**
     * The same graph's table column and display of the percentage of the total bandwidth: three
     * lines of 560, 400 and 200 kbps have 48.28, 34.48 and 17.24 % of their summed total, shown to
     * one decimal.
     */
    @Test
    public void aMostActiveGraphSharesTheTotalBandwidthAmongItsLines() throws Exception {
        long start = 1797123600000L;
        // Totals per 30-s sample are 2,100,000, 1,500,000 and 750,000 bytes: 560, 400 and 200
        // kbps. Of their 1160 kbps sum that is 48.28, 34.48 and 17.24 %.
        try (Connection connection = stc(start, new long[] {1, 1500000, 600000}, new long[] {2, 1500000, 0}, new long[] {3, 750000, 0})) {
            PeriodGraphDef graph = new PeriodGraphDef(new MonGraphsTmplts().getTemplateForTemplateNameAndStructureMode(
                    GraphTemplateName.Most_Active_Lines, GraphStructureMode.PERIOD), null, ModuleType.SHORT_TERM);
            QueryGen query = new QueryGen(mostActiveLines(RequestProducerUtil.clientStatisticTypes2SeverStatisticTypes(graph.getStatisticTypeList()),
                    graph.getSortingCriteria()), start, start + 30 * 60 * SECOND);
            query.read(connection);
            // The percentage is computed here by the graph data from the types the graph marks as
            // relevant; it is not read from the tables.
            GraphData data = new GraphData(false, new GraphDefUtil().getPercentageRelevantTypes(graph));
            data.buildAndSetDataStore(query.getResult(new MonitorResultDTO()).getMonitorElementResultArray());

            double[] shares = new double[3];
            // The store's order is not relied on; each share is placed by line id − 1.
            for (Object line : data.getElementsDataStore().values()) {
                ElementSample sample = (ElementSample) ((ElementData) line).getElementSamplesVec().get(0);
                shares[((LinkDefiner) sample.getMonElem().getDefiner()).getLineId() - 1] = sample.getInnerObjsSum(StatisticType.PERCENTAGE_TOTAL_BANDWIDTH);
            }
            // The tolerance is smaller than the one-decimal rounding, so unrounded shares such as
            // 48.28 fail.
            assertArrayEquals(new double[] {48.3, 34.5, 17.2}, shares, 0.001);
        }
    }

    /**
     * The most popular VCs of 10 hours of a long-term collector's hourly rows of 130, 110 and 70
     * subscribers, read as the monitor bean reads them: each VC has its subscribers at a time, not
     * their sum over the window.
     */
    @Test
    public void aWholeWindowHasTheSubscribersOfAVcAtATime() throws Exception {
        long start = 1797123600000L;
        int[] subscribers = {130, 110, 70};
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // A named in-memory database lives while a connection to it is open, so it is dropped when
        // this try ends.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:ltc")) {
            // The table is created by hand with only the subscriber column, not from the collector
            // script.
            connection.createStatement().execute("CREATE TABLE vc_statistics (end_time TIMESTAMP, resolution INTEGER, device_id INTEGER,"
                    + " line_id INTEGER, pipe_id INTEGER, vc_id INTEGER, subscriber_count BIGINT)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO vc_statistics VALUES (?, 3, 1, 1, 1, ?, ?)");
            // Each VC has 10 hourly rows, ending 1 to 10 hours after the start; summed, VC 1 would
            // read 1300.
            for (int hour = 1; hour <= 10; hour++) {
                for (int vc = 1; vc <= 3; vc++) {
                    insert.setTimestamp(1, new Timestamp(start + hour * HOUR), utc);
                    insert.setInt(2, vc);
                    insert.setInt(3, subscribers[vc - 1]);
                    insert.executeUpdate();
                }
            }
            MostActiveMonitorRequestDTO request = new MostActiveMonitorRequestDTO(SubjectType.VC);
            request.setResolution(AggregationResType.HOUR);
            request.setStatisticTypeArray(new StatisticType[] {StatisticType.SUBSCRIBER_COUNT});
            request.setAllOthers(false);
            MostActiveSelectionDTO selection = new MostActiveSelectionDTO();
            selection.setSortingCriteria(StatisticType.SUBSCRIBER_COUNT);
            selection.setSubjectCapacity(10);
            request.setSelection(selection);
            // The window is exactly the 10 hourly rows.
            QueryGen query = new QueryGen(request, start, start + 10 * HOUR);
            query.read(connection);

            MonitorElementResultDTO[] vcs = query.getResult(new MonitorResultDTO()).getMonitorElementResultArray();
            // The VCs come back in the order 130, 110, 70, which is also their id order.
            assertEquals(3, vcs.length);
            for (int vc = 0; vc < 3; vc++) {
                // An exact match means the value is the count at a time, not a sum or an average
                // with a remainder.
                assertEquals(subscribers[vc], vcs[vc].getStatisticValue(StatisticType.SUBSCRIBER_COUNT).doubleValue(), 0);
            }
        }
    }
}
