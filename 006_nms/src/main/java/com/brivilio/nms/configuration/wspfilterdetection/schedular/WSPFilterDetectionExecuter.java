/*
 * Checks each device's generic-redirection service servers for any that carry much less total
 * bandwidth than their peers, and raises or clears an overload trap for them. run delegates to
 * executeReport, which reads thresholds from the "WSP Filter Detection" parameter group and calls
 * runReportForDevice for each device. That method builds a monitor request and fetches per-server
 * samples, then applies a two-step average filter to each sample through validateMap and avg. Each
 * server's failure count and trap state persist between runs in the NMSUtils context, under a key
 * of device id, server local id and WSP_FILTER_SUFFIX, holding "tries,trapSent".
 */
package com.brivilio.nms.configuration.wspfilterdetection.schedular;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.monitor.client.MonitorHelper;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvServerDefiner;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.monitor.managment.query.QueryGen;
import com.brivilio.nms.monitor.managment.resolution.ResolutionUtil;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateFormatUtils;

public class WSPFilterDetectionExecuter implements Runnable {

    /**
     * Appended to "deviceId.localId" to form the context key that holds one server's stored state.
     */
    private static String WSP_FILTER_SUFFIX = "_WSP";

    public void run() {
        executeReport();
    }

    private void executeReport() {

        LogUtils.debug(QueryGen.class, "Start executing WSP filter detection report");

        DeviceHelper deviceHelper = new DeviceHelper();
        int sub_types = 0;
        Collection<DeviceTopologyDTO> deviceList = deviceHelper.getTopologyDevicesByMdType(sub_types);

        // A null or empty device list skips the parameter reads entirely, so nothing is evaluated
        // or reported.
        if (deviceList != null && deviceList.size() > 0) {

            ParameterHelper parameterHelper = ParameterHelper.getInstance();
            int subjectCapacity = Integer.MAX_VALUE;

            ParameterDTO parameterDTO = parameterHelper.getParameter("WSP Filter Detection", "Monitoring_resolution");
            ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
            // The stored integer resolution is turned into the aggregation type that sets the
            // width of each fetched sample.
            AggregationResType aggregationResType = resolutionUtil.getAggregationResType(parameterDTO.getIntVal());

            parameterDTO = parameterHelper.getParameter("WSP Filter Detection", "Monitoring_interval");
            // Length in minutes of the window ending now that each run queries;
            // getMonitorRequestDTO subtracts it from the current UTC time.
            int duration = parameterDTO.getIntVal();

            parameterDTO = parameterHelper.getParameter("WSP Filter Detection", "First_step_percentage");
            // Percentages are whole numbers: 20 means a server below 80% of the step's average
            // fails that step.
            int firstStepPercentage = parameterDTO.getIntVal();

            parameterDTO = parameterHelper.getParameter("WSP Filter Detection", "Second_step_percentage");
            int secondStepPercentage = parameterDTO.getIntVal();

            parameterDTO = parameterHelper.getParameter("WSP Filter Detection", "Num_of_tries");
            // Number of failing samples, counted across runs, after which an overload trap is
            // sent.
            int numOfTries = parameterDTO.getIntVal();

            // All parameters are read once per run and shared by every device.
            for (DeviceTopologyDTO device : deviceList) {
                runReportForDevice(device, duration, aggregationResType, subjectCapacity, firstStepPercentage,
                        secondStepPercentage, numOfTries);
            }

        }

        LogUtils.debug(QueryGen.class, "End executing WSP filter detection report");
    }

    private void runReportForDevice(DeviceTopologyDTO device, int durationInMin,
            AggregationResType aggregationResType, int subjectCapacity, int firstStepPercentage,
            int secondStepPercentage, int numOfTries) {

        LogUtils.debug(QueryGen.class, "Start WSP report for device id = " + device.getId() + ", ip = "
                + device.getNetAddress());

        CocCatalogHelper cocHelper = new CocCatalogHelper();
        // Only active services of the generic redirection type are monitored; their servers are
        // the subjects compared against each other.
        Collection<CocEntity> cocDTOs = cocHelper.getActiveVasListByDeviceIdAndServiceType(device.getId(),
                CocEntity.COC_SERVICE_TYPE_GENERIC_REDIRECTION);

        if (cocDTOs.isEmpty()) {
            LogUtils.debug(QueryGen.class, "Device id = " + device.getId() + ", ip = " + device.getNetAddress()
                    + " has no COC local services with generic redirection type in policy. Nothing to report");
            return;
        }

        // Keyed by COC local id and used later to turn a server's integrated service id into the
        // COC id that the traps carry; duplicate local ids keep the last entry.
        Map<Integer, Integer> mapLocalIdToId = new HashMap<Integer, Integer>(cocDTOs.size());
        for (CocEntity dto : cocDTOs) {
            mapLocalIdToId.put(dto.getLocalId(), dto.getId());
        }

        MonitorRequestDTO monitorRequest = getMonitorRequestDTO(device.getId(), durationInMin, aggregationResType,
                subjectCapacity, cocDTOs);

        MonitorHelper monitorHelper = new MonitorHelper();

        // Each element result holds a series of samples, which are read below by index.
        MonitorResultDTO monitorResultDTO = monitorHelper.fetchData(monitorRequest);

        MonitorElementResultDTO[] monitorElementResultArray = monitorResultDTO.getMonitorElementResultArray();

        // With no element results the device is skipped, and no stored counters change.
        if (monitorElementResultArray.length == 0) {
            LogUtils.debug(QueryGen.class, "WSP report for device id = " + device.getId() + ", ip = "
                    + device.getNetAddress() + " has no data");
            return;
        }

        // Every element is taken to have as many samples as the first, and sample i of each
        // element is read at the same index.
        int numOfSamples = monitorElementResultArray[0].statisticSampleSize();

        // Each sample is judged on its own, so one run can advance a server's try count once per
        // sample, not once per run.
        for (int i = 0; i < numOfSamples; i++) {

            Map<IntegratedSrvServerDefiner, Number> filterBandwithMap = new HashMap<IntegratedSrvServerDefiner, Number>();
            List<Number> bandwithList = new ArrayList<Number>();

            int j = 0;
            for (MonitorElementResultDTO monitorElementResult : monitorElementResultArray) {

                MonitorStatisticSampleDTO monitorStatisticSample = monitorElementResult.getMonitorStatisticSample(i);

                // j counts every element, including ones skipped later, so the time range is
                // logged once per sample and taken from the first element.
                if (j++ == 0) {
                    LogUtils.debug(
                            QueryGen.class,
                            "WSP report for sample: startTime="
                                    + DateFormatUtils.format(monitorStatisticSample.getStartUTCTime(),
                                            "dd-MM-yyyy HH:mm:ss")
                                    + ", endTime="
                                    + DateFormatUtils.format(monitorStatisticSample.getEndUTCTime(),
                                            "dd-MM-yyyy HH:mm:ss")
                                    + ", startUTCTime="
                                    + DateFormatUtils.formatUTC(monitorStatisticSample.getStartUTCTime(),
                                            "dd-MM-yyyy HH:mm:ss")
                                    + ", endUTCTime="
                                    + DateFormatUtils.formatUTC(monitorStatisticSample.getEndUTCTime(),
                                            "dd-MM-yyyy HH:mm:ss"));
                }

                MonitorStatisticDTO[] monitorStatisticArray = monitorStatisticSample.getMonitorStatisticArray();

                // Only the first statistic of the sample is read; a null there means this element
                // adds nothing to the sample.
                if (monitorStatisticArray[0] != null) {

                    IntegratedSrvServerDefiner filterDefiner = (IntegratedSrvServerDefiner) monitorStatisticArray[0]
                            .getSubject().getDefiner();

                    // The catch-all subject is not a single server, so it is kept out of both the
                    // averages and the trap logic.
                    if (filterDefiner.isAllOthers()) {
                        continue; // skip allOthers filter
                    }

                    Number totalBandwidthStatistic = monitorStatisticArray[0]
                            .getStatisticValue(StatisticType.TOTAL_BANDWIDTH);
                    // The map is keyed by definer, so equal definers keep only the later value
                    // while the list keeps both.
                    filterBandwithMap.put(filterDefiner, totalBandwidthStatistic);
                    bandwithList.add(totalBandwidthStatistic);
                }
            }

            // If every element was skipped or null, bandwithList is empty and the sample is skipped.
            if (bandwithList.isEmpty()) {
                continue;
            }
            // Worked example: bandwidths 100, 80 and 10 sum to 190, and 190/3 is truncated by avg
            // to 63.
            Number firstStepAvg = avg(bandwithList.toArray(new Number[bandwithList.size()]));

            LogUtils.debug(QueryGen.class, "WSP report for device id = " + device.getId() + ", ip = "
                    + device.getNetAddress() + ": Coming bandwith average (for first step) = " + firstStepAvg);

            // The first step drops low outliers that would drag the reference down: with 20%, the
            // floor is 63 × 0.8 = 50.4, so 100 and 80 remain and their average, 90, becomes the
            // reference.
            FilterDefinerMap firstStepValidMap = validateMap(filterBandwithMap, firstStepAvg, firstStepPercentage);

            LogUtils.debug(QueryGen.class, "WSP report for device id = " + device.getId() + ", ip = "
                    + device.getNetAddress() + ": Bandwith average for second step = " + firstStepValidMap.avg);

            // The second step re-tests every server, not only the survivors, against that cleaner
            // average: with 20% the floor is 90 × 0.8 = 72, so only the server at 10 is invalid.
            FilterDefinerMap secondStepValidMap = validateMap(filterBandwithMap, firstStepValidMap.avg,
                    secondStepPercentage);

            EventHelper eventHelper = new EventHelper();

            for (IntegratedSrvServerDefiner filter : filterBandwithMap.keySet()) {

                int filterNumOfTries = 0;
                boolean trap_down_sent = false;

                // The stored value is "tries,trapSent"; when it is absent, the server starts from
                // zero tries with no trap sent.
                String filterStatus = (String) NMSUtils.getFromContext(device.getId() + "." + filter.getLocalId()
                        + WSP_FILTER_SUFFIX);
                if (filterStatus != null) {
                    String[] filterStatusArr = filterStatus.split(",");
                    filterNumOfTries = Integer.parseInt(filterStatusArr[0]);
                    trap_down_sent = Boolean.parseBoolean(filterStatusArr[1]);
                }

                // Passing the second step clears the server's history: an UP trap goes out only if
                // a DOWN trap was sent before, and the stored state is then removed so counting
                // restarts at zero.
                if (secondStepValidMap.map.containsKey(filter)) {

                    // Filter is valid

                    if (trap_down_sent) {

                        LogUtils.debug(
                                QueryGen.class,
                                "Send trap UP for " + filter + " : deviceId = " + device.getId() + ", serviceId = "
                                        + mapLocalIdToId.get(Integer.valueOf(filter.getIntegratedServiceId()))
                                        + ", serverId = " + filter.getId());

                        // The integrated service id is looked up in the local-id map to get the
                        // COC id; when no COC matches, the lookup yields null.
                        eventHelper.sendWSPUpDownTrap(ASEventDTO.WSP_SERVER_UP, device.getId(),
                                mapLocalIdToId.get(filter.getIntegratedServiceId()), filter.getId());

                    }

                    if (filterStatus != null) {
                        NMSUtils.removeFromContext(device.getId() + "." + filter.getLocalId() + WSP_FILTER_SUFFIX);
                    }

                } else {

                    // Failures only accumulate; the count drops back only when the server passes
                    // and its state is removed.
                    filterNumOfTries++;

                    LogUtils.debug(
                            QueryGen.class,
                            "WSP report for device id = " + device.getId() + ", ip = " + device.getNetAddress()
                                    + ": Filter " + filter + " is not valid. Its total bandwith = "
                                    + filterBandwithMap.get(filter) + ". Num of tries = " + filterNumOfTries);

                    // Once the limit is reached the OVERLOADED trap is sent a single time; later
                    // failures keep raising the count while the flag stays true.
                    if (filterNumOfTries >= numOfTries) {
                        if (!trap_down_sent) {

                            LogUtils.debug(
                                    QueryGen.class,
                                    "Filter " + filter + " is not valid, num of tries = " + filterNumOfTries
                                            + ". Sent trap DOWN : deviceId = " + device.getId() + ", serviceId = "
                                            + mapLocalIdToId.get(Integer.valueOf(filter.getIntegratedServiceId()))
                                            + ", serverId = " + filter.getId());

                            eventHelper.sendWSPUpDownTrap(ASEventDTO.WSP_SERVER_OVERLOADED, device.getId(),
                                    mapLocalIdToId.get(filter.getIntegratedServiceId()), filter.getId());

                            trap_down_sent = true;
                        }
                    }
                    // State is written on every failure, so it carries over to the next sample and
                    // to the next scheduled run.
                    NMSUtils.putInContext(device.getId() + "." + filter.getLocalId() + WSP_FILTER_SUFFIX,
                            String.valueOf(filterNumOfTries) + "," + String.valueOf(trap_down_sent));
                }
            }
        }

        LogUtils.debug(QueryGen.class, "End WSP report for device id = " + device.getId() + ", ip = "
                + device.getNetAddress());

    }

    /**
     * Builds an over-time request for integrated service server subjects on one device, limited to
     * the given COC services and covering the last durationInMin minutes at the chosen resolution.
     */
    private MonitorRequestDTO getMonitorRequestDTO(Integer deviceId, int durationInMin,
            AggregationResType aggregationResType, int subjectCapacity, Collection<CocEntity> cocDTOs) {

        OverTimeMonitorRequestDTO monitorRequest = new OverTimeMonitorRequestDTO(SubjectType.INTEGRATED_SRV_SERVER);

        monitorRequest.setIssueType(IssueType.IntegratedServiceServers);
        monitorRequest.setScopeLimiterType(ScopeLimiterType.NET_ENFORCER);
        // Scope is the device alone; the other link fields are zero.
        monitorRequest.addScopeLimiterIdentifier(new LinkDefiner(deviceId, 0, 0, 0));

        // One filter identifier per COC service, so only those services' servers are returned.
        for (CocEntity coc : cocDTOs) {
            monitorRequest.addFilterIdentifier(new IntegratedSrvDefiner(coc.getId(), coc.getLocalId(), coc
                    .getServiceType(), coc.getName()));
        }

        monitorRequest.addStatisticType(StatisticType.BANDWIDTH_IN);
        monitorRequest.addStatisticType(StatisticType.BANDWIDTH_OUT);
        monitorRequest.addStatisticType(StatisticType.TOTAL_BANDWIDTH);

        TimeUtil timeUtils = TimeUtil.getInstance();
        // Current time
        long end = timeUtils.getCorrectUtcCurrentTime();
        monitorRequest.setEndUTCTime(end);
        // Start time (durationInMin minutes before end)
        long start = timeUtils.getRelativeTime(end, Calendar.MINUTE, durationInMin, TimeUtil.SUBTRACT);

        monitorRequest.setStartUTCTime(start);
        monitorRequest.setRelativeTimeUnit(RelativeTimeUnit.MIN);
        monitorRequest.setRelativeTimeVal(durationInMin);

        monitorRequest.setLongTermRequest(false);
        monitorRequest.setResolution(aggregationResType);

        monitorRequest.setAdjustTime(true);

        monitorRequest.setAllOthers(false);

        SpecificSelectionDTO maSelection = new SpecificSelectionDTO();
        maSelection.setAllSubjectsInScope(true);
        monitorRequest.setSelection(maSelection);

        return monitorRequest;

    }

    /**
     * Keeps the entries whose bandwidth is at least avg × (1 − percentage/100) and returns them
     * with their own truncated average. The comparison is exact BigDecimal arithmetic on the
     * values' string forms, so a value equal to the floor passes, and avg stays null when no entry
     * qualifies.
     */
    private FilterDefinerMap validateMap(Map<IntegratedSrvServerDefiner, Number> filterBandwithMap, Number avg,
            int percentage) {

        final int SCALE = 18;

        // A scale of 18 keeps whole-percentage fractions exact, e.g. 25 becomes 0.25 and the
        // multiplier 0.75.
        BigDecimal percentageDoubleVal = new BigDecimal(percentage).divide(new BigDecimal(100), SCALE,
                BigDecimal.ROUND_HALF_EVEN);

        BigDecimal multiplier = BigDecimal.ONE.subtract(percentageDoubleVal);

        // avg is parsed from its string form so that Long and decimal values both convert without
        // binary rounding.
        BigDecimal lowValue = new BigDecimal(avg.toString()).multiply(multiplier);

        LogUtils.debug(QueryGen.class, "Low value for current step = " + lowValue);

        FilterDefinerMap resultMap = new FilterDefinerMap();
        resultMap.map = new HashMap<IntegratedSrvServerDefiner, Number>();

        List<Number> bandwithList = new ArrayList<Number>();
        for (Map.Entry<IntegratedSrvServerDefiner, Number> entry : filterBandwithMap.entrySet()) {
            if (new BigDecimal(entry.getValue().toString()).subtract(lowValue).compareTo(BigDecimal.ZERO) >= 0) {
                resultMap.map.put(entry.getKey(), entry.getValue());
                bandwithList.add(entry.getValue());
            }
        }

        // The guard keeps avg from being called on an empty array, which would divide by zero.
        if (bandwithList.size() > 0) {
            resultMap.avg = avg(bandwithList.toArray(new Number[bandwithList.size()]));
        }

        return resultMap;
    }

    /**
     * Arithmetic mean computed in BigDecimal and then truncated toward zero to a Long: values 1
     * and 2 give 1.5 and return 1. The array must not be empty, since dividing by a zero count
     * throws ArithmeticException.
     */
    private Number avg(Number[] numberArray) {
        final int SCALE = 18;
        BigDecimal sum = new BigDecimal(0);

        for (int i = 0; i < numberArray.length; i++) {
            sum = sum.add(new BigDecimal(numberArray[i].toString()));
        }
        BigDecimal count = new BigDecimal(numberArray.length);
        BigDecimal avg = sum.divide(count, SCALE, BigDecimal.ROUND_HALF_EVEN);

        return new Long(avg.longValue());
    }

    /**
     * Result of one validateMap step: the servers that passed and the truncated average of their
     * bandwidths.
     */
    private class FilterDefinerMap {

        /**
         * Stays null when no server passed, i.e. when map is empty.
         */
        private Number avg;

        private Map<IntegratedSrvServerDefiner, Number> map;
    }
}
