package com.brivilio.nms.events.quota.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.events.quota.dto.QuotaEventWSDTO;
import com.brivilio.nms.events.quota.ejb.QuotaEventController;
import com.brivilio.nms.monitor.common.SubscriberInstance;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QuotaEventHelper {

    /**
     * Looks up the remote bean on every call; no reference is cached between operations.
     */
    private QuotaEventController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(QuotaEventController.class);
    }

    /**
     * Insert a bulk of Quota events to the database
     *
     * @param eventList
     * @throws EventException
     */
    public void insertQuotaEvent(List<QuotaEventWSDTO> eventList) throws EventException {
        try {
            QuotaEventController facade = getController();
            facade.insertQuotaEvent(eventList);
        } catch (Exception e) {
            String errMsg = "ERROR: Exception was thrown in insertQuotaEvent from List, aborting ...";
            LogUtils.error(getClass(), errMsg, e);
            throw new EventException(e);
        }
    }

    /**
     * Returns a list of quota events which are filtered by parameters.
     *
     * @param mediatorIps the mediator's IPs
     * @param ruleIds ruleIds of the events
     * @param beginDate start date
     * @param endDate end date
     * @return returns the Quota events
     */
    public List<QuotaEventDTO> getQuotaEvents(List<Integer> mediatorIps, List<Integer> ruleIds,
            List<SubscriberInstance> subInstanceList,  long beginDate, long endDate, Integer startId, Integer numOfEvents)
            throws EventException {
        try {
            QuotaEventController facade = getController();
            // Lookup and query failures are wrapped in EventException without being logged here.
            return facade.getQuotaEvents(mediatorIps, ruleIds, subInstanceList, beginDate, endDate, startId, numOfEvents);
        } catch (Exception e) {
            throw new EventException(e);
        }
    }

    /* Delete old quota events */
    public void deleteQuotaEventsBefore(Date olderThen) throws EventException {
        try {
            // The ids are collected first and then deleted one remote call at a time, so a failure
            // partway leaves the earlier deletions in place.
            Collection oldEvents = findQuotaEventsForDeletion(olderThen);
            QuotaEventController facade = getController();
            Integer eventId;
            for (Iterator iterator = oldEvents.iterator(); iterator.hasNext();) {
                // Each element is cast to Integer, matching the Collection<Integer> returned by
                // the controller.
                eventId = (Integer) iterator.next();
                facade.deleteQuotaEventById(eventId);
            }
        } catch (Exception e) {
            throw new EventException(e);
        }
    }

    /* Find old quota events to delete */
    public Collection findQuotaEventsForDeletion(Date olderThen) throws EventException {
        // convert date to sql timestamp
        try {
            // A null date throws a NullPointerException here, which is then wrapped in
            // EventException.
            Timestamp sqlDate = new Timestamp(olderThen.getTime());
            QuotaEventController facade = getController();
            return facade.findQuotaEventsForDeletion(sqlDate);
        } catch (Exception e) {
            throw new EventException(e);
        }
    }

}
