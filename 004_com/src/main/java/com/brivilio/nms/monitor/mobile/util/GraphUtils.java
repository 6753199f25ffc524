/*
 * Static helpers for monitor result graphs: collecting active topology device IDs, padding each
 * element's statistic samples so that every time slot in a request's range has a sample, and
 * mapping two filter types to column names. The padding pass sorts each element's samples and
 * walks the slots at the request's resolution. It consumes a sample when that sample's index
 * reaches the current slot, and otherwise adds an empty placeholder. Every visited sample is then
 * completed. The class holds no state.
 */
package com.brivilio.nms.monitor.mobile.util;

import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.MonitorStatisticSampleComparator;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.managment.resolution.ResolutionUtil;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GraphUtils {

    /**
     * Builds a new TopologyHelper on each call and returns the IDs of the active device entries it
     * reports; repeated IDs collapse into one set entry, and no devices gives an empty set.
     */
    public static Set<Integer> getMobileReportsEnabledDeviceIDs() {
        Set<Integer> includeIds = new HashSet<Integer>();
        TopologyHelper th = new TopologyHelper();
        Collection<DeviceTopologyDTO> devices = th.getActiveTopologyDeviceEntries();
        for (DeviceTopologyDTO deviceTopologyDTO : devices) {
            includeIds.add(deviceTopologyDTO.getId());
        }
        return includeIds;
    }

    public static void supplement(MonitorRequestDTO request, MonitorResultDTO result,
            SubjectType subjectType) {
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        StatisticType[] statisticTypeArray = request.getStatisticTypeArray();
        for (MonitorElementResultDTO monitorElementResult : result.getMonitorElementResultArray()) {
            List<MonitorStatisticSampleDTO> statisticSampleList = Arrays
                    .asList(monitorElementResult.getMonitorStatisticSampleArray());
            Comparator<MonitorStatisticSampleDTO> comparator = new MonitorStatisticSampleComparator();
            // Sorting first lets the walk below match samples to slots by advancing a single index
            // through the list.
            Collections.sort(statisticSampleList, comparator);
            int index = 0;
            int sampleIndex = 0;
            // The range is snapped to the resolution's time marks: the start is raised to the next
            // mark and then set to that slot's start, and the end is raised to its mark; the loop
            // stops once a slot would end after this end.
            long elementDataStartTime = resolutionUtil.getStartUTCTime(resolutionUtil
                    .adjustAboveTimemark(request.getStartUTCTime(), request.getResolution()), request
                    .getResolution());
            long elementDataEndTime = resolutionUtil.adjustAboveTimemark(request.getEndUTCTime(),
                    request.getResolution());
            long startTimePointer = elementDataStartTime;
            long endTimePointer = resolutionUtil.adjustAboveTimemark(startTimePointer, request
                    .getResolution());
            while (endTimePointer <= elementDataEndTime) {
                MonitorStatisticSampleDTO monitorStatisticSample = null;
                if (statisticSampleList.size() > 0 && statisticSampleList.size() > index) {
                    monitorStatisticSample = statisticSampleList.get(index);
                }
                // A gap exists when the samples run out or the next sample's index is past the
                // current slot. With sample indexes 0 and 2, slot 0 consumes the first sample,
                // slot 1 gets a placeholder and slot 2 consumes the second. A sample whose index
                // is at or below the slot index is consumed without a placeholder.
                if ((monitorStatisticSample == null)
                        || (sampleIndex < monitorStatisticSample.getSampleIndex())) {
                    MonitorStatisticSampleDTO missingStatisticSample = new MonitorStatisticSampleDTO();
                    missingStatisticSample.setStartUTCTime(startTimePointer);
                    missingStatisticSample.setEndUTCTime(endTimePointer);
                    missingStatisticSample.setSampleIndex(sampleIndex);
                    monitorElementResult.addMonitorStatisticSample(missingStatisticSample);
                    monitorStatisticSample = missingStatisticSample;
                } else {
                    index++;
                    startTimePointer = monitorStatisticSample.getStartUTCTime();
                    endTimePointer = monitorStatisticSample.getEndUTCTime();
                }
                // A placeholder keeps the slot's end, which the loop guard holds within the data
                // end, so only a consumed sample whose own end passes the range is completed with
                // -1.
                boolean isMissingData = (endTimePointer > elementDataEndTime);
                monitorStatisticSample.complete(subjectType, monitorElementResult.getSubject()
                        .getDefiner(), statisticTypeArray,
                        isMissingData ? -1 : 0);
                sampleIndex++;
                // Each slot start is recomputed from the data start and the slot count, not from
                // the previous slot, so a consumed sample's own times do not shift later slots.
                startTimePointer = resolutionUtil.adjustSampleStartTime(request.getResolution(),
                        elementDataStartTime, sampleIndex);
                endTimePointer = resolutionUtil.adjustAboveTimemark(startTimePointer, request
                        .getResolution());
            }
        }
    }

    /**
     * Maps the device category and device model filter types to their column names. Any other
     * type gives an empty string, never null.
     */
    public static String getColumnNameForFilterType(FilterType type) {
        String result = null;
        // A null type throws a NullPointerException here.
        switch (type.getValue()) {
        case FilterType.FilterTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE:
            result = "CATEGORY";
            break;
        case FilterType.FilterTypeConstants.MOBILE_DEVICE_MODEL_VALUE:
            result = "MODEL_NAME";
            break;
        default:
            result = "";
            break;
        }
        return result;
    }

}
