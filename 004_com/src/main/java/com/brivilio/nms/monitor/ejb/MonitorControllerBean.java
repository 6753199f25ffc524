package com.brivilio.nms.monitor.ejb;

import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPException;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.MonitorRequestConverter;
import com.brivilio.nms.monitor.dto.MonitorPropertiesDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.monitor.managment.query.QueryGen;
import com.brivilio.nms.monitor.managment.query.QueryUtil;
import com.brivilio.nms.monitor.managment.resolution.ResolutionUtil;
import com.brivilio.nms.monitor.mobile.MobileManager;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Properties;

import javax.ejb.Stateless;

/**
 * Module monitor: answers the monitoring requests of the client graphs (MonitorHelper.fetchData).
 * The mobile reports are read from the ETC collectors by the mobile graphs (MobileManager), chosen
 * by the request's subject and statistics.
 */
@Stateless
public class MonitorControllerBean implements MonitorController, MonitorControllerInternal {

    /** Property naming the client host the request came from. */
    public static final String CLIENT_HOST_ADDRESS_PROPERTY = "clientHostAddress";

    /**
     * Any conversion failure is logged and rethrown as a MonitorException naming the request code.
     */
    public Properties getMonitorRequestProperties(MonitorRequestDTO monitorRequestDTO, MonitorPropertiesDTO monitorPropertiesDTO)
            throws MonitorException {
        try {
            Properties properties = MonitorRequestConverter.toProperties(monitorRequestDTO);
            if (monitorPropertiesDTO != null && monitorPropertiesDTO.getClientHostAddress() != null) {
                properties.setProperty(CLIENT_HOST_ADDRESS_PROPERTY, monitorPropertiesDTO.getClientHostAddress());
            }
            return properties;
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to convert the monitor request " + monitorRequestDTO.getRequestCode(), e);
            throw new MonitorException("Failed to convert the monitor request " + monitorRequestDTO.getRequestCode(), e);
        }
    }

    /**
     * The checks run in order, and the first match answers. The signaling statistics win over any
     * subject. The mobile subjects come next, then any request with a Mobile statistic. Only a
     * request matching none of them is read from the collectors.
     */
    public MonitorResultDTO getMonitorResults(MonitorRequestDTO monitorRequestDTO, MonitorPropertiesDTO monitorPropertiesDTO)
            throws MonitorException {
        String client = monitorPropertiesDTO != null ? monitorPropertiesDTO.getClientHostAddress() : null;
        LogUtils.debug(getClass(), "<< MONITOR >> " + monitorRequestDTO.getRequestCode() + " from " + client);
        MobileManager mobile = new MobileManager();
        SubjectType subject = monitorRequestDTO.getSubjectType();
        try {
            if (hasStatistic(monitorRequestDTO, StatisticType.MOBILE_SIGNALING_EVENTS_COUNT)
                    || hasStatistic(monitorRequestDTO, StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER)) {
                return mobile.getSessionSignaling(monitorRequestDTO);
            }
            if (subject == SubjectType.MOBILE_SUBSCRIBER_PERCENTILE) {
                return mobile.getSubscribersPercentiles(monitorRequestDTO);
            }
            if (subject == SubjectType.MOBILE_BITRATE_GROUP) {
                return mobile.getSessionBitrate(monitorRequestDTO);
            }
            if (subject == SubjectType.MOBILE_DURATION_GROUP) {
                return mobile.getSessionDuration(monitorRequestDTO);
            }
            if (subject == SubjectType.MOBILE_TRANSIT_SERVICE_PLAN) {
                return mobile.getServicePlansTransits(monitorRequestDTO);
            }
            if (subject == SubjectType.MOBILE_LOCALIZATION) {
                return mobile.getRoamingOutVolume(monitorRequestDTO);
            }
            // Within a mobile request, the service plan and protocol subjects have their own
            // reports; every other subject gets the network usage.
            if (isMobile(monitorRequestDTO)) {
                if (subject == SubjectType.SERVICE_PLAN) {
                    return mobile.getServicePlansMetrics(monitorRequestDTO);
                }
                if (subject == SubjectType.PROTOCOL) {
                    return mobile.getTopProtocols(monitorRequestDTO);
                }
                return mobile.getNetworkUsage(monitorRequestDTO);
            }
        } catch (RuntimeException e) {
            LogUtils.error(getClass(), "Monitor request " + monitorRequestDTO.getRequestCode() + " failed", e);
            throw new MonitorException("Monitor request " + monitorRequestDTO.getRequestCode() + " failed: " + e.getMessage(), e);
        }
        return getCollectorResults(monitorRequestDTO);
    }

    /**
     * The statistics of the other reports are kept by the collectors of the request's term (long or
     * short) in the tables of the request's data types (QueryUtil.getDataType), read by QueryGen;
     * the answer covers the request's window and names each collector whose data it could not read.
     */
    private MonitorResultDTO getCollectorResults(MonitorRequestDTO request) {
        MonitorResultDTO result = new MonitorResultDTO();
        long start = request.getStartUTCTime();
        long end = request.getEndUTCTime();
        // The reported data window is aligned to the request's basic resolution.
        if (request.isAdjustTime()) {
            AggregationResType resolution = ResolutionUtil.getBasicResolution(request);
            start = ResolutionUtil.getInstance().adjustSampleStartTime(resolution, start, 0);
            end = ResolutionUtil.getInstance().adjustBelowTimemark(end, resolution);
        }
        result.setDataStartTime(start);
        result.setDataEndTime(end);
        // Used only to name the data types in the error messages of collectors that fail.
        String dataTypes = Arrays.toString(QueryUtil.getDataType(request, request));
        QueryGen query = new QueryGen(request, start, end);
        // The pool type and the topology collector type must agree: a long-term request reads the
        // LTC pools of the long-term collectors only.
        CollectorDBCP.Type type = request.isLongTermRequest() ? CollectorDBCP.Type.LTC : CollectorDBCP.Type.STC;
        int collectorType = request.isLongTermRequest() ? CollectorTopologyDTO.TYPE_LONG_TERM_COLLECTOR : CollectorTopologyDTO.TYPE_SHORT_TERM_COLLECTOR;
        for (CollectorTopologyDTO collector : new TopologyHelper().getTopologyCollectorEntries(request.isLongTermRequest())) {
            // Entries without a type, or of the other term, are skipped.
            if (collector.getType() == null || collector.getType().intValue() != collectorType) {
                continue;
            }
            Connection connection = null;
            // A failing collector does not fail the request. It is logged and named in the result,
            // and the other collectors' rows are still summed.
            try {
                connection = getConnection(collector.getNetAddress(), type);
                query.read(connection);
            } catch (Exception e) {
                LogUtils.error(getClass(), "Monitor request " + request.getRequestCode() + ": collector " + collector.getNetAddress() + " not read", e);
                result.addThrowable(new MonitorException("The " + dataTypes + " of collector " + collector.getUiName() + " ("
                        + collector.getNetAddress() + ") cannot be read: " + e.getMessage()));
            } finally {
                // The connection is closed whether or not the read succeeded.
                DBUtils.closeQuietly(connection);
            }
        }
        // The result is built once after every collector is read, so each element sums the rows of
        // all collectors.
        return query.getResult(result);
    }

    /**
     * A connection to the statistics database of the collector at the address.
     */
    Connection getConnection(String collectorAddress, CollectorDBCP.Type type) throws CollectorDBCPException {
        // There is one pool per collector address and type; each call borrows a connection from
        // it.
        return CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorAddress, type).getConnection();
    }

    private static boolean hasStatistic(MonitorRequestDTO request, StatisticType type) {
        // A null statistic array holds no statistic.
        StatisticType[] types = request.getStatisticTypeArray();
        if (types != null) {
            for (StatisticType t : types) {
                if (t == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A request for mobile statistics (the Mobile... statistic types). */
    private static boolean isMobile(MonitorRequestDTO request) {
        // Detection rests on the display names starting with "Mobile"; null entries are skipped.
        StatisticType[] types = request.getStatisticTypeArray();
        if (types != null) {
            for (StatisticType t : types) {
                if (t != null && t.getName().startsWith("Mobile")) {
                    return true;
                }
            }
        }
        return false;
    }
}
