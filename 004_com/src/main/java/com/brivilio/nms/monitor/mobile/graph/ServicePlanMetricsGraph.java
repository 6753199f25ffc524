/*
 * Builds mobile traffic graph data for selected service plans by querying every ETC collector in
 * parallel and summing what they return. The requested plan ids are turned into a comma-separated
 * list of host group ids. One task per collector is submitted to the "reports" pool; each task
 * calls a stored procedure and groups the rows by the SERVICE_PLAN value and by timestamp. The
 * calling thread then waits on each future in turn, adds the five stats for matching keys,
 * rebuilds a service plan subject for each key, and emits one statistic sample per timestamp. Both
 * the collector tasks and the merge loop record errors on the shared result object instead of
 * throwing.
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
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.monitor.mobile.util.GraphUtils;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Relies on state inherited from AbstractMobileGraph (requestDTO, resultDTO, managmentProperties,
 * resolutionUtil, reqCode), which is set up by passing the request to the superclass constructor.
 */
public class ServicePlanMetricsGraph extends AbstractMobileGraph {
	
	/**
	 * The task fills the seven placeholders in this order: start time, end time, zero-based
	 * resolution, host group list, day definer, enabled devices list and filter string.
	 */
	private static final String STORED_PROC_STR = "{CALL SP_MOBILE_SERVICE_PLAN_METRICS(?,?,?,?,?,?,?)}";

	public ServicePlanMetricsGraph(MonitorRequestDTO req) {
		super(req);
	}

	@Override
	public MonitorResultDTO getGraphData()  {		
		
		List<Future<Map<Number, Map<Number, List<Number>>>>> futures = new ArrayList<Future<Map<Number, Map<Number, List<Number>>>>>();
		final Integer timeResolution = requestDTO.getResolution().getValue() - 1; // The time resolution passed to the SP starts from 0, hence the '-1' in the statement
		final SpecificSelectionDTO selection =  (SpecificSelectionDTO)requestDTO.getSelection();
		
		Set<Integer> spSet = new HashSet<Integer>();
		MonitorDefiner[] def = selection.getSubjectIdentifierArray();
		
		// Each selected definer is cast to ServicePlanDefiner, so any other definer type fails
		// here before any query runs. The Set drops duplicate plan ids.
		for (MonitorDefiner monitorDefiner : def) {
			
			ServicePlanDefiner spDef = (ServicePlanDefiner) monitorDefiner;
			spSet.add(spDef.getValue());
		}		
		
		// A Set is used so that plans sharing a host group put that group into the procedure
		// argument only once.
		Set<Integer> hgSet = new HashSet<Integer>(spSet.size());
		
		ServicePlanHelper spHelp = new ServicePlanHelper();
		Collection<ServicePlanEntity> spCol = spHelp.getServicePlansByIds(spSet);
		for (ServicePlanEntity servicePlanDTO : spCol) {
			
			hgSet.add(servicePlanDTO.getHostGroupId());
		}
		
		StringBuilder hgStr = new StringBuilder();
		for (Integer integer : hgSet) {
			
			hgStr.append(integer.toString() + ",");	
		}
		
		// Removes the trailing comma, so {3, 7} becomes "3,7", in HashSet iteration order. An
		// empty set leaves an empty string, and the length check keeps charAt from being called
		// with -1.
		if (hgStr.length() > 0 && hgStr.charAt(hgStr.length() - 1) == ',') {
			
			hgStr = hgStr.deleteCharAt(hgStr.length() - 1);
		}
		
		// Declared final so the anonymous Callable below can capture it.
		final String hgList = hgStr.toString();
		
		for (final CollectorTopologyDTO collectorTopologyDTO : managmentProperties.getEtcCollectors()) {

			// Every collector's task goes to the same named pool, so tasks run concurrently and
			// share managmentProperties and resultDTO.
			ThreadPool tp = ThreadPoolFactory.getInstance().getPool("reports");
			Future<Map<Number, Map<Number, List<Number>>>> future = tp
					.submit(new Callable<Map<Number, Map<Number, List<Number>>>>() {
						@Override
						public Map<Number, Map<Number, List<Number>>> call()
								throws Exception {
							
							String collectorIP = collectorTopologyDTO.getNetAddress();
							
							log("Collector=" + collectorIP);
							
							// Each task fills its own map, so reading rows needs no locking.
							// Merging happens later on the calling thread.
							Map<Number, Map<Number, List<Number>>> data = new HashMap<Number, Map<Number, List<Number>>>();
							Connection conn = null;
							CallableStatement cstmt = null;
							ResultSet rs = null;
							
							
							try {
								
								CollectorDBCP colDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorTopologyDTO.getNetAddress(), CollectorDBCP.Type.ETC);			
								conn = colDBCP.getConnection();
								
								cstmt = conn.prepareCall(STORED_PROC_STR);
								cstmt.setQueryTimeout(managmentProperties.getQueryTimeout());
								
								cstmt.setObject(1, managmentProperties.getStartTime());
								cstmt.setObject(2, managmentProperties.getEndTime());
								cstmt.setObject(3, timeResolution);
								cstmt.setObject(4, hgList);
								cstmt.setObject(5, managmentProperties.getDayDefiner());
								cstmt.setObject(6, managmentProperties.getDevicesEnabledList());
								cstmt.setObject(7, managmentProperties.getFilterString());
								
								log("[" + collectorIP + "] Stored Procedure Call=" + STORED_PROC_STR);
								
								log("[" + collectorIP + "] "
										+ "Stored Procedure Parameters [startTime="	+ managmentProperties.getStartTime()
										+ ", endtime="+ managmentProperties.getEndTime() 
										+ ", timeResolution="+ timeResolution 
										+ " hgList=" + hgList 
										+ ", dayDefAsStr=" + managmentProperties.getDayDefiner()
										+ ", devicesEnabledList=" + managmentProperties.getDevicesEnabledList()
										+ ", filterString=" + managmentProperties.getFilterString() + "]" );
								
								rs = cstmt.executeQuery();
								
								log("[" + collectorIP + "] Fetching stored procedured results.");
								
								while(rs.next()) {
									
									// The order of the five stats is fixed: in, out, total,
									// subscribers, sessions. The merge step reads indexes 0 to 4
									// as downlink, uplink, total volume, subscriber count and
									// session count.
									List<Number> sampleStats = new ArrayList<Number>(5);
									
									Number spId = (Number)rs.getObject("SERVICE_PLAN");
									// The timestamp is turned into a long, which becomes the
									// autoboxed key of the inner map and is read back later with
									// longValue().
									long resTimestamp = TimeUtil.getInstance().createUTCLongForUTCTimestamp(rs.getTimestamp("TIMEMARK"));
											
									Number octIn = (Number)rs.getObject("OCTETS_IN");
									Number octOut = (Number)rs.getObject("OCTETS_OUT");
									Number octTotal = (Number)rs.getObject("OCTETS_TOTAL");
									Number activeSubs = (Number)rs.getObject("ACT_SUBSCR");
									Number actSession = (Number)rs.getObject("ACT_SESSION");
								
									sampleStats.add(octIn);
									sampleStats.add(octOut);
									sampleStats.add(octTotal);
									sampleStats.add(activeSubs);
									sampleStats.add(actSession);
									
									// The inner map is created on the first row for a plan value.
									// A repeated (plan, timestamp) pair within one collector
									// replaces the earlier row's stats.
									Map<Number, List<Number>> temp = data.get(spId);
									
									if(temp == null) {
										
										Map<Number, List<Number>> timeStampsMap = new HashMap<Number, List<Number>>();
										data.put(spId, timeStampsMap);
									}
									
									data.get(spId).put(resTimestamp, sampleStats);
								}
								
							} catch (Exception e) {
								
								// A failing collector is logged and its exception is added to the
								// shared result. The task still returns whatever rows it read
								// before the failure, so the other collectors' data is still used.
								LogUtils.error(getClass(), reqCode + " [" + collectorIP + "] problem retrieving data from ETC collector", e);
								resultDTO.addThrowable(e);
								
								
							} finally {
								
								// Resources are closed in reverse order of opening. Closing
								// quietly keeps a close error from hiding the original exception.
								DBUtils.closeQuietly(rs);
								DBUtils.closeQuietly(cstmt);
								DBUtils.closeQuietly(conn);
							}
							
							log("[" + collectorIP + "] " + STORED_PROC_STR + " returned " + data.size() + " results");
							
							return data;
						}
					});
			futures.add(future);
		}
		
		// Result data structure: {key=hostGroupId, value={key=timestamp, value=[stats list]}}
		Map<Number, Map<Number, List<Number>>> combinedData = new HashMap<Number, Map<Number, List<Number>>>();
		
		// Futures are awaited in submission order, and get() blocks with no timeout. If get()
		// throws, that collector's data is skipped. If the merge fails partway, the sums already
		// added stay in place.
		for (Future<Map<Number, Map<Number, List<Number>>>> future : futures) {
			
			try {
				
				Map<Number, Map<Number, List<Number>>> tempColData = future.get();
				log("Result aggregation was started.");
								
			
				Set<Number> hgs = tempColData.keySet();
				for (Number hostGroupId : hgs) {
									
					Map<Number, List<Number>> combinedTsMap = combinedData.get(hostGroupId);
					
					if(combinedTsMap == null) {
						
						Map<Number, List<Number>> timeStampsMap = new HashMap<Number, List<Number>>();
						combinedData.put(hostGroupId, timeStampsMap);
					}
					
					Map<Number, List<Number>> colTsMap = tempColData.get(hostGroupId);
					Set<Number> colTsSet = colTsMap.keySet();					
					for (Number colTs : colTsSet) {
						
						List<Number> combinedStatsList = combinedData.get(hostGroupId).get(colTs);
						
						// The first time a (group, timestamp) pair appears, it is seeded with five
						// BigDecimal.ZERO values, so the summing step always has a left operand.
						if (combinedStatsList == null) {
							
							// Each timeStamp data includes 5 stats
							ArrayList<Number> initList = new ArrayList<Number>(5);
							
							for (int i = 0 ; i < 5 ; i++) {
								
								initList.add(i, BigDecimal.ZERO);
							}
							
							combinedData.get(hostGroupId).put(colTs, initList);
						}
						
						combinedStatsList = combinedData.get(hostGroupId).get(colTs);
						List<Number> colStatsList = colTsMap.get(colTs);
						
						// Example: collector A gives [100,50,150,3,4] and collector B gives
						// [20,10,30,1,1] for the same key and timestamp; the combined list becomes
						// [120,60,180,4,5].
						sumNumberLists(combinedStatsList, colStatsList);
					}
				}				
				
			} catch (Exception e) {

				resultDTO.addThrowable(e);
				LogUtils.error(getClass(), reqCode + " Error future task merge:" + e.getMessage(), e);
			}
		}
		
		Set<Number> finalHostGroupSet = combinedData.keySet();
		
		for (Number hgId : finalHostGroupSet) {
			
			Map<Number, List<Number>> finalHgTsMap = combinedData.get(hgId);
			
			Set<Number> finalHgSet = finalHgTsMap.keySet();				
			
			MonitorElementResultDTO spElem = new MonitorElementResultDTO();
			
			// The merged key is wrapped in a definer and used to look up the service plan by host
			// group. That lookup supplies the id, type and name for the subject.
			ServicePlanDefiner spd = new ServicePlanDefiner(hgId.intValue(), true);			
			ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
			ServicePlanEntity servicePlanDTO = servicePlanHelper.getServicePlanByHostGroup(spd.getHostGroupId());
			
			spd.setValue(servicePlanDTO.getId());
			
			// A pipe plan is encoded as 1 and a VC plan as 2. Any other type leaves the service
			// plan type unset.
			if(servicePlanDTO.getType() == ServicePlanEntity.ServicePlanType.TYPE_PIPE)
					spd.setServicePlanType((byte) 1);
			else if(servicePlanDTO.getType() == ServicePlanEntity.ServicePlanType.TYPE_VC)
					spd.setServicePlanType((byte) 2);
			
			spd.setName(servicePlanDTO.getName());
			
			Subject subj = new Subject(SubjectType.SERVICE_PLAN, spd);			
									
			for (Number ts : finalHgSet) {
				
				List<Number> finalTsStats = finalHgTsMap.get(ts);			
				
				MonitorStatisticDTO tsStat = new MonitorStatisticDTO();				
				
				tsStat.setSubject(SubjectType.SERVICE_PLAN, subj.getDefiner());
				tsStat.setStatisticTypeValue(StatisticType.MOBILE_DOWNLINK_VOLUME, finalTsStats.get(0));
				tsStat.setStatisticTypeValue(StatisticType.MOBILE_UPLINK_VOLUME, finalTsStats.get(1));
				tsStat.setStatisticTypeValue(StatisticType.MOBILE_TOTAL_VOLUME, finalTsStats.get(2));
				tsStat.setStatisticTypeValue(StatisticType.MOBILE_SUBSCRIBER_COUNT, finalTsStats.get(3));
				tsStat.setStatisticTypeValue(StatisticType.MOBILE_SESSION_COUNT, finalTsStats.get(4));
				
				MonitorStatisticSampleDTO tsSample = new MonitorStatisticSampleDTO();				
				
				// The returned Timestamp is of type UTC timestamp (yyyy-MM-dd HH:mm:ss.SSS).
				// Thus it can be used as the sampleEndUTCTime.
				long sampleEndUTCTime = ts.longValue();
				
				// The sample window ends at the row timestamp and starts one resolution step
				// earlier, as computed by resolutionUtil. The index is counted from the request's
				// start time.
				long sampleStartUTCTime = resolutionUtil.getStartUTCTime(sampleEndUTCTime, requestDTO.getResolution());
				int sampleIndex = resolutionUtil.getSampleIndex(requestDTO.getStartUTCTime(), sampleStartUTCTime, sampleEndUTCTime);
				
				// Timestamps that give a negative index produce no sample.
				if (sampleIndex < 0)
					continue;
				
				tsSample.setStartUTCTime(sampleStartUTCTime);
				tsSample.setEndUTCTime(sampleEndUTCTime);			
				tsSample.setSampleIndex(sampleIndex);
				tsSample.addMonitorStatistic(tsStat);
				
				spElem.setMonitorStatisticSample(tsSample);
				spElem.setSubject(subj);
			}
			
			// The element is added even when every timestamp was skipped; in that case setSubject
			// was never called on it.
			resultDTO.addMonitorElementResult(spElem);
		}
		
		GraphUtils.supplement(requestDTO, resultDTO, SubjectType.MOBILE_DEVICE_CATERGORY);		
		
		log("ResultDTO=" + resultDTO);
		
		return resultDTO;
	}
	

	/**
	 * Adds addFrom into combineTo element by element, in place, for the first five positions only.
	 * Both lists need at least five entries, and combineTo must allow set().
	 */
	private void sumNumberLists(List<Number> combineTo, List<Number> addFrom) {
		int index = 0;
		
		// Each timeStamp data includes 5 stats
		int statListSize = 5;

		while (index < statListSize) {
			
			combineTo.set(index, MathUtils.sum(combineTo.get(index), addFrom.get(index)));
			index++;			
		}
	}
}
