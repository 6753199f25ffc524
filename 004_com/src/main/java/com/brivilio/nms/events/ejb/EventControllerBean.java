/*
 * Stateless bean that keeps the event log and the alarms raised from it. Each event this bean
 * creates passes through createEvent and storeEvent. storeEvent persists the event with its
 * values, clears the alarms its definition cancels, and raises a new alarm when the event or its
 * definition is flagged as one. The trap, server-generated and missing-event paths each build an
 * EventDTO and join that route. Alarm additions, acknowledgments and removals made through
 * removeAlarm are announced by publishAlarm. Static fields share the locked-device list, the
 * pending scheduler latency and a device UI-name cache across all bean instances of one JVM.
 */
package com.brivilio.nms.events.ejb;

import com.brivilio.nms.common.enterprise.messaging.ejb.MessagingControllerInternal;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceEventCounterEntity;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.dto.AlarmDTO;
import com.brivilio.nms.events.dto.CancelEventDTO;
import com.brivilio.nms.events.dto.EventClientDTO;
import com.brivilio.nms.events.dto.EventDTO;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.dto.EventScriptDTO;
import com.brivilio.nms.events.dto.EventTrapDTO;
import com.brivilio.nms.events.dto.EventValueDTO;
import com.brivilio.nms.events.dto.EventsDTOConstants;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.exception.FullExportControlledException;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.policy.ejb.TubeEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Module events: stores events received from devices, collectors and the server itself, keeps the
 * alarms raised by them and publishes alarm changes to the clients (MessageType.ALARMS).
 */
@Stateless
public class EventControllerBean implements EventController, EventControllerInternal {

    /** Event definitions of the license alarms (see Alarm.findLicenseAlarmsByDeviceId). */
    private static final Integer[] LICENSE_EVENT_TYPES = {148, 149};

    /** Devices whose configuration is being reloaded; their missing events are not analysed meanwhile. */
    private static final Vector<Integer> lockedDevices = new Vector<Integer>();

    /** The shortest latency of the scheduler passes requested and not yet taken by the event scheduler. */
    private static Integer pendingSchedulerLatency;

    /** Device UI names already resolved for alarm sources. */
    private static final Map<Integer, String> deviceUINames = new HashMap<Integer, String>();

    /**
     * Container-managed persistence context; entity changes made through it are written at a flush
     * or at commit of the current transaction.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Injected messaging bean; publishAlarm sends nothing when it is null.
     */
    @EJB
    private MessagingControllerInternal messagingController;

    /**
     * Checks before adding, so locking the same device twice keeps a single entry. The Vector is
     * static, so every bean instance sees the same set.
     */
    public static void addDeviceToLockedDeviceVector(Integer deviceId) {
        if (!lockedDevices.contains(deviceId)) {
            lockedDevices.add(deviceId);
        }
    }

    public static void removeDeviceFromLockedDeviceVector(Integer deviceId) {
        // remove(Integer) resolves to Vector.remove(Object) rather than remove(int), so the device
        // id is removed by value; an id that is not present is ignored.
        lockedDevices.remove(deviceId);
    }

    /**
     * Read by analayzeMissingEvent, which skips missing-event analysis for a locked device.
     */
    public static boolean isDeviceLocked(Integer deviceId) {
        return lockedDevices.contains(deviceId);
    }

    // ---------------------------------------------------------------- events

    public Collection<EventDTO> findAllEvents(boolean serverAvailable) throws EventException {
        // Reads every event in one list and converts each one together with its values and any
        // alarm, so the whole log is loaded at once.
        try {
            return toEventDTOs(manager.createNamedQuery("Event.findAll", EventEntity.class).getResultList());
        } catch (Exception e) {
            throw eventException("Failed to read the events", e);
        }
    }

    public Collection<EventDTO> findEventsByDeviceIdAndEventTypeIdAndTubeIdAndAlertIdAndCancelId(Integer deviceId, Integer eventTypeId,
            Integer tubeId, Integer alertId, Integer cancelId) throws EventException {
        try {
            // Positional parameters 1 to 5 follow the method's argument order: device, event type,
            // tube, alert, cancel.
            Query query = manager.createNamedQuery("Event.findEventsByDeviceIdAndEventTypeIdAndTubeIdAndAlertIdAndCancelIdAsc");
            query.setParameter(1, deviceId).setParameter(2, eventTypeId).setParameter(3, tubeId)
                    .setParameter(4, alertId).setParameter(5, cancelId);
            return toEventDTOs(query.getResultList());
        } catch (Exception e) {
            throw eventException("Failed to read the events of device " + deviceId, e);
        }
    }

    public EventDTO createEvent(EventDTO dto) throws EventException {
        try {
            // Any exception from storeEvent, including persistence errors, is logged and rethrown
            // as EventException; the message includes the DTO's toString.
            return storeEvent(dto);
        } catch (Exception e) {
            throw eventException("Failed to create the event " + dto, e);
        }
    }

    public EventDTO createEventTxRequired(EventDTO dto) throws EventException {
        // Plain delegation. The bean declares no class-level transaction attribute, so both
        // methods run under the container default, REQUIRED.
        return createEvent(dto);
    }

    public Collection<EventDTO> getEventsByTubeIdBetweenDates(long from, long to, Integer tubeId) throws EventException {
        try {
            Query query = manager.createNamedQuery("Event.findTubeEventsBetweenDates");
            // The epoch-millisecond bounds become Timestamps for parameters 1 and 2; the tube id
            // is parameter 3.
            query.setParameter(1, new Timestamp(from)).setParameter(2, new Timestamp(to)).setParameter(3, tubeId);
            return toEventDTOs(query.getResultList());
        } catch (Exception e) {
            throw eventException("Failed to read the events of tube " + tubeId, e);
        }
    }

    public Collection<EventDTO> getEventsByTubeIdBetweenDates(long from, long to, Collection<Integer> tubeId) throws EventException {
        // Runs one query per tube id and appends the results in the collection's iteration order.
        // An empty collection runs no query and returns an empty list. The first tube that fails
        // throws, and the results gathered so far are lost.
        Collection<EventDTO> result = new ArrayList<EventDTO>();
        for (Integer id : tubeId) {
            result.addAll(getEventsByTubeIdBetweenDates(from, to, id));
        }
        return result;
    }

    public Collection<EventDTO> getEventsByEnterpriseBetweenDates(long from, long to) throws EventException {
        // With a null source, findBetweenDates binds only the two dates, as parameters 1 and 2.
        return findBetweenDates("Event.findEnterpriseEventsBetweenDates", null, from, to);
    }

    public Collection<EventDTO> getEventsBetweenDates(long from, long to) throws EventException {
        return findBetweenDates("Event.findAllBetweenDates", null, from, to);
    }

    public Collection<EventDTO> getEventsBetweenDatesByDeviceID(Integer deviceID, long from, long to) throws EventException {
        // The device id becomes parameter 1 and the dates parameters 2 and 3.
        return findBetweenDates("Event.findAllBetweenDatesByDevice", deviceID, from, to);
    }

    public Collection<EventDTO> getEventsBetweenDatesByCollectorID(Integer collectorID, long from, long to) throws EventException {
        return findBetweenDates("Event.findAllBetweenDatesByCollector", collectorID, from, to);
    }

    public Collection<EventDTO> getEventsByDeviceId(Integer deviceID) throws EventException {
        return findBy("Event.findEventsByDeviceId", deviceID);
    }

    public Collection<EventDTO> getEventsByCollectorId(Integer collectorID) throws EventException {
        return findBy("Event.findEventsByCollectorId", collectorID);
    }

    public Collection<EventDTO> findNonDeviceEvents() throws EventException {
        // Passes null so that findBy binds no parameter.
        return findBy("Event.findNonDeviceEvents", null);
    }

    public EventClientDTO getEventDetails(Integer eventID) throws EventException {
        // An unknown id throws directly, without the error log that the eventException paths
        // write.
        EventEntity entity = manager.find(EventEntity.class, eventID);
        if (entity == null) {
            throw new EventException("Event " + eventID + " was not found");
        }
        EventClientDTO client = new EventClientDTO(toEventDTO(entity));
        client.setDate(entity.getTimemark() != null ? entity.getTimemark().getTime() : null);
        client.setDescription(describe(entity));
        client.setCollectorId(entity.getCollectorID());
        // A device id takes precedence over a collector id. For example, an event with device 9
        // and collector 2 gets source type device and the UI name of device 9, while its collector
        // id is still 2.
        if (entity.getDeviceID() != null) {
            client.setSourceName(getDeviceUIName(entity.getDeviceID()));
            client.setSourceNameType(EventClientDTO.SOURCE_NAME_TYPE_DEVICE);
        } else if (entity.getCollectorID() != null) {
            client.setSourceNameType(EventClientDTO.SOURCE_NAME_TYPE_COLLECTOR);
        } else {
            client.setSourceNameType(EventClientDTO.SOURCE_NAME_TYPE_ENTERPRISE);
        }
        return client;
    }

    public EventDTO getEventById(Integer eventID) throws EventException {
        EventEntity entity = manager.find(EventEntity.class, eventID);
        // Returns null for an unknown id, unlike getEventDetails, which throws.
        return entity == null ? null : toEventDTO(entity);
    }

    @SuppressWarnings("unchecked")
    public Collection<Integer> findEventsForDeletion(Timestamp expiryTime) throws EventException {
        try {
            Query query = manager.createNamedQuery("Event.findEventsForDeletion");
            query.setParameter(1, expiryTime);
            // Whole entities are loaded only to collect their ids; expiryTime is bound as
            // parameter 1.
            Collection<Integer> ids = new ArrayList<Integer>();
            for (EventEntity entity : (List<EventEntity>) query.getResultList()) {
                ids.add(entity.getId());
            }
            return ids;
        } catch (Exception e) {
            throw eventException("Failed to find the events older than " + expiryTime, e);
        }
    }

    public void deleteEventById(Integer id) throws EventException {
        EventEntity entity = manager.find(EventEntity.class, id);
        // An unknown id is a silent no-op.
        if (entity != null) {
            manager.remove(entity);
        }
    }

    @SuppressWarnings("unchecked")
    public void deleteEventsWithAlarmsAndTubesByDeviceId(Integer deviceId) throws EventException {
        try {
            Query query = manager.createNamedQuery("Event.findEventsWithAlarmsAndTubesForDeleteByDeviceId");
            query.setParameter(1, deviceId);
            // Each event's alarm is removed first, publishing a DELETE, and then the event itself.
            for (EventEntity entity : (List<EventEntity>) query.getResultList()) {
                removeAlarmOf(entity);
                manager.remove(entity);
            }
        } catch (Exception e) {
            throw eventException("Failed to delete the tube events of device " + deviceId, e);
        }
    }

    /** The tube that an event reports for a CMTS takes the CMTS's name. */
    public void updateTube(Integer tubeID, String cmtsName) throws EventException {
        TubeEntity tube = manager.find(TubeEntity.class, tubeID);
        if (tube == null) {
            throw new EventException("No tube " + tubeID);
        }
        // The tube is a managed entity, so the new name is written at flush or commit with no
        // explicit save.
        tube.setName(cmtsName);
    }

    public void insertAllEventsFromCollector(Collection<EventDTO> list, Integer eventSource) throws EventException {
        for (EventDTO dto : list) {
            // Overwrites the collector id on the caller's own DTOs before storing each one
            // separately; the first failure stops the loop.
            dto.setCollectorId(eventSource);
            createEvent(dto);
        }
    }

    public void executeFullExport(Integer deviceId, String reason) throws EventException {
        // the full export is recorded as an event of the device, with the reason for it
        EventDTO dto = new EventDTO();
        // No event type id is set, so storeEvent finds no definition: severity stays null and no
        // alarm is raised.
        dto.setDeviceID(deviceId);
        dto.setTimemark(new Timestamp(System.currentTimeMillis()));
        dto.setMessageText(reason);
        createEvent(dto);
    }

    public void testTransaction(Integer tubeId) throws Exception {
        EventDTO dto = new EventDTO();
        dto.setTubeID(tubeId);
        dto.setTimemark(new Timestamp(System.currentTimeMillis()));
        dto.setMessageText("test transaction");
        // The event has no type id, so no alarm is created. createEvent flushes, so the id exists
        // when the same event is deleted straight away.
        EventDTO stored = createEvent(dto);
        deleteEventById(stored.getId());
    }

    // ---------------------------------------------------------------- alarms

    public Collection<AlarmClientDTO> getAlarms(boolean serverAvailable) throws EventException {
        try {
            // Each event from the query becomes one client alarm, filled by fillFromEvent and
            // given a source name from the device UI-name cache.
            return toAlarmClientDTOs(manager.createNamedQuery("Event.findEventsWithAlarmsOrderedMostRecent", EventEntity.class).getResultList());
        } catch (Exception e) {
            throw eventException("Failed to read the alarms", e);
        }
    }

    public Collection<AlarmClientDTO> getAlarmsBetweenDates(long startTime, long endTime) throws EventException {
        try {
            Query query = manager.createNamedQuery("Event.findAllEventsWithAlarmsBetweenDates");
            query.setParameter(1, new Timestamp(startTime)).setParameter(2, new Timestamp(endTime));
            return toAlarmClientDTOs(query.getResultList());
        } catch (Exception e) {
            throw eventException("Failed to read the alarms between dates", e);
        }
    }

    public Collection<AlarmClientDTO> getAlarmsByIDs(Collection<Integer> alarmIds) throws EventException {
        // Returns early so that no query is built with an empty IN list; a fresh list is returned
        // each time.
        if (alarmIds == null || alarmIds.isEmpty()) {
            return new ArrayList<AlarmClientDTO>();
        }
        try {
            Query query = manager.createQuery("SELECT o FROM EventEntity o WHERE o.alarm.id IN (:ids)");
            query.setParameter("ids", alarmIds);
            return toAlarmClientDTOs(query.getResultList());
        } catch (Exception e) {
            throw eventException("Failed to read the alarms " + alarmIds, e);
        }
    }

    public Collection<AlarmEntity> getAlarmsByDeviceId(Integer deviceID) throws EventException {
        try {
            // Returns managed entities, so changes made to them inside the transaction are
            // written.
            return manager.createNamedQuery("Alarm.findAlarmsByDeviceId", AlarmEntity.class).setParameter(1, deviceID).getResultList();
        } catch (Exception e) {
            throw eventException("Failed to read the alarms of device " + deviceID, e);
        }
    }

    public void deleteAllAlarmsPerDevice(Integer deviceID) throws EventException {
        // Each removed alarm publishes its own DELETE message.
        removeAlarms(getAlarmsByDeviceId(deviceID));
    }

    public void deleteLicenseAlarmsPerDevice(Integer deviceID) throws EventException {
        try {
            removeAlarms(manager.createNamedQuery("Alarm.findLicenseAlarmsByDeviceId", AlarmEntity.class).setParameter(1, deviceID).getResultList());
        } catch (Exception e) {
            throw eventException("Failed to delete the license alarms of device " + deviceID, e);
        }
    }

    public List<AlarmEntity> getAsLicenseAlarms() throws EventException {
        try {
            return manager.createNamedQuery("Alarm.findAllLicenseAlarms", AlarmEntity.class).getResultList();
        } catch (Exception e) {
            throw eventException("Failed to read the license alarms", e);
        }
    }

    public void deleteAsLicenseAlarms(boolean serverAvailable) throws EventException {
        List<AlarmEntity> alarms = getAsLicenseAlarms();
        // When serverAvailable is true, each alarm is removed and a DELETE is published. Otherwise
        // the alarms are only unlinked and removed, and no message is sent.
        if (serverAvailable) {
            removeAlarms(alarms);
        } else {
            for (AlarmEntity alarm : alarms) {
                unlinkAndRemove(alarm);
            }
        }
    }

    public AlarmEntity findAlarmByEventId(Integer id) {
        List<AlarmEntity> alarms = manager.createNamedQuery("Alarm.findAlarmByEventId", AlarmEntity.class).setParameter(1, id).getResultList();
        // If one event has several alarms, the first one the query returns is used.
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    public void acknowledgeAlarmByEventId(Collection<Integer> eventIds) throws EventException {
        for (Integer eventId : eventIds) {
            AlarmEntity alarm = findAlarmByEventId(eventId);
            if (alarm != null) {
                // An ack of 1 on the managed alarm is written at commit, but the UPDATE is
                // published at once. Event ids with no alarm are skipped.
                alarm.setAck(1);
                publishAlarm(toAlarmDTO(alarm), AlarmClientDTO.ALARM_ACTION_UPDATE);
            }
        }
    }

    public void acknowledgeAllAlarms() throws EventException {
        try {
            for (EventEntity event : manager.createNamedQuery("Event.findAllEventsWithUnAcknowledgedAlarms", EventEntity.class).getResultList()) {
                // Each event the query returns must carry an alarm, or this line throws.
                event.getAlarm().setAck(1);
                publishAlarm(toAlarmDTO(event.getAlarm()), AlarmClientDTO.ALARM_ACTION_UPDATE);
            }
        } catch (Exception e) {
            throw eventException("Failed to acknowledge the alarms", e);
        }
    }

    public List<Integer> getEventsIdsWithAlarms() throws EventException {
        try {
            List<Integer> ids = new ArrayList<Integer>();
            // Only the ids are kept, in the query's order.
            for (EventEntity event : manager.createNamedQuery("Event.findEventsWithAlarmsOrderedMostRecent", EventEntity.class).getResultList()) {
                ids.add(event.getId());
            }
            return ids;
        } catch (Exception e) {
            throw eventException("Failed to read the events with alarms", e);
        }
    }

    /**
     * Clears the alarms of the given events (the oldest ones beyond the ALARM_EJB limit); the events
     * stay in the log marked as cleared by force.
     */
    public void forceClearOldAlarms(Collection<Integer> tubesToClear) throws EventException {
        for (Integer eventId : tubesToClear) {
            EventEntity event = manager.find(EventEntity.class, eventId);
            // The force flag is set on the managed event before its alarm goes, so the event stays
            // in the log with the flag set; unknown ids are skipped.
            if (event != null) {
                event.setUserForcedClear(Boolean.TRUE);
                removeAlarmOf(event);
            }
        }
    }

    public void removeAllAlarms(List<Integer> idList) throws EventException {
        for (Integer eventId : idList) {
            EventEntity event = manager.find(EventEntity.class, eventId);
            // Same as forceClearOldAlarms, except that the event is not flagged.
            if (event != null) {
                removeAlarmOf(event);
            }
        }
    }

    public void createUserForcedClearAllAlarms(List<Integer> eventsIdsWithAlarms) throws RemoteException {
        try {
            forceClearOldAlarms(eventsIdsWithAlarms);
        } catch (EventException e) {
            // Keeps the message and the cause, so remote callers see the original failure.
            throw new RemoteException(e.getMessage(), e);
        }
    }

    public void sendDeleteAlarmMessage(AlarmDTO alarmDTO) {
        // Only publishes the message; no alarm row is removed here.
        publishAlarm(alarmDTO, AlarmClientDTO.ALARM_ACTION_DELETE);
    }

    /** Threshold-crossing alarms of a device are cleared when its TCA definitions change. */
    public void clearTCAAlarms(Integer id) {
        // Selects only events of this device that still have an alarm and whose tcaId is set and
        // non-zero; each of those alarms is removed and a DELETE is published.
        Query query = manager.createQuery("SELECT o FROM EventEntity o WHERE o.alarm.id IS NOT NULL AND o.deviceID = ?1 AND o.tcaId IS NOT NULL AND o.tcaId <> 0");
        query.setParameter(1, id);
        for (Object o : query.getResultList()) {
            removeAlarmOf((EventEntity) o);
        }
    }

    public void deleteCollectorAlarms(Connection cn, HashMap<Integer, Integer> deviceIdMapping, boolean includeCleared) throws EventException {
        // Deletes by the mapping's keys and ignores its values. With includeCleared false, alarms
        // whose event has USER_FORCED_CLEAR true are kept. Because this runs on the caller's JDBC
        // connection, no alarm messages are published for these deletions.
        String sql = includeCleared ? "DELETE FROM ALARM WHERE DEVICE_ID = ?"
                : "DELETE FROM ALARM WHERE DEVICE_ID = ? AND EVENT_ID IN (SELECT ID FROM EVENT WHERE USER_FORCED_CLEAR IS NULL OR USER_FORCED_CLEAR = FALSE)";
        try (PreparedStatement ps = cn.prepareStatement(sql)) {
            // One batched statement per key, sent together by executeBatch. try-with-resources
            // closes the statement, while the connection stays the caller's.
            for (Integer deviceId : deviceIdMapping.keySet()) {
                ps.setInt(1, deviceId);
                ps.addBatch();
            }
            ps.executeBatch();
        } catch (Exception e) {
            throw eventException("Failed to delete the collector alarms", e);
        }
    }

    /** Moves the events of the mapped devices (old id -> new id) to their new device ids and source. */
    public void updateEvents(Connection cn, HashMap<Integer, Integer> deviceIdMapping, Integer eventSource) throws EventException {
        try (PreparedStatement ps = cn.prepareStatement("UPDATE EVENT SET DEVICE_ID = ?, COLLECTOR_ID = ? WHERE DEVICE_ID = ?")) {
            // Each entry moves events from the old id (key) to the new id (value). For example,
            // with {5 -> 12} and eventSource 3, events of device 5 become device 12 with
            // COLLECTOR_ID 3.
            for (Map.Entry<Integer, Integer> entry : deviceIdMapping.entrySet()) {
                ps.setInt(1, entry.getValue());
                // setInt takes a primitive int, so a null source goes through setNull to write SQL
                // NULL instead of failing on unboxing.
                if (eventSource == null) {
                    ps.setNull(2, java.sql.Types.INTEGER);
                } else {
                    ps.setInt(2, eventSource);
                }
                ps.setInt(3, entry.getKey());
                ps.addBatch();
            }
            ps.executeBatch();
        } catch (Exception e) {
            throw eventException("Failed to update the collector events", e);
        }
    }

    // ---------------------------------------------------------------- definitions

    public EventDefCoreDTO findEventDefCoreByTrapoid(String trapOid) throws EventException {
        EventDefCoreEntity entity = findDefinition(trapOid);
        // Returns null when the OID is null or matches no definition; if several definitions
        // match, the first one returned is used.
        return entity == null ? null : toDefDTO(entity);
    }

    public EventDefCoreDTO findEventDefCoreByPrimaryKey(Integer id) throws EventException {
        EventDefCoreEntity entity = manager.find(EventDefCoreEntity.class, id);
        // An unknown id throws directly, without the error log.
        if (entity == null) {
            throw new EventException("Event definition " + id + " was not found");
        }
        return toDefDTO(entity);
    }

    public Collection<EventDefCoreClientDTO> getEventsDefCore() throws EventException {
        try {
            Collection<EventDefCoreClientDTO> result = new ArrayList<EventDefCoreClientDTO>();
            for (EventDefCoreEntity entity : manager.createNamedQuery("EventDefCore.findAll", EventDefCoreEntity.class).getResultList()) {
                result.add(toDefClientDTO(entity));
            }
            return result;
        } catch (Exception e) {
            throw eventException("Failed to read the event definitions", e);
        }
    }

    public Collection<EventDefCoreClientDTO> setEventsDefCore(Collection<EventDefCoreClientDTO> toUpdate) throws EventException {
        Collection<EventDefCoreClientDTO> result = new ArrayList<EventDefCoreClientDTO>();
        for (EventDefCoreClientDTO dto : toUpdate) {
            // Changes land on managed entities and are written at flush or commit. An unknown id
            // throws and stops the loop at that entry.
            EventDefCoreEntity entity = manager.find(EventDefCoreEntity.class, dto.getId());
            if (entity == null) {
                throw new EventException("Event definition " + dto.getId() + " was not found");
            }
            entity.setSeverity(dto.getSeverity());
            entity.setIsAlarm(dto.getIsAlarm());
            entity.setIsTrap(dto.getIsTrap());
            entity.setIsScript(dto.getIsScript());
            result.add(toDefClientDTO(entity));
        }
        return result;
    }

    // ---------------------------------------------------------------- cancel events and scripts

    public CancelEventDTO createCancelEvent(CancelEventDTO cancelEventDto) throws EventException {
        CancelEventEntity entity = new CancelEventEntity();
        entity.setEventId(cancelEventDto.getEventId());
        entity.setToCancel(cancelEventDto.getToCancel());
        manager.persist(entity);
        // Flushes so the IDENTITY id is assigned. The caller's DTO is then filled in and returned,
        // not a copy.
        manager.flush();
        cancelEventDto.setId(entity.getId());
        return cancelEventDto;
    }

    public Collection<CancelEventDTO> getCancelEventEntries() throws EventException {
        return toCancelDTOs(manager.createNamedQuery("CancelEvent.findAll", CancelEventEntity.class).getResultList());
    }

    public Collection<CancelEventDTO> findEntriesByCancelEventTypeId(Integer cancelEventTypeId) throws EventException {
        return toCancelDTOs(manager.createNamedQuery("CancelEvent.findByEventId", CancelEventEntity.class)
                .setParameter(1, cancelEventTypeId).getResultList());
    }

    public Collection<EventScriptDTO> getEventScriptEntries() throws EventException {
        return toScriptDTOs(manager.createNamedQuery("EventScript.findAll", EventScriptEntity.class).getResultList());
    }

    public Collection<EventScriptDTO> getEventScriptByEventDefId(Integer eventDefId) throws EventException {
        return toScriptDTOs(manager.createNamedQuery("EventScript.findByEventDefId", EventScriptEntity.class)
                .setParameter(1, eventDefId).getResultList());
    }

    /** Applies each script's change status (new, updated, deleted) and returns the scripts kept. */
    public Collection<EventScriptDTO> handleEventScripts(Collection<EventScriptDTO> eventScripts) throws EventException {
        Collection<EventScriptDTO> result = new ArrayList<EventScriptDTO>();
        for (EventScriptDTO dto : eventScripts) {
            Integer status = dto.getChangeStatus();
            // Statuses are tested with equals on the constants, so a null or unchanged status
            // matches no branch and the script is kept without touching the store.
            if (DTOConstants.CHANGE_STATUS_NEW.equals(status)) {
                EventScriptEntity entity = new EventScriptEntity();
                copy(dto, entity);
                manager.persist(entity);
                manager.flush();
                dto.setId(entity.getId());
            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(status)) {
                // Updates the managed row in place; an unknown id throws and stops processing of
                // the remaining scripts.
                EventScriptEntity entity = manager.find(EventScriptEntity.class, dto.getId());
                if (entity == null) {
                    throw new EventException("Event script " + dto.getId() + " was not found");
                }
                copy(dto, entity);
            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(status)) {
                EventScriptEntity entity = manager.find(EventScriptEntity.class, dto.getId());
                // A script already gone is ignored. continue keeps deleted scripts out of the
                // result.
                if (entity != null) {
                    manager.remove(entity);
                }
                continue;
            }
            // Reached for new, updated and unchanged scripts alike, so every returned script is
            // marked untouched.
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
            result.add(dto);
        }
        return result;
    }

    // ---------------------------------------------------------------- traps and server events

    public void insertASEvent(ASEventDTO asEvent) throws EventException {
        // The sender's event type id is matched against the trap OIDs of the definitions; with no
        // match the method throws before storing anything.
        EventDefCoreEntity def = findDefinition(asEvent.getEventTypeId());
        if (def == null) {
            throw new EventException("No event definition for " + asEvent.getEventTypeId());
        }
        EventDTO dto = new EventDTO();
        dto.setDeviceID(asEvent.getDeviceId());
        dto.setEventTypeID(def.getId());
        dto.setTimemark(new Timestamp(System.currentTimeMillis()));
        // the message the sender gives is the event's text
        Object message = asEvent.getEventParams().get(ASEventDTO.PARAM_MESSAGE);
        dto.setMessageText(message == null ? null : message.toString());
        Collection<EventValueDTO> values = new ArrayList<EventValueDTO>();
        // Every parameter entry, including the ones read above, becomes a value numbered by its
        // key. A key that is not an Integer throws ClassCastException.
        for (Object o : asEvent.getEventParams().entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            values.add(toValue((Integer) entry.getKey(), entry.getValue()));
        }
        dto.setEventValue(values);
        // The event is stored before any forced clear, so it is logged even if clearing fails
        // afterwards.
        createEvent(dto);
        // A user clearing alarms names the events whose alarms go; those events stay, cleared by force.
        Object clearedEventIds = asEvent.getEventParams().get(ASEventDTO.PARAM_EVENT_IDS);
        // Clearing happens only for the USER_FORCED_CLEAR_ALARM type and when the parameter is a
        // Collection; its elements are cast to Integer event ids.
        if (ASEventDTO.USER_FORCED_CLEAR_ALARM.equals(asEvent.getEventTypeId()) && clearedEventIds instanceof Collection) {
            forceClearOldAlarms((Collection<Integer>) clearedEventIds);
        }
    }

    /**
     * REQUIRES_NEW suspends the caller's transaction and commits this one on its own, so the event
     * survives a later rollback of the caller. This holds only for calls made through the
     * container's reference, not for direct calls from inside this class.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void insertASEventNewTransaction(ASEventDTO asEvent) throws EventException {
        insertASEvent(asEvent);
    }

    public void insertSnmpEventTraps(EventTrapDTO eventTrap) throws EventException {
        EventDefCoreEntity def = findDefinition(eventTrap.getTrapOid());
        if (def == null) {
            LogUtils.warn(getClass(), "Trap " + eventTrap.getTrapOid() + " has no event definition, ignored");
            return;
        }
        EventDTO dto = new EventDTO();
        // A device id given on the trap wins. Otherwise the first device found for the trap's IP
        // is used, or null when there is no IP or no match.
        dto.setDeviceID(eventTrap.getDeviceId() != null ? eventTrap.getDeviceId() : findDeviceIdByIp(eventTrap.getIp()));
        // The whole string must be an optional minus followed by digits: "42" gives 42, while
        // "eth1" or "" leaves it unset. A digit string beyond int range matches too, and
        // Integer.valueOf then throws NumberFormatException.
        if (eventTrap.getLocalID() != null && eventTrap.getLocalID().matches("-?\\d+")) {
            dto.setLocalID(Integer.valueOf(eventTrap.getLocalID()));
        }
        dto.setEventTypeID(def.getId());
        // The trap's own time is used when it is positive; 0 or a negative value falls back to
        // now.
        dto.setTimemark(new Timestamp(eventTrap.getEventTime() > 0 ? eventTrap.getEventTime() : System.currentTimeMillis()));
        dto.setMessageText(eventTrap.getMessageText());
        dto.setEventIdentity(eventTrap.getSnmpIndexId());
        Collection<EventValueDTO> values = new ArrayList<EventValueDTO>();
        if (eventTrap.getAllVarBinds() != null) {
            // Var-binds are numbered from 1 in list order, and items that are already
            // EventValueDTO keep their own number while the counter still advances. For example,
            // [value, "up", 5L] gives the value as is, then string "up" as number 2 and long 5 as
            // number 3.
            int vb = 1;
            for (Object value : eventTrap.getAllVarBinds()) {
                values.add(value instanceof EventValueDTO ? (EventValueDTO) value : toValue(vb, value));
                vb++;
            }
        }
        dto.setEventValue(values);
        createEvent(dto);
    }

    public void insertSnmpEventTrapsASGenerated(EventTrapDTO eventTrap) throws EventException {
        // Same path as insertSnmpEventTraps, in the caller's transaction.
        insertSnmpEventTraps(eventTrap);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void insertSnmpEventNewTR(EventTrapDTO eventTrap) throws EventException {
        insertSnmpEventTraps(eventTrap);
    }

    public boolean insertMissingEvents(Vector<EventTrapDTO> eventList) throws EventException {
        for (EventTrapDTO trap : eventList) {
            // Each trap is stored in the caller's transaction. A trap with no definition is
            // skipped without failing the batch, and the method returns true unless a trap throws.
            insertSnmpEventTraps(trap);
        }
        return true;
    }

    public void sendWSPUpDownTrap(String hostIp, Integer port, Integer pattern, Integer downFlag) {
        ASEventDTO event = new ASEventDTO();
        // A non-null, non-zero downFlag selects WSP_SERVER_OVERLOADED, while null or 0 selects
        // WSP_SERVER_UP. Host, port and pattern become values 1 to 3.
        event.setEventTypeId(downFlag != null && downFlag.intValue() != 0 ? ASEventDTO.WSP_SERVER_OVERLOADED : ASEventDTO.WSP_SERVER_UP);
        event.addVarToMap(1, hostIp);
        event.addVarToMap(2, port);
        event.addVarToMap(3, pattern);
        try {
            insertASEvent(event);
        } catch (EventException e) {
            LogUtils.error(getClass(), "Failed to record the WSP state of " + hostIp, e);
        }
    }

    // ---------------------------------------------------------------- missing events

    /**
     * Asks the event scheduler (EventSchedulerEJBService, which takes the request) for a pass within
     * latency seconds.
     */
    public void runEventScheduler(int latency) throws EventException {
        // Keeps the smallest latency requested since the last take. For example, requests of 30,
        // 10 and 20 leave 10 pending. Synchronizing on the class object uses the same monitor as
        // the static synchronized takeSchedulerRequest.
        synchronized (EventControllerBean.class) {
            if (pendingSchedulerLatency == null || latency < pendingSchedulerLatency.intValue()) {
                pendingSchedulerLatency = Integer.valueOf(latency);
            }
        }
        LogUtils.debug(getClass(), "Event scheduler pass requested, latency " + latency);
    }

    /** Takes the pending scheduler request: the latency to run the next pass within, or null. */
    public static synchronized Integer takeSchedulerRequest() {
        // Reading and clearing happen under one lock, so each request is handed out once; a second
        // call before any new request returns null.
        Integer latency = pendingSchedulerLatency;
        pendingSchedulerLatency = null;
        return latency;
    }

    public boolean analayzeMissingEvent(DeviceDataUpdatesDTO dataUpdates, int latency, boolean eventOccured,
            DeviceEventCounterDTO deviceEventCounterDTO, DeviceDTO deviceDTO) throws EventException, FullExportControlledException {
        // latency is passed as the counter code (see counterKey). Example with code 2 and stored
        // 40: device 42 records a missing-events event and stores 42; device 3 resets the counter
        // and throws FullExportControlledException; device 40 returns true with nothing written.
        if (!eventOccured) {
            return false;
        }
        Integer deviceId = (Integer) dataUpdates.getVarFromMap(DeviceDataUpdatesDTO.DEVICE_ID);
        if (isDeviceLocked(deviceId)) {
            return false;
        }
        Integer deviceCounter = deviceCounter(dataUpdates, latency);
        Integer storedCounter = storedCounter(deviceEventCounterDTO, latency);
        // A null device counter means the device did not report this counter, so there is nothing
        // to compare. A null stored counter never equals the device value, so the analysis goes
        // on.
        if (deviceCounter == null || deviceCounter.equals(storedCounter)) {
            return true;
        }
        // Reached only with a non-null device counter, and the stored counter is null-checked
        // before unboxing, so a missing stored value never counts as going backwards.
        return processMissingEvents(dataUpdates, latency, 0, deviceEventCounterDTO, storedCounter != null && deviceCounter < storedCounter, deviceDTO);
    }

    /**
     * Records that the device reported events the server did not receive (eventDefId is the counter
     * kind) and takes over the device's counter.
     */
    public boolean processMissingEvents(DeviceDataUpdatesDTO dataUpdates, Integer eventDefId, int isday,
            DeviceEventCounterDTO deviceEventCounterDTO, boolean periodAdjusted, DeviceDTO deviceDTO) throws EventException, FullExportControlledException {
        Integer deviceId = (Integer) dataUpdates.getVarFromMap(DeviceDataUpdatesDTO.DEVICE_ID);
        Integer deviceCounter = deviceCounter(dataUpdates, eventDefId);
        Integer storedCounter = storedCounter(deviceEventCounterDTO, eventDefId);
        // Both counters are read again here rather than taken from the caller. The new value is
        // saved before the throw so the next pass compares against it, provided the transaction
        // commits.
        if (periodAdjusted) {
            // the device restarted counting: nothing can be recovered, a full export brings it in line
            setCounter(deviceEventCounterDTO, eventDefId, deviceCounter);
            saveCounter(deviceId, deviceEventCounterDTO);
            throw new FullExportControlledException("Counter " + eventDefId + " of device " + deviceId + " went back from "
                    + storedCounter + " to " + deviceCounter);
        }
        EventDTO dto = new EventDTO();
        dto.setDeviceID(deviceId);
        dto.setTimemark(new Timestamp(System.currentTimeMillis()));
        // No event type is set, so this event raises no alarm. A missing stored value prints as
        // null, for example "null -> 5".
        dto.setMessageText("Missing events of counter " + eventDefId + ": " + storedCounter + " -> " + deviceCounter);
        createEvent(dto);
        // The DTO is updated and saveCounter then copies all four counters, not only the one that
        // changed.
        setCounter(deviceEventCounterDTO, eventDefId, deviceCounter);
        saveCounter(deviceId, deviceEventCounterDTO);
        return true;
    }

    public boolean analyzeCollectorMissingEvents(DeviceDataUpdatesDTO dataUpdates, int eventDefCoreId, boolean periodReduced,
            DeviceEventCounterDTO deviceEventCounterDTO, DeviceDTO deviceDTO) throws EventException {
        // The gate is periodReduced rather than an occurred flag. This path never raises
        // FullExportControlledException, because periodAdjusted is passed as false.
        if (!periodReduced) {
            return false;
        }
        Integer deviceCounter = deviceCounter(dataUpdates, eventDefCoreId);
        Integer storedCounter = storedCounter(deviceEventCounterDTO, eventDefCoreId);
        if (deviceCounter == null || deviceCounter.equals(storedCounter)) {
            return true;
        }
        return processCollectorMissingEvents(dataUpdates, eventDefCoreId, 0, deviceEventCounterDTO, false, deviceDTO);
    }

    public boolean processCollectorMissingEvents(DeviceDataUpdatesDTO dataUpdates, Integer eventDefId, int isday,
            DeviceEventCounterDTO deviceEventCounterDTO, boolean periodAdjusted, DeviceDTO deviceDTO) throws EventException {
        Integer deviceId = (Integer) dataUpdates.getVarFromMap(DeviceDataUpdatesDTO.DEVICE_ID);
        Integer deviceCounter = deviceCounter(dataUpdates, eventDefId);
        EventDTO dto = new EventDTO();
        dto.setDeviceID(deviceId);
        // When a device DTO is given, the event is attributed to its collector.
        dto.setCollectorId(deviceDTO != null ? deviceDTO.getCollectorId() : null);
        dto.setTimemark(new Timestamp(System.currentTimeMillis()));
        dto.setMessageText("Missing collector events of counter " + eventDefId + ": "
                + storedCounter(deviceEventCounterDTO, eventDefId) + " -> " + deviceCounter);
        createEvent(dto);
        setCounter(deviceEventCounterDTO, eventDefId, deviceCounter);
        saveCounter(deviceId, deviceEventCounterDTO);
        return true;
    }

    // ---------------------------------------------------------------- misc

    /** The allowed-host table is indexed by the host's IP address: the last four sub-ids. */
    public String getHostIpFromAllowedHostOid(String oid) {
        if (oid == null) {
            return null;
        }
        String[] parts = oid.split("\\.");
        if (parts.length < 4) {
            return null;
        }
        int n = parts.length;
        return parts[n - 4] + "." + parts[n - 3] + "." + parts[n - 2] + "." + parts[n - 1];
    }

    /** Runs the scripts defined for the event's definition. */
    public void executeAllEventAction(EventDTO eventDTO, int traptype) {
        if (eventDTO.getEventTypeID() == null) {
            return;
        }
        // Each script of the definition is started with ProcessBuilder and not waited for; its
        // arguments are the event id ("null" if unset) and the trap type. A failed start is logged
        // and the next script still runs.
        for (EventScriptEntity script : manager.createNamedQuery("EventScript.findByEventDefId", EventScriptEntity.class)
                .setParameter(1, eventDTO.getEventTypeID()).getResultList()) {
            try {
                new ProcessBuilder(script.getScriptPath(), String.valueOf(eventDTO.getId()), String.valueOf(traptype)).start();
            } catch (Exception e) {
                LogUtils.error(getClass(), "Failed to run the event script " + script.getScriptPath(), e);
            }
        }
    }

    public void deleteDeviceUINameFromCash(Integer id) {
        synchronized (deviceUINames) {
            // The cache is static, so evicting an id makes the next lookup from any bean instance
            // reload the name from the device row.
            deviceUINames.remove(id);
        }
    }

    /** Work server type of an SMTP server (WorkServerConsts.SERVER_TYPE_SMTP). */
    private static final int SERVER_TYPE_SMTP = 7;

    public boolean isSMTPServerDefined() {
        // The COUNT query returns a Long; any count above zero means a server is defined.
        Long count = manager.createQuery("SELECT COUNT(o) FROM WorkServerEntity o WHERE o.type = ?1", Long.class)
                .setParameter(1, SERVER_TYPE_SMTP).getSingleResult();
        return count != null && count.longValue() > 0;
    }

    /** After the AS was updated its license alarms no longer hold. */
    public void handleASUpdate(Integer asID) {
        try {
            // Failures are logged and not rethrown, so handling an update never fails its caller.
            deleteLicenseAlarmsPerDevice(asID);
        } catch (EventException e) {
            LogUtils.error(getClass(), "Failed to handle the update of " + asID, e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private EventDTO storeEvent(EventDTO dto) throws EventException {
        // The definition supplies the default severity and a second alarm flag. With no type id,
        // or an unknown one, it is null and only the DTO's own values count.
        EventDefCoreEntity def = dto.getEventTypeID() != null ? manager.find(EventDefCoreEntity.class, dto.getEventTypeID()) : null;
        EventEntity entity = new EventEntity();
        entity.setDeviceID(dto.getDeviceID());
        entity.setLocalID(dto.getLocalID());
        entity.setTimemark(dto.getTimemark() != null ? dto.getTimemark() : new Timestamp(System.currentTimeMillis()));
        entity.setEventTypeID(dto.getEventTypeID());
        entity.setTubeID(dto.getTubeID());
        entity.setCollectorID(dto.getCollectorId());
        entity.setAlertID(dto.getAlertID());
        // The DTO's severity wins over the definition's. For example, DTO 3 gives 3, while DTO
        // null with definition 5 gives 5; with neither the severity is null.
        entity.setSeverity(dto.getSeverity() != null ? dto.getSeverity() : (def != null ? def.getSeverity() : null));
        entity.setCancelID(dto.getCancelID());
        entity.setUserForcedClear(dto.getUserForcedClear());
        entity.setMessageText(dto.getMessageText());
        entity.setCardId(dto.getCardId());
        entity.setSourceId(dto.getSourceId());
        entity.setTcaId(dto.getTcaId());
        if (dto.getEventValue() != null) {
            for (Object o : dto.getEventValue()) {
                // Elements must be EventValueDTO, or the cast throws.
                EventValueDTO value = (EventValueDTO) o;
                EventValueEntity valueEntity = new EventValueEntity();
                valueEntity.setVbNumber(value.getVbNumber());
                valueEntity.setType(value.getType());
                valueEntity.setIntVal(value.getIntVal());
                valueEntity.setLongVal(value.getLongVal());
                valueEntity.setStrVal(value.getStrVal());
                valueEntity.setTransVal(value.getTransVal());
                entity.getEventValue().add(valueEntity);
            }
        }
        manager.persist(entity);
        // Flushes so the IDENTITY id exists before the cancelled events and the new alarm refer to
        // it. The DTO then receives the stored id, time and severity.
        manager.flush();
        dto.setId(entity.getId());
        dto.setTimemark(entity.getTimemark());
        dto.setSeverity(entity.getSeverity());

        // Cancelling runs before any alarm is created, so a new event never clears its own alarm,
        // even when its definition lists itself in CANCEL_EVENT.
        cancelAlarms(entity, dto.getEventIdentity());

        // Either flag is enough to raise an alarm, so a DTO cannot suppress an alarm its
        // definition asks for.
        boolean isAlarm = EventsDTOConstants.IS_EVENT_ALARM.equals(dto.isAlarm())
                || (def != null && EventsDTOConstants.IS_EVENT_ALARM.equals(def.getIsAlarm()));
        if (isAlarm) {
            AlarmEntity alarm = new AlarmEntity();
            alarm.setAck(0);
            alarm.setDeviceID(entity.getDeviceID());
            alarm.setEventID(entity.getId());
            alarm.setEventTypeID(entity.getEventTypeID());
            alarm.setSeverity(entity.getSeverity());
            alarm.setTubeID(entity.getTubeID());
            alarm.setEventIdentity(dto.getEventIdentity());
            alarm.setEvent(entity);
            manager.persist(alarm);
            // Flushes so the alarm id is assigned before the DTO is built and published.
            manager.flush();
            // Setting the back-link lets toEventDTO and removeAlarmOf see the alarm within the
            // same persistence context.
            entity.setAlarm(alarm);
            dto.setIsAlarm(EventsDTOConstants.IS_EVENT_ALARM);
            AlarmDTO alarmDTO = toAlarmDTO(alarm);
            dto.setAlarm(alarmDTO);
            publishAlarm(alarmDTO, AlarmClientDTO.ALARM_ACTION_ADD);
        }
        return dto;
    }

    /**
     * The new event clears the alarms of the definitions it cancels on the same device (and tube and
     * identity, when given); CANCEL_ALL_EVENTS_OF_DEVICE clears every alarm of the device.
     */
    private void cancelAlarms(EventEntity event, String eventIdentity) {
        // Without a type id or a device id, nothing is cancelled; such events never clear alarms.
        if (event.getEventTypeID() == null || event.getDeviceID() == null) {
            return;
        }
        List<CancelEventEntity> cancels = manager.createNamedQuery("CancelEvent.findByEventId", CancelEventEntity.class)
                .setParameter(1, event.getEventTypeID()).getResultList();
        for (CancelEventEntity cancel : cancels) {
            List<AlarmEntity> alarms;
            if (EventsDTOConstants.CANCEL_ALL_EVENTS_OF_DEVICE.equals(cancel.getToCancel())) {
                alarms = manager.createNamedQuery("Alarm.findAlarmsByDeviceId", AlarmEntity.class)
                        .setParameter(1, event.getDeviceID()).getResultList();
            } else {
                alarms = manager.createNamedQuery("Alarm.findAlarmsByDeviceIdAndEventTypeId", AlarmEntity.class)
                        .setParameter(1, event.getDeviceID()).setParameter(2, cancel.getToCancel()).getResultList();
            }
            for (AlarmEntity alarm : alarms) {
                // The tube filter applies only when the new event has a tube. For example, an
                // event on tube 7 clears alarms on tube 7 and skips those on tube 8 or with no
                // tube.
                if (event.getTubeID() != null && !event.getTubeID().equals(alarm.getTubeID())) {
                    continue;
                }
                // Matching by identity likewise applies only when the new event carries one.
                if (eventIdentity != null && !eventIdentity.equals(alarm.getEventIdentity())) {
                    continue;
                }
                EventEntity cancelled = alarm.getEvent();
                if (cancelled != null) {
                    // The cancelled event keeps the id of the event that cleared it, while
                    // removeAlarm publishes the DELETE.
                    cancelled.setCancelID(event.getId());
                }
                removeAlarm(alarm);
            }
        }
    }

    private void removeAlarms(Collection<AlarmEntity> alarms) {
        for (AlarmEntity alarm : alarms) {
            removeAlarm(alarm);
        }
    }

    private void removeAlarmOf(EventEntity event) {
        AlarmEntity alarm = event.getAlarm();
        // The link can be null when only the alarm side was set, so the alarm is looked up by
        // event id instead.
        if (alarm == null) {
            alarm = findAlarmByEventId(event.getId());
        }
        if (alarm != null) {
            removeAlarm(alarm);
        }
    }

    private void removeAlarm(AlarmEntity alarm) {
        // The DTO is built before removal, so the DELETE message still carries the alarm's data.
        AlarmDTO alarmDTO = toAlarmDTO(alarm);
        unlinkAndRemove(alarm);
        publishAlarm(alarmDTO, AlarmClientDTO.ALARM_ACTION_DELETE);
    }

    private void unlinkAndRemove(AlarmEntity alarm) {
        // Clearing the event's link keeps it from pointing at a removed alarm, so toEventDTO later
        // in the same transaction reports no alarm.
        EventEntity event = alarm.getEvent();
        if (event != null) {
            event.setAlarm(null);
        }
        manager.remove(alarm);
    }

    private void publishAlarm(AlarmDTO alarmDTO, int action) {
        // With no injected messaging bean, nothing is sent and nothing is logged.
        if (messagingController == null) {
            return;
        }
        try {
            AlarmClientDTO client = new AlarmClientDTO(alarmDTO, action);
            // The clients build the alarm they add or update from the message, as from the alarm list.
            EventEntity event = alarmDTO.getEventID() != null ? manager.find(EventEntity.class, alarmDTO.getEventID()) : null;
            // For a DELETE the event row still exists, so the message still carries its date and
            // text.
            if (event != null) {
                fillFromEvent(client, event);
            }
            if (alarmDTO.getDeviceID() != null) {
                client.setSourceName(getDeviceUIName(alarmDTO.getDeviceID()));
            }
            messagingController.sendJMSMessage(client, MessageType.ALARMS);
        } catch (Exception e) {
            // Failures are logged and swallowed, so publishing never fails a store, acknowledge or
            // delete.
            LogUtils.error(getClass(), "Failed to publish the alarm " + alarmDTO, e);
        }
    }

    private String getDeviceUIName(Integer deviceId) {
        // Check and load happen under the map's lock, so two callers do not both load the same
        // device. A device that is not found is not cached, and a null UI name is reloaded on
        // every lookup because get cannot tell it from an absent entry.
        synchronized (deviceUINames) {
            String name = deviceUINames.get(deviceId);
            if (name == null) {
                DeviceEntity device = manager.find(DeviceEntity.class, deviceId);
                if (device != null) {
                    name = device.getUiName();
                    deviceUINames.put(deviceId, name);
                }
            }
            return name;
        }
    }

    private Integer findDeviceIdByIp(String ip) {
        if (ip == null) {
            return null;
        }
        // When several devices share the IP, the first one returned is used.
        List<DeviceEntity> devices = manager.createNamedQuery("Device.findDevicesByIp", DeviceEntity.class).setParameter(1, ip).getResultList();
        return devices.isEmpty() ? null : devices.get(0).getId();
    }

    private EventDefCoreEntity findDefinition(String trapOid) {
        if (trapOid == null) {
            return null;
        }
        // When several definitions share the OID, the first one returned is used.
        List<EventDefCoreEntity> defs = manager.createQuery("SELECT e FROM EventDefCoreEntity e WHERE e.trapOid = ?1", EventDefCoreEntity.class)
                .setParameter(1, trapOid).getResultList();
        return defs.isEmpty() ? null : defs.get(0);
    }

    private Collection<EventDTO> findBetweenDates(String queryName, Integer sourceId, long from, long to) throws EventException {
        try {
            Query query = manager.createNamedQuery(queryName);
            // With a source id the parameters are 1 for the source, 2 for from and 3 for to;
            // without one they are 1 for from and 2 for to.
            int index = 1;
            if (sourceId != null) {
                query.setParameter(index++, sourceId);
            }
            query.setParameter(index++, new Timestamp(from));
            query.setParameter(index, new Timestamp(to));
            return toEventDTOs(query.getResultList());
        } catch (Exception e) {
            throw eventException("Failed to read the events (" + queryName + ")", e);
        }
    }

    private Collection<EventDTO> findBy(String queryName, Integer id) throws EventException {
        try {
            Query query = manager.createNamedQuery(queryName);
            // A null id binds no parameter, for queries that take none, such as the non-device
            // events query.
            if (id != null) {
                query.setParameter(1, id);
            }
            return toEventDTOs(query.getResultList());
        } catch (Exception e) {
            throw eventException("Failed to read the events (" + queryName + ")", e);
        }
    }

    private Integer deviceCounter(DeviceDataUpdatesDTO dataUpdates, int counter) {
        Object value = dataUpdates.getVarFromMap(counterKey(counter));
        // A missing or non-numeric entry gives null; a Long such as 7L becomes 7 through intValue.
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    /** Counter codes as EventHelper numbers them: 1 catalog, 2 policy, 3 default, 4 configuration. */
    private static int counterKey(int counter) {
        // Any code other than 1 to 3, such as 0 or 4, maps to the configuration counter.
        switch (counter) {
            case 1:
                return DeviceDataUpdatesDTO.EVENT_CATALOG_COUNTER;
            case 2:
                return DeviceDataUpdatesDTO.EVENT_POLICY_COUNTER;
            case 3:
                return DeviceDataUpdatesDTO.EVENT_DEFAULT_COUNTER;
            default:
                return DeviceDataUpdatesDTO.EVENT_CONFIGURATION_COUNTER;
        }
    }

    private static Integer storedCounter(DeviceEventCounterDTO counters, int counter) {
        // Uses the same code mapping as counterKey, so the device value and the stored value
        // compared always belong to the same counter; counters must not be null.
        switch (counter) {
            case 1:
                return counters.getCatalogCounter();
            case 2:
                return counters.getPolicyCounter();
            case 3:
                return counters.getDefaultCounter();
            default:
                return counters.getConfigurationCounter();
        }
    }

    private static void setCounter(DeviceEventCounterDTO counters, int counter, Integer value) {
        // Mirrors storedCounter, so the value written is the one compared on the next pass.
        switch (counter) {
            case 1:
                counters.setCatalogCounter(value);
                break;
            case 2:
                counters.setPolicyCounter(value);
                break;
            case 3:
                counters.setDefaultCounter(value);
                break;
            default:
                counters.setConfigurationCounter(value);
        }
    }

    private void saveCounter(Integer deviceId, DeviceEventCounterDTO counters) {
        List<DeviceEventCounterEntity> entities = manager.createNamedQuery("DeviceEventCounter.findDeviceEventCounterByDeviceId", DeviceEventCounterEntity.class)
                .setParameter(1, deviceId).getResultList();
        // With no counter row for the device, the DTO's changes are not stored. With several rows,
        // only the first is updated.
        if (entities.isEmpty()) {
            return;
        }
        DeviceEventCounterEntity entity = entities.get(0);
        entity.setCatalogCounter(counters.getCatalogCounter());
        entity.setPolicyCounter(counters.getPolicyCounter());
        entity.setDefaultCounter(counters.getDefaultCounter());
        entity.setConfigurationCounter(counters.getConfigurationCounter());
    }

    private static EventValueDTO toValue(int vbNumber, Object value) {
        // An Integer becomes an integer value and a Long a long value. Anything else becomes a
        // string through toString, for example Boolean true becomes "true", and null becomes a
        // null string value.
        if (value instanceof Integer) {
            return new EventValueDTO(vbNumber, EventValueDTO.VALUE_TYPE_INTEGER, (Integer) value, null);
        }
        if (value instanceof Long) {
            return new EventValueDTO(vbNumber, EventValueDTO.VALUE_TYPE_LONG, null, null, null, (Long) value);
        }
        return new EventValueDTO(vbNumber, EventValueDTO.VALUE_TYPE_STRING, null, value == null ? null : value.toString());
    }

    private String describe(EventEntity entity) {
        // The event's own message text wins; otherwise the definition's text is used, or null when
        // there is neither.
        if (entity.getMessageText() != null) {
            return entity.getMessageText();
        }
        EventDefCoreEntity def = entity.getEventTypeID() != null ? manager.find(EventDefCoreEntity.class, entity.getEventTypeID()) : null;
        return def != null ? def.getEventText() : null;
    }

    @SuppressWarnings("rawtypes")
    private Collection<EventDTO> toEventDTOs(List entities) {
        Collection<EventDTO> result = new ArrayList<EventDTO>(entities.size());
        for (Object o : entities) {
            result.add(toEventDTO((EventEntity) o));
        }
        return result;
    }

    private EventDTO toEventDTO(EventEntity entity) {
        AlarmEntity alarm = entity.getAlarm();
        // The alarm flag is derived from whether an alarm is linked: IS_EVENT_ALARM if so, 0 if
        // not. The identity comes from the alarm, so an event without an alarm reports none.
        EventDTO dto = new EventDTO(entity.getId(), entity.getDeviceID(), entity.getLocalID(), entity.getTimemark(),
                entity.getEventTypeID(), entity.getTubeID(), entity.getAlertID(), entity.getSeverity(), entity.getCancelID(),
                entity.getMessageText(), entity.getUserForcedClear(), alarm != null ? EventsDTOConstants.IS_EVENT_ALARM : Integer.valueOf(0),
                alarm != null ? alarm.getEventIdentity() : null, entity.getCardId(), entity.getSourceId(), entity.getTcaId());
        dto.setCollectorId(entity.getCollectorID());
        if (entity.getTimemark() != null) {
            // The time is also given as epoch milliseconds for clients that read it as a long.
            dto.setTimemarkAsLong(entity.getTimemark().getTime());
        }
        Collection<EventValueDTO> values = new ArrayList<EventValueDTO>();
        for (EventValueEntity value : entity.getEventValue()) {
            EventValueDTO valueDTO = new EventValueDTO(value.getVbNumber(), value.getType(), value.getIntVal(), value.getStrVal(),
                    value.getTransVal(), value.getLongVal());
            valueDTO.setId(value.getId());
            valueDTO.setEventID(entity.getId());
            values.add(valueDTO);
        }
        dto.setEventValue(values);
        if (alarm != null) {
            dto.setAlarm(toAlarmDTO(alarm));
        }
        return dto;
    }

    private AlarmDTO toAlarmDTO(AlarmEntity alarm) {
        EventEntity event = alarm.getEvent();
        // The eighth constructor argument is always null here. Card, source and tca are copied
        // from the linked event, or are null when no event is linked.
        AlarmDTO dto = new AlarmDTO(alarm.getId(), alarm.getEventID(), alarm.getDeviceID(), alarm.getTubeID(), alarm.getEventTypeID(),
                alarm.getSeverity(), alarm.getAck(), null, event != null ? event.getCardId() : null,
                event != null ? event.getSourceId() : null, event != null ? event.getTcaId() : null);
        dto.setEventIdentity(alarm.getEventIdentity());
        return dto;
    }

    @SuppressWarnings("rawtypes")
    private Collection<AlarmClientDTO> toAlarmClientDTOs(List events) {
        Collection<AlarmClientDTO> result = new ArrayList<AlarmClientDTO>(events.size());
        for (Object o : events) {
            EventEntity event = (EventEntity) o;
            // Each event passed in must carry an alarm, or toAlarmDTO fails; the callers' queries
            // select only such events.
            AlarmClientDTO client = new AlarmClientDTO(toAlarmDTO(event.getAlarm()));
            fillFromEvent(client, event);
            if (event.getDeviceID() != null) {
                client.setSourceName(getDeviceUIName(event.getDeviceID()));
            }
            result.add(client);
        }
        return result;
    }

    /**
     * What a client shows of an alarm beside the alarm itself: when its event came, its text, and the
     * collector and alert entry it came from.
     */
    private void fillFromEvent(AlarmClientDTO client, EventEntity event) {
        client.setDate(event.getTimemark() != null ? event.getTimemark().getTime() : null);
        client.setDescription(describe(event));
        client.setCollectorId(event.getCollectorID());
        client.setAlertEntryId(event.getAlertID());
    }

    private static EventDefCoreDTO toDefDTO(EventDefCoreEntity entity) {
        // Same mapping as in EventCacheControllerBean, so keep the two in step.
        EventDefCoreDTO dto = new EventDefCoreDTO(entity.getCategory(), entity.getSeverity(), entity.getTrapOid(),
                entity.getName(), entity.getIsAlarm(), entity.getFromType(), entity.getNValues(),
                entity.getEventText(), entity.getIsTrap());
        dto.setId(entity.getId());
        dto.setConfigCapability(entity.getConfigCapability());
        dto.setIsScript(entity.getIsScript());
        return dto;
    }

    private static EventDefCoreClientDTO toDefClientDTO(EventDefCoreEntity entity) {
        EventDefCoreClientDTO dto = new EventDefCoreClientDTO();
        dto.setId(entity.getId());
        dto.setName(entity.getName());
        dto.setCategory(entity.getCategory());
        dto.setSeverity(entity.getSeverity());
        dto.setConfigCapability(entity.getConfigCapability());
        dto.setIsAlarm(entity.getIsAlarm());
        dto.setIsTrap(entity.getIsTrap());
        dto.setIsScript(entity.getIsScript());
        return dto;
    }

    private static Collection<CancelEventDTO> toCancelDTOs(List<CancelEventEntity> entities) {
        Collection<CancelEventDTO> result = new ArrayList<CancelEventDTO>(entities.size());
        for (CancelEventEntity entity : entities) {
            CancelEventDTO dto = new CancelEventDTO();
            dto.setId(entity.getId());
            dto.setEventId(entity.getEventId());
            dto.setToCancel(entity.getToCancel());
            result.add(dto);
        }
        return result;
    }

    private static Collection<EventScriptDTO> toScriptDTOs(List<EventScriptEntity> entities) {
        Collection<EventScriptDTO> result = new ArrayList<EventScriptDTO>(entities.size());
        for (EventScriptEntity entity : entities) {
            EventScriptDTO dto = new EventScriptDTO();
            dto.setId(entity.getId());
            dto.setName(entity.getName());
            dto.setDescription(entity.getDescription());
            dto.setEventDefID(entity.getEventDefID());
            dto.setScriptPath(entity.getScriptPath());
            dto.setLastChange(entity.getLastChange());
            // Marked untouched, so a list a client sends back unchanged makes handleEventScripts
            // write nothing.
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
            result.add(dto);
        }
        return result;
    }

    private static void copy(EventScriptDTO dto, EventScriptEntity entity) {
        entity.setName(dto.getName());
        entity.setDescription(dto.getDescription());
        entity.setEventDefID(dto.getEventDefID());
        entity.setScriptPath(dto.getScriptPath());
        // The stored change time is always now; any lastChange on the DTO is ignored.
        entity.setLastChange(new Timestamp(System.currentTimeMillis()));
    }

    private EventException eventException(String message, Exception cause) {
        // Logs at error level and returns the exception for the caller to throw.
        LogUtils.error(getClass(), message, cause);
        return new EventException(message, cause);
    }
}
