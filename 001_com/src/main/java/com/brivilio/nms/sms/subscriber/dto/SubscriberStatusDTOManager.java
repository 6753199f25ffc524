/*
 * Builds per-subscriber status results by calling SubscriberHelper once for each distinct
 * subscriber name. Both public methods deduplicate their input through a HashSet and stamp every
 * result with the same start and end time, the current GMT instant truncated to whole seconds.
 * When one lookup fails they keep going, adding that result without data. The private helpers turn
 * subscriber names into SubsDefiner filters and build a period monitor request for enterprise-wide
 * subscriber traffic statistics over a configured number of seconds ending now.
 */
package com.brivilio.nms.sms.subscriber.dto;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.sms.subscriber.smfclient.client.SubscriberHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * This class manages the call for DetailedSubscriberStatusDTO and SubscriberSessionDataDTO
 * based on subscriberNames.
 */
public class SubscriberStatusDTOManager {

    /**
     * Configuration category and key read by getMonitorRequestDTO; the integer value under the key
     * is the length, in seconds, of the statistics window.
     */
    public static final String COMMON_CATEGORY = "common";
    public static final String SUBSCRIBER_STATUS_DURATION_PROPERTY = "subscriberStatusDuration";
    private static final boolean isMonitor = false;

    /**
     * get subscriberSessionDataEntries from SMF according to subscriberNames.
     * @param subscriberNames Set of subscriber.
     * @return Collection of SubscriberSessionStatusDTO.
     */
    public Collection<SubscriberSessionStatusDTO> getSessionStatusBySubscriberNames(
            Collection<SubscriberName> subscriberNames) {
        Collection<SubscriberSessionStatusDTO> subscriberSessionStatusDTOs = new ArrayList<>();
        Collection<SubscriberName> checkedSubscribers = new ArrayList<>();
        SubscriberHelper subscriberHelper = new SubscriberHelper();

        // Start and end are the same instant: a clock reading of hh:mm:05.734 gives hh:mm:05.000
        // for both. Every DTO therefore describes a zero-length window at call time.
        Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        endCalendar.set(Calendar.MILLISECOND, 0);
        long startUTCTime = endCalendar.getTimeInMillis();
        long endUTCTime = startUTCTime;
        // Copying into a HashSet drops duplicates as SubscriberName's equals and hashCode judge
        // them. Results follow the set's iteration order, not the input order. checkedSubscribers
        // is empty here, so removeAll leaves the set as it is.
        Set<SubscriberName> missedSubscribers = new HashSet<>(subscriberNames);
        missedSubscribers.removeAll(checkedSubscribers);
        for (SubscriberName subscriberName : missedSubscribers){
            SubscriberSessionStatusDTO subscriberSessionStatus = new SubscriberSessionStatusDTO();
            subscriberSessionStatus.setStartUTCTime(startUTCTime);
            subscriberSessionStatus.setEndUTCTime(endUTCTime);
            try {
                // The call gets a new SubscriberName built from the same name and type. On any
                // exception the error is logged and the DTO is still added with only its times
                // set, so the output holds one entry per distinct subscriber.
                Collection<SubscriberSessionDataDTO> subscriberSessionDataEntries =
                        subscriberHelper.getSubscriberSessionData(
                        new SubscriberName(subscriberName.getName(), subscriberName.getType()));
                subscriberSessionStatus.setSubscriberSessionDataEntries(subscriberSessionDataEntries);
            } catch (Exception e){
                LogUtils.error(getClass(),
                            "Exception when trying to get SubscriberSessionDataDTO entries of subscriber " + subscriberName, e);
            }
            subscriberSessionStatusDTOs.add(subscriberSessionStatus);
        }
        return subscriberSessionStatusDTOs;
    }

    /**
     * get the detailed status of each subscriber according to subscriberNames.
     * @param subscriberNames Set of subscriber.
     * @return Collection of SubscriberStatusDTO.
     */
    public Collection<SubscriberStatusDTO> getStatusBySubscriberNames(Collection<SubscriberName> subscriberNames) {
        Collection<SubscriberStatusDTO> subscriberStatusDTOs = new ArrayList<>();
        Collection<String> checkedSubscribers = new ArrayList<>();
        SubscriberHelper subscriberHelper = new SubscriberHelper();

        Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        endCalendar.set(Calendar.MILLISECOND, 0);
        long startUTCTime = endCalendar.getTimeInMillis();
        long endUTCTime = startUTCTime;
        // Same deduplication and iteration order as in the session method, so callers cannot rely
        // on input order.
        Set<SubscriberName> missedSubscribers = new HashSet<>(subscriberNames);
        missedSubscribers.removeAll(checkedSubscribers);
        for (SubscriberName subscriberName : missedSubscribers){
            SubscriberStatusDTO subscriberStatus = new SubscriberStatusDTO();
            subscriberStatus.setStartUTCTime(startUTCTime);
            subscriberStatus.setEndUTCTime(endUTCTime);
            try {
                // Only the name goes to the detailed-status lookup, so two SubscriberNames that
                // the set keeps apart but that share a name trigger two lookups of that name.
                DetailedSubscriberStatusDTO detailedStatus = subscriberHelper.getDetailedSubscriberStatus(subscriberName.getName());
                subscriberStatus.setDetailedStatus(detailedStatus);
            } catch (Exception e){
                LogUtils.error(getClass(),
                        "Exception when trying to get DetailedSubscriberStatusDTO of subscriber " + subscriberName, e);
            }
            subscriberStatusDTOs.add(subscriberStatus);
        }
        return subscriberStatusDTOs;
    }

    /**
     * Returns null for null input and an empty list for an empty one. Each name becomes a
     * SubsDefiner with the same name and type.
     */
    private Collection<SubsDefiner> getSubsDefiners(Collection<SubscriberName> subscriberNames) {

        Collection<SubsDefiner> subsDefiners = null;

        if (subscriberNames != null) {
            subsDefiners = new ArrayList<>();
            for (SubscriberName subscriberName : subscriberNames) {
                subsDefiners.add(new SubsDefiner(subscriberName.getName(), subscriberName.getType()));
            }
        }
        return subsDefiners;
    }


    /**
     * subsDefiners must be non-null, because its size sets both capacities. Passing what
     * getSubsDefiners returns for a null collection throws NullPointerException.
     */
    private MonitorRequestDTO getMonitorRequestDTO(Collection<SubsDefiner> subsDefiners) {

        // The duration is read on every call, so a configuration change applies to the next
        // request.
        int subscriberStatusDuration = ConfigManager.getIntProperty(SUBSCRIBER_STATUS_DURATION_PROPERTY, COMMON_CATEGORY);

        PeriodMonitorRequestDTO monitorRequest =
                new PeriodMonitorRequestDTO(SubjectType.SUBSCRIBER);

        monitorRequest.setScopeLimiterType(ScopeLimiterType.ENTERPRISE);
        monitorRequest.addScopeLimiterIdentifier(new LinkDefiner(0, 0, 0, 0));
        monitorRequest.setDistributor(DistributorType.VC);

        monitorRequest.addStatisticType(StatisticType.TOTAL_BANDWIDTH);
        monitorRequest.addStatisticType(StatisticType.BANDWIDTH_IN);
        monitorRequest.addStatisticType(StatisticType.BANDWIDTH_OUT);
        monitorRequest.addStatisticType(StatisticType.PACKETS_IN);
        monitorRequest.addStatisticType(StatisticType.PACKETS_OUT);
        monitorRequest.addStatisticType(StatisticType.LIVE_CONNECTIONS);
        monitorRequest.addStatisticType(StatisticType.NEW_CONNECTIONS);

        // The window runs from now minus the configured duration to now, both ends truncated to
        // whole seconds. A duration of 300, for example, puts start five minutes before end.
        Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        startCalendar.set(Calendar.MILLISECOND, 0);
        startCalendar.add(Calendar.SECOND, -1 * subscriberStatusDuration);

        long start = startCalendar.getTimeInMillis();

        Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        endCalendar.set(Calendar.MILLISECOND, 0);

        long end = endCalendar.getTimeInMillis();

        monitorRequest.setStartUTCTime(start);
        monitorRequest.setEndUTCTime(end);
        monitorRequest.setLongTermRequest(false);
        monitorRequest.setResolution(AggregationResType.LEVEL_0);
        monitorRequest.setAdjustTime(true);
        // Results are ranked by total bandwidth, and the subject and distributor capacities both
        // equal the number of filtered subscribers, so the request is sized to exactly the
        // subscribers named.
        MostActiveSelectionDTO maSelection = new MostActiveSelectionDTO();
        maSelection.setSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
        maSelection.setSubjectCapacity(subsDefiners.size());

        monitorRequest.setDistributorCapacity(subsDefiners.size());
        monitorRequest.setSelection(maSelection);

        // Each SubsDefiner becomes a filter identifier, which limits the request to those
        // subscribers.
        for (SubsDefiner subsDefiner : subsDefiners) {
            monitorRequest.addFilterIdentifier(subsDefiner);
        }

        return monitorRequest;

    }

}
