package com.brivilio.nms.monitor.managment.query;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MostActiveMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class QueryGenTest {

    private static final long HOUR = 3600000L;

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
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:ltc")) {
            connection.createStatement().execute("CREATE TABLE vc_statistics (end_time TIMESTAMP, resolution INTEGER, device_id INTEGER,"
                    + " line_id INTEGER, pipe_id INTEGER, vc_id INTEGER, subscriber_count BIGINT)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO vc_statistics VALUES (?, 3, 1, 1, 1, ?, ?)");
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
            QueryGen query = new QueryGen(request, start, start + 10 * HOUR);
            query.read(connection);

            MonitorElementResultDTO[] vcs = query.getResult(new MonitorResultDTO()).getMonitorElementResultArray();
            assertEquals(3, vcs.length);
            for (int vc = 0; vc < 3; vc++) {
                assertEquals(subscribers[vc], vcs[vc].getStatisticValue(StatisticType.SUBSCRIBER_COUNT).doubleValue(), 0);
            }
        }
    }
}
