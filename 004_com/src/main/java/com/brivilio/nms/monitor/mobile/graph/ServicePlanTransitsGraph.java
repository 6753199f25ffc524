/*
 * Builds a service-plan transit result by querying each ETC collector in parallel and merging its
 * per-pair transit counts. getGraphData first turns the request's service-plan filter into a
 * comma-separated host-group id list, filling servicePlanIdMap as it goes. It then submits one
 * pool task per collector; each task runs the stored procedure and adds every
 * FROM_SP/TO_SP/TRANSIT_COUNT row into the shared pairTransitsMap while holding its lock. A
 * CountDownLatch holds the calling thread until each task has finished or failed to submit, and
 * the merged map then becomes one element result per source/destination pair. The two definer
 * caches are only used on the calling thread, never inside the pool tasks.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.MobileTransitServicePlanDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.FilterTypeMapDTO;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.collections.keyvalue.MultiKey;

public class ServicePlanTransitsGraph extends AbstractMobileGraph {

   /**
    * The six placeholders are bound in this order: start time, end time, host-group filter list,
    * day definer, enabled devices list and filter string.
    */
   private static final String STORED_PROC_STR = "{CALL SP_MOBILE_SERVICE_PLAN_TRANSITS(?,?,?,?,?,?)}";

   /**
    * Source id to (destination id to summed transit count), written concurrently by the collector
    * tasks; compound updates are made atomic by the synchronized block on this map, not by the
    * wrapper alone.
    */
   private final Map<Integer, Map<Integer, Number>> pairTransitsMap = Collections.synchronizedMap(new HashMap<Integer, Map<Integer, Number>>());

   // Filter Service Plan id as Filter Service Plan Host id
   private final Map<Integer, Integer> servicePlanIdMap = new HashMap<Integer, Integer>();

   /**
    * Keyed by (value, host-group id, transit type), so a source plan reused across many
    * destinations shares one FROM definer.
    */
   private final Map<MultiKey, MobileTransitServicePlanDefiner> mobileTransitDefinerCache = new HashMap<MultiKey, MobileTransitServicePlanDefiner>();

   /**
    * Keyed by a two-part MultiKey whose layout depends on whether the id is a host-group id; see
    * completeDefiner.
    */
   private final Map<MultiKey, ServicePlanDefiner> servicePlanDefinerCache = new HashMap<MultiKey, ServicePlanDefiner>();

   public ServicePlanTransitsGraph(final MonitorRequestDTO monitorRequestDTO) {
      super(monitorRequestDTO);
   }

   @Override
   public MonitorResultDTO getGraphData() {

      // Must run before any task starts and before aggregation, because besides building the
      // procedure's filter argument it fills servicePlanIdMap, which the aggregation step reads.
      final String filterList = getServicePlanFilter();
      // The latch is counted down in each task's finally block, so await() returns even when a
      // collector fails. If execute() itself throws, the submit handler counts that collector down
      // instead.
      final CountDownLatch latch = new CountDownLatch(managmentProperties.getEtcCollectors().size());

      for (final CollectorTopologyDTO collector : managmentProperties.getEtcCollectors()) {
         // The "reports" pool is looked up again for every collector; all collector tasks share
         // it.
         ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
         try {
            tp.execute(new Runnable() {
               public void run() {

                  String collectorIP = collector.getNetAddress();
                  log("Collector=" + collectorIP);
                  CollectorDBCP colDBCP = null;
                  Connection conn = null;
                  CallableStatement cstmt = null;
                  ResultSet rs = null;
                  // Used only for the final log line; it counts rows merged before any failure.
                  int resultSetCounter = 0;

                  try {
                     colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collector.getNetAddress(),
                           CollectorDBCP.Type.ETC);
                     conn = colDBCP.getConnection();
                     cstmt = conn.prepareCall(STORED_PROC_STR);
                     // The timeout comes from the "sqlStatementQueryTimeout" property of the
                     // "reports" configuration.
                     cstmt.setQueryTimeout(ConfigManager.getIntProperty("sqlStatementQueryTimeout", "reports"));
                     cstmt.setObject(1, managmentProperties.getStartTime());
                     cstmt.setObject(2, managmentProperties.getEndTime());
                     cstmt.setObject(3, filterList);
                     cstmt.setObject(4, managmentProperties.getDayDefiner());
                     cstmt.setObject(5, managmentProperties.getDevicesEnabledList());
                     cstmt.setObject(6, managmentProperties.getFilterString());

                     log("[" + collectorIP + "] Stored Procedure Call=" + STORED_PROC_STR);
                     log("[" + collectorIP + "] Stored Procedure Parameters [startTime=" + managmentProperties.getStartTime() + ", endtime="
                           + managmentProperties.getEndTime() + ", filterList=" + filterList + ", dayDefAsStr=" + managmentProperties.getDayDefiner()
                           + ", devicesEnabledList=" + managmentProperties.getDevicesEnabledList() + ", filterString=" + managmentProperties.getFilterString()
                           + "]");

                     rs = cstmt.executeQuery();
                     log("[" + collectorIP + "] Fetching stored procedured results.");
                     while (rs.next()) {
                        // Locking the outer map makes the get-or-create of the inner map and the
                        // read-sum-put of a count one atomic step across collector threads.
                        synchronized (pairTransitsMap) {
                           resultSetCounter++;
                           // JDBC getInt returns 0 for SQL NULL, so a NULL id or count is read as
                           // 0.
                           Integer spFrom = rs.getInt("FROM_SP");
                           Integer spTo = rs.getInt("TO_SP");
                           Number transitionValue = rs.getInt("TRANSIT_COUNT");
                           // Example: collector A returns (3, 7, 10) and collector B returns (3,
                           // 7, 5); the second row finds 10 already stored and
                           // pairTransitsMap[3][7] becomes 15.
                           Map<Integer, Number> toServiceMap = pairTransitsMap.get(spFrom);

                           if (toServiceMap == null) {
                              toServiceMap = Collections.synchronizedMap(new HashMap<Integer, Number>());
                              pairTransitsMap.put(spFrom, toServiceMap);
                           }
                           // Adding (from,to) transit value to the full (from,to) transit values.
                           Number existingTransitionValue = toServiceMap.get(spTo);
                           toServiceMap.put(spTo, existingTransitionValue == null ? transitionValue : MathUtils.sum(existingTransitionValue, transitionValue));
                        }
                     }
                  } catch (Exception e) {
                     // Failures are only logged, so rows this collector merged before the error
                     // stay in the totals and the graph is built from the other collectors.
                     LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] Error executing thread: " + e.getMessage());
                  } finally {
                     DBUtils.closeQuietly(rs);
                     DBUtils.closeQuietly(cstmt);
                     DBUtils.closeQuietly(conn);
                     log("[" + collectorIP + "]" + STORED_PROC_STR + " returned " + resultSetCounter + " results");
                     latch.countDown();
                  }
               }
            });
         } catch (Exception e) {
            LogUtils.error(getClass(), reqCode + " Thread was interrupted", e);
            latch.countDown();
         }
      }

      try {
         // Every task counts down in its finally block after its last merge, so once await returns
         // no thread is still writing pairTransitsMap and it can be read without the lock. If
         // interrupted, aggregation is skipped and resultDTO is returned as it stands.
         latch.await();
         log("Result aggregation was started.");

         for (Map.Entry<Integer, Map<Integer, Number>> entrySet : pairTransitsMap.entrySet()) {

            Map<Integer, Number> spToValueMap = entrySet.getValue();

            // Check if the source key exists in the filter list. If so, find at least one destination key that also exists in the filter list.
            if (servicePlanIdMap != null && !servicePlanIdMap.isEmpty()) {
               // Filter values are host-group ids. Example: with filter ids {12, 40}, source 12
               // with destinations {40, 55} is kept, source 12 with only {55} is skipped, and
               // source 55 is skipped at once.
               if (!servicePlanIdMap.containsValue(entrySet.getKey())) {
                  continue;
               }
               // The scan does not stop at the first match; the flag only needs to turn true once.
               Boolean isIncluded = false;
               for (Map.Entry<Integer, Number> spToEntrySet : spToValueMap.entrySet()) {
                  if (servicePlanIdMap.containsValue(spToEntrySet.getKey())) {
                     isIncluded = true;
                  }
               }
               if (!isIncluded) {
                  continue;
               }
            }

            // Source keys are resolved with isHostGroup true, the same kind of id the filter check
            // above compares against.
            ServicePlanDefiner spDefinerFrom = completeDefiner(entrySet.getKey(), true);

            for (Map.Entry<Integer, Number> spToEntrySet : spToValueMap.entrySet()) {

               // Each destination gets its own element result, so a source with three destinations
               // adds three element results, all with the same FROM subject.
               MonitorElementResultDTO elementResultDTO = new MonitorElementResultDTO();

               ServicePlanDefiner spDefinerTo = completeDefiner(spToEntrySet.getKey(), true);

               elementResultDTO.setSubject(SubjectType.MOBILE_TRANSIT_SERVICE_PLAN,
                     getTransitServicePlanDefiner(spDefinerFrom, MobileTransitServicePlanDefiner.TransitType.FROM));

               MonitorStatisticDTO statisticDTO = new MonitorStatisticDTO();

               // When filtering, destinations outside the filter are reported as "others".
               boolean isOthers = servicePlanIdMap.isEmpty() ? false : !servicePlanIdMap.containsKey(spDefinerTo.getValue());

               // The "others" definer is created fresh for each pair and is not cached.
               statisticDTO.setSubject(SubjectType.MOBILE_TRANSIT_SERVICE_PLAN, (isOthers ? new MobileTransitServicePlanDefiner(true,
                     MobileTransitServicePlanDefiner.TransitType.TO) : getTransitServicePlanDefiner(spDefinerTo, MobileTransitServicePlanDefiner.TransitType.TO)));
               statisticDTO.setStatisticTypeValue(StatisticType.MOBILE_SERVICE_PLAN_TRANSIT_COUNT, spToEntrySet.getValue());

               MonitorStatisticSampleDTO statisticSamplerDTO = new MonitorStatisticSampleDTO();
               // Each sample spans the request's whole UTC window and carries a single count
               // statistic.
               statisticSamplerDTO.setStartUTCTime(requestDTO.getStartUTCTime());
               statisticSamplerDTO.setEndUTCTime(requestDTO.getEndUTCTime());
               statisticSamplerDTO.addMonitorStatistic(statisticDTO);
               elementResultDTO.addMonitorStatisticSample(statisticSamplerDTO);
               resultDTO.addMonitorElementResult(elementResultDTO);
            }

         }
      } catch (InterruptedException e) {
         LogUtils.error(getClass(), reqCode + " Thread was interrupted", e);
      }

      log("ResultDTO=" + resultDTO);
      return resultDTO;
   }

   /**
    * @return Generate filter service plan string for filtering service plan transition paths.
    */
   private String getServicePlanFilter() {
      // Returned unchanged when the request has no filter map or no service-plan filter definers.
      String result = "";
      FilterTypeMapDTO filterTypeMap = requestDTO.getFilterTypeMap();

      if (filterTypeMap != null) {
         StringBuilder sb = new StringBuilder();
         Collection<FilterDefiner> filterDefiners = filterTypeMap.getFilterDefiners(FilterType.SERVICE_PLAN);

         if (filterDefiners != null && !filterDefiners.isEmpty()) {
            for (FilterDefiner fd : filterDefiners) {
               if (fd instanceof ServicePlanDefiner) {
                  ServicePlanDefiner tempDefiner = completeDefiner(((ServicePlanDefiner) fd).getValue(), false);
                  // Maps the filter's service-plan id to its host-group id; aggregation tests
                  // destinations against the keys and sources against the values.
                  servicePlanIdMap.put(tempDefiner.getValue(), tempDefiner.getHostGroupId());
                  sb.append(tempDefiner.getHostGroupId()).append(",");
               }
            }
            // Drops the trailing comma, e.g. host-group ids 12 and 40 give "12,40".
            result = sb.toString().substring(0, sb.length() - 1);
         }
      }
      return result;
   }

   private ServicePlanDefiner completeDefiner(Integer servicePlanId, boolean isHostGroup) {

      ServicePlanDefiner result = new ServicePlanDefiner(servicePlanId, isHostGroup);
      // The id goes in the second slot for host groups and the first otherwise, so id 7 caches
      // separately as (0, 7) and (7, 0).
      MultiKey multiKey = new MultiKey(isHostGroup ? 0 : servicePlanId, isHostGroup ? servicePlanId : 0);

      if (servicePlanDefinerCache.get(multiKey) == null) {
         try {
            // Resolves the bare definer through the inherited overload only on a cache miss.
            result = (ServicePlanDefiner) completeDefiner(result);
            servicePlanDefinerCache.put(multiKey, result);
         } catch (Exception e) {
            // A failed resolution caches the bare definer, so the same id is not retried and later
            // callers get it without its resolved details.
            servicePlanDefinerCache.put(multiKey, result);
            LogUtils.warn(getClass(), reqCode + " Error completing definer Service Plan. Id=" + servicePlanId + " isHostGroup=" + isHostGroup, e);
         }
      }
      return servicePlanDefinerCache.get(multiKey);
   }

   private MobileTransitServicePlanDefiner getTransitServicePlanDefiner(ServicePlanDefiner definer, MobileTransitServicePlanDefiner.TransitType transitType) {
      // Built from the definer's value and host-group id, so two definers with equal values share
      // one cached transit definer per transit type.
      MultiKey multiKey = new MultiKey(definer.getValue(), definer.getHostGroupId(), transitType);

      if (mobileTransitDefinerCache.get(multiKey) == null) {
         mobileTransitDefinerCache.put(
               multiKey,
               new MobileTransitServicePlanDefiner(definer.getValue(), definer.getHostGroupId(), definer.getServicePlanType(), definer.getName(), definer
                     .getPathName(), transitType));
      }
      return mobileTransitDefinerCache.get(multiKey);
   }
}
