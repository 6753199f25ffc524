/*
 * Builds the top-protocols mobile traffic result for a period request. For each date slice, one
 * LTC stored procedure per LTC collector runs on the shared "reports" pool and returns octet
 * counts per subscriber, hour and service. One ETC stored procedure per ETC collector returns the
 * periods in which each subscriber used each TAC. The main thread merges the LTC rows into
 * converData. ETC threads, released by latchForConver, then stamp matching subscriber-hours with
 * their TAC, and the main thread waits on latchForSdr before reading. Volumes are added per
 * protocol, grouped by catalog device label in distributed mode or under "all" otherwise; after
 * all slices the top subjectCapacity protocols become result elements, and the rest form one "all
 * others" element.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.managment.completion.MonitorDefinerCompletionManager;
import com.brivilio.nms.monitor.managment.util.DualPurposeProtocol;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * MobileTopProtocolGraph class to extend abstract one and implement monitor
 * graph data calculation.
 * 
 * 
 */
public class MobileTopProtocolGraph extends AbstractMobileGraph
{
    // after splitting results and getting data from distributed box we can load
    // information from mobile catalog
    // in this case we will get big amount of data and won't optimise this in
    // this place. we will pass Map mobileTac=>mobileEntity
    private Map<Integer, MobileEntity> mobileEntitiesMap;

    /**
     * Turns a bare ProtocolDefiner built from a numeric service id into a complete subject, both
     * for each top protocol element and for protocol statistics in createStatisticDTO.
     */
    private MonitorDefinerCompletionManager completionManager = new MonitorDefinerCompletionManager();

    /**
     * ETC procedure: takes range start, range end, day definer, enabled devices list and filter
     * string, and returns rows with INTERNAL_ID, IMEI_TAC, START_TIME and END_TIME.
     */
    private static final String storedProcStrSdr = "{CALL SP_MOBILE_TOP_PROTO_SDR(?,?,?,?,?)}";
    /**
     * LTC procedure: takes range start, range end, scale value, day definer and enabled devices
     * list, and returns rows with ALLOT_ID, SERVICE_ID, TIMEMARK and the total, in and out octet
     * counts.
     */
    private static final String storedProcStrConv = "{CALL SP_MOBILE_TOP_PROTO_CONVER(?,?,?,?,?)}";

    /**
     * MobileTopProtocolGraph constructor
     * 
     * @param req
     */
    public MobileTopProtocolGraph(MonitorRequestDTO req)
    {
        // requestDTO, resultDTO, managmentProperties and reqCode are not declared here; they come
        // from AbstractMobileGraph, and getGraphData depends on them.
        super(req);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brivilio.nms.monitor.mobile.graph.AbstractMobileGraph#getGraphData()
     */
    @Override
    public MonitorResultDTO getGraphData()
    {
        // These casts require a PeriodMonitorRequestDTO whose selection is a
        // MostActiveSelectionDTO; any other type fails with ClassCastException before any
        // collector is queried.
        int subjectCapacity = ((MostActiveSelectionDTO) requestDTO.getSelection()).getSubjectCapacity();
        int distributorCapacity = ((PeriodMonitorRequestDTO) requestDTO).getDistributorCapacity();
        StatisticType sortingCriteria = ((MostActiveSelectionDTO) requestDTO.getSelection()).getSortingCriteria();
        // The remainder is the index into each protocol's volume array that ListComparator and
        // getSortedVolumeMap rank by. For example, a criteria value of 12 gives 2, which
        // createStatisticDTO reports as downlink (1 is total, 3 is uplink).
        int sortingBy = sortingCriteria.getValue() % 10; // for getting 1,2,3
                                                         // or 4

        mobileEntitiesMap = Collections.synchronizedMap(new HashMap<Integer, MobileEntity>());

        // Holds the futures for LTC row lists; it is cleared after each date range, so each
        // range's aggregation loop sees only its own futures.
        List<Future<List<List<Number>>>> futuresConv = new ArrayList<Future<List<List<Number>>>>();

        // Keyed by service id, with -1 collecting services that isAllOther recognises; unlike
        // converData it survives across date ranges, so volumes accumulate over the whole period
        // before ranking.
        HashMap<Integer, ValuePair<String>> protocolsMap = new HashMap<Integer, ValuePair<String>>();

        // Number of ETC collectors, at least 1; it is used only as the size hint and concurrency
        // level of the concurrent maps below.
        int amountOfThreads = managmentProperties.getEtcCollectors().size() > 0 ? managmentProperties
                        .getEtcCollectors().size() : 1;

        /*
         * <MultiKey(USER_ID, TIMESTAMP(UTC long)), Map<SERVICE_ID, List<Data>>> ---- List<Data>
         * consits of data for one protocol.
         */
        ConcurrentHashMap<MultiKey, Map<Number, List<Number>>> converData = new ConcurrentHashMap<MultiKey, Map<Number, List<Number>>>(amountOfThreads * 10000, 0.75f,
                        amountOfThreads);

        // Maps ALLOT_ID (the ETC INTERNAL_ID) to TAC; filled by ETC threads, it supplies the TAC
        // for a subscriber-hour that no ETC period matched by hour, and it is cleared after each
        // range.
        Map<Long, Integer> allotIdToTac = new ConcurrentHashMap<Long, Integer>(1000, 0.75f, amountOfThreads);
        // Stays 0 when the parameter lookup throws; the value is passed as the third argument of
        // the LTC procedure.
        int scaleVal = 0;
        // reading scaleValue from DB. in case of Exception we will have old
        // value scaleVal = 0;
        try {
            ParameterHelper parmHelper = ParameterHelper.getInstance();
            // module is MONITOR, key is SCALE_ENABLE
            ParameterDTO scale = parmHelper.getParameter("MONITOR", "SCALE_ENABLE");
            scaleVal = scale.getIntVal();
        } catch (Exception e) {
            LogUtils.error(getClass(), reqCode + " problem retrieving SCALE_ENABLE parameter from CFG DB", e);
        }
        // Final copy so the anonymous Callable below can capture it.
        final int scaleValue = scaleVal;

        // Each pair goes through a full cycle of queries, join and protocol accumulation;
        // converData and allotIdToTac are emptied at its end, so only one slice's rows are held at
        // a time.
        List<Timestamp[]> dateRange = splitDateToPairs(managmentProperties.getStartTime(), managmentProperties.getEndTime());

        for (final Timestamp[] range : dateRange) {
            final Timestamp startRange = range[0];
            final Timestamp endRange = range[1];

            /*
             * LTC collector doesn't have information about IMEI/TAC and we have
             * to hold DB connection
             */
            final CountDownLatch latchForConver = new CountDownLatch(managmentProperties.getLtcCollectors().size());

            /* Creating threads to get LC data */
            for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getLtcCollectors()) {
                final String collectorIP = collectorTopologyDTO.getNetAddress();
                log("Collector=" + collectorIP);

                // The LTC query runs as a Callable so its rows come back to the aggregating main
                // thread through a Future.
                ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
                Future<List<List<Number>>> futureConv = tp.submit(new Callable<List<List<Number>>>()
                {
                    public List<List<Number>> call() throws Exception
                    {
                        // Each row becomes [ALLOT_ID, TIMEMARK as UTC long, SERVICE_ID, total, in,
                        // out octets]; the aggregation loop reads these back by position.
                        List<List<Number>> dbResult = new ArrayList<List<Number>>();

                        Connection conn = null;
                        CallableStatement cstmt = null;
                        ResultSet rs = null;
                        try {
                            CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorTopologyDTO.getNetAddress(), CollectorDBCP.Type.LTC);
                            conn = colDBCP.getConnection();
                            // Autocommit is turned off for the query and turned back on in
                            // finally, before DBUtils.closeQuietly releases the connection.
                            conn.setAutoCommit(false);
                            cstmt = conn.prepareCall(storedProcStrConv);
                            cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
                            cstmt.setObject(1, startRange);
                            cstmt.setObject(2, endRange);
                            cstmt.setObject(3, scaleValue);

                            cstmt.setObject(4, managmentProperties.getDayDefiner());
                            cstmt.setObject(5, managmentProperties.getDevicesEnabledList());

                            log("[" + collectorIP + "] Stored Procedure Call=" + storedProcStrConv);
                            log("[" + collectorIP + "] Stored Procedure Parameters [" + "startTime=" + startRange + ", " + "endtime=" + endRange + ", " + "scaleValue="
                                            + scaleValue + ", " + "dayDefAsStr=" + managmentProperties.getDayDefiner() + ", " + "devicesEnabledList="
                                            + managmentProperties.getDevicesEnabledList() + "]");
                            rs = cstmt.executeQuery();

                            log("[" + collectorIP + "] Fetching stored procedured results.");

                            List<Number> dbConvResult;
                            Number subscriberId;
                            Number serviceId;
                            long endTimestamp;
                            Number totalBandwidth;
                            Number inBandwidth;
                            Number outBandwidth;

                            while (rs.next()) {

                                dbConvResult = new ArrayList<Number>();

                                subscriberId = ((Number) rs.getObject("ALLOT_ID"));
                                serviceId = (Number) rs.getObject("SERVICE_ID");
                                // Uses the same TimeUtil conversion the ETC threads apply to their
                                // hour points, so both sides build comparable MultiKey timestamps.
                                endTimestamp = TimeUtil.getInstance().createUTCLongForUTCTimestamp(rs.getTimestamp("TIMEMARK"));
                                totalBandwidth = (Number) rs.getObject("OCTETS_TOTAL");
                                inBandwidth = (Number) rs.getObject("OCTETS_IN");
                                outBandwidth = (Number) rs.getObject("OCTETS_OUT");

                                dbConvResult.add(subscriberId);
                                dbConvResult.add(endTimestamp);
                                dbConvResult.add(serviceId);
                                dbConvResult.add(totalBandwidth);
                                dbConvResult.add(inBandwidth);
                                dbConvResult.add(outBandwidth);

                                dbResult.add(dbConvResult);

                            }
                        } catch (Exception e) {
                            // The error is logged and recorded on resultDTO instead of thrown, so
                            // the Future still yields the rows read before the failure, possibly
                            // none.
                            LogUtils.error(getClass(), "problem retrieving data from LTC collector", e);
                            resultDTO.addThrowable(e);
                        } finally {
                            if (conn != null) {
                                try {
                                    conn.setAutoCommit(true);
                                } catch (Exception e) {
                                    LogUtils.error(getClass(), "problem restoring autocommit on LTC collector connection", e);
                                }
                            }
                            DBUtils.closeQuietly(rs);
                            DBUtils.closeQuietly(cstmt);
                            DBUtils.closeQuietly(conn);
                        }
                        LogUtils.debug(getClass(), reqCode + " [" + collectorIP + "]" + storedProcStrConv + " returned " + dbResult.size() + " results");
                        return dbResult;
                    }
                });
                futuresConv.add(futureConv);
            }

            /*
             * Conver latch is set. We are waiting for results from SDR
             */
            final CountDownLatch latchForSdr = new CountDownLatch(managmentProperties.getEtcCollectors().size());

            for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getEtcCollectors()) {
                // ETC work uses execute rather than submit: results go straight into the shared
                // maps, and completion is signalled only through latchForSdr.
                ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
                try {
                    tp.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            String collectorIP = collectorTopologyDTO.getNetAddress();
                            LogUtils.debug(getClass(), reqCode + " Collector=" + collectorIP);

                            Connection conn = null;
                            CallableStatement cstmt = null;
                            ResultSet rs = null;
                            int resultSetCounter = 0;
                            int allResults = 0;

                            try {
                                CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorTopologyDTO.getNetAddress(), CollectorDBCP.Type.ETC);
                                conn = colDBCP.getConnection();
                                cstmt = conn.prepareCall(storedProcStrSdr);
                                cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
                                cstmt.setObject(1, startRange);
                                cstmt.setObject(2, endRange);
                                cstmt.setObject(3, managmentProperties.getDayDefiner());
                                cstmt.setObject(4, managmentProperties.getDevicesEnabledList());
                                cstmt.setObject(5, managmentProperties.getFilterString());

                                log("[" + collectorIP + "] Stored Procedure Call=" + storedProcStrSdr);
                                log("[" + collectorIP + "] Stored Procedure Parameters [" + "startTime=" + startRange + ", " + "endtime=" + endRange + ", "
                                                + "dayDefAsStr=" + managmentProperties.getDayDefiner() + ", " + "devicesEnabledList=" + managmentProperties.getDevicesEnabledList()
                                                + ", " + "filterString=" + managmentProperties.getFilterString() + "]");
                                // The ETC query runs at once, in parallel with LTC aggregation;
                                // only reading its rows waits on latchForConver.
                                rs = cstmt.executeQuery();

                                LogUtils.debug(getClass(), reqCode + " [" + collectorIP + "] Waiting to fetch stored procedured results.");
                                // After this wait every LTC row has already been put into
                                // converData by the main thread, so the hour lookups below see the
                                // range's full set of subscriber-hours.
                                latchForConver.await();
                                LogUtils.debug(getClass(), reqCode + " [" + collectorIP + "] Conversation latch down. Starting to fetch data");

                                Long internalId;
                                Integer imeiTac;
                                Timestamp startTimestamp;
                                Timestamp stopTimestamp;

                                Calendar startCalendar = Calendar.getInstance();
                                Calendar endCalendar = Calendar.getInstance();

                                while (rs.next()) {
                                    internalId = (Long) rs.getObject("INTERNAL_ID");
                                    imeiTac = (Integer) rs.getObject("IMEI_TAC");
                                    startTimestamp = rs.getTimestamp("START_TIME");
                                    stopTimestamp = rs.getTimestamp("END_TIME");

                                    // Only complete pairs feed the fallback map; a later row for
                                    // the same INTERNAL_ID overwrites the earlier TAC.
                                    if (internalId != null && imeiTac != null) {
                                        allotIdToTac.put(internalId, imeiTac);
                                    }

                                    // Records every TAC seen, null included, as a key with no
                                    // entity yet. Aggregation keeps only TACs present here, and
                                    // getMobileEntitiesByTac later fills in the values.
                                    mobileEntitiesMap.put(imeiTac, null);

                                    // A period with no END_TIME is treated as running to the end
                                    // of the whole request.
                                    stopTimestamp = stopTimestamp == null ? managmentProperties.getEndTime() : stopTimestamp;

                                    // Both ends are moved to minute 59, second 59 of their hour,
                                    // which are the hour points the loop below probes in
                                    // converData.
                                    startCalendar.setTimeInMillis(startTimestamp.getTime());
                                    startCalendar.set(Calendar.SECOND, 59);
                                    startCalendar.set(Calendar.MINUTE, 59);

                                    endCalendar.setTimeInMillis(stopTimestamp.getTime());
                                    endCalendar.set(Calendar.SECOND, 59);
                                    endCalendar.set(Calendar.MINUTE, 59);

                                    // resultSetCounter counts ETC rows and allResults counts hour
                                    // probes; both feed only the log lines after the loop.
                                    resultSetCounter++;
                                    long startTime;
                                    boolean found = false;
                                    // Walks hour by hour and writes imeiTac into slot 1 of every
                                    // service list found for this subscriber-hour; the end hour is
                                    // probed only if no earlier hour matched. Example with
                                    // START_TIME 10:15:00.000 and END_TIME 12:40:00.000: the
                                    // bounds become 10:59:59 and 12:59:59. The loop probes
                                    // 10:59:59 and 11:59:59, then probes 12:59:59 only when found
                                    // is still false, and stops at 13:59:59.
                                    do {
                                        startTime = TimeUtil.getInstance().createUTCLongForUTCTimestamp(new Timestamp(startCalendar.getTimeInMillis()));
                                        allResults++;
                                        MultiKey key = new MultiKey(internalId, startTime);
                                        Map<Number, List<Number>> servicesMap = converData.get(key);
                                        if (servicesMap != null) {
                                            for (Map.Entry<Number, List<Number>> entry : servicesMap.entrySet()) {
                                                List<Number> info = entry.getValue();
                                                info.set(1, imeiTac);
                                            }
                                            found = true;
                                        }
                                        startCalendar.add(Calendar.HOUR, 1);
                                    } while (!endCalendar.equals(startCalendar) && startCalendar.compareTo(endCalendar) < 0 || endCalendar.equals(startCalendar) && !found);
                                }

                                log(reqCode + " [" + collectorIP + "] " + storedProcStrSdr + " returned " + resultSetCounter + " results");
                                log(reqCode + " [" + collectorIP + "] " + storedProcStrSdr + " after processing " + allResults + " results");

                            } catch (Exception e) {
                                LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] problem retrieving data from ETC collector", e);
                                // A failure leaves this collector's TAC assignments partial; the
                                // error goes to resultDTO, and the finally block still counts
                                // latchForSdr down so the main thread is not left waiting.
                                resultDTO.addThrowable(e);
                            } finally {
                                DBUtils.closeQuietly(rs);
                                DBUtils.closeQuietly(cstmt);
                                DBUtils.closeQuietly(conn);
                                latchForSdr.countDown();
                                LogUtils.debug(getClass(), reqCode + " [" + collectorIP + "]" + " ETC latch down by:" + Thread.currentThread().getName());
                            }
                        }
                    });
                } catch (Exception e) {
                    // If the pool rejects the task, run() and its finally never execute, so the
                    // latch is counted down here instead.
                    LogUtils.error(getClass(), reqCode + " Thread was interrupted", e);
                    e.printStackTrace();
                    latchForSdr.countDown();
                }

            }

            /* Aggregation from conversation results */
            for (Future<List<List<Number>>> futereConvResult : futuresConv) {
                try {
                    // get() blocks until that collector's Callable finishes; the Callable catches
                    // its own errors, so exceptions here come from the Future itself.
                    List<List<Number>> resultFromLtc = futereConvResult.get();

                    log("Aggregation from LTC result was started.");

                    MultiKey key;
                    for (List<Number> entry : resultFromLtc) {
                        // The key is (ALLOT_ID, UTC hour long); rows for the same subscriber and
                        // hour, from any collector or service, share one services map.
                        key = new MultiKey(entry.get(0), entry.get(1));
                        Map<Number, List<Number>> servicesMap = converData.containsKey(key) ? converData.get(key) : new ConcurrentHashMap<Number, List<Number>>(16, 0.75f,
                                        amountOfThreads);

                        // A service entry is [SERVICE_ID, TAC, total, in, out], with the TAC
                        // starting as null until an ETC thread fills it. A second row with the
                        // same key and SERVICE_ID replaces the earlier entry rather than adding to
                        // it.
                        List<Number> dataByService = Collections.synchronizedList(new ArrayList<Number>());
                        dataByService.add(entry.get(2));
                        dataByService.add(null);
                        dataByService.add(entry.get(3));
                        dataByService.add(entry.get(4));
                        dataByService.add(entry.get(5));

                        servicesMap.put(entry.get(2), dataByService);

                        converData.put(key, servicesMap);
                    }
                } catch (Exception e) {
                    LogUtils.error(getClass(), "problem working with future result", e);
                    resultDTO.addThrowable(e);
                } finally {
                    // Counted down once per future, even after a failure, so ETC threads waiting
                    // on latchForConver are released once the last LTC result has been merged.
                    // With no LTC collectors the latch starts at zero and the ETC threads never
                    // wait.
                    latchForConver.countDown();
                    LogUtils.debug(getClass(), reqCode + " LTC latch down by:" + Thread.currentThread().getName());

                }
            }

            // Cleared so the next range aggregates only its own futures.
            futuresConv.clear();

            /* Waiting for SDR data. */
            try {
                log("Waiting for ETC collector to respond.");
                // After this wait all ETC threads have finished writing TACs and allotIdToTac, so
                // the main thread reads converData without racing them; on interrupt it goes on
                // with whatever was written.
                latchForSdr.await();
            } catch (InterruptedException e) {
                LogUtils.error(getClass(), "problem waiting to thread from sdr", e);
                e.printStackTrace();
            }

            if (managmentProperties.isDistributed()) {
                // In distributed mode the catalog lookup fills the mobileEntitiesMap values so
                // getMobileInfo can resolve names; otherwise the values stay null and only the
                // keys act as a filter.
                getMobileEntitiesByTac();
            }

            log("Result aggregation was started.");

            ValuePair<String> protocol;
            Iterator<MultiKey> iteratorConver = converData.keySet().iterator();
            MultiKey key;
            Number[] services;
            Map<Number, List<Number>> servicesMap;
            Number tac;

            while (iteratorConver.hasNext()) {
                key = iteratorConver.next();
                servicesMap = converData.get(key);
                services = servicesMap.keySet().toArray(new Number[servicesMap.keySet().size()]);

                // The ETC pass writes the same TAC into every service list of a key, so the first
                // one stands for the whole subscriber-hour. The map is never empty, because each
                // key is created with one service.
                tac = servicesMap.get(services[0]).get(1);

                // No ETC period matched this hour, so the subscriber's TAC from the fallback map
                // is used; the subscriber-hour is dropped when there is none.
                if (tac == null) {
                    if (allotIdToTac.containsKey(key.getKey(0))) {
                        tac = allotIdToTac.get(key.getKey(0));
                    } else {
                        iteratorConver.remove();
                        continue;
                    }
                }

                for (Number serviceId : services) {

                    // Services whose TAC no ETC collector reported are skipped; the key is still
                    // removed below.
                    if (mobileEntitiesMap.containsKey(tac)) {

                        List<Number> statisticsByServiceId = servicesMap.get(serviceId);

                        // Services recognised by isAllOther are pooled under protocol id -1, which
                        // is split off as the "all others" protocol after all ranges.
                        if (isAllOther(statisticsByServiceId.get(0).intValue())) {
                            statisticsByServiceId.set(0, -1);
                        }

                        // The first record added to a protocol keeps its real service id in slot
                        // 0, and later records pass 0; the id is read back from
                        // getTotalVolume()[0] when the result element is built.
                        if (protocolsMap.containsKey(statisticsByServiceId.get(0))) {
                            protocol = protocolsMap.get(statisticsByServiceId.get(0));
                            statisticsByServiceId.set(0, 0);
                        } else {
                            protocol = new ValuePair<String>();
                            protocolsMap.put(statisticsByServiceId.get(0).intValue(), protocol);
                        }

                        // Volumes are grouped by device category or model name in distributed
                        // mode, and under the single name "all" otherwise.
                        String name = managmentProperties.isDistributed() ? getMobileInfo(tac) : "all";

                        // Likewise only the first record for a name passes its TAC; later ones
                        // pass 0. Since 0 is not null, the fallback tac in the call below is not
                        // used for them.
                        if (protocol.getVolumeMap().containsKey(name)) {
                            statisticsByServiceId.set(1, 0);
                        }

                        // Arguments go in the order id, total, in, out, TAC. createStatisticDTO
                        // reads volume arrays at the same positions: 0 id, 1 total, 2 downlink, 3
                        // uplink, 4 TAC for getMobileInfo.
                        protocol.addVolume(name, statisticsByServiceId.get(0), statisticsByServiceId.get(2), statisticsByServiceId.get(3), statisticsByServiceId.get(4), 
                                statisticsByServiceId.get(1) == null ? tac : statisticsByServiceId.get(1));
                    }

                }
                // Each processed key is removed, so converData is empty when the next range
                // starts.
                iteratorConver.remove();
            }

            // Subscriber-to-TAC mappings apply to one range only and are discarded here.
            allotIdToTac.clear();

        }

        // Getting only protocols with 'All Others' modelId
        ValuePair<String> allOtherProtocol = protocolsMap.remove(-1);

        // Creating protocols array and sort by sortingType
        List<ValuePair<String>> topProtocols = new ArrayList<ValuePair<String>>(protocolsMap.values());
        protocolsMap = null;
        // Sorts ascending by the chosen volume index, so the largest protocols end up at the end
        // of the list.
        Collections.sort(topProtocols, new ListComparator(sortingBy));

        // creating results (top protocols)
        int index = topProtocols.size() - 1; // starting with the max
        // Takes up to subjectCapacity protocols from the end. For example, 7 protocols with
        // capacity 3 give indexes 6, 5 and 4, and indexes 0 to 3 are merged into the "all others"
        // element below; a capacity of 0 or less takes nothing here.
        while (index >= 0 && index >= topProtocols.size() - subjectCapacity) { // from
                                                                               // end
                                                                               // to
                                                                               // top
                                                                               // N
            MonitorStatisticSampleDTO protocolSample = new MonitorStatisticSampleDTO();
            ValuePair<String> protocol = topProtocols.get(index);

            if (managmentProperties.isDistributed()) {
                // Names are sorted ascending by the same index, so the loop below takes the last
                // distributorCapacity names as the largest.
                Map<String, Number[]> statisticsByName = protocol.getSortedVolumeMap(sortingBy);

                String[] modelNameArray = statisticsByName.keySet().toArray(new String[statisticsByName.keySet().size()]);

                // Starts from the protocol total and subtracts each listed name's total, downlink
                // and uplink, leaving the remainder for unlisted names. For example, a total of
                // 100 with listed names of 60 and 25 leaves 15.
                Number[] allOtherModel = protocol.getTotalVolume();

                for (int i = (modelNameArray.length - 1); i >= 0 && i >= modelNameArray.length - distributorCapacity; i--) {
                    String modelName = modelNameArray[i];

                    protocolSample.addMonitorStatistic(createStatisticDTO(getDistributeSubject(), false, statisticsByName.get(modelName)));

                    // subtract model statistics to create all others
                    allOtherModel[1] = MathUtils.sum(allOtherModel[1], MathUtils.multiply(-1, statisticsByName.get(modelName)[1]));
                    allOtherModel[2] = MathUtils.sum(allOtherModel[2], MathUtils.multiply(-1, statisticsByName.get(modelName)[2]));
                    allOtherModel[3] = MathUtils.sum(allOtherModel[3], MathUtils.multiply(-1, statisticsByName.get(modelName)[3]));

                }

                // The remainder entry is added only when some names were left out of the listing.
                if (modelNameArray.length > distributorCapacity) {
                    protocolSample.addMonitorStatistic(createStatisticDTO(getDistributeSubject(), true, allOtherModel));
                }

            } else {
                // Without distribution the protocol gets one statistic built from its totals.
                Number[] statistics = protocol.getTotalVolume();

                MonitorStatisticDTO protocolStat = createStatisticDTO(SubjectType.PROTOCOL, false, statistics);
                // now I have 1 Statistic object so add to sample
                protocolSample.addMonitorStatistic(protocolStat);
            }

            // sample completly so we will add all information about it
            protocolSample.setStartUTCTime(requestDTO.getStartUTCTime());
            protocolSample.setEndUTCTime(requestDTO.getEndUTCTime());
            // The whole request period forms a single sample, so its index is 0.
            protocolSample.setSampleIndex(0);

            MonitorElementResultDTO protocolElem = new MonitorElementResultDTO();
            protocolElem.setMonitorStatisticSample(protocolSample);
            // The subject is the protocol resolved from the id held in slot 0 of its total volume.
            protocolElem.setSubject(SubjectType.PROTOCOL, completionManager.complete(new ProtocolDefiner(protocol.getTotalVolume()[0].intValue())));

            // now I have 1 monitorElementResult object so add to result
            resultDTO.addMonitorElementResult(protocolElem);
            index--;
        }

        // An "all others" element is produced when services were pooled under -1 or when protocols
        // remain below the top subjectCapacity.
        if (allOtherProtocol != null || topProtocols.size() > subjectCapacity) {
            /*
             * allOtherProtocol is protocols that will contain all model id that
             * didn't get in top in top results
             */
            allOtherProtocol = allOtherProtocol == null ? new ValuePair<String>() : allOtherProtocol;
            index = 0; // starting with the min
            // Merges every protocol ranked below the top N into allOtherProtocol, one name at a
            // time.
            while (index < (topProtocols.size() - subjectCapacity)) { // from top
                ValuePair<String> protocol = topProtocols.get(index);
                Map<String, Number[]> modelToStatistics = protocol.getVolumeMap();
                Iterator<String> iteratorModel = modelToStatistics.keySet().iterator();
                String model;
                while (iteratorModel.hasNext()) {
                    model = iteratorModel.next();
                    if (allOtherProtocol.getVolumeMap().containsKey(model)) {
                        // Clears the TAC slot when the name is already present, as in aggregation,
                        // so only the first entry for a name carries its TAC.
                        modelToStatistics.get(model)[4] = 0;
                    }

                    allOtherProtocol.addVolume(model, modelToStatistics.get(model));
                }
                index++;
            }

            MonitorStatisticSampleDTO protocolSample = new MonitorStatisticSampleDTO();

            if (managmentProperties.isDistributed()) {

                // Repeats the top-distributorCapacity split with a computed remainder, exactly as
                // for each top protocol.
                Map<String, Number[]> modelToStatistics = allOtherProtocol.getSortedVolumeMap(sortingBy);
                String[] modelNames = modelToStatistics.keySet().toArray(new String[modelToStatistics.keySet().size()]);

                Number[] allOtherModel = allOtherProtocol.getTotalVolume();

                for (int i = (modelNames.length - 1); i >= 0 && i >= modelNames.length - distributorCapacity; i--) {
                    protocolSample.addMonitorStatistic(createStatisticDTO(getDistributeSubject(), false, modelToStatistics.get(modelNames[i])));

                    // subtract model statistics to create all others
                    allOtherModel[1] = MathUtils.sum(allOtherModel[1], MathUtils.multiply(-1, modelToStatistics.get(modelNames[i])[1]));
                    allOtherModel[2] = MathUtils.sum(allOtherModel[2], MathUtils.multiply(-1, modelToStatistics.get(modelNames[i])[2]));
                    allOtherModel[3] = MathUtils.sum(allOtherModel[3], MathUtils.multiply(-1, modelToStatistics.get(modelNames[i])[3]));

                }

                if (modelNames.length > distributorCapacity) {
                    protocolSample.addMonitorStatistic(createStatisticDTO(getDistributeSubject(), true, allOtherModel));
                }

            } else {
                // Without distribution the combined protocols become one statistic marked as all
                // others.
                MonitorStatisticDTO protocolStat = createStatisticDTO(SubjectType.PROTOCOL, true, allOtherProtocol.getTotalVolume());
                // now I have 1 Statistic object so add to sample
                protocolSample.addMonitorStatistic(protocolStat);
            }

            // sample completly so we will add all information about it
            protocolSample.setStartUTCTime(requestDTO.getStartUTCTime());
            protocolSample.setEndUTCTime(requestDTO.getEndUTCTime());
            protocolSample.setSampleIndex(0);

            MonitorElementResultDTO protocolElem = new MonitorElementResultDTO();
            protocolElem.setMonitorStatisticSample(protocolSample);
            // This element is marked with ProtocolDefiner(true) instead of a service id.
            protocolElem.setSubject(SubjectType.PROTOCOL, new ProtocolDefiner(true));

            // now I have 1 monitorElementResult object so add to result
            resultDTO.addMonitorElementResult(protocolElem);
        }

        log("ResultDTO= " + resultDTO);

        return resultDTO;
    }

    /**
     * Get model information by imei tac.
     * 
     * @param imeiTac
     * @return
     */
    private String getMobileInfo(Number imeiTac)
    {
        // Resolves a TAC to the label that groups volumes. A null or 0 TAC, or a TAC with no
        // catalog entity, gives "Unknown"; distribute level 1 gives the category, level 2 the
        // model name, and any other level an empty string.
        String result = "";
        if (imeiTac == null || imeiTac.intValue() == 0) {
            return "Unknown";
        }
        // at this place already got mobile entities from catalog and can get
        // model name by it tac
        MobileEntity mobileEntity = mobileEntitiesMap.get(imeiTac);

        // can be null if device is not sold or not present in DB now.
        if (mobileEntity == null) {
            return "Unknown";
        }

        switch (managmentProperties.getDistributeLevel()) {
        case 1:
            result = mobileEntity.getCategory();
            break;
        case 2:
            result = mobileEntity.getModelName();
            break;

        default:
            break;
        }
        return result;
    }

    /**
     * Get mobile entity by tac.
     */
    private void getMobileEntitiesByTac()
    {
        // Looks up every TAC collected so far in one catalog call and stores the returned entities
        // by their TAC. On failure the error goes to resultDTO and the values stay null, so labels
        // become "Unknown"; because keys persist across ranges, later ranges query earlier TACs
        // again.
        ArrayList<MobileEntity> mobileEntities = null;

        try {
            MobileHelper mobileHelpaer = new MobileHelper();
            // The cast requires the helper to return an ArrayList.
            mobileEntities = (ArrayList<MobileEntity>) mobileHelpaer.getEntriesByTac(new ArrayList<Integer>(mobileEntitiesMap.keySet()));
            log(mobileEntities.size() + " mobile catalogs found");
        } catch (Exception e) {
            LogUtils.error(getClass(), reqCode + " problem working with mobile entities", e);
            resultDTO.addThrowable(e);
        }

        if (mobileEntities != null) {
            for (MobileEntity mobileEntity : mobileEntities) {
                mobileEntitiesMap.put(mobileEntity.getTac(), mobileEntity);
            }
        }
    }

    /**
     * Creates MonitorStatisticDTO uses statistics data
     * 
     * @param subjectType
     *            - subject type to get information
     * @param isAllOther
     *            - not able to get statistics, creating all others
     * @param statistics
     *            - statistics
     * @return MonitorStatisticDTO object
     */
    private MonitorStatisticDTO createStatisticDTO(SubjectType subjectType, boolean isAllOther, Number[] statistics)
    {
        // Builds one statistic from a volume array laid out as id, total, downlink, uplink, TAC.
        // Model and category subjects are named through getMobileInfo from slot 4 with id -1, and
        // any other subject is treated as a protocol from slot 0; all-others entries use the
        // definers' true constructors.
        MonitorStatisticDTO modelStat = new MonitorStatisticDTO();

        MonitorDefiner monitorDefiner;

        if (subjectType.equals(SubjectType.MOBILE_DEVICE_MODEL)) {
            monitorDefiner = !isAllOther ? new MobileDeviceModelDefiner(-1, getMobileInfo(statistics[4])) : new MobileDeviceModelDefiner(true);
        } else if (subjectType.equals(SubjectType.MOBILE_DEVICE_CATERGORY)) {
            monitorDefiner = !isAllOther ? new MobileDeviceCategoryDefiner(-1, getMobileInfo(statistics[4]))
                            : new MobileDeviceCategoryDefiner(true);
        } else {
            monitorDefiner = !isAllOther ? completionManager.complete(new ProtocolDefiner(statistics[0].intValue())) : new ProtocolDefiner(true);
        }

        modelStat.setSubject(subjectType, monitorDefiner);

        modelStat.setStatisticTypeValue(StatisticType.MOBILE_TOTAL_VOLUME, statistics[1]);
        modelStat.setStatisticTypeValue(StatisticType.MOBILE_DOWNLINK_VOLUME, statistics[2]);
        modelStat.setStatisticTypeValue(StatisticType.MOBILE_UPLINK_VOLUME, statistics[3]);
        return modelStat;
    }

    private boolean isAllOther(int serviceId)
    {
        // Splits the id into service type (upper 16 bits) and service value (lower 16 bits); for
        // example, 0x00030005 gives type 3 and value 5. The unsigned shift keeps the type
        // non-negative even for a negative id.
        int serviceType = serviceId >>> 16;
        int serviceValue = serviceId & 0xffff;

        DualPurposeProtocol tempDualPurposeProtocol = DualPurposeProtocol.valueOfService(serviceType, serviceValue);

        // True when DualPurposeProtocol recognises the type and value pair.
        return tempDualPurposeProtocol != null;

    }

    /**
     * ListComparator to compare Number lists
     * 
     */
    private class ListComparator implements Comparator<ValuePair<String>>
    {

        /**
         * Index into getTotalVolume() that protocols are compared by.
         */
        private int sortingBy;

        public ListComparator(int index)
        {
            sortingBy = index;
        }

        @Override
        public int compare(ValuePair<String> o1, ValuePair<String> o2)
        {

            // Both values go through a BigDecimal built from their string form, so Integer, Long
            // and BigDecimal totals compare by numeric value.
            Number[] list1 = o1.getTotalVolume();
            Number[] list2 = o2.getTotalVolume();
            // comparing models by statistics that we marked (sortingType TOTAL,
            // DOWNLINK, UPLINK) sortingBy=1,2,3 respectively
            return new BigDecimal(list1[sortingBy].toString()).compareTo(new BigDecimal(list2[sortingBy].toString()));

        }

    }

}
