/*
 * Takes the quota events that mediators report and stores them, then serves them back to clients
 * as pages. On insert, each event type is looked up in the cached event definitions, and the
 * definition's text and severity are copied onto the stored row. Reads build a JPQL query from
 * only the filters given, bind them in the same order, and page by id. Two more calls support
 * cleanup: one lists the ids of events older than a cutoff, the other deletes an event by id.
 * toEntity and toDto map between the DTO and the row.
 */
package com.brivilio.nms.events.quota.ejb;

import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.events.quota.dto.QuotaEventWSDTO;
import com.brivilio.nms.events.quota.exception.QuotaEventException;
import com.brivilio.nms.monitor.common.SubscriberInstance;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

/**
 * Module events: the quota events the mediators report. Each is stored with the text and severity
 * of its event definition; the clients read them back filtered by mediator, quota rule, subscriber
 * and time, page by page.
 */
@Stateless
public class QuotaEventControllerBean implements QuotaEventController, QuotaEventControllerInternal {

    /**
     * Persistence context of the "nms" unit, used by every read, write and delete here.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Cache that holds the event definitions; insertQuotaEvent looks up each event's type in it.
     */
    @EJB
    private NMSCache nmsCache;

    /**
     * Stores the events; an event of a type with no definition is refused, and nothing of the
     * call is stored.
     */
    public void insertQuotaEvent(List<QuotaEventWSDTO> eventList) throws QuotaEventException {
        // eventList must not be null. The list is sized to the input because every event that
        // passes the check becomes exactly one entity.
        List<QuotaEventEntity> entities = new ArrayList<QuotaEventEntity>(eventList.size());
        // Every event is checked and converted before anything is persisted. This order is why a
        // refused event leaves none of its batch stored.
        for (QuotaEventWSDTO wsEvent : eventList) {
            EventDefCoreDTO definition = nmsCache.getEventDefCoreById(wsEvent.getEventTypeId());
            if (definition == null) {
                throw new QuotaEventException("Unknown quota event type " + wsEvent.getEventTypeId() + " from " + wsEvent.getIp());
            }
            QuotaEventDTO event = new QuotaEventDTO();
            // Copies the reported fields and the definition's text and severity into the DTO. The
            // action is set on its own on the next line.
            event.setWSInfo(wsEvent, definition);
            event.setAction(wsEvent.getAction());
            entities.add(toEntity(event));
        }
        // This loop is reached only after the whole list has passed the definition check.
        for (QuotaEventEntity entity : entities) {
            manager.persist(entity);
        }
    }

    /**
     * The events between the two times (milliseconds), oldest first, after the event startId when
     * given, at most numOfEvents when given. A null list does not filter; an empty list matches
     * nothing.
     */
    public List<QuotaEventDTO> getQuotaEvents(List<Integer> mediatorIps, List<Integer> ruleIds,
            List<SubscriberInstance> subInstanceList, long beginDate, long endDate, Integer startId, Integer numOfEvents) {
        // Returning early means no empty IN list and no empty " AND ()" group is ever added to the
        // query text.
        if ((mediatorIps != null && mediatorIps.isEmpty()) || (ruleIds != null && ruleIds.isEmpty())
                || (subInstanceList != null && subInstanceList.isEmpty())) {
            return Collections.emptyList();
        }
        // Both time bounds are inclusive. Later filters are appended only when their argument is
        // non-null, and each appended filter needs the matching setParameter below.
        StringBuilder jpql = new StringBuilder("SELECT q FROM QuotaEventEntity q WHERE q.timemark >= :begin AND q.timemark <= :end");
        if (mediatorIps != null) {
            jpql.append(" AND q.ipNumber IN :ips");
        }
        if (ruleIds != null) {
            jpql.append(" AND q.ruleId IN :rules");
        }
        // Keyset paging. The caller passes the last id of the previous page, for example 5230, and
        // with ORDER BY q.id this page starts at 5231.
        if (startId != null) {
            jpql.append(" AND q.id > :startId");
        }
        // Each subscriber instance adds one key/session pair, numbered by its index. For two
        // instances the text becomes " AND ((q.subscriberKey = :key0 AND q.sessionKey = :session0)
        // OR (q.subscriberKey = :key1 AND q.sessionKey = :session1))".
        if (subInstanceList != null) {
            jpql.append(" AND (");
            for (int i = 0; i < subInstanceList.size(); i++) {
                jpql.append(i == 0 ? "" : " OR ").append("(q.subscriberKey = :key").append(i).append(" AND q.sessionKey = :session").append(i).append(")");
            }
            jpql.append(")");
        }
        // Ordering by id is what makes startId plus numOfEvents return consecutive,
        // non-overlapping pages.
        jpql.append(" ORDER BY q.id");

        TypedQuery<QuotaEventEntity> query = manager.createQuery(jpql.toString(), QuotaEventEntity.class);
        // The caller's milliseconds are wrapped as Timestamps so they compare with the timemark
        // column.
        query.setParameter("begin", new Timestamp(beginDate));
        query.setParameter("end", new Timestamp(endDate));
        if (mediatorIps != null) {
            query.setParameter("ips", mediatorIps);
        }
        if (ruleIds != null) {
            query.setParameter("rules", ruleIds);
        }
        if (startId != null) {
            query.setParameter("startId", startId);
        }
        if (subInstanceList != null) {
            // Binds by the same index the text loop used, so keyN and sessionN always belong to
            // the same list entry.
            for (int i = 0; i < subInstanceList.size(); i++) {
                query.setParameter("key" + i, subInstanceList.get(i).getKey1());
                query.setParameter("session" + i, subInstanceList.get(i).getSessionKey());
            }
        }
        if (numOfEvents != null) {
            query.setMaxResults(numOfEvents);
        }
        List<QuotaEventDTO> result = new ArrayList<QuotaEventDTO>();
        for (QuotaEventEntity entity : query.getResultList()) {
            result.add(toDto(entity));
        }
        return result;
    }

    /**
     * Uses a positional named query that keeps events strictly before olderThen. Any failure,
     * whether from the query or from binding, is rethrown as an EventException that keeps its
     * cause.
     */
    public Collection<Integer> findQuotaEventsForDeletion(Timestamp olderThen) throws EventException {
        try {
            return manager.createNamedQuery("QuotaEvent.findIdsOlderThan", Integer.class).setParameter(1, olderThen).getResultList();
        } catch (Exception e) {
            throw new EventException("Failed to find the quota events older than " + olderThen, e);
        }
    }

    /**
     * A missing id raises an EventException instead of removing nothing without a sign.
     */
    public void deleteQuotaEventById(Integer eventId) throws EventException {
        QuotaEventEntity entity = manager.find(QuotaEventEntity.class, eventId);
        if (entity == null) {
            throw new EventException("Quota event " + eventId + " does not exist");
        }
        manager.remove(entity);
    }

    /**
     * Builds a new row from the DTO. The id stays unset because the database assigns it on insert.
     */
    private QuotaEventEntity toEntity(QuotaEventDTO event) {
        QuotaEventEntity entity = new QuotaEventEntity();
        entity.setEventTypeId(event.getEventTypeId());
        entity.setQuotaType(event.getQuotaType());
        entity.setRuleId(event.getRuleId());
        entity.setIp(event.getIp());
        entity.setIpNumber(toIpNumber(event.getIp()));
        // An event reported with no time is stamped with the current time. This means every row
        // this bean writes has a timemark, which toDto depends on.
        entity.setTimemark(new Timestamp(event.getTimemark() != null ? event.getTimemark() : System.currentTimeMillis()));
        entity.setAction(event.getAction());
        entity.setMsgText(event.getMsgText());
        entity.setSeverity(event.getSeverity());
        SubscriberInstance instance = event.getSubscriberInstance();
        if (instance != null) {
            entity.setSubscriberKey(instance.getKey1());
            entity.setSessionKey(instance.getSessionKey());
            // Only the first redundant allot id is kept. A null or empty list is stored as null.
            List<Integer> redundant = instance.getRedundantAllotId();
            entity.setRedundantAllotId(redundant == null || redundant.isEmpty() ? null : redundant.get(0));
        }
        return entity;
    }

    private QuotaEventDTO toDto(QuotaEventEntity entity) {
        // Always creates a subscriber instance, even when both keys are null.
        SubscriberInstance instance = new SubscriberInstance(entity.getSubscriberKey(), entity.getSessionKey());
        if (entity.getRedundantAllotId() != null) {
            // The single stored id is wrapped in an ArrayList because Collections.singletonList
            // cannot be changed, so callers can add to the list they get back.
            instance.setRedundantAllotId(new ArrayList<Integer>(Collections.singletonList(entity.getRedundantAllotId())));
        }
        QuotaEventDTO dto = new QuotaEventDTO(entity.getEventTypeId(), entity.getQuotaType(), instance, entity.getRuleId(),
                entity.getTimemark().getTime(), entity.getIp(), entity.getSeverity());
        dto.setId(entity.getId());
        dto.setAction(entity.getAction());
        dto.setMsgText(entity.getMsgText());
        return dto;
    }

    /**
     * The mediator address as the clients filter by it: an IPv4 address as a number, else null.
     */
    private Integer toIpNumber(String ip) {
        // A null address or one that is not an IP address gets no number. Rows with a null number
        // never match the mediatorIps IN filter.
        if (ip == null || !NetAddr.isIpAddress(ip)) {
            return null;
        }
        try {
            // A conversion failure is logged at debug level and returns null, so it never stops
            // the insert.
            return NetAddr.toIntIpv4(ip);
        } catch (RuntimeException e) {
            LogUtils.debug(getClass(), "Mediator address " + ip + " is not IPv4: " + e.getMessage());
            return null;
        }
    }
}
