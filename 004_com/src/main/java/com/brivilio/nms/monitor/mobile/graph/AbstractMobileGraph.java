/*
 * Base for mobile report graphs. Before any subclass code runs, the constructor gathers the
 * collectors able to serve mobile reports, aligns the request's time range to the basic
 * resolution, and derives filter and distribution settings into a MobileManagmentProperties
 * holder. Subclasses implement getGraphData and read this shared state through the protected
 * fields. They use splitDateToPairs to break the range into per-day pairs, completeDefiner to fill
 * out monitor definers, and getDistributeSubject to turn the distribution level into a subject
 * type. The aligned times are written back into the request DTO, so the caller's object is
 * changed.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.MonitorRequestFormatter;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.monitor.exception.UnknownProtocolException;
import com.brivilio.nms.monitor.managment.completion.MonitorDefinerCompletionManager;
import com.brivilio.nms.monitor.managment.resolution.ResolutionUtil;
import com.brivilio.nms.monitor.mobile.util.GraphUtils;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Request, result and properties are filled once in the constructor and nothing resets them, so
 * each instance covers exactly one request.
 */
public abstract class AbstractMobileGraph {
	protected final MonitorRequestDTO requestDTO;
	protected final MonitorResultDTO resultDTO;
	protected String reqCode;
	/**
	 * Built entirely by initManagmentProperties during construction; it is read by subclasses and
	 * by the private helpers below.
	 */
	protected MobileManagmentProperties managmentProperties;
	protected ResolutionUtil resolutionUtil;
    /**
     * Used only by completeDefiner.
     */
    private final MonitorDefinerCompletionManager completionManager;

    /**
     * Class contains the all parameters that should be calulated or obtained on some input.
     * NOTE: All this parameters calculated in method initManagmentProperties.
     */
	class MobileManagmentProperties {
		/**
		 * Start and end hold the request's times after alignment to the basic resolution, as UTC
		 * timestamps.
		 */
		private Timestamp startTime;
		private Timestamp endtime;
		/**
		 * Ids of devices with mobile reports enabled, joined into one string by
		 * CSVUtils.collectionToString.
		 */
		private String devicesEnabledList;
		private String dayDefiner;
		private String procedureName;
        private List<Object> paramList;
		/**
		 * Holds only those collectors whose device supports the mobile catalog property and whose
		 * operational value equals 1.
		 */
		private Collection<CollectorTopologyDTO> etcCollectors;
		private Collection<CollectorTopologyDTO> ltcCollectors;
		/**
		 * Read from the reports configuration key sqlStatementQueryTimeout.
		 */
		private int queryTimeout;
		/**
		 * True whenever the request carries a filter array, even one holding only filter types
		 * that getFilterString ignores.
		 */
		private boolean filtered;
		private String filterString;
        private boolean distributed;
		/**
		 * 0, 1 or 2 as set by getDistributeLevel; getDistributeSubject maps 1 and 2 back to
		 * subject types.
		 */
		private int distributeLevel;
		/**
		 * Top count taken from the request, or 0 when the request is not distributed or reading
		 * the count failed.
		 */
		private int distributeCapasity;

		public MobileManagmentProperties() {

		}

		public Timestamp getStartTime() {
			return startTime;
		}
		public void setStartTime(Timestamp startTime) {
			this.startTime = startTime;
		}
		public Timestamp getEndTime() {
			return endtime;
		}
		public void setEndtime(Timestamp endtime) {
			this.endtime = endtime;
		}
		public String getDevicesEnabledList() {
			return devicesEnabledList;
		}
		public void setDevicesEnabledList(String devicesEnabledList) {
			this.devicesEnabledList = devicesEnabledList;
		}
		public String getProcedureName() {
			return procedureName;
		}
		public void setProcedureName(String procedureName) {
			this.procedureName = procedureName;
		}
        public List<Object> getParamList() {
            return paramList;
        }

        public void setParamList(List<Object> paramList) {
            this.paramList = paramList;
        }

        public Collection<CollectorTopologyDTO> getEtcCollectors() {
			return etcCollectors;
		}
		public void setEtcCollectors(Collection<CollectorTopologyDTO> etcCollectors) {
			this.etcCollectors = etcCollectors;
		}
		public Collection<CollectorTopologyDTO> getLtcCollectors() {
			return ltcCollectors;
		}
		public void setLtcCollectors(Collection<CollectorTopologyDTO> ltcCollectors) {
			this.ltcCollectors = ltcCollectors;
		}
		public String getDayDefiner() {
			return dayDefiner;
		}
		public void setDayDefiner(String dayDefiner) {
			this.dayDefiner = dayDefiner;
		}
		public int getQueryTimeout() {
			return queryTimeout;
		}
		public void setQueryTimeout(int queryTimeout) {
			this.queryTimeout = queryTimeout;
		}
		public boolean isFiltered() {
			return filtered;
		}
		public void setFiltered(boolean filtered) {
			this.filtered = filtered;
		}
		public String getFilterString() {
			return filterString;
		}
		public void setFilterString(String filterString) {
			this.filterString = filterString;
		}
		public int getDistributeLevel() {
			return distributeLevel;
		}
		public void setDistributeLevel(int distributed) {
			this.distributeLevel = distributed;
		}

        public boolean isDistributed() {
            return distributed;
        }

        public void setDistributed(boolean distributed) {
            this.distributed = distributed;
        }

        public int getDistributeCapasity() {
			return distributeCapasity;
		}
		public void setDistributeCapasity(int distributeCapasity) {
			this.distributeCapasity = distributeCapasity;
		}

	}

	/**
	 * Base constructor
	 *
	 * @param req input request DTO object, could not be null
	 */
	public AbstractMobileGraph(final MonitorRequestDTO req) {

        // A null request fails before any field is set, so this log line is prefixed with a null
        // request code.
        if(req == null){
			String errorMsg = "Monitor Request was not initialized" ;
			log(errorMsg);
			throw new IllegalStateException(errorMsg);
		}
        completionManager = new MonitorDefinerCompletionManager();
		this.requestDTO = req;
		this.resultDTO = new MonitorResultDTO();
		this.reqCode = requestDTO.getRequestCode();
		resolutionUtil = ResolutionUtil.getInstance();
		// Runs last because it reads requestDTO, writes the aligned times into resultDTO and logs
		// with reqCode, all of which must already be set.
		this.initManagmentProperties();
	}

	/**
	 * Initiate all class properties by input
	 */
	private void initManagmentProperties() {

		//Obtain data from topology
		TopologyHelper topologyHelper = new TopologyHelper();
		managmentProperties = new MobileManagmentProperties();
		// The two fixed type arguments select the candidate collectors; the loop below keeps only
		// those that can serve mobile reports.
		Collection<CollectorTopologyDTO> etcColl = topologyHelper.getTopologyCollectorEntriesByMDType(Integer.valueOf(7), Integer.valueOf(10));

		Collection<CollectorTopologyDTO> etcExec = new HashSet<CollectorTopologyDTO>();
		for (CollectorTopologyDTO etc : etcColl) {
			// Each rejected collector is logged. The HashSet also drops entries that are equal by
			// the DTO's own equality.
			if (DevicePropertyHelper.isPropertySupportedByDevice(Property.collectorMobileCatalog,etc.getDeviceId()) && etc.getOperational().equals(1))
				etcExec.add(etc);
			else
				log("Collectors " + etc + " is not supported for mobile reporting or unreachable");
		}
		managmentProperties.setEtcCollectors(etcExec);
		// LTC collectors are taken as returned, without the support and operational checks applied
		// to ETC collectors.
		managmentProperties.setLtcCollectors(topologyHelper.getTopologyCollectorEntries(true));
		managmentProperties.setDevicesEnabledList(CSVUtils.collectionToString(GraphUtils.getMobileReportsEnabledDeviceIDs()));
		log("ETC Collectors=" + managmentProperties.getEtcCollectors().size());
		log("LTC Collectors=" + managmentProperties.getLtcCollectors().size());
		log("NE enabled devices ids=" + managmentProperties.getDevicesEnabledList());

		// adjust time by resultion
		AggregationResType basicResolution = ResolutionUtil.getBasicResolution(requestDTO);
		// The start is aligned with an offset of 0 and the end is moved down to a resolution mark.
		// Both aligned values replace the request's own times, so later reads of the request see
		// the aligned range.
		long startUTCLong = resolutionUtil.adjustSampleStartTime(basicResolution, requestDTO.getStartUTCTime(), 0);
		long endUTCLong = resolutionUtil.adjustBelowTimemark(requestDTO.getEndUTCTime(), basicResolution);
		resultDTO.setDataStartTime(startUTCLong);
		resultDTO.setDataEndTime(endUTCLong);
		requestDTO.setStartUTCTime(startUTCLong);
		requestDTO.setEndUTCTime(endUTCLong);
		managmentProperties.setStartTime(TimeUtil.getInstance().createUTCTimestampForUTCLong(startUTCLong));
		managmentProperties.setEndtime(TimeUtil.getInstance().createUTCTimestampForUTCLong(endUTCLong));
		log("Adjusted time : startUTC=" + managmentProperties.getStartTime() + " endUTC=" + managmentProperties.getEndTime());

		// Days definer
		managmentProperties.setDayDefiner(MonitorRequestFormatter.getPropertyValue(requestDTO.getDayDefinitionArray()));

		//Query timeout
		managmentProperties.setQueryTimeout(ConfigManager.getIntProperty("sqlStatementQueryTimeout", "reports"));
		log("sqlStatementQueryTimeout=" + managmentProperties.getQueryTimeout());

		//Filters
		managmentProperties.setFiltered(requestDTO.getFilterIdentifierArray() != null);
		log("isFiltered=" + managmentProperties.isFiltered());
		managmentProperties.setFilterString(getFilterString());

        // Distributed parameters
        boolean distributed = false;
        // A period request is distributed only when it names a distributor. An over-time request
        // other than service-plan metrics is distributed unless it targets enterprises with a
        // specific selection that does not cover all subjects. Every other request is not
        // distributed.
        if(requestDTO instanceof PeriodMonitorRequestDTO)
        {
            distributed = ((PeriodMonitorRequestDTO)requestDTO).getDistributor() != null;
        }
        else if(requestDTO instanceof OverTimeMonitorRequestDTO && !requestDTO.getIssueType().equals(IssueType.MobileServicePlanMetrics)) {
            // For enterprise subjects the selection must be a SpecificSelectionDTO, since it is
            // cast without a check.
            boolean isEnterprice = requestDTO.getSubjectType().equals(SubjectType.ENTERPRISE) && !(((SpecificSelectionDTO) requestDTO.getSelection()).isAllSubjectsInScope());
            if (!isEnterprice)
                distributed = true;
        }
        managmentProperties.setDistributed(distributed);
		// Level and capacity both read isDistributed, so they must follow setDistributed;
		// getDistributeSubject later depends on the stored level.
		managmentProperties.setDistributeLevel(getDistributeLevel());
		managmentProperties.setDistributeCapasity(getDistributeCapasity());
	}


	/**
	 * Log message for graph
	 * @param msg message
	 */
	final protected void log(final String msg) {
		// Each message is prefixed with the request code, so log lines from different requests can
		// be told apart.
		LogUtils.debug(this.getClass(), reqCode + " " + msg);
	}

    /**
     * Complete MonitorDefiner to get full definer
     *
     * @param definer partial definer
     * @return full definer or partial definer is full cant be acquired
     */
    protected MonitorDefiner completeDefiner(MonitorDefiner definer){
        // Starting from the given definer means an unknown protocol yields the partial definer
        // instead of an exception. Other exceptions from the completion manager still propagate.
        MonitorDefiner result = definer;

        try {
            result = completionManager.complete(definer);
        } catch (UnknownProtocolException ex) {
            log("Protocol was not resolved: " + definer);
        }
        return result;
    }

	/**
	 * Each graph implements this; when it runs, resultDTO already holds the aligned data start and
	 * end times.
	 */
	public abstract MonitorResultDTO getGraphData();

    /**
     * Generate the list of timestamp pairs from given periods:
     * the given range [startDate, endDate] is split to an array of 1 day intervals
     * @param startDate
     * @param endDate
     * @return List with [startDate, endOfDay], [beginningOfDay, endOfDay] ... [beginningOfDay, endDate]
     */
    protected List<Timestamp[]> splitDateToPairs(Timestamp startDate, Timestamp endDate){
        List<Timestamp[]> result = new ArrayList<Timestamp[]>();
        Timestamp timeRange[] = new Timestamp[2];

        Calendar ci = Calendar.getInstance();
        ci.setTime(startDate);
        boolean rollMonth = false;
        boolean rollYear = false;
        // The first pair starts at the very startDate object passed in, not at a day boundary.
        timeRange[0] = startDate;
        // Example: a start at 10:00 on one day and an end at 14:00 two days later gives [10:00,
        // 23:59:59] of day one and [00:00, 23:59:59] of day two. With 14 hours then left, the loop
        // stops and [00:00, 14:00] of day three is added after it.
        while (ci.getTime().getTime() < endDate.getTime()) {
            // A closed day pair is produced only while at least 24 hours remain; the shorter rest
            // becomes the last pair. If startDate is not before endDate, the result is the single
            // pair [startDate, endDate].
            if ((endDate.getTime() - ci.getTime().getTime()) >= (24 * 60 * 60 * 1000)) {
                // set to end of the current day
                ci.set(Calendar.HOUR_OF_DAY, 23);
                ci.set(Calendar.MINUTE, 59);
                ci.set(Calendar.SECOND, 59);
                timeRange[1] = new Timestamp(ci.getTime().getTime());
                result.add(timeRange);
                //change to next day
                timeRange = new Timestamp[2];
                // last day of the month ?
                if (ci.getActualMaximum(Calendar.DAY_OF_MONTH) == ci.get(Calendar.DAY_OF_MONTH)) {
                    rollMonth = true;
                    if (ci.getActualMaximum(Calendar.MONTH) == ci.get(Calendar.MONTH)) {
                        rollYear = true;
                    }
                }
                //set to beginning of the next day
                ci.roll(Calendar.DATE, true);
                ci.set(Calendar.HOUR_OF_DAY, 0);
                ci.set(Calendar.MINUTE, 0);
                ci.set(Calendar.SECOND, 0);
                if (rollMonth) {
                    ci.roll(Calendar.MONTH, true);
                    rollMonth = false;
                }
                if (rollYear) {
                    ci.roll(Calendar.YEAR, true);
                    rollYear = false;
                }
                timeRange[0] = new Timestamp(ci.getTime().getTime());
            } else {
                break;
            }
        }
        // The last pair always ends exactly at endDate and starts at the last day start reached,
        // or at startDate if no full day was split off.
        timeRange[1] = endDate;
        result.add(timeRange);
        StringBuilder logMsg = new StringBuilder();
        for (Timestamp[] t : result)
            logMsg.append( t[0] + " - " + t[1] + "; ");
        log ("Date ranges: " + logMsg.toString());
        return result;
    }

    /**
     * Return filters formated into a single string.
     * The method takes device model and device category filters from request and formats them into string.
     *
     * @return string that contains filters by filter type in format [FILTER_COLUMN]:[FILTER_NAME](,[FILTER_NAME])*($[FILTER_COLUMN]:...)*
     */
    private String getFilterString() {
        // Filter names are grouped per filter type, and only device model and device category
        // filters are collected; all other filter types are ignored.
        HashMap<FilterType, List<String>> filterMap = new HashMap<FilterType, List<String>>();
        StringBuilder sb = new StringBuilder();
        if (managmentProperties.isFiltered()) {
            FilterDefiner[] filterArray = requestDTO.getFilterIdentifierArray();
            for (FilterDefiner definer : filterArray) {
                if (definer.getFilterType().equals(FilterType.MOBILE_DEVICE_MODEL) || definer.getFilterType().equals(FilterType.MOBILE_DEVICE_CATERGORY)) {
                    List<String> list = filterMap.get(definer.getFilterType());
                    if (list == null) {
                        list = new ArrayList<String>();
                        filterMap.put(definer.getFilterType(), list);
                    }
                    list.add(definer.getName());
                }
            }
            if (!filterMap.isEmpty()) {
                // Example: model filters A and B plus category filter C give the model column name
                // followed by ':A,B$', then the category column name followed by ':C$'. The final
                // '$' is then replaced by a space. HashMap order decides which section comes
                // first.
                for (Map.Entry<FilterType, List<String>> entry : filterMap.entrySet()) {
                    String type = GraphUtils.getColumnNameForFilterType(entry.getKey());
                    // Column names come from GraphUtils, and a type mapped to an empty name is
                    // left out of the string.
                    if (!type.isEmpty()) {
                        sb.append(type);
                        sb.append(":");
                        for (String s : entry.getValue()) {
                            sb.append(s);
                            sb.append(",");
                        }
                        // The trailing comma after a type's last name becomes '$', which separates
                        // that type's section from the next one.
                        sb.setCharAt(sb.length() - 1, '$');
                    }
                }
                sb.setCharAt(sb.length() - 1, ' ');
            }
        }
        return sb.toString();
    }


    /**
     * Create value that represented distributed values.
     * @return 0 if not distributed, 1 - distributed by device categories, 2 - distributed by device models
     */
    private Integer getDistributeLevel() {
        // Any request that is not distributed returns 0, whatever its distributor or subject type.
        int result = 0;
        if (managmentProperties.isDistributed()) {
            if (requestDTO instanceof PeriodMonitorRequestDTO) {
                DistributorType distributor = ((PeriodMonitorRequestDTO) requestDTO).getDistributor();
                // Device models give level 2 and device categories level 1; any other
                // distributor gives 0.
                switch (distributor.getValue()) {
                    case DistributorType.DistributorTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
                        result = 2;
                        break;
                    case DistributorType.DistributorTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
                        result = 1;
                        break;
                }
            } else if (requestDTO instanceof OverTimeMonitorRequestDTO) {
                // For over-time requests the subject type decides: device category gives level 1,
                // device model gives level 2.
                switch (requestDTO.getSubjectType().getValue()) {
                    case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
                        result = 1;
                        break;
                    case SubjectType.SubjectTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
                        result = 2;
                        break;
                }
            }
        }


        return result;
    }


	/**
	 * Inverse of getDistributeLevel: level 1 maps to device category and level 2 to device model.
	 * Level 0, or a request that is not distributed, gives null.
	 */
	protected SubjectType getDistributeSubject() {
		SubjectType result = null;
		if (managmentProperties.isDistributed()) {
			switch (managmentProperties.getDistributeLevel()) {
				case 1: result = SubjectType.MOBILE_DEVICE_CATERGORY;
					break;
				case 2: result = SubjectType.MOBILE_DEVICE_MODEL;
					break;
			}
		}
		return result;
	}

	/**
     * Return value of top distributions by grouping category requested by user.
     *
     * @return return 0 if distribution doesn't requested, int > 0 in other case.
     */
	private Integer getDistributeCapasity(){
		// Period requests use the distributor capacity; for over-time requests the selection is
		// read as a MostActiveSelectionDTO and its subject capacity is used.
		Integer result = 0;
		try {
			if (managmentProperties.isDistributed()) {
                if (requestDTO instanceof PeriodMonitorRequestDTO)
                    result = ((PeriodMonitorRequestDTO) requestDTO).getDistributorCapacity();
                else if (requestDTO instanceof OverTimeMonitorRequestDTO)
                    result = ((MostActiveSelectionDTO)requestDTO.getSelection()).getSubjectCapacity();
			}
		} catch (Exception e){
			// Any exception, such as a selection of another type, is logged as a warning, and the
			// capacity stays 0.
			LogUtils.warn(this.getClass(), "Issue obtaining DistributeCapasity" + e.getMessage());
		}
		return result;
	}
}
