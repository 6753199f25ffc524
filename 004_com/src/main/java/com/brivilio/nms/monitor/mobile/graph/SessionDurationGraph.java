/*
 * Builds a graph of session counts per duration group by running the SP_MOBILE_SESSION_DURATION
 * stored procedure on every ETC collector in parallel and merging the rows. getGraphData keys the
 * selected groups by upper bound or group type and sends only the bounds as a comma-separated
 * list. It submits one query task per collector to the "reports" pool, then waits on each future
 * in submission order and folds the rows into one ValuePair per range index. Last, it emits one
 * element result per group, either as a single total sample or distributed by the subject that
 * getDistributeSubject returns. Failed queries are logged and added to the shared resultDTO, and
 * the graph is built from whatever rows arrived.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MobileDurationGroupDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class SessionDurationGraph extends AbstractMobileGraph {
    /* result record: 0-range_index, 1-distribute, 2-session_count */
    private static final String STORED_PROC_STR = "{CALL SP_MOBILE_SESSION_DURATION(?,?,?,?,?,?,?)}";

    /**
     * Only hands the request to AbstractMobileGraph, which holds the requestDTO, resultDTO and
     * managmentProperties this class reads.
     */
    public SessionDurationGraph(MonitorRequestDTO monitorRequestDTO) {
        super(monitorRequestDTO);
    }

    @Override
    public MonitorResultDTO getGraphData() {
        List<Future<List<Object[]>>> futures = new ArrayList<Future<List<Object[]>>>();
        // Maps the number a group's rows are expected under, as looked up below, to its definer; a
        // duplicate key keeps only the last definer.
        final Map<Integer, MobileDurationGroupDefiner> subjectDefinerMap = new HashMap<Integer, MobileDurationGroupDefiner>();
        MobileDurationGroupDefiner[] subjectIdentifierArray = (MobileDurationGroupDefiner[]) ((SpecificSelectionDTO) requestDTO
                .getSelection()).getSubjectIdentifierArray();
        StringBuilder tempList = new StringBuilder();
        for (MobileDurationGroupDefiner identifier : subjectIdentifierArray) {
            // Three cases: a group with neither max nor above is keyed by its group type and left
            // out of the list; a group with only above is keyed by Integer.MAX_VALUE; any other
            // group is keyed by its max. Groups max 60, max 300 and above 300 give the list
            // "60,300,2147483647".
            Integer max = identifier.getMax();
            if (max == null && identifier.getAbove() == null) {
                max = identifier.getGroupType();
                subjectDefinerMap.put(max, identifier);
            } else {
                if (max == null && identifier.getAbove() != null){
                    max = Integer.MAX_VALUE;
                }
                subjectDefinerMap.put(max, identifier);
                tempList.append(max).append(",");
            }
        }
        // If every group is keyed by group type, nothing is appended to the list, and an empty
        // list is sent.
        final String durationRangeList = tempList.length() == 0 ? "" : (tempList.subSequence(0, tempList.length() - 1)).toString();
        // Limits how many distribute entries per group keep their own name.
        final int distributorCapacity = ((PeriodMonitorRequestDTO) requestDTO).getDistributorCapacity();
        // All tasks are submitted before any is awaited, so collectors are queried concurrently,
        // as far as the pool's threads allow.
        for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getEtcCollectors()) {
            ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
            Future<List<Object[]>> future = tp.submit(new Callable<List<Object[]>>() {
                @Override
                public List<Object[]> call() throws Exception {
                    String collectorIP = collectorTopologyDTO.getNetAddress();
                    log("Collector=" + collectorIP);
                    List<Object[]> dbResult = new ArrayList<Object[]>();
                    Connection conn = null;
                    CallableStatement cstmt = null;
                    ResultSet rs = null;
                    try {
                        CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(
                            collectorTopologyDTO.getNetAddress(), CollectorDBCP.Type.ETC);
                        conn = colDBCP.getConnection();
                        cstmt = conn.prepareCall(STORED_PROC_STR);
                        // Unlike the bitrate procedure there is no statistic type, so the seven
                        // bindings run: time window, range list, day definer, enabled devices,
                        // filter, distribute level.
                        cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
                        cstmt.setObject(1, managmentProperties.getStartTime());
                        cstmt.setObject(2, managmentProperties.getEndTime());
                        cstmt.setObject(3, durationRangeList);
                        cstmt.setObject(4, managmentProperties.getDayDefiner());
                        cstmt.setObject(5, managmentProperties.getDevicesEnabledList());
                        cstmt.setObject(6, managmentProperties.getFilterString());
                        cstmt.setObject(7, managmentProperties.getDistributeLevel());

                        log("[" + collectorIP + "] Stored Procedure Call=" + STORED_PROC_STR);
                        log("[" + collectorIP + "] Stored Procedure Parameters [startTime=" + managmentProperties.getStartTime()
                                + ", endtime=" + managmentProperties.getEndTime() + ",  durationRangeList=" + durationRangeList
                                + ", dayDefAsStr=" + managmentProperties.getDayDefiner() + ", devicesEnabledList="
                                + managmentProperties.getDevicesEnabledList() + ", filterString=" + managmentProperties.getFilterString()
                                + ", distributeLevel=" + managmentProperties.getDistributeLevel() + "]");

                        rs = cstmt.executeQuery();
                        log("[" + collectorIP + "] Fetching stored procedured results.");
                        while (rs.next()) {
                            String distribute = rs.getString("DISTRIBUTE");
                            // JDBC getInt returns 0 for a SQL NULL, so such rows land under key 0.
                            Integer rangeIndex = rs.getInt("RANGE_INDEX");
                            Number sessionCount = (Number) rs.getObject("SESSION_COUNT");
                            // A null DISTRIBUTE becomes the empty string, so a range's
                            // undistributed rows share one key.
                            Object[] rec = new Object[] { rangeIndex, (distribute == null) ? "" : distribute, sessionCount };
                            dbResult.add(rec);
                        }
                    } catch (Exception e) {
                        // The exception is recorded on the shared resultDTO and swallowed; the
                        // task returns the rows read so far, possibly none.
                        LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] problem retrieving data from ETC collector", e);
                        resultDTO.addThrowable(e);
                    } finally {
                        // Runs on success and failure alike, so any of these may still be null
                        // here.
                        DBUtils.closeQuietly(rs);
                        DBUtils.closeQuietly(cstmt);
                        DBUtils.closeQuietly(conn);
                        log("[" + collectorIP + "]" + STORED_PROC_STR + " returned " + dbResult.size() + " results");
                    }
                    return dbResult;
                }
            });
            futures.add(future);
        }
        // Rows with the same range index from all collectors are combined into one ValuePair with
        // each row's distribute value and session count.
        Map<Integer, ValuePair<String>> resultMap = new HashMap<Integer, ValuePair<String>>();
        for (Future<List<Object[]>> f : futures) {
            try {
                // Blocks until this collector's task ends; awaiting in submission order means one
                // slow collector holds up merging of the later ones.
                List<Object[]> futureResult = f.get();
                log("Result aggregation was started.");
                for (Object[] rec : futureResult) {
                    Integer range = (Integer) rec[0];
                    ValuePair<String> pair = resultMap.get(range);
                    if (pair == null) {
                        pair = new ValuePair<String>();
                        resultMap.put(range, pair);
                    }
                    pair.addVolume((String) rec[1], (Number) rec[2]);
                }
            } catch (InterruptedException | ExecutionException e) {
                // Only logged: that collector adds nothing, and the loop moves on to the next
                // future.
                LogUtils.error(getClass(), reqCode + " Thread was interrupted", e);
            }
        }

        // One element per selected group: a group keyed by its group type matches rows whose range
        // index equals that type; groups with no matching rows get the placeholder pair, and
        // unmatched rows are dropped.
        for (Map.Entry<Integer, MobileDurationGroupDefiner> subjectEntry : subjectDefinerMap.entrySet()) {
            MonitorElementResultDTO elementResult = new MonitorElementResultDTO();
            elementResult.setSubject(SubjectType.MOBILE_DURATION_GROUP, subjectEntry.getValue());
            ValuePair<String> valuePair = resultMap.get(subjectEntry.getKey());
            if (valuePair == null) {
                valuePair = getDummyValuePair();
            }

            // Non-distributed output is one sample per group over the whole window, holding the
            // total count with null reported as zero.
            if (!managmentProperties.isDistributed()) {
                MonitorStatisticDTO statisticDTO = new MonitorStatisticDTO();
                statisticDTO.setSubject(SubjectType.MOBILE_DURATION_GROUP, subjectEntry.getValue());
                Number totalVolume = valuePair.getTotalVolume()[0];
                statisticDTO.setStatisticTypeValue(StatisticType.MOBILE_SESSION_COUNT, (totalVolume == null) ? BigDecimal.ZERO
                        : totalVolume);
                MonitorStatisticSampleDTO statisticSampleDTO = new MonitorStatisticSampleDTO();
                statisticSampleDTO.setSampleIndex(0);
                statisticSampleDTO.setStartUTCTime(requestDTO.getStartUTCTime());
                statisticSampleDTO.setEndUTCTime(requestDTO.getEndUTCTime());
                statisticSampleDTO.addMonitorStatistic(statisticDTO);
                elementResult.addMonitorStatisticSample(statisticSampleDTO);
            } else {
                /* Distributed by device category or device model */
                SubjectType distrSubjectType = getDistributeSubject();
                // Each distribute entry becomes a sample; from position distributorCapacity + 1
                // onward entries use the all-others definer, so with capacity 2 and four entries
                // the third and fourth do. Which entries those are depends on getSortedVolumeMap's
                // order.
                Map<String, Number[]> sortedVolumeMap = valuePair.getSortedVolumeMap(0, true);
                int indx = 1;
                for (Map.Entry<String, Number[]> volumeEntry : sortedVolumeMap.entrySet()) {
                    boolean allOthers = indx > distributorCapacity;
                    MonitorStatisticDTO statisticDTO = new MonitorStatisticDTO();
                    statisticDTO.setSubject(distrSubjectType,
                            getMonitorDefiner(distrSubjectType, allOthers, volumeEntry.getKey()));
                    // Only element 0 of the volume array is reported, the index the map was sorted
                    // by.
                    statisticDTO.setStatisticTypeValue(StatisticType.MOBILE_SESSION_COUNT, volumeEntry.getValue()[0]);
                    MonitorStatisticSampleDTO statisticSampleDTO = new MonitorStatisticSampleDTO();
                    statisticSampleDTO.setSampleIndex(0);
                    statisticSampleDTO.setStartUTCTime(requestDTO.getStartUTCTime());
                    statisticSampleDTO.setEndUTCTime(requestDTO.getEndUTCTime());
                    statisticSampleDTO.addMonitorStatistic(statisticDTO);
                    elementResult.addMonitorStatisticSample(statisticSampleDTO);
                    indx++;
                }
            }
            resultDTO.addMonitorElementResult(elementResult);
        }
        log("ResultDTO=" + resultDTO);

        return resultDTO;
    }
    
    /**
     * Returns the category or model definer for the entry, or the all-others form with name
     * ignored; any other subject type yields null.
     */
    private MonitorDefiner getMonitorDefiner(SubjectType subjectType, boolean allOthers, String name) {
        MonitorDefiner definer = null;
        switch (subjectType.getValue()) {
        case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
            definer = allOthers ? new MobileDeviceCategoryDefiner(true) : new MobileDeviceCategoryDefiner(name);
            break;
        case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
            definer = allOthers ? new MobileDeviceModelDefiner(true) : new MobileDeviceModelDefiner(name);
            break;
        default:
            break;
        }
        return definer;
    }

    /**
     * Keeps an empty group in the output as one "No Element" entry of zero volume, shown as a
     * single zero sample when distributed.
     */
    private ValuePair<String> getDummyValuePair() {
        ValuePair<String> result = new ValuePair<String>();
        result.addVolume("No Element", BigDecimal.ZERO);
        return result;
    }
}
