/*
 * Checks how a map of GraphQL report arguments becomes a monitor request for a most-active report.
 * Each test builds the arguments with one helper, which changes only the report subject and the
 * counter to sort by. The tests then check the request's subject type, its selection type and the
 * statistics it asks for. A sort counter that the subject's statistics cannot supply is turned
 * down with a ReportingException.
 */
package com.brivilio.nms.monitor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GraphQLMonitorRequestConverterTest {

    /**
     * Builds the argument map the converter reads: a fixed most-active report at DAY_1 resolution
     * with a custom time range whose bounds are passed as strings. Only the subject and the sort
     * counter change from test to test.
     */
    private static Map<String, Object> mostActive(String subject, String sortBy) {
        Map<String, Object> time = new HashMap<>();
        time.put("from", "1700000000000");
        time.put("to", "1700172800000");
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("reportType", "MOST_ACTIVE");
        arguments.put("reportSubject", subject);
        arguments.put("sortByCounter", sortBy);
        arguments.put("resolution", "DAY_1");
        arguments.put("customTime", time);
        return arguments;
    }

    /** An applications report reads the conversation statistics, so it gets their counters too. */
    @Test
    public void applicationsReportGetsConversationCounters() throws Exception {
        MonitorRequestDTO request = GraphQLMonitorRequestConverter.toMonitorRequest(mostActive("APPLICATIONS", "TOTAL_BW"));

        // The converter maps the APPLICATIONS subject to the PROTOCOL subject type.
        assertEquals(SubjectType.PROTOCOL, request.getSubjectType());
        assertEquals(SelectionType.MOST_ACTIVE, request.getSelection().getSelectionType());
        List<StatisticType> statistics = Arrays.asList(request.getStatisticTypeArray());
        // The retransmission and live connection counters come with the conversation statistics,
        // while dropped connections, a VC counter, must not be requested.
        assertTrue(statistics.contains(StatisticType.RETRANSMITTED_TCP_DATA_SEGMENTS_IN));
        assertTrue(statistics.contains(StatisticType.LIVE_CONNECTIONS));
        assertFalse(statistics.contains(StatisticType.DROPPED_CONNECTIONS));
    }

    /** Domains come from the HTTP CDRs: response time instead of the connection counters. */
    @Test
    public void domainsReportGetsResponseTime() throws Exception {
        List<StatisticType> statistics = Arrays.asList(
                GraphQLMonitorRequestConverter.toMonitorRequest(mostActive("DOMAINS", "TOTAL_BW")).getStatisticTypeArray());

        assertTrue(statistics.contains(StatisticType.SERVER_INITIAL_RESPONSE_TIME));
        assertFalse(statistics.contains(StatisticType.LIVE_CONNECTIONS));
    }

    /** Dropped connections are counted by the VC statistics only; a hosts report cannot sort by them. */
    @Test
    public void hostsReportCannotSortByDroppedConnections() throws Exception {
        try {
            GraphQLMonitorRequestConverter.toMonitorRequest(mostActive("HOSTS_INTERNAL", "DROPPED_CONNECTIONS"));
            fail("sorted hosts by dropped connections");
        } catch (ReportingException expected) {
            // The message must name the counter that was turned down, so the caller can tell which
            // sort option is wrong.
            assertTrue(expected.getMessage(), expected.getMessage().contains("DROPPED_CONNECTIONS"));
        }
    }
}
