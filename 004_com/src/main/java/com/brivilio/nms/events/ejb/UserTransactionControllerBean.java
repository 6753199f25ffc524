/*
 * Stateless session bean that removes old data in bounded batches through one container-injected
 * EntityManager. Old events, quota events, WebSafe events, alarms and catalog change-log rows are
 * each deleted by a count method paired with a delete method sharing the same WHERE clause. Alarms
 * always go through the private remove helper, which unlinks the alarm from its event first.
 * Failures are logged and wrapped in EventException or CatalogException.
 */
package com.brivilio.nms.events.ejb;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogChangeLogEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.exception.EventException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Module events: the garbage collection of the event log, the alarms and the catalog change log.
 * The event kind of getEventCountToDelete / deleteEventsBefore is UserTransactionHelper.NMS_EVENTS
 * (0, the EVENT table) or UserTransactionHelper.QUOTA_EVENTS (1, the quota events).
 */
@Stateless
public class UserTransactionControllerBean implements UserTransactionController, UserTransactionControllerInternal {

    /**
     * Only this value of the kind argument selects quota events; null or any other value selects
     * the EVENT table.
     */
    private static final int QUOTA_EVENTS = 1;

    /** Event definitions of the WebSafe events (see WebSafeEventHelper). */
    private static final List<String> WS_EVENT_OIDS = Arrays.asList(ASEventDTO.WS_SOURCE_STATUS_UP, ASEventDTO.WS_SOURCE_STATUS_DOWN,
            ASEventDTO.WS_SERVER_STATUS_UP, ASEventDTO.WS_SERVER_STATUS_DOWN, ASEventDTO.WS_BLACK_LIST_NOT_UPDATED,
            ASEventDTO.WS_BLACK_LIST_UPDATED);

    /**
     * The fragment refers to alias o and to the named parameter oids, so any query that appends it
     * must use that alias and bind oids.
     */
    private static final String WS_EVENTS = " AND o.eventTypeID IN (SELECT d.id FROM EventDefCoreEntity d WHERE d.trapOid IN (:oids))";

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * The limit argument is the event kind. With limit 1 it counts the quota events older than the
     * date; with null or 0 it counts the EVENT rows without an alarm whose ID is not -1. A null
     * date throws inside the try and comes back as an EventException.
     */
    public int getEventCountToDelete(Date date, Integer limit) throws EventException {
        try {
            String jpql = limit != null && limit.intValue() == QUOTA_EVENTS
                    ? "SELECT COUNT(q) FROM QuotaEventEntity q WHERE q.timemark < :date"
                    : "SELECT COUNT(o) FROM EventEntity o WHERE o.timemark < :date AND o.alarm IS NULL AND o.id <> -1";
            return manager.createQuery(jpql, Long.class).setParameter("date", new Timestamp(date.getTime())).getSingleResult().intValue();
        } catch (Exception e) {
            throw eventException("Failed to count the events older than " + date, e);
        }
    }

    /** Deletes at most expireTimeInDays (the batch size) of the oldest events before the date. */
    public void deleteEventsBefore(Date date, int expireTimeInDays, Integer collectorID) throws EventException {
        try {
            Timestamp before = new Timestamp(date.getTime());
            if (collectorID != null && collectorID.intValue() == QUOTA_EVENTS) {
                // The IDs are fetched first because a JPQL DELETE cannot take setMaxResults.
                // Taking the oldest timemarks first keeps the batch limited to expireTimeInDays
                // rows.
                List<Integer> ids = manager.createQuery("SELECT q.id FROM QuotaEventEntity q WHERE q.timemark < :date ORDER BY q.timemark", Integer.class)
                        .setParameter("date", before).setMaxResults(expireTimeInDays).getResultList();
                // Skipping the delete avoids binding an empty list to IN.
                if (!ids.isEmpty()) {
                    manager.createQuery("DELETE FROM QuotaEventEntity q WHERE q.id IN (:ids)").setParameter("ids", ids).executeUpdate();
                }
                return;
            }
            // Same filter as the count in getEventCountToDelete. These rows are removed one at a
            // time through the EntityManager, unlike the bulk delete of quota events.
            List<EventEntity> events = manager.createQuery("SELECT o FROM EventEntity o WHERE o.timemark < :date AND o.alarm IS NULL AND o.id <> -1 ORDER BY o.timemark", EventEntity.class)
                    .setParameter("date", before).setMaxResults(expireTimeInDays).getResultList();
            for (EventEntity event : events) {
                manager.remove(event);
            }
        } catch (Exception e) {
            throw eventException("Failed to delete the events older than " + date, e);
        }
    }

    /**
     * Removes the collector's alarms in rounds of bulkSize. With 250 alarms and bulkSize 100, the
     * rounds return 100, 100 and 50, and the loop stops when a round returns fewer than 100. A
     * bulkSize of 0 runs exactly one round.
     */
    public void deleteCollectorAlarms(Integer collectorID, Integer bulkSize) throws EventException {
        try {
            List<AlarmEntity> alarms;
            do {
                alarms = manager.createQuery("SELECT a FROM AlarmEntity a WHERE a.eventID IN (SELECT o.id FROM EventEntity o WHERE o.collectorID = :collector)", AlarmEntity.class)
                        .setParameter("collector", collectorID).setMaxResults(bulkSize).getResultList();
                for (AlarmEntity alarm : alarms) {
                    remove(alarm);
                }
                // The flush writes the removals, so the next round's query does not return the
                // same alarms again.
                manager.flush();
            } while (alarms.size() == bulkSize.intValue() && bulkSize.intValue() > 0);
        } catch (Exception e) {
            throw eventException("Failed to delete the alarms of collector " + collectorID, e);
        }
    }

    /**
     * Clears the oldest expireTimeInDays alarms (the number to clear), severity at a time, sleeping
     * key milliseconds between two bulks.
     */
    public void clearAlarmsJDBC(int expireTimeInDays, int severity, int key) throws EventException {
        try {
            // left starts at the total to clear and drops by each bulk's size.
            int left = expireTimeInDays;
            while (left > 0) {
                // Ordering by ID clears the lowest IDs first. With expireTimeInDays 250, severity
                // 100 and key 500, the bulks are 100, a sleep, 100, a sleep, then 50 with no sleep
                // because left reaches 0.
                List<AlarmEntity> alarms = manager.createQuery("SELECT a FROM AlarmEntity a ORDER BY a.id", AlarmEntity.class)
                        .setMaxResults(severity > 0 ? Math.min(severity, left) : left).getResultList();
                // Stops early when no alarms remain, which also prevents an endless loop.
                if (alarms.isEmpty()) {
                    return;
                }
                for (AlarmEntity alarm : alarms) {
                    remove(alarm);
                }
                manager.flush();
                left -= alarms.size();
                if (left > 0 && key > 0) {
                    Thread.sleep(key);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and ends without an exception, so the bulks already
            // removed are kept.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            throw eventException("Failed to clear the old alarms", e);
        }
    }

    public int getAlarmCount() throws EventException {
        try {
            return manager.createQuery("SELECT COUNT(a) FROM AlarmEntity a", Long.class).getSingleResult().intValue();
        } catch (Exception e) {
            throw eventException("Failed to count the alarms", e);
        }
    }

    /**
     * Removes every alarm with a device ID that is not among the devices whose administrator is
     * not 3. Alarms without a device are kept. All matches are removed in one pass, and exceptions
     * propagate unwrapped.
     */
    public void clearAlarmsOfDeletedDevicesJDBC() {
        List<AlarmEntity> alarms = manager.createQuery("SELECT a FROM AlarmEntity a WHERE a.deviceID IS NOT NULL AND a.deviceID NOT IN "
                + "(SELECT d.id FROM DeviceEntity d WHERE d.administrator <> 3)", AlarmEntity.class).getResultList();
        for (AlarmEntity alarm : alarms) {
            remove(alarm);
        }
    }

    public void deleteWSEventsBefore(Date date, int expireTimeInDays) throws EventException {
        try {
            // Unlike deleteEventsBefore, there is no id <> -1 filter. expireTimeInDays is again
            // the batch size.
            List<EventEntity> events = manager.createQuery("SELECT o FROM EventEntity o WHERE o.timemark < :date AND o.alarm IS NULL"
                    + WS_EVENTS + " ORDER BY o.timemark", EventEntity.class)
                    .setParameter("date", new Timestamp(date.getTime())).setParameter("oids", WS_EVENT_OIDS)
                    .setMaxResults(expireTimeInDays).getResultList();
            for (EventEntity event : events) {
                manager.remove(event);
            }
        } catch (Exception e) {
            throw eventException("Failed to delete the WebSafe events older than " + date, e);
        }
    }

    public int getWSEventCountToDelete(Date date) throws EventException {
        try {
            // Uses the same filter as deleteWSEventsBefore, so the count matches what repeated
            // calls to it would delete.
            return manager.createQuery("SELECT COUNT(o) FROM EventEntity o WHERE o.timemark < :date AND o.alarm IS NULL" + WS_EVENTS, Long.class)
                    .setParameter("date", new Timestamp(date.getTime())).setParameter("oids", WS_EVENT_OIDS)
                    .getSingleResult().intValue();
        } catch (Exception e) {
            throw eventException("Failed to count the WebSafe events older than " + date, e);
        }
    }

    /**
     * Deletes change-log rows older than the timestamp in rounds of size, stopping on a short
     * round; with size 0 it runs one round.
     */
    public void clearChangeLogJDBC(Timestamp timestamp, int size) throws CatalogException {
        try {
            List<CatalogChangeLogEntity> rows;
            do {
                rows = manager.createQuery("SELECT c FROM CatalogChangeLogEntity c WHERE c.timemark < :time ORDER BY c.id", CatalogChangeLogEntity.class)
                        .setParameter("time", timestamp).setMaxResults(size).getResultList();
                for (CatalogChangeLogEntity row : rows) {
                    manager.remove(row);
                }
                manager.flush();
            } while (size > 0 && rows.size() == size);
        } catch (Exception e) {
            // Logs here and throws CatalogException, because eventException would build the wrong
            // exception type.
            LogUtils.error(getClass(), "Failed to clear the change log before " + timestamp, e);
            throw new CatalogException("Failed to clear the change log before " + timestamp, e);
        }
    }

    public int getChangeLogCountToDelete(Timestamp garbageCollectTimestamp) throws CatalogException {
        try {
            return manager.createQuery("SELECT COUNT(c) FROM CatalogChangeLogEntity c WHERE c.timemark < :time", Long.class)
                    .setParameter("time", garbageCollectTimestamp).getSingleResult().intValue();
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to count the change log before " + garbageCollectTimestamp, e);
            throw new CatalogException("Failed to count the change log before " + garbageCollectTimestamp, e);
        }
    }

    /**
     * Clearing the event's alarm reference first keeps the still-managed event from pointing at a
     * removed alarm.
     */
    private void remove(AlarmEntity alarm) {
        EventEntity event = alarm.getEvent();
        if (event != null) {
            event.setAlarm(null);
        }
        manager.remove(alarm);
    }

    /**
     * Logs once and returns the exception for the caller to throw, so each failure is logged a
     * single time.
     */
    private EventException eventException(String message, Exception cause) {
        LogUtils.error(getClass(), message, cause);
        return new EventException(message, cause);
    }
}
