/*
 * Builds the result for the mobile subscriber percentile graph. It runs one stored-procedure query
 * per ETC collector on a thread pool and adds each subscriber's volumes, keyed by internal id,
 * into a shared concurrent map. A latch sized to the collector count holds the calling thread
 * until every task, or every failed submission, has counted down. The subscribers are then sorted
 * and cut into as many consecutive slices as there are selected percentile definers. Each slice is
 * merged per distribute key into statistics for one element result. Failures are logged and added
 * to the inherited result instead of stopping the report.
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

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Provides data for the Graph representation of the Mobile Subscriber Percentiles report
 */
public class MobileSubscriberPercentilesGraph extends AbstractMobileGraph  {

  /** Stored procedure - represents the select query to fetch the data from DB */
  private static final String STORED_PROC_STR = "{CALL SP_MOBILE_SUBSCR_PERCENTILES(?,?,?,?,?,?,?)}";

  //--------------------------------------------------------------------------------------------------------------------
  public MobileSubscriberPercentilesGraph(MonitorRequestDTO req) {
    super(req);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public MonitorResultDTO getGraphData() {

    // Shared by all worker threads; keying by subscriber id makes rows for the same subscriber
    // from different collectors add into one ValuePair.
    Map<Number, ValuePair<String>> subscriberMap = new ConcurrentHashMap<Number, ValuePair<String>>();

    // The request must be a PeriodMonitorRequestDTO, or this cast throws; the capacity later caps
    // how many distribute entries keep their own name.
    int distributorCapacity = ((PeriodMonitorRequestDTO)requestDTO).getDistributorCapacity();

    // The number of definers here sets the number of slices the sorted subscribers are cut into.
    MonitorDefiner[] identifierArray = ((SpecificSelectionDTO)requestDTO.getSelection()).getSubjectIdentifierArray();

    StatisticType[] statisticTypeArray = requestDTO.getStatisticTypeArray();

    // When the first statistic type is the mobile subscriber count, the second entry is used for
    // both the query parameter and the result values. This assumes the array then has at least
    // two entries.
    int indexStatisticType = statisticTypeArray[0].getValue() != StatisticType.StatisticTypeConstants.MOBILE_SUBSCRIBER_COUNT_VALUE ? 0 : 1;

    StatisticType statisticType = statisticTypeArray[indexStatisticType];             

    // The statistic parameter for the stored procedure is cut from the type name: characters 6–10
    // for total volume, 6–13 for downlink volume and 6–11 otherwise, so a shorter name makes
    // substring throw.
    final String statistic = statisticType.getValue() == StatisticType.StatisticTypeConstants.MOBILE_TOTAL_VOLUME_VALUE ? statisticType.getName().substring(6, 11)
                                    : statisticType.getValue() == StatisticType.StatisticTypeConstants.MOBILE_DOWNLINK_VOLUME_VALUE ? statisticType.getName().substring(6, 14)
                                    : statisticType.getName().substring(6, 12);                                 

    // With no collectors the count is zero, await returns at once and every slice comes out empty.
    final CountDownLatch latch = new CountDownLatch(managmentProperties.getEtcCollectors().size());

    for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getEtcCollectors()) {
  
      ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
      try {
        tp.execute(new Runnable() {
          public void run() {

            // Used only for the closing log line of this task.
            int countIndx = 0;
            String collectorIP = collectorTopologyDTO.getNetAddress();

            log("Collector=" + collectorIP);
  
            Connection conn = null;
            CallableStatement cstmt = null;
            ResultSet rs = null;
            try {

              CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorIP,
                                                      CollectorDBCP.Type.ETC);

              conn = colDBCP.getConnection();

              cstmt = conn.prepareCall(STORED_PROC_STR); 

              // The seven parameters must be bound in the order of the procedure's placeholders.
              cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
              cstmt.setObject(1, managmentProperties.getStartTime());
              cstmt.setObject(2, managmentProperties.getEndTime()); 
              cstmt.setObject(3, statistic);
              cstmt.setObject(4, managmentProperties.getDayDefiner());                     
              cstmt.setObject(5, managmentProperties.getDevicesEnabledList());
              cstmt.setObject(6, managmentProperties.getFilterString());
              cstmt.setObject(7, managmentProperties.getDistributeLevel());    

              log(new StringBuilder("[").append(collectorIP).append("] Stored Procedure Call=").append(STORED_PROC_STR).toString());
              log("[" + collectorIP + "] Stored Procedure Parameters [startTime=" + managmentProperties.getStartTime() +
                                         ", endtime=" + managmentProperties.getEndTime() +
                                         ", statisticType=" + statistic +
                                         ", dayDefAsStr=" + managmentProperties.getDayDefiner() +
                                         ", devicesEnabledList=" + managmentProperties.getDevicesEnabledList() +
                                         ", filterString=" + managmentProperties.getFilterString() +
                                         ", distributeLevel=" + managmentProperties.getDistributeLevel() + "]");
              rs = cstmt.executeQuery();
              log("[" + collectorIP + "] Fetching stored procedured results.");                                        
              while (rs.next()) {

                Number internalId = (Number)rs.getObject("SUBSCRIBER_ID");
                String distribute = rs.getString("DISTRIBUTE");

                Number volume = (Number)rs.getObject("VOLUME");
                // The lookup outside the lock is the fast path; the second lookup inside the lock
                // stops two threads that meet a new subscriber at the same time from each putting
                // a ValuePair, which would drop one thread's volumes.
                ValuePair<String> subsVolume = subscriberMap.get(internalId);
                if (subsVolume == null) { 
                  synchronized (subscriberMap) {
                    subsVolume = subscriberMap.get(internalId);
                    if (subsVolume == null) {
                      subsVolume = new ValuePair<String>();
                      subscriberMap.put(internalId, subsVolume);
                    }
                  }
                }
                // A null distribute value is stored under the empty-string key.
                subsVolume.addVolume((distribute == null) ? "" : distribute, volume);

                countIndx++;
              }             
            }
            catch(Exception e) {
              // One collector failing keeps the rows already added from it and does not stop the
              // other collectors.
              LogUtils.error(getClass(), reqCode + " problem retrieving data from ETC collector", e);
              resultDTO.addThrowable(e);
            }
            finally {
              DBUtils.closeQuietly(rs);
              DBUtils.closeQuietly(cstmt);
              DBUtils.closeQuietly(conn);
              // Counting down in finally means a failed query still releases the waiting thread.
              latch.countDown();
            }                       
            log(new StringBuilder("[").append(collectorIP).append("] ").append(STORED_PROC_STR).append(" returned ").append(countIndx).append(" results").toString());
          }
        });
      }
      catch(Exception e) {
        // The task never ran, so its count is released here instead.
        latch.countDown();
        LogUtils.error(getClass(), reqCode + " problem executing runnable task", e);
        resultDTO.addThrowable(e);
      }
    }
    try {
      // If interrupted, the method logs and goes on with whatever the map holds at that moment.
      latch.await();
    }
    catch(InterruptedException ex) {
      LogUtils.error(getClass(), reqCode + " failed to wait for latch countdown", ex);
    }

    List<ValuePair<String>> subscribersValueList = new ArrayList<ValuePair<String>>(subscriberMap.values());
    // The ordering comes from ValuePair's natural ordering.
    Collections.sort(subscribersValueList);

    int subsSize = subscribersValueList.size();
    log("Number of active subscribers on report time is: " + subsSize);

    int selectionCount = identifierArray.length;

    // With fewer subscribers than definers each slice is one subscriber wide, so trailing slices
    // are clamped to empty.
    int subListSize = subsSize < selectionCount ? 1 : subsSize / selectionCount;
    // The leftover is the index of the first slice that takes one extra subscriber. For example,
    // 10 subscribers and 4 definers give size 2 and leftover 4 − 10 % 4 = 2. When the count
    // divides evenly, leftover equals selectionCount and no slice is widened. In the too-few case
    // it is -1, so i never matches it.
    int leftover = subsSize < selectionCount ? -1 : selectionCount - subsSize % selectionCount;

    int shiftStart = 0;
    int shiftEnd = 1;
    for (int i = 0; i < selectionCount; i++) {

      MonitorDefiner percentileDefiner = identifierArray[i];
      SubjectType distributorType = managmentProperties.isDistributed() ? getDistributeSubject() 
                                        : SubjectType.MOBILE_SUBSCRIBER_PERCENTILE;

      // Clamping to subsSize keeps subList in range. For 2 subscribers and 4 definers, slices 2
      // and 3 become [2,2), which is empty.
      int startSubList = (i * subListSize) > subsSize ? subsSize : i * subListSize;
      int endSubList = (startSubList + subListSize) > subsSize ? subsSize : startSubList + subListSize;
      //I'm trying to set minimal shift for the leftover elements
      if (i == leftover) {
        // From the leftover index on, start moves by the extras already handed out and end by one
        // more. Leftover also advances, so each later slice takes this branch. In the 10/4 example
        // the slices are [0,2), [2,4), [4,7) and [7,10).
        startSubList += shiftStart;
        endSubList += shiftEnd;
        shiftStart++; shiftEnd++;

        leftover++;
      }
      List<ValuePair<String>> percentileList = (subscribersValueList.subList(startSubList, endSubList));

      MonitorStatisticSampleDTO protocolSample = new MonitorStatisticSampleDTO();
      if (!percentileList.isEmpty()) {

        // Produces, per distribute key, the summed volume in slot 0 and a per-subscriber tally in
        // slot 1.
        ValuePair<String> percentileValue = mergeValuePaire(percentileList); //returns merged sum value

        Map<String, Number[]> sortedVolumeMap = percentileValue.getSortedVolumeMap(0, true);
        
        // Counts the position in the returned map's iteration order, starting at 1.
        int otherIndx = 1;
        for (Map.Entry<String, Number[]> entry : sortedVolumeMap.entrySet()) {

          MonitorStatisticDTO protocolStat = new MonitorStatisticDTO();

          // When distributed, entries past the capacity get the all-others definer: with capacity
          // 3 the fourth entry has otherIndx 4 > 3. When not distributed, every entry takes the
          // percentile definer.
          protocolStat.setSubject(distributorType, !managmentProperties.isDistributed() ? percentileDefiner :
                      getMonitorDefiner(distributorType, otherIndx > distributorCapacity, entry.getKey()));

          protocolStat.setStatisticTypeValue(statisticTypeArray[indexStatisticType], entry.getValue()[0]); //totalVolume
          protocolStat.setStatisticTypeValue(StatisticType.MOBILE_SUBSCRIBER_COUNT, entry.getValue()[1]); //totalCount

          protocolSample.addMonitorStatistic(protocolStat);

          otherIndx++;
        }                  
      }
      else {
        // An empty slice still yields one zero-valued statistic, so each selected percentile
        // appears in the result.
        MonitorStatisticDTO protocolStat = new MonitorStatisticDTO();

        protocolStat.setSubject(distributorType, !managmentProperties.isDistributed() ? percentileDefiner :
                      getMonitorDefiner(distributorType, false, "No Element"));

        protocolStat.setStatisticTypeValue(statisticTypeArray[indexStatisticType], 0);
        protocolStat.setStatisticTypeValue(StatisticType.MOBILE_SUBSCRIBER_COUNT, 0);

        protocolSample.addMonitorStatistic(protocolStat);
      }

      protocolSample.setStartUTCTime(requestDTO.getStartUTCTime());
      protocolSample.setEndUTCTime(requestDTO.getEndUTCTime());
      // One sample covers the whole request window.
      protocolSample.setSampleIndex(0);

      MonitorElementResultDTO protocolElem = new MonitorElementResultDTO();
      protocolElem.setMonitorStatisticSample(protocolSample);
      // The element's subject is always the percentile definer, while the statistics inside it may
      // carry the distribute subject.
      protocolElem.setSubject(SubjectType.MOBILE_SUBSCRIBER_PERCENTILE, percentileDefiner);

      resultDTO.addMonitorElementResult(protocolElem);
    }

    // The same result object also collects the errors added by the worker threads.
    log("ResultDTO=" + resultDTO);

    return resultDTO;
  }

  //--------------------------------------------------------------------------------------------------------------------
  private MonitorDefiner getMonitorDefiner(SubjectType subjectType, boolean allOthers, String name) {

    // For either handled subject, allOthers picks the boolean constructor; otherwise the definer
    // is built from the given name with id -1.
    MonitorDefiner definer = null;
    // Only the device category and device model subjects produce a definer. Any other subject
    // returns null. Named definers use internal id -1.
    switch(subjectType.getValue()) {

      case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE :  //SubjectType.MOBILE_DEVICE_CATEGORY yields internalId = -1 
                  definer = allOthers ? new MobileDeviceCategoryDefiner(true) : new MobileDeviceCategoryDefiner(-1, name);
                  break;

      case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_MODEL_VALUE :  //SubjectType.MOBILE_DEVICE_MODEL  yields internalId = -1 
                  definer = allOthers ? new MobileDeviceModelDefiner(true) : new MobileDeviceModelDefiner(-1, name);
                  break;                
      default    : break; 
    }
    return definer;
  }

  //--------------------------------------------------------------------------------------------------------------------
  private ValuePair<String> mergeValuePaire(List<ValuePair<String>> valueList) {

    // Sums volumes per key across the subscribers in the slice, passing 1 for each subscriber that
    // has the key, which fills the count slot read by getGraphData.
    ValuePair<String> result = new ValuePair<String>();
    for (ValuePair<String> pair : valueList) {
      for (Map.Entry<String, Number[]> entry : pair.getVolumeMap().entrySet()) {
        result.addVolume(entry.getKey(), entry.getValue()[0], 1);
      }
    }
    return result;
  }
}
