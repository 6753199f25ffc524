/*
 * Builds a mobile network volume graph by running a stored procedure on every ETC collector in
 * parallel and merging the per-collector rows into one map. The map is keyed by each row's sample
 * end time in UTC, and its values group uplink, downlink and total octets by a distribution key.
 * In distributed mode, the keys with the highest totals over the whole range are kept by name and
 * the rest are folded into an "all others" definer. In enterprise mode, every row is reported
 * under one "Network" definer. Each timestamp and key pair becomes its own element result in the
 * shared resultDTO.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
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
import java.util.Map.Entry;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MobileNetworkUsage extends AbstractMobileGraph {
	  /**
	   * Seven placeholders, bound in the order start time, end time, resolution, day definer,
	   * enabled devices, filter string and distribute level.
	   */
	  private static final String STORED_PROC_STR= "{CALL SP_MOBILE_NETWORK_USAGE(?,?,?,?,?,?,?)}";


	public MobileNetworkUsage(MonitorRequestDTO req) {
		super(req);
	}


	/**
	 * Collector errors do not abort the graph: each one is logged and added to resultDTO, and the
	 * remaining collectors' data is still merged and returned.
	 */
	@Override
	public MonitorResultDTO getGraphData() {
		// Futures are kept in submission order and read back in that order, so the first collector
		// whose map is retrieved becomes the merge target.
		List<Future<Map<Long, ValuePair<String>>>> futures = new ArrayList<Future<Map<Long, ValuePair<String>>>>();
		
		for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getEtcCollectors()) {

			// The same "reports" pool is looked up on every loop pass, and all collector queries
			// run concurrently on it.
			final ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
			  Future<Map<Long, ValuePair<String>>> future = tp
				      .submit(new Callable<Map<Long, ValuePair<String>>>() {
			@Override
			 public Map<Long, ValuePair<String>> call() throws Exception {
				
				  // Each task builds its own map, so the rows are accumulated without sharing
				  // state between threads; merging happens later on the calling thread.
				  Map<Long, ValuePair<String>> resultMap = new HashMap<Long, ValuePair<String>>();
				   
				  String collectorIP = collectorTopologyDTO.getNetAddress();
				  log("Collector=" + collectorIP);
			
				  Connection conn = null;
				  CallableStatement cstmt = null;
				  ResultSet rs = null;
				  int resultCount = 0;
			      try {
				   CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorTopologyDTO.getNetAddress(), CollectorDBCP.Type.ETC);
				   conn = colDBCP.getConnection();
			       cstmt = conn.prepareCall(STORED_PROC_STR);
			       cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
			       cstmt.setObject(1, managmentProperties.getStartTime());
			       cstmt.setObject(2, managmentProperties.getEndTime());
			       cstmt.setObject(3, resolutionUtil.getDBValue(requestDTO.getResolution()));
			       cstmt.setObject(4, managmentProperties.getDayDefiner());
			       cstmt.setObject(5, managmentProperties.getDevicesEnabledList());
			       cstmt.setObject(6, managmentProperties.getFilterString());
			       cstmt.setObject(7, managmentProperties.getDistributeLevel());
			       
			       log("[" + collectorIP +"]" + " Stored Procedure Call=" + STORED_PROC_STR);
			       log("[" + collectorIP +"]" +" Stored Procedure Parameters [startTime=" + managmentProperties.getStartTime()+ ", endtime=" + managmentProperties.getEndTime() +
			    		   ", resolution=" + resolutionUtil.getDBValue(requestDTO.getResolution()) + ", dayDefAsStr=" + managmentProperties.getDayDefiner() +", devicesEnabledList=" + managmentProperties.getDevicesEnabledList() + ", filterString=" + managmentProperties.getFilterString() + 
			    		   ", distributeLevel=" + managmentProperties.getDistributeLevel() + "]");
			       
			       rs = cstmt.executeQuery();
			       log("[" + collectorIP +"]" + " Fetching stored procedured results.");
			       while(rs.next()) {
			    	   resultCount++;
			    	   Number octetsIn = (Number) rs.getObject("OCTETS_IN");
			    	   Number octetsOut = (Number) rs.getObject("OCTETS_OUT");
			    	   Number octetsTotal = (Number) rs.getObject("OCTETS_TOTAL");
			    	   String distribute = rs.getString("DISTRIBUTE");
			    	   // The result timestamp is used as the map key and later as the sample's end
			    	   // time.
			    	   long resTimestamp = TimeUtil.getInstance().createUTCLongForUTCTimestamp(rs.getTimestamp("RES_TIMESTAMP"));
	
			    		
			    	   // Rows with the same timestamp share one ValuePair, and each DISTRIBUTE
			    	   // value adds its own volume entry inside it.
			    	   ValuePair<String> pair = resultMap.get(resTimestamp);
			    	   if (pair == null) {
			    		   pair = new ValuePair<String>();
			    		   resultMap.put(resTimestamp, pair);
			    	   }
			    	   // A null DISTRIBUTE is stored under the empty-string key, so
			    	   // enterprise-style rows without a distribution still aggregate.
			    	   pair.addVolume(distribute == null ? "" : distribute, octetsOut ,  octetsIn, octetsTotal);
			    	 
			       }
			      }
			      catch (Exception e) {
					// The exception is recorded on the shared resultDTO, which later stops
					// GraphUtils.supplement from running.
					LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] problem retrieving data from ETC collector", e);
					resultDTO.addThrowable(e);
				}
			      finally {
				    // Resources are closed in reverse order of opening, whether the query
				    // succeeded or not.
				    DBUtils.closeQuietly(rs);
				    DBUtils.closeQuietly(cstmt);
				    DBUtils.closeQuietly(conn);
				
	                log("[" + collectorIP +"]" + STORED_PROC_STR + " returned " + resultCount + " results");
			      }
				// Returns whatever rows were read before any failure, so a partial or empty map
				// can still be merged.
				return resultMap;
			}
		});
		futures.add(future);
	}
		 // Stays null only if there were no collectors or every future.get failed; that case skips
		 // all result building.
		 Map<Long, ValuePair<String>> resultMap = null;
		 
		 for (Future<Map<Long, ValuePair<String>>> f : futures) {
	        	try {
					Map<Long, ValuePair<String>> map = f.get();
					log("Result aggregation was started.");
					// The first map is adopted as-is rather than copied, so its ValuePair objects
					// are mutated by the merges that follow.
					if (resultMap == null) {
						resultMap = map;
						continue;
					}
					for(Entry<Long, ValuePair<String>> entry : map.entrySet()) {
						
					   ValuePair<String> resultPair = resultMap.get(entry.getKey());	
					   if (resultPair == null) {
						   resultPair = new ValuePair<String>();
						   resultMap.put(entry.getKey(), resultPair);
					   }
					   Map<String, Number[]> volumeMap = entry.getValue().getVolumeMap();
					   for (Entry<String, Number[]> volumeEntry : volumeMap.entrySet() ) {
						   // Volumes for the same timestamp and key from different collectors are
						   // combined through addVolume.
						   resultPair.addVolume(volumeEntry.getKey(), volumeEntry.getValue());
					   }
						
					}
				} catch (Exception e) {
					LogUtils.error(getClass(), "problem working with future result", e);
				}
				
			}
		
		
		if (resultMap != null) {
			List<String> topListDistributors = new ArrayList<String>();
			
			// Ranks the keys once over the whole time range, so a key's top or others status is
			// the same at every timestamp.
			if (managmentProperties.isDistributed()) {
				
			ValuePair<String> topDistribute = new ValuePair<String>();
			
				for (ValuePair<String> pair : resultMap.values()) {
					for (Entry<String, Number[]> entry : pair.getVolumeMap().entrySet()) {
					   topDistribute.addVolume(entry.getKey(), entry.getValue());	
					}
				}
				
				StatisticType sortingCriteria = ((MostActiveSelectionDTO)requestDTO.getSelection()).getSortingCriteria();
				// Turns the criteria value into a volume array position: a value of 203 gives 0,
				// 202 gives 1 and 201 gives 2, matching uplink, downlink and total as set below.
				Map<String, Number[]> sortedVolumeMap = topDistribute.getSortedVolumeMap((sortingCriteria.getValue()-203)*-1, true);
				String[] topArray =  sortedVolumeMap.keySet().toArray(new String[1]);
				// Keeps at most getDistributeCapasity keys; for example, 12 sorted keys with a
				// capacity of 5 keep the first 5.
				int endArryindx = (topArray.length > managmentProperties.getDistributeCapasity()) ? managmentProperties.getDistributeCapasity() : topArray.length; 
			    topListDistributors = Arrays.asList(Arrays.copyOfRange(topArray, 0, endArryindx));
			
			}
			MonitorDefiner monitorDefiner = null;
			// Enterprise mode is simply the non-distributed case, and it uses the single fixed
			// LinkDefiner created below.
			boolean isEnterprise = !managmentProperties.isDistributed();

			if (isEnterprise) {
				monitorDefiner = new LinkDefiner(0, 0, 0, 0, "Network");
			}
		
		for (Entry<Long, ValuePair<String>> entry : resultMap.entrySet()) {
			//
			// Set the sample direction statistic
			//
			Map<String, Number[]> sortedVolumeMap = entry.getValue().getSortedVolumeMap(0, true);
			
			for (Entry<String, Number[]> entryValue : sortedVolumeMap.entrySet()) {
				if(!isEnterprise) {
					// Keys outside the top list get an allOthers definer instead of one named for
					// the key.
					if (topListDistributors.contains(entryValue.getKey())) {
						monitorDefiner = getMonitorDefiner(getDistributeSubject(), false, entryValue.getKey());
					}
					else {
						monitorDefiner = getMonitorDefiner(getDistributeSubject(), true, entryValue.getKey());
					}
				}
				
				 MonitorStatisticDTO deviceCategoryStat = new MonitorStatisticDTO();
				
				 deviceCategoryStat.setSubject(isEnterprise ? SubjectType.ENTERPRISE : getDistributeSubject(), monitorDefiner);
				 // Position 1 is downlink (in), 0 is uplink (out) and 2 is total, matching the
				 // order in which rows were added.
				 deviceCategoryStat.setStatisticTypeValue(StatisticType.MOBILE_DOWNLINK_VOLUME, entryValue.getValue()[1]);
	
				 deviceCategoryStat.setStatisticTypeValue(StatisticType.MOBILE_UPLINK_VOLUME, entryValue.getValue()[0]);
				 deviceCategoryStat.setStatisticTypeValue(StatisticType.MOBILE_TOTAL_VOLUME, entryValue.getValue()[2]);

			//
			// Set the sample statistic
			//
			MonitorStatisticSampleDTO deviceCategorySample = new MonitorStatisticSampleDTO();
			 
			long sampleEndUTCTime = entry.getKey();
			// The sample start is derived backwards from its end time by the request resolution.
			long sampleStartUTCTime = resolutionUtil.getStartUTCTime(sampleEndUTCTime, requestDTO.getResolution());
			// The index places this sample relative to the request's start time, which lets the
			// client order the samples.
			int sampleIndex = resolutionUtil.getSampleIndex(requestDTO.getStartUTCTime(), sampleStartUTCTime, sampleEndUTCTime);

			deviceCategorySample.setStartUTCTime(sampleStartUTCTime);
			deviceCategorySample.setEndUTCTime(sampleEndUTCTime);
			deviceCategorySample.addMonitorStatistic(deviceCategoryStat);
			deviceCategorySample.setSampleIndex(sampleIndex);

			//
			// Set the element statistic
			//
			MonitorElementResultDTO deviceCategoryElem = new MonitorElementResultDTO();
			 
			deviceCategoryElem.setMonitorStatisticSample(deviceCategorySample);
			deviceCategoryElem.setSubject(isEnterprise ? SubjectType.ENTERPRISE : getDistributeSubject(), monitorDefiner);
			
			resultDTO.addMonitorElementResult(deviceCategoryElem);
			
			 
			}
			}
			
			// Supplementing is skipped when any collector or step failed, so partial results are
			// returned unpadded.
			if (resultDTO.getThrowableList().size() != 0) {
				log ("Exceptions detected in result object" + resultDTO);
			}
			else {
				// In distributed mode the request's own subject type is passed rather than the
				// distribute subject used for the elements.
				GraphUtils.supplement(requestDTO, resultDTO, isEnterprise ? SubjectType.ENTERPRISE: requestDTO.getSubjectType() );
			}
		}
		else {
			log("No results obtained");
		}
		 log ("ResultDTO=" + resultDTO);
		
		return resultDTO;
	}
	
	/**
	 * Returns null for any subject type other than device category or device model, and that null
	 * is then stored on the statistic and element.
	 */
	private MonitorDefiner getMonitorDefiner(SubjectType subjectType, boolean allOthers, String name) {
		MonitorDefiner definer = null;
		switch (subjectType.getValue()) {
		case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
			// The allOthers form takes no name, so every non-top key maps to the same kind of
			// grouped definer.
			definer = allOthers ? new MobileDeviceCategoryDefiner(true) : new MobileDeviceCategoryDefiner(name);
			break;
		case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
			definer = allOthers ? new MobileDeviceModelDefiner(true) : new MobileDeviceModelDefiner(name);
			break;
		}
		return definer;
	}

}
