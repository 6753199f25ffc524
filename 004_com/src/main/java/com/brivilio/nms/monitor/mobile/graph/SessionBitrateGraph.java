/*
 * Builds a graph of session counts per bitrate group by running the SP_MOBILE_SESSION_BITRATE
 * stored procedure on every ETC collector in parallel and merging the rows. getGraphData turns the
 * selected groups into a comma-separated list of upper bounds and submits one query task per
 * collector to the "reports" pool. It then waits on each future in submission order and folds the
 * rows into one ValuePair per range index. Last, it emits one element result per group, with
 * either a single total sample or one sample per device category or model. Query failures are
 * logged and added to the shared resultDTO, so the graph is still built from the collectors that
 * answered.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.MobileBitrateGroupDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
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

public class SessionBitrateGraph extends AbstractMobileGraph {
    /* result record: 0-range_index, 1-distribute, 2-session_count */
    private static final String STORED_PROC_STR = "{CALL SP_MOBILE_SESSION_BITRATE(?,?,?,?,?,?,?,?)}";

    /**
     * Only hands the request to AbstractMobileGraph; requestDTO, resultDTO, managmentProperties,
     * reqCode and log used below are not declared in this class.
     */
    public SessionBitrateGraph(MonitorRequestDTO monitorRequestDTO) {
        super(monitorRequestDTO);
    }

    @Override
    public MonitorResultDTO getGraphData() {
        List<Future<List<Object[]>>> futures = new ArrayList<Future<List<Object[]>>>();
        // Keyed by each group's upper bound, the same number that merged rows are looked up by
        // below. Two groups with the same bound leave only the last definer in the map, while the
        // bound is still listed twice.
        final Map<Integer, MobileBitrateGroupDefiner> subjectDefinerMap = new HashMap<Integer, MobileBitrateGroupDefiner>();
        // The selection must be a SpecificSelectionDTO holding MobileBitrateGroupDefiner entries,
        // or these casts throw ClassCastException.
        MobileBitrateGroupDefiner[] subjectIdentifierArray = (MobileBitrateGroupDefiner[]) ((SpecificSelectionDTO) requestDTO
                .getSelection()).getSubjectIdentifierArray();
        StringBuilder tempList = new StringBuilder();
        for (MobileBitrateGroupDefiner identifier : subjectIdentifierArray) {
            // An open-ended group (null max) is keyed by Integer.MAX_VALUE; groups with max 500,
            // 1000 and none give keys 500, 1000, 2147483647 and the list "500,1000,2147483647".
            Integer maxRange = (identifier.getMax() == null) ? Integer.MAX_VALUE : identifier.getMax().intValue();
            subjectDefinerMap.put(maxRange, identifier);
            tempList.append(maxRange).append(",");
        }
        // Drops the trailing comma. At least one group must be selected: with none, length() - 1
        // is -1 and subSequence throws, as does the [0] index on the next line.
        final String bitrateRangeList = (tempList.subSequence(0, tempList.length() - 1)).toString();
        // The statistic type sent to the procedure comes from the first group only.
        final String statisticType = subjectIdentifierArray[0].getStatisticType().getName().toString();
        final int distributorCapacity = ((PeriodMonitorRequestDTO) requestDTO).getDistributorCapacity();
        final DistributorType distributorType = ((PeriodMonitorRequestDTO) requestDTO).getDistributor();

        // All tasks are submitted before any result is awaited, so collectors are queried
        // concurrently, as far as the pool's threads allow.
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
                        // The bindings must follow the procedure's eight placeholders in order:
                        // time window, statistic type, bound list, day definer, enabled devices,
                        // filter, distribute level.
                        cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
                        cstmt.setObject(1, managmentProperties.getStartTime());
                        cstmt.setObject(2, managmentProperties.getEndTime());
                        cstmt.setObject(3, statisticType);
                        cstmt.setObject(4, bitrateRangeList);
                        cstmt.setObject(5, managmentProperties.getDayDefiner());
                        cstmt.setObject(6, managmentProperties.getDevicesEnabledList());
                        cstmt.setObject(7, managmentProperties.getFilterString());
                        cstmt.setObject(8, managmentProperties.getDistributeLevel());

                        log("[" + collectorIP + "] Stored Procedure Call=" + STORED_PROC_STR);
                        log("[" + collectorIP + "] Stored Procedure Parameters [startTime=" + managmentProperties.getStartTime()
                                + ", endtime=" + managmentProperties.getEndTime() + ", statisticType=" + statisticType
                                + ",  bitrateRangeList=" + bitrateRangeList + ", dayDefAsStr=" + managmentProperties.getDayDefiner()
                                + ", devicesEnabledList" + managmentProperties.getDevicesEnabledList() + ", filterString="
                                + managmentProperties.getFilterString() + ", distributeLevel=" + managmentProperties.getDistributeLevel()
                                + "]");
                        rs = cstmt.executeQuery();
                        log("[" + collectorIP + "] Fetching stored procedured results.");
                        while (rs.next()) {
                            String distribute = rs.getString("DISTRIBUTE");
                            // JDBC getInt yields 0 for a SQL NULL, so rows with a null index are
                            // merged under key 0.
                            Integer rangeIndex = rs.getInt("RANGE_INDEX");
                            Number sessionCount = (Number) rs.getObject("SESSION_COUNT");
                            // A null DISTRIBUTE becomes the empty string, so the undistributed
                            // rows of a range share one key.
                            Object[] rec = new Object[] { rangeIndex, (distribute == null) ? "" : distribute, sessionCount };
                            dbResult.add(rec);
                        }
                    } catch (Exception e) {
                        // Failures are recorded on the shared resultDTO but not rethrown, so the
                        // task still returns any rows read before the error, possibly none.
                        LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] problem retrieving data from ETC collector", e);
                        resultDTO.addThrowable(e);
                    } finally {
                        // Runs whether or not the query succeeded, so any of these may still be
                        // null when reached.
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

        // Rows with the same range index from any collector go into one ValuePair, each row adding
        // its distribute value and session count.
        Map<Number, ValuePair<String>> resultMap = new HashMap<Number, ValuePair<String>>();
        for (Future<List<Object[]>> f : futures) {
            try {
                // get() blocks until that collector's task ends; since futures are awaited in
                // submission order, a slow first collector delays merging of the rest.
                List<Object[]> futureResults = f.get();
                log("Result aggregation was started.");
                for (Object[] rec : futureResults) {
                    ValuePair<String> pair = resultMap.get(rec[0]);
                    if (pair == null) {
                        pair = new ValuePair<String>();
                        resultMap.put((Integer) rec[0], pair);
                    }
                    pair.addVolume((String) rec[1], (Number) rec[2]);
                }
            } catch (InterruptedException | ExecutionException e) {
                // A failed wait only logs; that collector adds no rows and the remaining futures
                // are still read.
                LogUtils.error(getClass(), reqCode + " Thread was interrupted", e);
            }
        }

        // Output follows the selected groups, not the returned rows: rows whose index matches no
        // group key are dropped, and a group with no rows gets the placeholder pair. HashMap
        // iteration fixes no group order.
        for (Map.Entry<Integer, MobileBitrateGroupDefiner> subjectEntry : subjectDefinerMap.entrySet()) {
            MonitorElementResultDTO elementResult = new MonitorElementResultDTO();
            elementResult.setSubject(SubjectType.MOBILE_BITRATE_GROUP, subjectEntry.getValue());
            ValuePair<String> valuePair = resultMap.get(subjectEntry.getKey());
            if (valuePair == null) {
                valuePair = getDummyValuePair();
            }

            // With no distributor, each group gets one sample over the whole window holding its
            // total session count, with a null total reported as zero.
            if (distributorType == null) {
                MonitorStatisticDTO statisticDTO = new MonitorStatisticDTO();
                statisticDTO.setSubject(SubjectType.MOBILE_BITRATE_GROUP, subjectEntry.getValue());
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
                /* Distributed by device category (level 0) or device model */
                SubjectType distrSubjectType = (managmentProperties.getDistributeLevel() == 0) ? SubjectType.MOBILE_DEVICE_CATERGORY
                        : SubjectType.MOBILE_DEVICE_MODEL;
                // Each distribute entry becomes its own sample. Entries past distributorCapacity
                // get the all-others definer instead of their own name: with capacity 3 and five
                // entries, the fourth and fifth do. Which entries fall past the cap depends on the
                // order getSortedVolumeMap returns.
                Map<String, Number[]> sortedVolumeMap = valuePair.getSortedVolumeMap(0, true);
                int indx = 1;
                for (Map.Entry<String, Number[]> volumeEntry : sortedVolumeMap.entrySet()) {
                    boolean allOthers = indx > distributorCapacity;
                    MonitorStatisticDTO statisticDTO = new MonitorStatisticDTO();
                    statisticDTO.setSubject(distrSubjectType,
                            getMonitorDefiner(distrSubjectType, allOthers, volumeEntry.getKey()));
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
     * Maps the distribution subject to its definer: the named category or model, or the all-others
     * form past capacity, where name is ignored. Any other subject type gives null.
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
     * Lets a group with no rows still be emitted, as a single "No Element" entry of zero volume;
     * in distributed output this becomes one zero sample under that name.
     */
    private ValuePair<String> getDummyValuePair() {
        ValuePair<String> result = new ValuePair<String>();
        result.addVolume("No Element", BigDecimal.ZERO);
        return result;
    }

}
