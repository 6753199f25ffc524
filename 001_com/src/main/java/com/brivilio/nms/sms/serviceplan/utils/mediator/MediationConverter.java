/*
 * Runs read queries against one mediator and turns the returned rows into HostGroup and QuotaDefSt
 * objects. Each package method fetches rows through MediatorConnectionUtils.sendSqlQuery, using
 * SQL built by the matching util class, and hands them to a private extractor that reads columns
 * by upper-case name. Host rows are kept as returned, because their query already excludes admin
 * 3, while quota rows are filtered here on ADMIN.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

import com.brivilio.nms.sms.serviceplan.utils.mediator.MediatorConnectionUtils.RowObj;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 *         Converts rows queried from the mediator into DTO elements
 */
final class MediationConverter {

    private MediationConverter() {
    }

    /**
     * Throws MediatorConnectionException when no connection can be obtained or the query fails; an
     * empty table yields an empty collection.
     */
    static final Collection<QuotaDefSt> getQuotasInMediator(String mediatorIp) throws MediatorConnectionException {
        Collection<RowObj> rows = MediatorConnectionUtils.sendSqlQuery(mediatorIp, QuotaDefStUtil.getQueryStatement());

        return extrcatQuotasFromRows(rows);
    }

    static final Collection<HostGroup> getHostNamesInMediator(String mediatorIp) throws MediatorConnectionException {
        Collection<RowObj> rows = MediatorConnectionUtils.sendSqlQuery(mediatorIp, HostMediationUtil.getQueryStatement());

        return extrcatHostsFromRows(rows);
    }

    /*
     *  return a host collection. 
     *  @param rows - host group info in row rep.
     *  @return corresponding to 'rows' host collection
     */
    private static Collection<HostGroup> extrcatHostsFromRows(Collection<RowObj> rows) {
        Collection<HostGroup> allHosts = new ArrayList<HostGroup>();

        // Keys must match the column names reported by the driver's metadata. A missing key yields
        // null, and a value of another type makes the cast throw ClassCastException.
        for (RowObj rowObj : rows) {
            Map<String, Object> row = rowObj.getRow();
            Integer hostId = (Integer) row.get("ID");
            String hostName = (String) row.get("NAME");
            allHosts.add(new HostGroup(hostId, hostName));
        }
        return allHosts;
    }

    /*
     *  return a QuotaDefSt  collection. 
     *  @param rows - QuotaDefSt info in row rep.
     *  @return QuotaDefSt collection of the rows whose ADMIN is 1
     */
    private static final Collection<QuotaDefSt> extrcatQuotasFromRows(Collection<RowObj> rows) {
        Collection<QuotaDefSt> allQuotaDefSt = new ArrayList<QuotaDefSt>();

        for (RowObj rowObj : rows) {
            Map<String, Object> row = rowObj.getRow();
            Integer quotaId = (Integer) row.get("QUOTA_ID");
            Integer ruleId = (Integer) row.get("RULE_ID");
            Integer quotaTimeType = (Integer) row.get("QUOTA_TIME_TYPE");
            Integer quotaType = (Integer) row.get("QUOTA_TYPE");
            BigDecimal bytesIn = (BigDecimal) row.get("BYTES_IN");
            BigDecimal bytesOut = (BigDecimal) row.get("BYTES_OUT");
            BigDecimal bytesAll = (BigDecimal) row.get("BYTES_ALL");
            Integer timeLimit = (Integer) row.get("TIME_LIMIT");
            Integer startAt = (Integer) row.get("START_AT");
            Integer numOfDays = (Integer) row.get("NUMBER_DAYS");
            Integer duration = (Integer) row.get("DURATION");
            Date startTimestamp = (Date) row.get("START_TIME");
            Date endTimestamp = (Date) row.get("END_TIME");

            // The time-of-day columns come back as Date and are rewrapped as java.sql.Time with
            // the same millisecond value; null stays null.
            Time startTime = (startTimestamp == null ? null : new Time(startTimestamp.getTime()));
            Time endTime = (endTimestamp == null ? null : new Time(endTimestamp.getTime()));
            Integer startDayOfWeek = (Integer) row.get("START_DAY_OF_WEEK");
            Integer endDayOfWeek = (Integer) row.get("END_DAY_OF_WEEK");
            Integer actionHostGroupId = (Integer) row.get("HOST_GROUP_ID");
            String applName = (String) row.get("APPL_NAME");
            Date lastChange = (Date) row.get("LAST_CHANGE");
            Integer admin = (Integer) row.get("ADMIN");
            Integer quotaExclude = (Integer) row.get("QUOTA_EXCLUDE");
            String quotaName = (String) row.get("QUOTA_NAME");

            // equals on the boxed Integer compares by value, so this holds for any ADMIN of 1
            // regardless of Integer caching.
            if (admin.equals(1)) {
                QuotaDefSt quotaDefSt = new QuotaDefSt(quotaId, quotaName, ruleId, quotaTimeType, quotaType,
                        bytesIn, bytesOut, bytesAll, timeLimit, startAt, numOfDays, duration, startTime,
                        endTime, startDayOfWeek, endDayOfWeek, actionHostGroupId, applName, quotaExclude,
                        lastChange);
                allQuotaDefSt.add(quotaDefSt);
            }

        }
        return allQuotaDefSt;
    }
}
