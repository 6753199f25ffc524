/*
 * Builds a mobile traffic graph split into home and roaming subscribers by calling stored
 * procedures on collector databases and turning the returned volumes into MonitorElementResultDTO
 * entries. A subscriber counts as home when its SGSN is one of the type-11 work server addresses
 * gathered into sgsnSet at the start of getGraphData. In the distribute path, the ETC collectors
 * return volumes already grouped by localization type and distribute value. In the protocol path,
 * ETC rows mark subscriber-hours as home or roaming, LTC rows are matched against those marks, and
 * protocol volumes are rescaled so each group adds up to its ETC total. Every collector query runs
 * on the "reports" thread pool, and a failure is logged and added to resultDTO rather than ending
 * the graph.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MobileLocalizationDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.FilterTypeMapDTO;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.managment.util.DualPurposeProtocol;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.apache.commons.collections.keyvalue.MultiKey;

public class MobileRoamingGraph extends AbstractMobileGraph {

    /**
     * Five parameters: range start, range end, day definer, enabled devices list and filter
     * string; each row carries a subscriber INTERNAL_ID, its SGSN, session start and end, and
     * octet counts.
     */
    private static final String SP_SDR_PROTOCOL = "{CALL SP_MOBILE_ROAMING_PROTOCOLS(?,?,?,?,?)}";
    /**
     * Seven parameters: period start and end, the SGSN list as a CSV string, day definer, enabled
     * devices, filter string and distribute level; rows are already grouped by TYPE and
     * DISTRIBUTE.
     */
    private static final String SP_SDR_DISTRIBUTE = "{CALL SP_MOBILE_ROAMING(?,?,?,?,?,?,?)}";
    /**
     * Runs on LTC collectors; its third parameter is the scale value, and rows are keyed by
     * ALLOT_ID, SERVICE_ID and an hourly TIMEMARK.
     */
    private static final String SP_CONVER = "{CALL SP_MOBILE_TOP_PROTO_CONVER(?,?,?,?,?)}";
    /**
     * Used as map keys, and compared case-insensitively when choosing localization definer id 1;
     * any other key gets id 2.
     */
    private static final String HOME = "Home";
    private static final String ROAMING = "Roaming";
    /**
     * Used only in the protocol path: maps Home and Roaming to (internal id, hourly UTC mark)
     * keys. ETC tasks write to it while LTC tasks read it, which is why the map is concurrent and
     * the sets are synchronized; it is cleared once all lookups are done.
     */
    private final Map<String, Set<MultiKey>> homeRoamSDRMap = new ConcurrentHashMap<String, Set<MultiKey>>();
    /**
     * Value of the SCALE_ENABLE parameter; stays 0 when it can't be read, and is passed as the
     * third argument of SP_CONVER.
     */
    private int scaleValue = 0;
    private Collection<FilterDefiner> filterDefiners;
    /**
     * Filled in getGraphData before either path runs; isHome relies on it, and the distribute path
     * sends it to the database as CSV.
     */
    private Collection<Integer> sgsnSet = new HashSet<Integer>();
    /**
     * Number of named statistics allowed per element before the remaining volume is reported as
     * all-others.
     */
    private int distributorCapacity = 0;
    private FilterTypeMapDTO filterTypeMap;

    public MobileRoamingGraph(MonitorRequestDTO req) {
        super(req);
    }

    /**
     * Both paths fill and return the inherited resultDTO. The protocol path runs only when the
     * request is distributed and its distributor is PROTOCOL.
     */
    @Override
    public MonitorResultDTO getGraphData() {
        MonitorResultDTO result = null;

        distributorCapacity = ((PeriodMonitorRequestDTO) requestDTO).getDistributorCapacity();
        filterTypeMap = requestDTO.getFilterTypeMap();
        // Filter definers are read only for filtered requests; otherwise the field is null.
        filterDefiners = managmentProperties.isFiltered() ? filterTypeMap.getFilterDefiners(FilterType.MOBILE_DEVICE_CATERGORY) : null;
        Collection<WorkServerDTO> sgsnHomeServers = new WorkServerHelper().getAllWorkServersByType(11);
        for (WorkServerDTO server : sgsnHomeServers) {
            sgsnSet.add(server.getIp());
        }
        sgsnHomeServers = null;
        if (managmentProperties.isDistributed() && ((PeriodMonitorRequestDTO) requestDTO).getDistributor().equals(DistributorType.PROTOCOL)) {
            // Both sets must exist before getGraphDataProtocol starts, because its ETC tasks look
            // them up and add to them without a null check.
            homeRoamSDRMap.put(HOME, Collections.synchronizedSet(new HashSet<MultiKey>()));
            homeRoamSDRMap.put(ROAMING, Collections.synchronizedSet(new HashSet<MultiKey>()));
            result = getGraphDataProtocol();
        } else {
            result = getGraphDataDistribute();
        }
        log("ResultDTO= " + resultDTO);
        return result;
    }

    /**
     * Sends one query to each ETC collector in parallel, merges the per-collector maps by type and
     * distribute value, and builds one element per type.
     */
    private MonitorResultDTO getGraphDataDistribute() {

        MonitorResultDTO result = resultDTO;

        List<Future<Map<String, ValuePair<String>>>> futures = new ArrayList<Future<Map<String, ValuePair<String>>>>();

        // Every task is submitted before any result is awaited, so the collectors are queried
        // concurrently.
        for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getEtcCollectors()) {
            ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");

            Future<Map<String, ValuePair<String>>> future = tp.submit(new Callable<Map<String, ValuePair<String>>>() {

                @Override
                public Map<String, ValuePair<String>> call() throws Exception {
                    Map<String, ValuePair<String>> homeRoamMap = new HashMap<String, ValuePair<String>>();
                    String collectorIP = collectorTopologyDTO.getNetAddress();
                    log("Collector=" + collectorIP);
                    Connection conn = null;
                    CallableStatement cstmt = null;
                    ResultSet rs = null;
                    int resultCount = 0;
                    try {

                        CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorTopologyDTO.getNetAddress(), CollectorDBCP.Type.ETC);
                        conn = colDBCP.getConnection();
                        cstmt = conn.prepareCall(SP_SDR_DISTRIBUTE);

                        // The SGSN list goes to the procedure as a CSV string, and the procedure
                        // does the home/roaming split itself.
                        String sgsnString = CSVUtils.collectionToString(sgsnSet);

                        cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
                        cstmt.setObject(1, managmentProperties.getStartTime());
                        cstmt.setObject(2, managmentProperties.getEndTime());
                        cstmt.setObject(3, sgsnString);
                        cstmt.setObject(4, managmentProperties.getDayDefiner());
                        cstmt.setObject(5, managmentProperties.getDevicesEnabledList());
                        cstmt.setObject(6, managmentProperties.getFilterString());
                        cstmt.setObject(7, managmentProperties.getDistributeLevel());

                        log("[" + collectorIP + "] Stored Procedure Call=" + SP_SDR_DISTRIBUTE);
                        log("[" + collectorIP + "] Stored Procedure Parameters [startTime=" + managmentProperties.getStartTime() + ", endtime=" + managmentProperties.getEndTime() + ", sgsnList=" + sgsnString + ", dayDefAsStr=" + managmentProperties.getDayDefiner() + ", devicesEnabledList=" + managmentProperties.getDevicesEnabledList() + ", filterString=" + managmentProperties.getFilterString() + ", distributeLevel=" + managmentProperties.getDistributeLevel() + "]");

                        rs = cstmt.executeQuery();
                        log("[" + collectorIP + "] Fetching stored procedured results.");

                        while (rs.next()) {
                            resultCount++;

                            String type = rs.getString("TYPE");
                            Number octetsIn = (Number) rs.getObject("OCTETS_IN");
                            Number octetsOut = (Number) rs.getObject("OCTETS_OUT");
                            Number octetsTotal = (Number) rs.getObject("OCTETS_TOTAL");
                            String distribute = rs.getString("DISTRIBUTE");

                            // Rows are grouped first by TYPE and then by DISTRIBUTE inside the
                            // pair; a null DISTRIBUTE becomes "", so its volume is still counted.
                            ValuePair<String> pair = homeRoamMap.get(type);
                            if (pair == null) {
                                pair = new ValuePair<String>();
                                homeRoamMap.put(type, pair);
                            }
                            pair.addVolume(distribute == null ? "" : distribute, octetsIn, octetsOut, octetsTotal);
                        }
                    } catch (Exception e) {
                        LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] problem retrieving data from ETC collector", e);
                        resultDTO.addThrowable(e);
                    } finally {
                        DBUtils.closeQuietly(rs);
                        DBUtils.closeQuietly(cstmt);
                        DBUtils.closeQuietly(conn);
                        log(("[" + collectorIP + "]") + SP_SDR_DISTRIBUTE + " returned " + resultCount + " results");
                    }

                    return homeRoamMap;
                }
            });
            futures.add(future);

        }


        Map<String, ValuePair<String>> resultMap = null;
        // Futures are read in submission order, and get blocks until that collector's task ends.
        for (Future<Map<String, ValuePair<String>>> f : futures) {
            try {

                Map<String, ValuePair<String>> map = f.get();

                log("Result aggregation was started.");

                // The first successful map becomes the accumulator and is changed in place. A type
                // missing from it takes the later collector's pair as is; otherwise that pair's
                // volumes are added entry by entry.
                if (resultMap == null) {
                    resultMap = map;
                } else {

                    for (Entry<String, ValuePair<String>> entry : map.entrySet()) {
                        ValuePair<String> resultPair = resultMap.get(entry.getKey());
                        if (resultPair == null) {
                            resultMap.put(entry.getKey(), entry.getValue());
                            continue;
                        }
                        Map<String, Number[]> volumeMap = entry.getValue().getVolumeMap();
                        for (Entry<String, Number[]> volumeEntry : volumeMap.entrySet()) {
                            resultPair.addVolume(volumeEntry.getKey(), volumeEntry.getValue());
                        }
                    }
                }

            } catch (Exception e) {
                // A failed future is skipped, and the other collectors' maps are still merged.
                LogUtils.error(getClass(), "problem working with future result", e);
            }
        }

        // Stays null only when there were no ETC collectors or every future failed.
        if (resultMap != null) {
            // create onother entry if we have only one entry to avoid NPE
            if (resultMap.size() == 1) {
                String singleKey = resultMap.keySet().iterator().next();
                // For example, when only "Roaming" came back, a "Home" entry with one zero-volume
                // "No Element" item is added, so the graph always shows both groups.
                String complementaryKey = singleKey.equalsIgnoreCase(HOME) ? ROAMING : HOME;
                ValuePair<String> emptyPair = new ValuePair<String>();
                emptyPair.addVolume("No Element", 0, 0, 0);
                resultMap.put(complementaryKey, emptyPair);
            }
            for (Entry<String, ValuePair<String>> e : resultMap.entrySet()) {

                MonitorElementResultDTO element = new MonitorElementResultDTO();
                MonitorDefiner elementDefiner = new MobileLocalizationDefiner(e.getKey().equalsIgnoreCase(HOME) ? 1 : 2);
                element.setSubject(SubjectType.MOBILE_LOCALIZATION, elementDefiner);


                MonitorStatisticSampleDTO sample = new MonitorStatisticSampleDTO();

                sample.setStartUTCTime(requestDTO.getStartUTCTime());
                sample.setEndUTCTime(requestDTO.getEndUTCTime());
                sample.setSampleIndex(0);
                // Entries are ordered with getSortedVolumeMap(2, true) before the capacity cut, so
                // their order decides which ones keep their names.
                Map<String, Number[]> sortedVolumeMap = e.getValue().getSortedVolumeMap(2, true);
                int distributeIndx = 1;
                boolean isAllOthers = false;
                // Unlike the protocol path, this loop never stops early. Each entry beyond
                // capacity is still added, but flagged all-others. With capacity 3 and five
                // entries, entries 1–3 keep their names and 4 and 5 are flagged.
                for (Entry<String, Number[]> volumeEntry : sortedVolumeMap.entrySet()) {
                    if (distributeIndx > distributorCapacity) {
                        isAllOthers = true;
                    }
                    distributeIndx++;
                    // Protocol id 0, because entries here are identified by their distribute name.
                    sample.addMonitorStatistic(createStatisticDTO(volumeEntry.getKey(), ((PeriodMonitorRequestDTO) requestDTO).getDistributor(), isAllOthers, volumeEntry.getValue(), elementDefiner, 0));

                }

                element.addMonitorStatisticSample(sample);
                result.addMonitorElementResult(element);
            }
        } else {
            log("No results obtained");
        }
        log("ResultDTO=" + resultDTO);
        return result;
    }

    /**
     * Works range by range. ETC tasks record which subscriber-hours are home or roaming and sum
     * the SDR volumes per group. LTC tasks for the same range wait for them and then add
     * per-protocol volumes to the matching group. Finally, the protocol volumes are scaled to the
     * SDR totals and cut at distributorCapacity.
     */
    private MonitorResultDTO getGraphDataProtocol() {
        MonitorResultDTO result = resultDTO;
        // SDR totals per group, seeded with zeros so both keys exist for the factor step even when
        // no rows arrive.
        final ValuePair<String> homeRoamTotalas = new ValuePair<String>();
        homeRoamTotalas.addVolume(HOME, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        homeRoamTotalas.addVolume(ROAMING, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        // Per-group protocol volumes keyed by SERVICE_ID, filled by the LTC tasks.
        final Map<String, ValuePair<Integer>> homeRoamProtocolMap = new ConcurrentHashMap<String, ValuePair<Integer>>();
        homeRoamProtocolMap.put(HOME, new ValuePair<Integer>());
        homeRoamProtocolMap.put(ROAMING, new ValuePair<Integer>());
        // The period is split into ranges by splitDateToPairs, and every collector is queried once
        // per range.
        List<Timestamp[]> dateRange = splitDateToPairs(managmentProperties.getStartTime(), managmentProperties.getEndTime());
        // One count per LTC task over all ranges, so the final await covers all of them; for
        // example, 2 LTC collectors and 3 ranges give a count of 6.
        CountDownLatch latchForConver = new CountDownLatch(managmentProperties.getLtcCollectors().size() * dateRange.size());
        for (Timestamp[] range : dateRange) {

            final Timestamp startRange = range[0];
            final Timestamp endRange = range[1];

            // One count per ETC collector for this range; the LTC tasks of the same range read
            // their rows only after it reaches zero.
            final CountDownLatch latchForSdr = new CountDownLatch(managmentProperties.getEtcCollectors().size());

            for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getEtcCollectors()) {
                ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");

                try {
                    tp.execute(new Runnable() {

                        @Override
                        public void run() {
                            String collectorIP = collectorTopologyDTO.getNetAddress();

                            LogUtils.debug(getClass(), reqCode + " Collector=" + collectorIP);
                            Connection conn = null;
                            CallableStatement cstmt = null;
                            ResultSet rs = null;
                            int resultSetCounter = 0;
                            int allResults = 0;
                            try {

                                CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance()
                                        .getCollectorDBCP(collectorTopologyDTO.getNetAddress(), CollectorDBCP.Type.ETC);
                                conn = colDBCP.getConnection();
                                cstmt = conn.prepareCall(SP_SDR_PROTOCOL);
                                cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
                                cstmt.setObject(1, startRange);
                                cstmt.setObject(2, endRange);
                                cstmt.setObject(3, managmentProperties.getDayDefiner());
                                cstmt.setObject(4, managmentProperties.getDevicesEnabledList());
                                cstmt.setObject(5, managmentProperties.getFilterString());

                                log("[" + collectorIP + "] Stored Procedure Call=" + SP_SDR_PROTOCOL);
                                log("[" + collectorIP + "] Stored Procedure Parameters [startTime=" + startRange + ", endtime=" + endRange + ", dayDefAsStr=" + managmentProperties.getDayDefiner() + ", devicesEnabledList=" + managmentProperties.getDevicesEnabledList() + ", Filter=" + managmentProperties.getFilterString() + "]");

                                rs = cstmt.executeQuery();

                                log("[" + collectorIP + "] Fetching stored procedured results.");

                                while (rs.next()) {

                                    // INTERNAL_ID becomes a Long and forms the first half of the
                                    // key that LTC rows are looked up by.
                                    Long internalId = rs.getBigDecimal("INTERNAL_ID").longValue();
                                    Integer sgsn = (Integer) rs.getObject("SGSN");
                                    Timestamp startTimestamp = rs.getTimestamp("START_TIME");
                                    Timestamp stopTimestamp = rs.getTimestamp("END_TIME");
                                    Number totalBandwidth = (Number) rs.getObject("OCTETS_TOTAL");
                                    Number inBandwidth = (Number) rs.getObject("OCTETS_IN");
                                    Number outBandwidth = (Number) rs.getObject("OCTETS_OUT");
                                    // An SGSN missing from sgsnSet, including null, makes the row
                                    // roaming.
                                    boolean isHome = isHome(sgsn);
                                    homeRoamTotalas.addVolume(isHome ? HOME : ROAMING, inBandwidth, outBandwidth, totalBandwidth);

                                    // An open session, with no END_TIME, is treated as lasting to
                                    // the end of the whole requested period.
                                    stopTimestamp = stopTimestamp == null ? managmentProperties.getEndTime() : stopTimestamp;
                                    Calendar startCalendar = getTimestampLimit(startTimestamp);
                                    Calendar endCalendar = getTimestampLimit(stopTimestamp);
                                    resultSetCounter++;
                                    // Adds one key per hour, from the start hour's mark through
                                    // the end hour's mark, and always at least one key, because
                                    // the loop is do-while. For example, a start of 10:15:00.000
                                    // and an end of 12:40:00.000 give the marks 10:59:59, 11:59:59
                                    // and 12:59:59, so three keys.
                                    do {
                                        long startTime = TimeUtil.getInstance().createUTCLongForUTCTimestamp(new Timestamp(startCalendar.getTimeInMillis()));
                                        allResults++;
                                        MultiKey key = new MultiKey(internalId, startTime);

                                        Set<MultiKey> timeSet = homeRoamSDRMap.get(isHome ? HOME : ROAMING);
                                        timeSet.add(key);
                                        startCalendar.add(Calendar.HOUR, 1);
                                    } while ((!endCalendar.equals(startCalendar) && startCalendar.compareTo(endCalendar) < 0) || endCalendar.equals(startCalendar));
                                }
                                log(reqCode + " [" + collectorIP + "] " + SP_SDR_PROTOCOL + " returned " + resultSetCounter + " results");
                                log(reqCode + " [" + collectorIP + "] " + SP_SDR_PROTOCOL + " after processing " + allResults + " results");
                            } catch (Exception e) {
                                LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] problem retrieving data from ETC collector", e);
                                resultDTO.addThrowable(e);
                            } finally {
                                DBUtils.closeQuietly(rs);
                                DBUtils.closeQuietly(cstmt);
                                DBUtils.closeQuietly(conn);
                                // Counted down in finally, so a failing ETC task still releases
                                // the LTC tasks waiting on this range.
                                latchForSdr.countDown();
                            }
                        }
                    });

                } catch (Exception e) {
                    LogUtils.error(getClass(), reqCode + " Thread was interrupted", e);
                    e.printStackTrace();
                    // When execute throws, the task never runs, so its count is released here to
                    // keep this range's LTC tasks from waiting forever.
                    latchForSdr.countDown();
                }


            }

            // SCALE_ENABLE is read again for each range; a failure leaves 0.
            int scaleVal = 0;
            try {
                ParameterHelper parmHelper = ParameterHelper.getInstance();
                ParameterDTO scale = parmHelper.getParameter("MONITOR", "SCALE_ENABLE");
                scaleVal = scale.getIntVal();


            } catch (Exception e) {
                LogUtils.error(getClass(), reqCode + " problem retrieving SCALE_ENABLE parameter from CFG DB", e);
            }

            // Set before this range's LTC tasks are submitted; the tasks read the field itself,
            // not a local copy.
            scaleValue = scaleVal;
            for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getLtcCollectors()) {
                final String collectorIP = collectorTopologyDTO.getNetAddress();
                log("Collector=" + collectorIP);
                try {
                    ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
                    tp.execute(new Runnable() {

                        @Override
                        public void run() {
                            Connection conn = null;
                            CallableStatement cstmt = null;
                            ResultSet rs = null;
                            int resultCount = 0;
                            try {

                                CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorTopologyDTO.getNetAddress(), CollectorDBCP.Type.LTC);
                                conn = colDBCP.getConnection();
                                // Auto-commit is turned off for this call and turned back on in
                                // finally before the connection is closed.
                                conn.setAutoCommit(false);
                                cstmt = conn.prepareCall(SP_CONVER);
                                cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
                                cstmt.setObject(1, startRange);
                                cstmt.setObject(2, endRange);
                                cstmt.setObject(3, scaleValue);
                                cstmt.setObject(4, managmentProperties.getDayDefiner());
                                cstmt.setObject(5, managmentProperties.getDevicesEnabledList());

                                log("[" + collectorIP + "] Stored Procedure Call=" + SP_CONVER);
                                log("[" + collectorIP + "] Stored Procedure Parameters [startTime=" + startRange + ", endtime=" + endRange + ", scaleValue=" + scaleValue + ", dayDefAsStr=" + managmentProperties.getDayDefiner() + ", devicesEnabledList=" + managmentProperties.getDevicesEnabledList() + "]");

                                rs = cstmt.executeQuery();
                                // The query is already running, but rows are read only after every
                                // ETC task of this range has finished, so the home/roaming keys
                                // for this range are in place before any lookup.
                                latchForSdr.await();
                                log("[" + collectorIP + "] Fetching stored procedured results.");

                                while (rs.next()) {

                                    resultCount++;

                                    Number subscriberId = (Number) rs.getObject("ALLOT_ID");
                                    Integer serviceId = rs.getInt("SERVICE_ID");
                                    long endTimestamp = TimeUtil.getInstance().createUTCLongForUTCTimestamp(rs.getTimestamp("TIMEMARK"));
                                    Number totalBandwidth = (Number) rs.getObject("OCTETS_TOTAL");
                                    Number inBandwidth = (Number) rs.getObject("OCTETS_IN");
                                    Number outBandwidth = (Number) rs.getObject("OCTETS_OUT");
                                    // A row matches only when ALLOT_ID and the UTC long of
                                    // TIMEMARK equal, under MultiKey equality, an internal id and
                                    // an hourly mark stored by the ETC tasks.
                                    MultiKey key = new MultiKey(subscriberId, endTimestamp);
                                    String localType = null;
                                    // The first set that contains the key decides the group; rows
                                    // found in neither set add nothing.
                                    for (Entry<String, Set<MultiKey>> entry : homeRoamSDRMap.entrySet()) {
                                        if (entry.getValue().contains(key)) {
                                            localType = entry.getKey();
                                            break;
                                        }
                                    }
                                    if (localType != null) {
                                        ValuePair<Integer> pair = homeRoamProtocolMap.get(localType);
                                        pair.addVolume(serviceId, inBandwidth, outBandwidth, totalBandwidth);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(getClass(), "problem retrieving data from LTC collector", e);
                                resultDTO.addThrowable(e);
                            } finally {
                                try {
                                    if (conn != null) {
                                        // Restores auto-commit before the connection is closed, so
                                        // it goes back in its default mode.
                                        conn.setAutoCommit(true);
                                    }
                                } catch (SQLException e) {
                                    LogUtils.error(getClass(), "problem setAutoCommit(true)", e);
                                }
                                DBUtils.closeQuietly(rs);
                                DBUtils.closeQuietly(cstmt);
                                DBUtils.closeQuietly(conn);
                                // Counted down in finally, one count per LTC task for each range,
                                // whether the task succeeds or fails.
                                latchForConver.countDown();
                            }
                            LogUtils.debug(getClass(), reqCode + " [" + collectorIP + "]" + SP_CONVER + " returned " + resultCount + " results");
                        }
                    });
                } catch (Exception e) {
                    LogUtils.error(getClass(), "problem working with future result", e);
                    resultDTO.addThrowable(e);
                    // When execute throws, the task never runs, so its count is released here and
                    // the final await can still finish.
                    latchForConver.countDown();
                }
            }
        }
        try {
            // ETC tasks are covered only through the LTC tasks, since each LTC task waits on its
            // range's ETC latch before it counts down.
            latchForConver.await();
        } catch (InterruptedException ie) {
            LogUtils.error(getClass(), "problem waiting conversation threads", ie);
            resultDTO.addThrowable(ie);
        }
        // The keys are no longer needed once every lookup is done.
        homeRoamSDRMap.clear();
        String[] hrEnum = {HOME, ROAMING};
        // For each group and each column: SDR total divided by converted total, or 1 when the
        // converted total is zero. For example, Home with an SDR total of 1000 and a converted
        // total of 800 gets a factor of 1.25.
        ValuePair<String> factor = new ValuePair<String>();

        for (String t : hrEnum) {
            Number[] sdrTotals = homeRoamTotalas.getVolumeMap().get(t);
            Number[] conTotals = homeRoamProtocolMap.get(t).getTotalVolume();
            // A group with no matched LTC rows has an empty total; zeros stand in, which gives it
            // a factor of 1.
            conTotals = conTotals.length == 0 ? new Number[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO} : conTotals;
            factor.addVolume(t,
                    "0".equals(conTotals[0].toString()) ? 1 : MathUtils.divide(sdrTotals[0], conTotals[0]),
                    "0".equals(conTotals[1].toString()) ? 1 : MathUtils.divide(sdrTotals[1], conTotals[1]),
                    "0".equals(conTotals[2].toString()) ? 1 : MathUtils.divide(sdrTotals[2], conTotals[2]));

        }

        Map<String, Number[]> factorMap = factor.getVolumeMap();

        for (Entry<String, ValuePair<Integer>> e : homeRoamProtocolMap.entrySet()) {
            MonitorElementResultDTO element = new MonitorElementResultDTO();
            MonitorDefiner elementDefiner = new MobileLocalizationDefiner(e.getKey().equalsIgnoreCase(HOME) ? 1 : 2);
            element.setSubject(SubjectType.MOBILE_LOCALIZATION, elementDefiner);

            MonitorStatisticSampleDTO sample = new MonitorStatisticSampleDTO();
            sample.setStartUTCTime(requestDTO.getStartUTCTime());
            sample.setEndUTCTime(requestDTO.getEndUTCTime());
            sample.setSampleIndex(0);

            // Protocols are ordered with getSortedVolumeMap(0, true) before the capacity cut.
            Map<Integer, Number[]> sortedVolumeMap = e.getValue().getSortedVolumeMap(0, true);
            int distributeIndx = 1;
            boolean isAllOthers = false;

            Number in = BigDecimal.ZERO;
            Number out = BigDecimal.ZERO;
            Number total = BigDecimal.ZERO;

            // Stops at the first entry past capacity. With capacity 2, scaled volumes 500, 300 and
            // 200, and an SDR total of 1000, the first two are added and all-others gets 1000 -
            // 800 = 200. With capacity 0, every byte goes to all-others.
            for (Entry<Integer, Number[]> volumeEntry : sortedVolumeMap.entrySet()) {

                if (distributeIndx > distributorCapacity) {
                    isAllOthers = true;
                }
                if (isAllOthers) break;

                Number[] value = volumeEntry.getValue();
                Number[] factorValue = new Number[3];
                for (int i = 0; i < 3; i++) {
                    // Each column is scaled by its own group's factor, so the group's statistics
                    // add up to its SDR total.
                    factorValue[i] = MathUtils.multiply(value[i], factorMap.get(e.getKey())[i]);
                }

                sample.addMonitorStatistic(createStatisticDTO("", ((PeriodMonitorRequestDTO) requestDTO).getDistributor(), isAllOthers, factorValue, elementDefiner, volumeEntry.getKey()));
                in = MathUtils.sum(in, factorValue[0]);
                out = MathUtils.sum(out, factorValue[1]);
                total = MathUtils.sum(total, factorValue[2]);
                distributeIndx++;
            }

            // All-others is reported only when an entry was cut: the group's SDR total minus the
            // sums of the scaled entries already shown.
            if (isAllOthers) {
                Map<String, Number[]> hoemRoamTotalValues = homeRoamTotalas.getVolumeMap();
                Number[] totalVolume = hoemRoamTotalValues.get(e.getKey());
                Number[] allOtherStat = new Number[3];
                allOtherStat[0] = MathUtils.subtract(totalVolume[0], in);
                allOtherStat[1] = MathUtils.subtract(totalVolume[1], out);
                allOtherStat[2] = MathUtils.subtract(totalVolume[2], total);

                sample.addMonitorStatistic(createStatisticDTO("", ((PeriodMonitorRequestDTO) requestDTO).getDistributor(), isAllOthers, allOtherStat, elementDefiner, 0));
            }

            // A group with no protocol entries still gets one all-others statistic with zero
            // volumes.
            if (sample.getMonitorStatisticArray().length == 0) {
                Number[] allOtherStat = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
                sample.addMonitorStatistic(createStatisticDTO("", ((PeriodMonitorRequestDTO) requestDTO).getDistributor(), true, allOtherStat, elementDefiner, 0));
            }

            element.addMonitorStatisticSample(sample);
            result.addMonitorElementResult(element);
        }

        return resultDTO;
    }

    /**
     * SERVICE_ID packs the service type in its upper 16 bits and the service value in its lower
     * 16; for example, 0x00030005 gives type 3 and value 5. Returns true when DualPurposeProtocol
     * recognizes the pair, and such protocols are then reported as all-others.
     */
    private boolean isAllOther(int serviceId) {
        int serviceType = serviceId >>> 16;
        int serviceValue = serviceId & 0xFFFF;
        DualPurposeProtocol tempDualPurposeProtocol = DualPurposeProtocol.valueOfService(serviceType, serviceValue);
        return tempDualPurposeProtocol != null;
    }

    /**
     * Moves a timestamp to minute 59, second 59 of the same hour in the default time zone, keeping
     * its milliseconds; these marks are the hourly keys used to match LTC rows.
     */
    private Calendar getTimestampLimit(Timestamp stopTimestamp) {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(stopTimestamp.getTime());
        endCalendar.set(Calendar.SECOND, 59);
        endCalendar.set(Calendar.MINUTE, 59);
        return endCalendar;
    }

    /**
     * HashSet membership; a null SGSN is never found, so it counts as roaming.
     */
    private boolean isHome(Integer sgsn) {
        return sgsnSet.contains(sgsn);
    }

    /**
     * Chooses the subject and definer from the distributor type. Cut entries get all-others
     * definers, device categories and models get id -1 with their name, and protocol ids go
     * through completeDefiner. A null distributor gives the localization subject; any other
     * distributor value leaves subject and definer null. Statistics are read in in, out, total
     * order as uplink, downlink and total volume.
     */
    private MonitorStatisticDTO createStatisticDTO(String name, DistributorType distType, boolean isAllOther, Number[] statistics, MonitorDefiner elementDefiner, int protocolId) {
        MonitorStatisticDTO modelStat = new MonitorStatisticDTO();

        MonitorDefiner monitorDefiner = null;
        SubjectType subject = null;

        if (distType != null) {

            switch (distType.getValue()) {
                case DistributorType.DistributorTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
                    monitorDefiner = isAllOther ? new MobileDeviceCategoryDefiner(true) : new MobileDeviceCategoryDefiner(-1, name);
                    subject = SubjectType.MOBILE_DEVICE_CATERGORY;
                    break;
                case DistributorType.DistributorTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
                    monitorDefiner = isAllOther ? new MobileDeviceModelDefiner(true) : new MobileDeviceModelDefiner(-1, name);
                    subject = SubjectType.MOBILE_DEVICE_MODEL;
                    break;
                case DistributorType.DistributorTypeConstants.PROTOCOL_VALUE:
                    monitorDefiner = (isAllOther || isAllOther(protocolId)) ? new ProtocolDefiner(true) : completeDefiner(new ProtocolDefiner(protocolId));
                    subject = SubjectType.PROTOCOL;
                    break;
            }
        } else {
            subject = SubjectType.MOBILE_LOCALIZATION;
            monitorDefiner = elementDefiner;
        }

        modelStat.setSubject(subject, monitorDefiner);
        modelStat.setStatisticTypeValue(StatisticType.MOBILE_UPLINK_VOLUME, statistics[0]);
        modelStat.setStatisticTypeValue(StatisticType.MOBILE_DOWNLINK_VOLUME, statistics[1]);
        modelStat.setStatisticTypeValue(StatisticType.MOBILE_TOTAL_VOLUME, statistics[2]);
        return modelStat;
    }

}
