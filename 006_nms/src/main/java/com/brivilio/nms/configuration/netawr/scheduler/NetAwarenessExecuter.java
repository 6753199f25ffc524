/*
 * Builds a per-sector bandwidth report and pushes it to every SMF device returned by the topology
 * service. executeReport reads its settings, then asks the monitor service twice over the same
 * resolution: once for the congestion-on window and once for the congestion-off window. It
 * converts each sector's in/out byte totals to Kbps and merges both windows into one map keyed by
 * the sector's internal id. That one map is handed to a reporter per SMF id, run either each on
 * its own pool thread or all in turn on one pooled thread. A latch sized to the SMF count makes
 * executeReport wait for them before returning.
 */
package com.brivilio.nms.configuration.netawr.scheduler;

import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.NetAwarenessReporterToSMP;
import com.brivilio.nms.configuration.netawr.dto.UnitStatisticsDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.client.MonitorHelper;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.managment.resolution.ResolutionUtil;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

public class NetAwarenessExecuter implements Runnable {

	public void executeReport() {
			
		try {
			LogUtils.info(getClass(), "Net Awareness Report STARTs");

			CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
			// On this installation type nothing is fetched or sent; the finally block still logs
			// the end.
			boolean newCsMngInstallation = collectorManagerHelper.isCsMngVerInstall();
			if (newCsMngInstallation) {
				String msg = new String("Reporting from STC\\LTC\\ETC collectors in CS management new installation is disabled, stop NetAwareness report");
				LogUtils.info(getClass(), msg);
				return;
			}
			
			ParameterHelper parameterHelper = ParameterHelper.getInstance();
			//cfg params
			int subjectCapacity = Integer.MAX_VALUE;
			ParameterDTO parameterDTO = parameterHelper.getParameter("Network Awareness", "Monitoring_resolution");
			ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
			AggregationResType aggregationResType = resolutionUtil.getAggregationResType(parameterDTO.getIntVal().intValue());
			parameterDTO = parameterHelper.getParameter("Network Awareness", "Congestion_On_time");
			// Both on and off times are used as minutes, because getMonitorRequestDTO subtracts
			// them from the end time in Calendar.MINUTE units.
			int duration = parameterDTO.getIntVal().intValue();
			parameterDTO = parameterHelper.getParameter("Network Awareness", "Congestion_Off_time");
			int clearDuration = parameterDTO.getIntVal().intValue();
			// Stays 1000 unless the parameter exists with a non-null int; a ConfigurationException
			// also leaves the default.
			int kiloValue = 1000;
			try {
				parameterDTO = parameterHelper.getParameter("MONITOR", "KILO_VALUE");
				if (parameterDTO != null && parameterDTO.getIntVal() != null) {
					kiloValue = parameterDTO.getIntVal().intValue();
				}
			}
			catch (ConfigurationException ce) {
				LogUtils.error(getClass(), "Error getting parameter KILO_VALUE from CFG, value will be 1000");
			}
			
			//Fetch 'on' data first, 'off' (clear) data next and aggregate both into unitStatisticMap
			MonitorRequestDTO monitorRequest = getMonitorRequestDTO(duration, aggregationResType, subjectCapacity);
			MonitorRequestDTO clearMonitorRequest = getMonitorRequestDTO(clearDuration, aggregationResType, subjectCapacity);
			
			MonitorHelper monitorHelper = new MonitorHelper();
			MonitorResultDTO monitorResultDTO = monitorHelper.fetchData(monitorRequest);
			Map<Integer, UnitStatisticsDTO> unitStatisticMap = new HashMap<Integer, UnitStatisticsDTO>();
			//sample interval in seconds
			int durationInSec = (int)(monitorResultDTO.getDataEndTime() - monitorResultDTO.getDataStartTime() + 1000) / 1000;

			MonitorElementResultDTO[] monitorElementResultArray = monitorResultDTO.getMonitorElementResultArray();
			for (MonitorElementResultDTO monitorElementResult : monitorElementResultArray) {
				// Only the first sample and its first statistic are read for each element.
				MonitorStatisticSampleDTO monitorStatisticSample = monitorElementResult.getMonitorStatisticSample(0);
				
				//skip elements without statistics
				MonitorStatisticDTO[] monitorStatisticArray = monitorStatisticSample.getMonitorStatisticArray();
				if (monitorStatisticArray[0] == null) {
					continue;
				}

				//internalId is important, but also unit may be All Others - skip it
				SectorDefiner sectorDefiner = (SectorDefiner)monitorStatisticArray[0].getSubject().getDefiner();
				if (sectorDefiner.isAllOthers()) {
					continue;
				}
				
				Number inBandwidthStatistic = monitorStatisticArray[0].getStatisticValue(StatisticType.BANDWIDTH_IN);
				Number outBandwidthStatistic = monitorStatisticArray[0].getStatisticValue(StatisticType.BANDWIDTH_OUT);
				Integer inBandwidth = toKbps(inBandwidthStatistic, durationInSec, kiloValue);
				Integer outBandwidth = toKbps(outBandwidthStatistic, durationInSec, kiloValue);
				
				UnitStatisticsDTO unitStatisticDTO = new UnitStatisticsDTO();
				unitStatisticDTO.setInBandwidth(inBandwidth);
				unitStatisticDTO.setOutBandwidth(outBandwidth);
				
				// If two elements share an internal id, the later one overwrites the earlier
				// entry.
				unitStatisticMap.put(sectorDefiner.getInternalId(), unitStatisticDTO);
											
			}//for (MonitorElementResultDTO monitorElementResult : monitorElementResultArray)
						
			// Free unnecessary references
			monitorResultDTO = null;
						
			MonitorResultDTO clearMonitorResultDTO = monitorHelper.fetchData(clearMonitorRequest);
			monitorElementResultArray = clearMonitorResultDTO.getMonitorElementResultArray();
			// Computed from this result's own times, so the off window's rates are averaged over
			// its own length, not the on window's.
			int clearDurationInSec = (int)(clearMonitorResultDTO.getDataEndTime() - clearMonitorResultDTO.getDataStartTime() + 1000) / 1000;

			for (MonitorElementResultDTO monitorElementResult : monitorElementResultArray) {
				MonitorStatisticSampleDTO monitorStatisticSample = monitorElementResult.getMonitorStatisticSample(0);

				//skip elements without statistics
				MonitorStatisticDTO[] monitorStatisticArray = monitorStatisticSample.getMonitorStatisticArray();
				if (monitorStatisticArray[0] == null) {
					continue;
				}
				
				SectorDefiner sectorDefiner = (SectorDefiner)monitorStatisticArray[0].getSubject().getDefiner();
				//internalId is important, but also unit may be All Others - skip it
				if (sectorDefiner.isAllOthers()) {
					continue;
				}
				
				Number inBandwidthStatistic = monitorStatisticArray[0].getStatisticValue(StatisticType.BANDWIDTH_IN);
				Number outBandwidthStatistic = monitorStatisticArray[0].getStatisticValue(StatisticType.BANDWIDTH_OUT);
				
				Integer inBandwidthClear = toKbps(inBandwidthStatistic, clearDurationInSec, kiloValue);
				Integer outBandwidthClear = toKbps(outBandwidthStatistic, clearDurationInSec, kiloValue);

				// Clear values are added to the entry from the on window; a sector seen only in
				// the off window gets a new entry with only clear values set.
				UnitStatisticsDTO unitStatisticDTO = unitStatisticMap.get(sectorDefiner.getInternalId());
				if (unitStatisticDTO == null) {
					unitStatisticDTO = new UnitStatisticsDTO();
				}
				
				unitStatisticDTO.setInBandwidthClear(inBandwidthClear);
				unitStatisticDTO.setOutBandwidthClear(outBandwidthClear);
				
				unitStatisticMap.put(sectorDefiner.getInternalId(), unitStatisticDTO);

			}//for (MonitorElementResultDTO monitorElementResult : monitorElementResultArray)

			// Free unnecessary references
			clearMonitorResultDTO = null;
						
			//send the aggregated data to the SMP servers via NetAwarenessReporterToSMP
			TopologyHelper topologyHelper = new TopologyHelper();
			// One reporter is created below for each id in this collection, and the latch is sized
			// from it.
			Collection<Integer> allSMFIds = topologyHelper.getTopologySMFsEntriesAndOper(1);
			
			
			boolean parallelSMP = true;	// Default
			parameterDTO = parameterHelper.getParameter("Network Awareness", "Parallel_SMP_Mode");
			if (parameterDTO != null)
			{
				// Only the value 1 enables parallel mode; a missing parameter keeps the default of
				// true.
				parallelSMP = (parameterDTO.getIntVal().intValue() == 1);
			}
			ThreadPool pool = ThreadPoolFactory.getInstance().getPool("reports");
			// Specify counter of NetAwarenessReporterToSMPs needed for us to know when all are finished running
			CountDownLatch doneSignal = new CountDownLatch(allSMFIds.size());
			
			final List<NetAwarenessReporterToSMP> list = new ArrayList<NetAwarenessReporterToSMP>(allSMFIds.size());
			for (Integer smfId : allSMFIds) {
				DeviceHelper deviceHelper = new DeviceHelper();
				String netAddr = deviceHelper.getDeviceNetAddrById(smfId);
				// All reporters receive the same map instance, not separate copies.
				NetAwarenessReporterToSMP netAwarenessReporterToSMP = new NetAwarenessReporterToSMP(netAddr, unitStatisticMap, doneSignal, smfId);
				if (parallelSMP)
				{
					try {
						// Run SMP Reporters in its own Threads
						pool.execute(netAwarenessReporterToSMP);
					}
					catch (Throwable e) {
						// If a reporter cannot be submitted, its latch count is released here so
						// the await below does not block.
						LogUtils.error(getClass(), "Cannot execute NetAwarenessReporterToSMP[ip=" + netAddr + "] in pool", e);
						doneSignal.countDown();
					}
				}
				else
				{
					// Sequentially run SMP Reporters in one common Thread
					list.add(netAwarenessReporterToSMP);
				}
			}
			
			// In sequential mode, a single pooled task runs the reporters one after another. If
			// that task cannot be submitted, the latch is counted down once per listed reporter so
			// the await does not hang.
			if (!parallelSMP)
			{
				try
				{
					pool.execute(new Runnable() {
					    public void run() {
					        for (NetAwarenessReporterToSMP netAwarenessReporterToSMP : list) {
								netAwarenessReporterToSMP.run();
							}
					    }
					});
				}
				catch (Throwable e) {
					LogUtils.error(getClass(), e.getMessage(), e);
					for (int i = 0; i < list.size(); i++) {
						doneSignal.countDown();
					}
				}	
			}
			
			try {
				// await has no timeout, so this thread stays blocked until the count reaches zero.
				doneSignal.await(); //stop here until all NetAwarenessReporterToSMPs tasks are done
				LogUtils.info(getClass(), "Done reporting NerAwareness data to all SMPs");
            } catch (Throwable e) {
            	LogUtils.error(getClass(), "Error at CountDownLatch, NerAwareness data reporting may still be in proccess at the SMPs", e);
            }
		
		}//end try
		finally {
			// Runs on every exit, including the early return and any exception thrown from the try
			// block.
			LogUtils.info(getClass(), "Net Awareness Report ENDs");
		}
	}
	
	/**
	 * Converts a byte total to an average rate: bytes times 8, divided by kiloVal, divided by
	 * seconds. For example, 3,750,000 bytes over 300 s with kiloVal 1000 gives 30,000,000 b,
	 * 30,000 Kb, then 100 Kbps. The final intValue drops any fraction.
	 */
	public Integer toKbps(Number dbBytes, int durationInSec, int kiloVal)
	{
		Number b = MathUtils.multiply(dbBytes, 8);
		Number Kb = MathUtils.divide(b, kiloVal);
		//average rate over the sample interval
		Number Kbps = MathUtils.divide(Kb, new Integer(durationInSec));
		return Kbps.intValue();
	}
	
	/**
	 * get mostActiveMonitorRequest
	 * @param durationInMin
	 * @param aggregationResType
	 * @param subjectCapacity
	 * @return
	 */
	private MonitorRequestDTO getMonitorRequestDTO(int durationInMin, AggregationResType aggregationResType,
			int subjectCapacity) {
		
		// Requests sector-level in, out and total bandwidth across the enterprise scope. The
		// most-active selection is sorted by total bandwidth. executeReport passes
		// Integer.MAX_VALUE as the capacity, so the selection and distributor are not limited by
		// count.
		PeriodMonitorRequestDTO monitorRequest;
		monitorRequest = new PeriodMonitorRequestDTO(SubjectType.SECTOR);
		monitorRequest.setScopeLimiterType(ScopeLimiterType.ENTERPRISE);
		monitorRequest.addScopeLimiterIdentifier(new LinkDefiner(0, 0, 0, 0));
		monitorRequest.addStatisticType(com.brivilio.nms.monitor.common.StatisticType.BANDWIDTH_IN);
		monitorRequest.addStatisticType(com.brivilio.nms.monitor.common.StatisticType.BANDWIDTH_OUT);
		monitorRequest.addStatisticType(com.brivilio.nms.monitor.common.StatisticType.TOTAL_BANDWIDTH);
		// The time is taken in GMT with milliseconds zeroed, so end falls on a whole second.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.set(Calendar.MILLISECOND, 0);

		long end = calendar.getTimeInMillis();
		monitorRequest.setEndUTCTime(end);

		//start is one second after the period boundary, so end - start + 1 second equals the duration
		calendar.add(Calendar.MINUTE, -1 * durationInMin);
		calendar.add(Calendar.SECOND, 1);
		long start = calendar.getTimeInMillis();
		monitorRequest.setStartUTCTime(start);
		monitorRequest.setRelativeTimeUnit(com.brivilio.nms.reporting.common.graph.RelativeTimeUnit.MIN);
		monitorRequest.setRelativeTimeVal(durationInMin);
		monitorRequest.setLongTermRequest(false);
		monitorRequest.setResolution(aggregationResType);
		monitorRequest.setAdjustTime(true);
		monitorRequest.setAllOthers(false);
		
		MostActiveSelectionDTO maSelection = new MostActiveSelectionDTO();
		maSelection.setSortingCriteria(com.brivilio.nms.monitor.common.StatisticType.TOTAL_BANDWIDTH);
		maSelection.setSubjectCapacity(subjectCapacity);
		monitorRequest.setDistributorCapacity(subjectCapacity);
		
		monitorRequest.setSelection(maSelection);
		return monitorRequest;
	}

	@Override
	public void run() {
		// run delegates to executeReport, so the executer can be submitted to a thread pool.
		executeReport();
	}

}
