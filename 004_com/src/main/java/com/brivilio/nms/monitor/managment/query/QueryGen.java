package com.brivilio.nms.monitor.managment.query;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DomainNameDefiner;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.SubjectUtil;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.monitor.exception.UnknownProtocolException;
import com.brivilio.nms.monitor.managment.bucket.DBDataType;
import com.brivilio.nms.monitor.managment.completion.MonitorDefinerCompletionManager;
import com.brivilio.nms.monitor.managment.resolution.ResolutionUtil;
import com.brivilio.nms.policy.exception.PolicyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The monitoring query generator: reads what a monitor request asks for from the statistics
 * databases of the collectors and builds the request's result from it; the scheduled report jobs
 * log under its name. The request's first data type (QueryUtil.getDataType, its subject's) names
 * the table read (vc_statistics, conversation_statistics, http_cdr), whose rows hold the counters of
 * one sample (end_time, UTC) of one resolution (its AggregationResType value) of the traffic of one
 * VC of a device (device_id, line_id, pipe_id, vc_id), the conversation statistics also by protocol
 * (service_type, service_value) and hosts (internal_host, external_host), the HTTP CDRs by protocol
 * and domain (domain_name); a statistic the table does not keep is named in the result's messages
 * and has the missing value (MonitorStatisticDTO.MISSING_DATA_VALUE). An element of the request's
 * subject sums the rows of its key (a pipe: those of its device, line and pipe; the enterprise:
 * all), within the request's scope limiters and filters. The
 * elements are the subjects the request names, every element in its scope, or the most active ones
 * by its sorting criterion, the others summed as "all others" when it asks for them. Each element
 * has a sample per resolution period of the window, a period request one sample of the whole
 * window, where a count (StatisticType.isCount) has its average over the window's samples; a period
 * with no rows counts zero.
 */
public class QueryGen {

    /**
     * The order matters. Subject type values take a prefix of these columns, and getKey returns
     * link ids in the same order.
     */
    private static final String[] LINK_COLUMNS = {"device_id", "line_id", "pipe_id", "vc_id"};

    private final MonitorRequestDTO request;
    private final SubjectType subject;
    private final StatisticType[] statistics;
    private final DBDataType dataType;
    private final AggregationResType resolution;
    private final long start;
    private final long end;
    private final MonitorDefinerCompletionManager completionManager = new MonitorDefinerCompletionManager();
    /**
     * Definers are cached by key string. Each key is completed against the catalogs or policy only
     * once, and all rows of a key share one definer.
     */
    private final Map<String, MonitorDefiner> definers = new HashMap<String, MonitorDefiner>();
    /**
     * Rows accumulate over the read calls, one call per collector.
     */
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private final List<StatisticType> unkept = new ArrayList<StatisticType>();
    /**
     * This is set by read. Before any read it is 0 and there are no rows.
     */
    private int keyCount;

    /**
     * The window is cut to the resolution's periods: from the start of the period holding the
     * start time to the end of the last period ending by the end time.
     */
    public QueryGen(MonitorRequestDTO request, long startUTCTime, long endUTCTime) {
        this.request = request;
        subject = request.getSubjectType();
        statistics = request.getStatisticTypeArray();
        resolution = ResolutionUtil.getBasicResolution(request);
        start = ResolutionUtil.getInstance().adjustSampleStartTime(resolution, startUTCTime, 0);
        end = ResolutionUtil.getInstance().adjustBelowTimemark(endUTCTime, resolution);
        // Only the first data type is read, so a request whose types span tables sees only the
        // first table.
        dataType = QueryUtil.getDataType(request, request)[0];
        // This includes a most-active sorting criterion; a criterion the table lacks is unkept
        // too.
        for (StatisticType statistic : getReadStatistics()) {
            if (getColumn(dataType, statistic) == null) {
                unkept.add(statistic);
            }
        }
    }

    /**
     * Reads the rows of the window from one collector's database, summed per sample and element.
     */
    public void read(Connection connection) throws SQLException {
        // For a pipe subject with BANDWIDTH_IN the query is "SELECT end_time, device_id, line_id,
        // pipe_id, SUM(octets_in) FROM vc_statistics WHERE resolution = ? AND end_time > ? AND
        // end_time <= ? ... GROUP BY end_time, device_id, line_id, pipe_id".
        String[] keys = getKeyColumns(subject);
        keyCount = keys.length;
        StatisticType[] columns = getReadStatistics();
        List<Object> values = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("SELECT end_time");
        for (String key : keys) {
            sql.append(", ").append(key);
        }
        for (StatisticType statistic : columns) {
            String column = getColumn(dataType, statistic);
            // Unkept statistics are selected as NULL. Statistic i therefore always sits at column
            // 1 + keyCount + i, the position getResult and getMostActive read.
            sql.append(column == null ? ", NULL" : ", SUM(" + column + ")");
        }
        // The strict lower bound leaves out the sample ending at the start time, which belongs to
        // the period before.
        sql.append(" FROM ").append(dataType.name().toLowerCase()).append(" WHERE resolution = ? AND end_time > ? AND end_time <= ?");
        // The values must follow the order of the "?"s; each appended condition adds its values in
        // the order of its placeholders.
        values.addAll(Arrays.asList(ResolutionUtil.getInstance().getDBValue(resolution), new Timestamp(start), new Timestamp(end)));
        if (request.scopeLimiterIdentifierArraySize() > 0) {
            appendAny(sql, values, SubjectType.findByName(request.getScopeLimiterType().getName()), request.getScopeLimiterIdentifierArray());
        }
        if (request.getFilterTypeMap() != null) {
            for (Map.Entry<FilterType, Collection<FilterDefiner>> filters : request.getFilterTypeMap().getFilterType2DefinerMap().entrySet()) {
                // Each filter type adds its own AND group, so elements of one type are ORed and
                // the types are ANDed.
                appendAny(sql, values, SubjectUtil.getSubjectFromFilter(filters.getKey()), filters.getValue().toArray(new MonitorDefiner[0]));
            }
        }
        // Most-active and all-in-scope selections read every element; the top ones are picked
        // later from the rows.
        MonitorDefiner[] subjects = getSelectedSubjects();
        if (subjects != null) {
            appendAny(sql, values, subject, subjects);
        }
        sql.append(" GROUP BY end_time");
        for (String key : keys) {
            sql.append(", ").append(key);
        }
        LogUtils.debug(getClass(), request.getRequestCode() + " " + sql + " " + values);
        // Timestamps are bound and read in UTC, so end_time compares as UTC whatever the JVM time
        // zone.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.prepareStatement(sql.toString());
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i) instanceof Timestamp) {
                    statement.setTimestamp(i + 1, (Timestamp) values.get(i), utc);
                } else {
                    statement.setObject(i + 1, values.get(i));
                }
            }
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                // A row is laid out as [end time in ms, key columns..., read statistics...].
                Object[] row = new Object[1 + keys.length + columns.length];
                row[0] = resultSet.getTimestamp(1, utc).getTime();
                for (int i = 1; i < row.length; i++) {
                    row[i] = resultSet.getObject(i + 1);
                }
                rows.add(row);
            }
        } finally {
            DBUtils.closeQuietly(resultSet);
            DBUtils.closeQuietly(statement);
        }
    }

    /**
     * Fills the result with the elements of the rows read.
     */
    public MonitorResultDTO getResult(MonitorResultDTO result) {
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        // a sample starts one second after the timemark before it, where the one before ends
        long second = resolutionUtil.getSecondPeriod();
        boolean period = request.getStructureType() == StructureType.PERIOD;
        // Summed holds the request's statistics without the unkept ones.
        List<StatisticType> kept = new ArrayList<StatisticType>(Arrays.asList(statistics));
        kept.removeAll(unkept);
        StatisticType[] summed = kept.toArray(new StatisticType[0]);
        // A single message names every unkept statistic.
        if (!unkept.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (StatisticType statistic : unkept) {
                names.append(names.length() == 0 ? "" : ", ").append(statistic.getName());
            }
            result.addThrowable(new MonitorException("The collectors' " + dataType.name().toLowerCase() + " keep no " + names));
        }
        List<MonitorDefiner> elements = new ArrayList<MonitorDefiner>();
        // Named elements keep the request's order and most-active ones run highest first. Under an
        // all-in-scope selection no element is added up front.
        if (getSelectedSubjects() != null) {
            elements.addAll(Arrays.asList(getSelectedSubjects()));
        } else if (request.getSelection() instanceof MostActiveSelectionDTO) {
            elements.addAll(getMostActive());
        }
        for (MonitorDefiner element : elements) {
            result.addMonitorElementResult(new MonitorElementResultDTO(subject, element));
        }
        // a count is a number at a time: a whole-window sample has its average over the window's samples
        int samples = 0;
        // This counts the resolution periods fitting the window; the loop stops at the first
        // offset whose start passes the end.
        while (period && resolutionUtil.adjustSampleStartTime(resolution, start, samples + 1) <= end) {
            samples++;
        }
        for (Object[] row : rows) {
            MonitorDefiner definer = getDefiner(row);
            // A row of an element already in the result joins it under the definer the result
            // already holds.
            if (result.containsMonitorElementResultDefiner(definer)) {
                definer = result.getMonitorElementResult(definer).getSubject().getDefiner();
            } else if (request.getSelection() instanceof MostActiveSelectionDTO) {
                if (!request.isAllOthers()) {
                    continue;
                }
                definer = getAllOthers();
            }
            long sampleEnd = (Long) row[0];
            long sampleStart = resolutionUtil.getStartUTCTime(sampleEnd, resolution);
            int sampleIndex = resolutionUtil.getSampleIndex(start, sampleStart, sampleEnd);
            MonitorStatisticDTO statistic = newStatistic(definer);
            for (int i = 0; i < statistics.length; i++) {
                if (!unkept.contains(statistics[i])) {
                    Number value = (Number) row[1 + keyCount + i];
                    // Max(samples, 1) keeps a window shorter than one period from dividing by
                    // zero; a null sum stays null. For example, a count summing 120 over 4 samples
                    // gives 30.
                    statistic.setStatisticTypeValue(statistics[i], period && statistics[i].isCount() && value != null
                            ? value.doubleValue() / Math.max(samples, 1) : value);
                }
            }
            // A period request puts every row into sample 0, spanning the whole window.
            if (period) {
                result.add(subject, definer, start + second, end, 0, statistic, summed);
            } else {
                result.add(subject, definer, sampleStart + second, sampleEnd, sampleIndex, statistic, summed);
            }
        }
        // This runs after the rows so that elements first met in them, including "all others",
        // also get a zero statistic in every sample.
        for (MonitorElementResultDTO element : result.getMonitorElementResultArray()) {
            MonitorDefiner definer = element.getSubject().getDefiner();
            for (int i = 0; period ? i < 1 : resolutionUtil.adjustSampleStartTime(resolution, start, i + 1) <= end; i++) {
                long sampleStart = (period ? start : resolutionUtil.adjustSampleStartTime(resolution, start, i)) + second;
                long sampleEnd = period ? end : resolutionUtil.adjustSampleStartTime(resolution, start, i + 1);
                result.add(subject, definer, sampleStart, sampleEnd, i, newStatistic(definer), summed);
            }
        }
        return result;
    }

    /**
     * An element's statistics of one sample: zero, the statistics the table does not keep missing.
     */
    private MonitorStatisticDTO newStatistic(MonitorDefiner definer) {
        // Only the unkept statistics are set, to the missing value; the others keep the DTO's
        // initial values.
        MonitorStatisticDTO statistic = new MonitorStatisticDTO(subject, definer, statistics);
        for (StatisticType type : unkept) {
            statistic.setStatisticTypeValue(type, MonitorStatisticDTO.MISSING_DATA_VALUE);
        }
        return statistic;
    }

    /**
     * The subjects the request names, or null when it asks for all subjects in its scope or the
     * most active ones.
     */
    private MonitorDefiner[] getSelectedSubjects() {
        if (request.getSelection() instanceof SpecificSelectionDTO) {
            SpecificSelectionDTO selection = (SpecificSelectionDTO) request.getSelection();
            // An all-in-scope selection, or one naming no subject, reads every element.
            if (!selection.isAllSubjectsInScope() && selection.subjectIdentifierArraySize() > 0) {
                return selection.getSubjectIdentifierArray();
            }
        }
        return null;
    }

    /**
     * The statistics read: the request's, and the sorting criterion of a most-active selection.
     */
    private StatisticType[] getReadStatistics() {
        if (request.getSelection() instanceof MostActiveSelectionDTO) {
            StatisticType criterion = ((MostActiveSelectionDTO) request.getSelection()).getSortingCriteria();
            // The criterion is appended last only when the request does not ask for it. It gets a
            // read column but never appears in the result.
            if (criterion != null && !Arrays.asList(statistics).contains(criterion)) {
                StatisticType[] columns = Arrays.copyOf(statistics, statistics.length + 1);
                columns[statistics.length] = criterion;
                return columns;
            }
        }
        return statistics;
    }

    /**
     * The elements with the highest sum of the sorting criterion over the window, as many as the
     * selection's capacity, highest first.
     */
    private List<MonitorDefiner> getMostActive() {
        MostActiveSelectionDTO selection = (MostActiveSelectionDTO) request.getSelection();
        // A null criterion the statistics do not hold gives index -1, so column equals keyCount
        // and every total is 0.
        int column = 1 + keyCount + Arrays.asList(getReadStatistics()).indexOf(selection.getSortingCriteria());
        final Map<MonitorDefiner, Double> totals = new LinkedHashMap<MonitorDefiner, Double>();
        for (Object[] row : rows) {
            MonitorDefiner element = getDefiner(row);
            // A null sum counts as 0.
            double value = column > keyCount && row[column] != null ? ((Number) row[column]).doubleValue() : 0;
            totals.put(element, totals.containsKey(element) ? totals.get(element) + value : value);
        }
        List<MonitorDefiner> elements = new ArrayList<MonitorDefiner>(totals.keySet());
        // This sorts in descending order. The sort is stable, so ties keep the order in which
        // elements were first seen.
        elements.sort((a, b) -> Double.compare(totals.get(b), totals.get(a)));
        // A capacity above the element count takes every element.
        return elements.subList(0, Math.min(selection.getSubjectCapacity(), elements.size()));
    }

    /**
     * The element of a row, a protocol completed to its catalog name (the partial one when the
     * catalogs do not know it), a line, pipe, VC or device to its name.
     */
    private MonitorDefiner getDefiner(Object[] row) {
        Object[] key = Arrays.copyOfRange(row, 1, 1 + keyCount);
        String keyString = Arrays.toString(key);
        MonitorDefiner definer = definers.get(keyString);
        if (definer == null) {
            if (SubjectUtil.isRuleKind(subject)) {
                // Ids past the subject's depth stay 0: a line row [3, 1] becomes LinkDefiner(3, 1,
                // 0, 0).
                int[] ids = new int[LINK_COLUMNS.length];
                for (int i = 0; i < keyCount; i++) {
                    ids[i] = ((Number) key[i]).intValue();
                }
                definer = new LinkDefiner(ids[0], ids[1], ids[2], ids[3]);
                try {
                    completionManager.completeLink((LinkDefiner) definer);
                } catch (PolicyException | ConfigurationException e) {
                    LogUtils.debug(getClass(), request.getRequestCode() + " " + e.getMessage());
                }
            } else if (subject == SubjectType.PROTOCOL) {
                definer = new ProtocolDefiner(((Number) key[0]).intValue(), ((Number) key[1]).intValue());
                try {
                    definer = completionManager.complete(definer);
                } catch (UnknownProtocolException e) {
                    LogUtils.debug(getClass(), request.getRequestCode() + " " + e.getMessage());
                }
            } else if (subject == SubjectType.DOMAIN_NAME) {
                definer = new DomainNameDefiner((String) key[0]);
            } else {
                // The only other subjects getKeyColumns allows are the internal and external
                // hosts.
                HostDefiner host = new HostDefiner((String) key[0]);
                host.setFilterType(subject == SubjectType.INTERNAL_HOST ? FilterType.INTERNAL_HOST : FilterType.EXTERNAL_HOST);
                definer = host;
            }
            definers.put(keyString, definer);
        }
        return definer;
    }

    /**
     * The "all others" definer is always of the same kind as the subject's elements.
     */
    private MonitorDefiner getAllOthers() {
        if (SubjectUtil.isRuleKind(subject)) {
            return new LinkDefiner(true);
        } else if (subject == SubjectType.PROTOCOL) {
            return new ProtocolDefiner(true);
        } else if (subject == SubjectType.DOMAIN_NAME) {
            return new DomainNameDefiner(true);
        }
        return new HostDefiner(true);
    }

    /**
     * Adds the condition that a row belongs to one of the elements: the row's key of the elements'
     * type equals the element's.
     */
    private static void appendAny(StringBuilder sql, List<Object> values, SubjectType type, MonitorDefiner[] elements) {
        // Two pipes give " AND ((device_id = ? AND line_id = ? AND pipe_id = ?) OR (...))". The
        // enterprise has no key columns, so each element becomes "(1 = 1)", and an empty array
        // gives " AND (1 = 1)".
        String[] keys = getKeyColumns(type);
        sql.append(" AND (");
        for (int i = 0; i < elements.length; i++) {
            Object[] key = getKey(elements[i]);
            sql.append(i == 0 ? "(" : " OR (");
            for (int k = 0; k < keys.length; k++) {
                sql.append(k == 0 ? "" : " AND ").append(keys[k]).append(" = ?");
                // Key values are taken by position, so a link's four ids are cut to the columns of
                // its subject type.
                values.add(key[k]);
            }
            sql.append(keys.length == 0 ? "1 = 1)" : ")");
        }
        sql.append(elements.length == 0 ? "1 = 1)" : ")");
    }

    /**
     * The columns naming an element of the subject type in the collector's tables.
     */
    private static String[] getKeyColumns(SubjectType type) {
        if (SubjectUtil.isRuleKind(type)) {
            // the enterprise (0), a device (1), a line (2), a pipe (3), a VC (4)
            return Arrays.copyOf(LINK_COLUMNS, type.getValue());
        }
        switch (type) {
            case PROTOCOL:
                return new String[] {"service_type", "service_value"};
            case INTERNAL_HOST:
                return new String[] {"internal_host"};
            case EXTERNAL_HOST:
                return new String[] {"external_host"};
            case DOMAIN_NAME:
                return new String[] {"domain_name"};
            default:
                // MonitorException is unchecked here, having no throws clause. In read it reaches
                // the per-collector catch of the caller.
                throw new MonitorException("The collectors keep no statistics by " + type.getName());
        }
    }

    /**
     * An element's values of the columns of its type.
     */
    private static Object[] getKey(MonitorDefiner definer) {
        // The order matches LINK_COLUMNS.
        if (definer instanceof LinkDefiner) {
            LinkDefiner link = (LinkDefiner) definer;
            return new Object[] {link.getNetEnforcerId(), link.getLineId(), link.getPipeId(), link.getVcId()};
        } else if (definer instanceof ProtocolDefiner) {
            return new Object[] {((ProtocolDefiner) definer).getServiceType(), ((ProtocolDefiner) definer).getServiceValue()};
        } else if (definer instanceof HostDefiner) {
            return new Object[] {((HostDefiner) definer).getIp()};
        }
        // Domain names and any other definer are matched by name.
        return new Object[] {definer.getName()};
    }

    /**
     * The column of a statistic in the data type's table; null for one the table does not keep.
     */
    private static String getColumn(DBDataType dataType, StatisticType statistic) {
        switch (statistic) {
            case TOTAL_BANDWIDTH:
                // The database sums the expression, so the total is octets_in plus octets_out over
                // the group.
                return "octets_in + octets_out";
            case BANDWIDTH_IN:
                return "octets_in";
            case BANDWIDTH_OUT:
                return "octets_out";
            case PACKETS_IN:
            case PACKETS_OUT:
            case LIVE_CONNECTIONS:
            case NEW_CONNECTIONS:
                // The column name is the constant's name in lower case: PACKETS_IN reads
                // packets_in. The HTTP CDRs do not keep these.
                return dataType == DBDataType.HTTP_CDR ? null : statistic.name().toLowerCase();
            case DROPPED_CONNECTIONS:
            case SUBSCRIBER_COUNT:
            case INSPECTED_REQUESTS:
            case DROPPED_REQUESTS:
            case INCOMING_VOIP_CALLS_DURATION:
            case OUTGOING_VOIP_CALLS_DURATION:
            case UNKNOWN_ORIGIN_VOIP_CALLS_DURATION:
                // Only the VC statistics keep these.
                return dataType == DBDataType.VC_STATISTICS ? statistic.name().toLowerCase() : null;
            case RETRANSMITTED_TCP_DATA_SEGMENTS_IN:
            case TOTAL_TCP_DATA_SEGMENTS_IN:
            case RETRANSMITTED_TCP_DATA_SEGMENTS_OUT:
            case TOTAL_TCP_DATA_SEGMENTS_OUT:
            case QOS_DROPPED_OCTETS_IN:
            case QOS_DROPPED_OCTETS_OUT:
                // Only the conversation statistics keep these.
                return dataType == DBDataType.CONVERSATION_STATISTICS ? statistic.name().toLowerCase() : null;
            default:
                // Any statistic not listed is unkept in every table.
                return null;
        }
    }
}
