package com.brivilio.nms.events.quota.ejb;

import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.events.quota.dto.QuotaEventWSDTO;
import com.brivilio.nms.events.quota.exception.QuotaEventException;
import com.brivilio.nms.monitor.common.SubscriberInstance;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import javax.ejb.Local;

/**
 * The local view; the remote interface extends it, so both expose the same methods.
 */
@Local
public interface QuotaEventControllerInternal {

    /**
     * Insert a quota event to the database
     *
     * @param eventList
     */
    public void insertQuotaEvent(List<QuotaEventWSDTO> eventList) throws QuotaEventException;

    /**
     * get quota events
     *
     * @param mediatorIps
     * @param beginDate
     * @param endDate
     * @return list of quota events
     */
    public List<QuotaEventDTO> getQuotaEvents(List<Integer> mediatorIps, List<Integer> ruleIds,
            List<SubscriberInstance> subInstanceList, long beginDate, long endDate, Integer startId, Integer numOfEvents);

    /* Find old quota events to delete */
    public Collection<Integer> findQuotaEventsForDeletion(Timestamp olderThen) throws EventException;

    /* Delete quota event */
    public void deleteQuotaEventById(Integer eventId) throws EventException ;

}
