/*
 * Builds session signaling graph data by calling a stored procedure on every ETC collector in
 * parallel and merging the rows. Each pooled task returns a map from UTC sample timestamp to a
 * ValuePair that sums subscriber and event counts per distribute value. The main thread reads the
 * futures in submission order, folds every map into the first, then appends an
 * events-per-subscriber average to each entry. In distributed mode it keeps the top-ranked
 * distribute values and folds the rest into an all-others bucket; otherwise entries go under one
 * enterprise definer. Recorded errors decide whether GraphUtils supplements the result.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.common.LinkDefiner;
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
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.mobile.util.GraphUtils;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class SessionSignalingGraph extends AbstractMobileGraph {
	/**
	 * The seven placeholders are bound positionally in the task below, in this exact order, so the
	 * order of the setObject calls must match the procedure's parameter list.
	 */
	private static final String STORED_PROC_STR = "{CALL SP_MOBILE_SESSION_SIGNALING(?,?,?,?,?,?,?)}";

	public SessionSignalingGraph(MonitorRequestDTO req) {
		super(req);
	}

	@Override
	public MonitorResultDTO getGraphData() {
		List<Future<Map<Long,ValuePair<String>>>> futures = new ArrayList<Future<Map<Long,ValuePair<String>>>>();
		
		// Converted once on the calling thread and captured by every task, so all collectors are
		// queried at the same database resolution.
		int dbResolution = resolutionUtil.getDBValue(requestDTO.getResolution());
		// Sized to one count per collector; each task counts down in its finally block, so the
		// later await returns even when a collector fails.
		CountDownLatch latch = new CountDownLatch(managmentProperties.getEtcCollectors().size());
		//Executing in parallel mode into every collector
		
		for(final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getEtcCollectors()) {
			ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
			Future<Map<Long,ValuePair<String>>> future = tp.submit(new Callable<Map<Long,ValuePair<String>>>(){

				@Override
				public Map<Long,ValuePair<String>> call() throws Exception {
					// Local to this task, so each collector fills its own map and the maps are
					// only combined after the futures are read.
					Map<Long,ValuePair<String>> resultMap = new HashMap<Long,ValuePair<String>>();
					String collectorIP = collectorTopologyDTO.getNetAddress();
					log("Collector=" + collectorIP);
					Connection conn = null;
					CallableStatement cstmt = null;
					ResultSet rs = null;
					int resultSetCounter = 0;
					try {
						CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorTopologyDTO.getNetAddress(),
																									CollectorDBCP.Type.ETC);
						conn = colDBCP.getConnection();
						cstmt = conn.prepareCall(STORED_PROC_STR);
						cstmt.setQueryTimeout(managmentProperties.getQueryTimeout()); 
						cstmt.setObject(1, managmentProperties.getStartTime());
						cstmt.setObject(2, managmentProperties.getEndTime());
						cstmt.setObject(3, dbResolution);
						cstmt.setObject(4, managmentProperties.getDayDefiner());
						cstmt.setObject(5, managmentProperties.getDevicesEnabledList());
						cstmt.setObject(6, managmentProperties.getFilterString());
						cstmt.setObject(7, managmentProperties.getDistributeLevel());
						log("[" + collectorIP + "] Stored Procedure Call=" + STORED_PROC_STR);
						log("[" + collectorIP + "] Stored Procedure Parameters [" +
								"startTime=" + managmentProperties.getStartTime() +
								", endtime=" + managmentProperties.getEndTime() +
								", dbResolution=" + dbResolution +
								", dayDefAsStr=" + managmentProperties.getDayDefiner() +
								", devicesEnabledList=" + managmentProperties.getDevicesEnabledList() +
								", filterString=" + managmentProperties.getFilterString() +
								", distributeLevel=" + managmentProperties.getDistributeLevel() +
								"]");
					
						// The rows are grouped below by RES_TIMESTAMP, which becomes the sample
						// end time used when building result samples.
						rs = cstmt.executeQuery();
				
						ValuePair<String> pair;
						log("[" + collectorIP + "] Fetching stored procedured results.");

						while(rs.next())
						{
							resultSetCounter++;
							String distribute = rs.getString("DISTRIBUTE");
							// Read as Number rather than a primitive so that SQL NULL survives;
							// addVolume turns a null count into zero.
							Number subsCount = (Number) rs.getObject("SUBS_COUNT");
							Number sigEventCount  = (Number) rs.getObject("SIG_EVENT_COUNT");
							long resTimestamp  = TimeUtil.getInstance().createUTCLongForUTCTimestamp(rs.getTimestamp("RES_TIMESTAMP"));
							pair = resultMap.get(resTimestamp);
							if(pair == null){
								synchronized (resultMap) {
									pair = resultMap.get(resTimestamp);
									if(pair == null){
										pair = new ValuePair<String>();
										resultMap.put(resTimestamp, pair);
									}
								}
							}
						
							// A null DISTRIBUTE is mapped to the empty string because addVolume
							// silently drops null keys. Index 0 holds subscribers and index 1
							// events, and rows sharing a timestamp and distribute value are
							// summed.
							pair.addVolume(distribute == null ? "" : distribute, subsCount,sigEventCount);
						}
					} catch(Exception e) {
						// The failure is recorded on the shared result, which later suppresses the
						// supplement step; rows read before the failure are still returned in
						// resultMap.
						LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] problem retrieving data from ETC collector", e);
						resultDTO.addThrowable(e);
					} finally {
						DBUtils.closeQuietly(rs);
						DBUtils.closeQuietly(cstmt);
						DBUtils.closeQuietly(conn);
						log("[" + collectorIP + "]" + STORED_PROC_STR + " returned " + resultSetCounter + " results");
						// Runs on success and failure alike, so the latch never waits on a
						// collector that threw.
						latch.countDown();
					}
					return resultMap;
				}
			});
			futures.add(future);
		}
		
		// Stays null only when no future delivered a map, for example with no collectors
		// configured or when every get failed.
		Map<Long,ValuePair<String>> resultMap = null;
		for (Future<Map<Long,ValuePair<String>>> f : futures) {
			try {
				// Blocks until this collector's task finishes; futures are read in submission
				// order.
				Map<Long,ValuePair<String>> map  = f.get();
				log("Result aggregation was started.");
				if(resultMap == null){
					resultMap = map;
				}
				else{
					//Aggregating all the collectors
					for (Map.Entry<Long, ValuePair<String>> entry : map.entrySet()) {
						// Timestamps missing from the first map get a fresh pair, and each index
						// is summed, so two collectors reporting 3 and 5 subscribers at one sample
						// yield 8.
						ValuePair<String> resultPair = resultMap.get(entry.getKey());
						if(resultPair == null){
							resultPair = new ValuePair<String>();
							resultMap.put(entry.getKey(), resultPair);
						}
						Map<String, Number[]> volumeMap = entry.getValue().getVolumeMap();
						for (Map.Entry<String, Number[]> volumeEntry : volumeMap.entrySet()) {
							resultPair.addVolume(volumeEntry.getKey(), volumeEntry.getValue());
						}
					}
				}
			} catch (Exception e) {
				// A failed future is logged and skipped, so the graph is built from the remaining
				// collectors only.
				LogUtils.error(getClass(), "problem working with future result", e);
			}
		}
		
		if (resultMap != null) {
			//Adding the average signaling events per subscriber to every sample
			for (Map.Entry<Long, ValuePair<String>> entry : resultMap.entrySet()) {
				ValuePair<String> pair  = entry.getValue();
				ValuePair<String> newPair = new ValuePair<String>();
				Map<String, Number[]> volumeMap = pair.getVolumeMap();
				for (Map.Entry<String, Number[]> entrySet : volumeMap.entrySet()) {
					Number[] value = entrySet.getValue();
					// Average is computed after merging, from the summed totals: 257 events over
					// 40 subscribers gives 6.4, not the sum of per-collector averages.
					Number[] newValue = {value[0],value[1],calculateAvgSignaling(value[1],value[0])};
					newPair.addVolume(entrySet.getKey(), newValue);
				}
				entry.setValue(newPair);
			}
			
			List<String> topListDistributors = new ArrayList<String>();
			if(managmentProperties.isDistributed()){
				// Totals each distribute value over all samples, so ranking reflects the whole
				// requested period rather than a single sample.
				ValuePair<String> topDistribute = new ValuePair<String>();
				for (ValuePair<String> pair : resultMap.values()) {
					for (Map.Entry<String, Number[]> entry : pair.getVolumeMap().entrySet()) {
						topDistribute.addVolume(entry.getKey(), entry.getValue());
					}
				}
				
				StatisticType sortingCriteria = ((MostActiveSelectionDTO)requestDTO.getSelection()).getSortingCriteria();
				//Index of the statistic in the volume arrays to sort by
				int sortingStatistics=0;
				// Maps the sorting statistic to the volume-array index: subscribers (0), events (1)
				// and the average (2). Any other statistic falls back to subscribers.
				switch (sortingCriteria.getValue()) {
					case StatisticType.StatisticTypeConstants.MOBILE_SUBSCRIBER_COUNT_VALUE:
						sortingStatistics = 0;
						break;
					case StatisticType.StatisticTypeConstants.MOBILE_SIGNALING_EVENTS_COUNT_VALUE:
						sortingStatistics = 1;
						break;
					case StatisticType.StatisticTypeConstants.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VALUE:
						sortingStatistics = 2;
						break;
	
					default:
						break;
				}
				// Descending order, with ties broken by name, so the first entries are the most
				// active distribute values.
				Map<String, Number[]> sortedVolumeMap = topDistribute.getSortedVolumeMap(sortingStatistics, true);
				String[] topArray = sortedVolumeMap.keySet().toArray(new String[1]);
				
				// Keeps at most the configured capacity; with 12 values and a capacity of 5, the
				// first 5 become named series and the other 7 go to the all-others bucket.
				int endArryindx = topArray.length > managmentProperties.getDistributeCapasity() ? managmentProperties.getDistributeCapasity() : topArray.length;
				topListDistributors = Arrays.asList(Arrays.copyOfRange(topArray, 0, endArryindx));
			}
			
			MonitorDefiner monitorDefiner = null;
			// Without distribution all rows are reported under one Network link definer, which is
			// not replaced inside the loop below.
			final boolean isEnterprise= !managmentProperties.isDistributed();
			if(isEnterprise){
				monitorDefiner = new LinkDefiner(0, 0, 0, 0, "Network");
			}
			
			try {
				// Every task has already passed its finally block by now because each future was
				// read above.
				latch.await(); //wait all the reduced results to arrive
				log("Result aggregation was started.");
				for (Map.Entry<Long, ValuePair<String>> entry : resultMap.entrySet()) {
					// Entries within one sample are ordered by subscriber count ascending, ties by
					// name, which fixes the order elements are added to the result.
					Map<String, Number[]> sortedVolumeMap = entry.getValue().getSortedVolumeMap(0);
					ValuePair<String> allotherPair = new ValuePair<String>();
					for (Map.Entry<String, Number[]> entryValue : sortedVolumeMap.entrySet()) {
						if(!isEnterprise){
							if(topListDistributors.contains(entryValue.getKey())){
								// Values in the top list get a named definer for the current
								// distribute subject; all others get that subject's all-others
								// definer.
								monitorDefiner = getMonitorDefiner(getDistributeSubject(), false, entryValue.getKey());
							}
							else{
								monitorDefiner =  getMonitorDefiner(getDistributeSubject(),true,entryValue.getKey());
							}
						}
						//Collecting all-others entries into a single bucket
						if(monitorDefiner.isAllOthers()){
							// All non-top values of this sample are summed under one key; index 2
							// then holds a sum of averages, which is why it is recomputed below.
							allotherPair.addVolume("other", entryValue.getValue());
						}
						else{
							addToResultDTO(monitorDefiner, isEnterprise, entry, entryValue.getValue()[0], entryValue.getValue()[1],entryValue.getValue()[2]);
						}
					}
					Map<String, Number[]> allOtherVolumeMap = allotherPair.getVolumeMap();
					if(!allOtherVolumeMap.isEmpty()){
						Number[] allOtherValues = allOtherVolumeMap.get("other");
						// Recomputes the average from the bucket's summed events and subscribers,
						// e.g. 30 events over 12 subscribers gives 2.5.
						addToResultDTO(getMonitorDefiner(getDistributeSubject(),true,"other"), isEnterprise, entry, allOtherValues[0],allOtherValues[1],calculateAvgSignaling(allOtherValues[1],allOtherValues[0]));
					}
					
				}
			} catch (InterruptedException e) {
				LogUtils.error(getClass(),reqCode + " Thread was interrupted", e);
			}
			// Any collector or statement error recorded on the result skips the supplement step;
			// interruption above is only logged.
			if(resultDTO.getThrowableList().size()!=0){
				log("Exceptions detected in result object" + resultDTO);
			}
			else{
				GraphUtils.supplement(requestDTO, resultDTO,isEnterprise ? SubjectType.ENTERPRISE : requestDTO.getSubjectType());
			}
		}
		else {
			log("No results obtained");
		}
		
		log("ResultDTO=" + resultDTO);
		return resultDTO;
	}
	
	/**
	 * Adds one result element for one definer in one sample, carrying subscriber count, event
	 * count and events per subscriber as three statistics of the same sample.
	 */
	private void addToResultDTO(MonitorDefiner monitorDefiner, final boolean isEnterprise, Map.Entry<Long, ValuePair<String>> entry, Number subCount,Number eventCount,Number eventPerSub) {
		MonitorStatisticDTO deviceCategoryStat = new MonitorStatisticDTO();
		deviceCategoryStat.setSubject(isEnterprise ? SubjectType.ENTERPRISE : SubjectType.MOBILE_DEVICE_CATERGORY,monitorDefiner);
		deviceCategoryStat.setStatisticTypeValue(StatisticType.MOBILE_SUBSCRIBER_COUNT, subCount);
		deviceCategoryStat.setStatisticTypeValue(StatisticType.MOBILE_SIGNALING_EVENTS_COUNT, eventCount);
		deviceCategoryStat.setStatisticTypeValue(StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER, eventPerSub);
		
		MonitorStatisticSampleDTO deviceCategorySample = new MonitorStatisticSampleDTO();
		long sampleEndUTCTime = entry.getKey();
		// The map key is the sample end time; the start time and index are derived from it at the
		// request's resolution, relative to the request start.
		long sampleStartUTCTime = resolutionUtil.getStartUTCTime(sampleEndUTCTime, requestDTO.getResolution());
		int sampleIndex = resolutionUtil.getSampleIndex(requestDTO.getStartUTCTime(), sampleStartUTCTime, sampleEndUTCTime);
		deviceCategorySample.setStartUTCTime(sampleStartUTCTime);
		deviceCategorySample.setEndUTCTime(sampleEndUTCTime);
		deviceCategorySample.addMonitorStatistic(deviceCategoryStat);
		deviceCategorySample.setSampleIndex(sampleIndex);
		MonitorElementResultDTO deviceCategoryElem = new MonitorElementResultDTO();
		deviceCategoryElem.setMonitorStatisticSample(deviceCategorySample);
		deviceCategoryElem.setSubject(isEnterprise ? SubjectType.ENTERPRISE : getDistributeSubject(), monitorDefiner);
		resultDTO.addMonitorElementResult(deviceCategoryElem);
	}

	/**
	 * Returns null for any subject other than device category or device model.
	 */
	private MonitorDefiner getMonitorDefiner(SubjectType subjectType,boolean allOthers,String name) {
		MonitorDefiner definer = null;
		switch (subjectType.getValue()) {
		case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
			definer = allOthers? new MobileDeviceCategoryDefiner(true) : new MobileDeviceCategoryDefiner(name);
			break;
		case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
			definer = allOthers? new MobileDeviceModelDefiner(true) : new MobileDeviceModelDefiner(name);
			break;
		default:
			break;
		}
		return definer;
	}
	
	/**
	 * Averages below 100 are rounded to one decimal (6.425 becomes 64.25, rounds to 64, then 6.4);
	 * from 100 upward to a whole number (1234.6 becomes 1235.0).
	 */
	private Number calculateAvgSignaling(Number event, Number subscribers) {
		double doubleVal = MathUtils.divide(event, subscribers).doubleValue();
		double result = doubleVal;
		if(doubleVal<100){
			result = doubleVal * 10;
			result = Math.round(result);
			result = result / 10;
		}
		else{
			result = Math.round(doubleVal);
		}
		return result;
	}

}
