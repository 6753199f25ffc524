/*
 * Client-side delegate that satisfies EventFacade by forwarding each call to the remote
 * EventController EJB, which it looks up again through ServiceLocator on every call. Most methods
 * turn any failure into an EventException, while a group near the end only log failures and return
 * normally or with a default. Alarm acknowledgement and event-definition updates first check
 * license expiry through AdminHelper and refuse to run once it has expired. A few methods add
 * their own steps: chunked clearing of alarms beyond a threshold followed by an AS event, ID-by-ID
 * deletion of old events, and missing-event analysis that feeds one status flag through counters
 * in a fixed order.
 */
package com.brivilio.nms.events.client;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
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
import com.brivilio.nms.events.ejb.EventController;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.exception.FullExportControlledException;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.graphql.facade.EventFacade;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EventHelper implements EventFacade {

    /**
     * Holds no per-instance data besides the counter order, so instances can be created freely;
     * every call fetches its own controller.
     */
    public EventHelper() {
    }


    /**
     * Created with new Integer, so each is a distinct object and must be compared with equals, not
     * ==.
     */
    public static final Integer NMS_EVENTS = new Integer(0);
    public static final Integer QUOTA_EVENTS = new Integer(1);

    /**
     * Performs a fresh ServiceLocator lookup on every call with no caching here, so a lookup
     * failure shows up as a ServiceLocatorException inside whichever method asked for the
     * controller.
     */
    private EventController getController()
            throws ServiceLocatorException {
        EventController controller = null;
        controller = ServiceLocator.getInstance().getRemoteEJB3(EventController.class);
        return controller;
    }

    /**
     * Same as getAlarms(false), the variant that does not ask for the NX SNMP agent alarm set.
     */
    @Override
    public Collection getAlarms()
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getAlarms(false);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Passes begin and end through unchanged; how the range bounds are interpreted is left to the
     * controller.
     */
    @Override
    public Collection<AlarmClientDTO> getAlarmsBetweenDates(long begin, long end)
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getAlarmsBetweenDates(begin, end);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * The flag is passed straight to the controller and selects which alarm set it returns.
     */
    public Collection getAlarms(boolean isAlarmsForNxSnmpAgent)
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getAlarms(isAlarmsForNxSnmpAgent);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    @Override
    public Collection<AlarmClientDTO> getAlarmsByIDs(Collection<Integer> alarmIdList)
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getAlarmsByIDs(alarmIdList);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Removes every alarm of the device, while deleteLicenseAlarmsPerDevice below is limited to
     * its license alarms.
     */
    public void deleteAllAlarmsPerDevice(Integer deviceId)
            throws EventException {
        try {
            EventController controller = getController();
            controller.deleteAllAlarmsPerDevice(deviceId);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    public void deleteLicenseAlarmsPerDevice(Integer deviceId)
            throws EventException {
        try {
            EventController controller = getController();
            controller.deleteLicenseAlarmsPerDevice(deviceId);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Clears only alarms whose event IDs sit after the first threshold positions of the
     * controller's list, sending them in batches of at most 500, then raises an AS event. Any
     * failure, including one from the final AS event, becomes an EventException.
     */
    public void forceClearOldAlarms(int threshold)
            throws EventException {
        try {
            EventController controller = getController();
            List eventIds = controller.getEventsIdsWithAlarms();
            // With 900 IDs and a threshold of 800, the 100 IDs at positions 800 to 899 are
            // cleared; with 800 or fewer IDs nothing is cleared. A negative threshold makes
            // subList throw, which is wrapped below.
            if (eventIds.size() > threshold) {
                // A subList view backed by eventIds, so the batches below are views into the
                // controller's list and are not copies.
                List oldAlarms = eventIds.subList(threshold, eventIds.size());
                int index = 0;
                int end = 0;
                // Clear the alarms beyond the threshold in chunks of 500
                for (int count = 0; count <= oldAlarms.size(); count += 500) {
                    // index is how many IDs remain from position count onward, and end caps it at
                    // 500. With 1200 old alarms the passes cover 0 to 500, 500 to 1000, then index
                    // 200 gives 1000 to 1200, and count 1500 ends the loop.
                    index = oldAlarms.size() - count;
                    if (index >= 500) {
                        end = 500;
                    } else if (index < 500) {
                        end = index;
                    }
                    controller.forceClearOldAlarms(oldAlarms.subList(count, count + end));
                }
                // Runs only after the clearing pass, so the AS event is raised only when at least
                // one batch was sent.
                createSchedulerForcedClearAlarms();
            } else {
                LogUtils.debug(getClass(), "Number of alarms (" + eventIds.size() + ") is lower then ALARM_EJB parameter (" + threshold + "). No alarms to clear.");
            }
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }


    /**
     * Collects the candidate event IDs first, then deletes them one by one. If a delete fails, the
     * loop stops and later IDs are not attempted.
     */
    public void deleteEventsBefore(Date olderThen)
            throws EventException {
        try {
            Collection oldEvents = findEventsForDeletion(olderThen);
            EventController controller = getController();
            Integer eventId;
            // Each element is cast to Integer, so the collection from findEventsForDeletion must
            // hold Integer IDs or the cast fails and is wrapped below.
            for (Iterator event = oldEvents.iterator(); event.hasNext(); ) {
                eventId = (Integer) event.next();
                controller.deleteEventById(eventId);
            }
        }
        catch (Exception e) {
            // An EventException from findEventsForDeletion is caught here too and wrapped a second
            // time.
            throw new EventException(e);
        }
    }

    /**
     * Returns the IDs the controller chooses for deletion relative to the given date. A null date
     * throws when getTime is called and is wrapped.
     */
    public Collection findEventsForDeletion(Date olderThen)
            throws EventException {
        try {
            // Keeps the same millisecond value and only changes the type to java.sql.Timestamp,
            // which the controller method takes.
            Timestamp sqlDate = new Timestamp(olderThen.getTime());
            EventController controller = getController();
            return controller.findEventsForDeletion(sqlDate);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }


    public Collection getEventsByEnterpriseBetweenDates(long begin, long end)
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsByEnterpriseBetweenDates(begin, end);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * The flag is passed on unchanged; filtering by device existence happens in the controller.
     */
    @Override
    public Collection findAllEvents(boolean excludeNonExistingDevices)
            throws EventException {
        try {
            EventController controller = getController();
            return controller.findAllEvents(excludeNonExistingDevices);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    public Collection getEventsBetweenDates(long begin, long end)
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsBetweenDates(begin, end);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    public Collection getEventsByTubeIdBetweenDates(long begin, long end, Integer tubeID)
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsByTubeIdBetweenDates(begin, end, tubeID);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Overload that takes a collection of tube entries instead of one tube ID, so several tubes
     * are queried in one call.
     */
    public Collection getEventsByTubeIdBetweenDates(long begin, long end, Collection tubeIDEntries)
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsByTubeIdBetweenDates(begin, end, tubeIDEntries);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }


    /**
     * pk is the device key; begin and end are forwarded in the order the controller expects, which
     * differs from the parameter order here.
     */
    public Collection getEventsBetweenDatesByDeviceID(Integer pk, long begin, long end) throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsBetweenDatesByDeviceID(pk, begin, end);

        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }


    public Collection getEventsBetweenDatesByCollectorID(Integer pk, long begin, long end) throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsBetweenDatesByCollectorID(pk, begin, end);

        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }



    @Override
    public EventDefCoreDTO findEventDefCoreByPrimaryKey(Integer pk) throws EventException {
        try {
            EventController controller = getController();
            return controller.findEventDefCoreByPrimaryKey(pk);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    @Override
    public Collection getEventsDefCoreList()
            throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsDefCore();
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Saves the given definitions only while the license is valid and returns the controller's
     * resulting collection. Once the license has expired it logs and throws without calling the
     * controller.
     */
    @Override
    public Collection<EventDefCoreClientDTO> setEventsDefCoreList(Collection<EventDefCoreClientDTO> dtoCollection)
            throws EventException {
        if (!getIsLicenseExpired()) {
            try {
                EventController controller = getController();
                return controller.setEventsDefCore(dtoCollection);
            }
            catch (Exception e) {
                throw new EventException(e);
            }
        } else {
            LogUtils.error(getClass(), "ERROR: Server license has expired, ignoring method setEventsDefCoreList");
            // The same text is used as message and error description so that code reading either
            // one gets the reason.
            String errorMessage = "Server licence has expired. ignoring method setEventsDefCoreList";
            EventException eventException = new EventException(errorMessage);
            eventException.setErrorDescription(errorMessage);
            throw eventException;
        }
    }

    @Override
    public void insertASEvent(ASEventDTO asEventDTO)
            throws EventException {
        try {
            EventController controller = getController();
            controller.insertASEvent(asEventDTO);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Same as insertASEvent but routed to the controller's separate NewTransaction method;
     * createSchedulerForcedClearAlarms uses this variant.
     */
    public void insertASEventNewTransaction(ASEventDTO asEventDTO)
            throws EventException {
        try {
            EventController controller = getController();
            controller.insertASEventNewTransaction(asEventDTO);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * The scheduler type is passed through unchanged; its values are interpreted by the
     * controller.
     */
    public void runEventScheduler(int schedulerType)
            throws EventException {
        try {
            EventController controller = getController();
            controller.runEventScheduler(schedulerType);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }


    // Counters in analysis order: configuration, catalog, policy, default
    int[] counterList = {4, 1, 2, 3};

    /**
     * Maps the codes in counterList to names used only in log messages; any other code gives
     * "unknown".
     */
    private String getCounterName(int counter) {
        String countName = "unknown";
        switch (counter) {
            case 1:
                countName = "EVENT_CATALOG_COUNTER";
                break;
            case 2:
                countName = "EVENT_POLICY_COUNTER";
                break;
            case 3:
                countName = "EVENT_DEFAULT_COUNTER";
                break;
            case 4:
                countName = "EVENT_CONFIGURATION_COUNTER";
                break;
        }
        ;
        return countName;
    }


    /**
     * Returns true when the device is being deleted or when every counter analysis passes, and
     * false as soon as one counter reports false. A FullExportControlledException keeps its own
     * type, and every other failure becomes an EventException.
     */
    public boolean analayzeMissingEvent(DeviceDataUpdatesDTO dataDTO, DeviceEventCounterDTO counterDTO, DeviceDTO deviceDTO)
            throws EventException, FullExportControlledException {
        boolean status = true;
        try {
            // The device ID is stored in the update map under key 1 and must be an Integer, or the
            // cast fails and is wrapped.
            Integer deviceId = (Integer) dataDTO.getVarFromMap(new Integer(1));

            // A context entry named "in_delete_process_" plus the device ID marks a device being
            // deleted; analysis is skipped and true is returned.
            Integer devId = (Integer) NMSUtils.getFromContext("in_delete_process_" + deviceId);
            if (devId != null) {
                LogUtils.info(getClass(), "device:[" + devId + "] in_delete_process_, processMissingEvents discarded.");
                return status;
            }

            EventController controller = getController();
            // Counters run in counterList order, so the configuration counter is always analysed
            // first.
            for (int counter : counterList) {
                // The previous status is passed into each call, so every counter's analysis sees
                // the outcome so far.
                status = controller.analayzeMissingEvent(dataDTO, counter, status, counterDTO, deviceDTO);
                // Stops at the first false, so later counters are not analysed; for example, a
                // false from the catalog counter skips policy and default.
                if (!status) {
                    LogUtils.info(getClass(), "device:[" + deviceId + "] analyzeMissingEvent for counter:[" + getCounterName(counter) + "] status: [" + status + "]");
                    return status;
                }
            }
            LogUtils.info(getClass(), "Finish analyzeMissingEvent for device id: [" + deviceId + "]");
        }
        catch (FullExportControlledException f) {
            throw new FullExportControlledException(f.getMessage());
        }
        catch (Exception e) {
            throw new EventException(e);
        }
        return status;

    }

    /**
     * Routes the trap by its isGeneratedByAS flag to one of two controller inserts.
     */
    public void insertSnmpEventTraps(EventTrapDTO eventTrapDTO)
            throws EventException {
        try {
            EventController controller = getController();
            if (eventTrapDTO.isGeneratedByAS()) {
                controller.insertSnmpEventTrapsASGenerated(eventTrapDTO);
            } else {
                controller.insertSnmpEventTraps(eventTrapDTO);
            }
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Acknowledges alarms for the given event IDs only while the license is valid. An
     * EventException from the controller is rethrown as is, keeping its description, and other
     * failures are wrapped.
     */
    public void acknowledgeAlarmByEventId(Collection eventIdCollection)
            throws EventException {
        if (!getIsLicenseExpired()) {
            try {
                EventController controller = getController();
                controller.acknowledgeAlarmByEventId(eventIdCollection);
            }
            catch (EventException e2) {
                throw e2;
            }
            catch (Exception e) {
                throw new EventException(e);
            }
        } else {
            LogUtils.error(getClass(), "ERROR: Server license has expired, ignoring method acknowledgeAlarmByEventId");
            String errorMessage = "Server licence has expired. ignoring method acknowledgeAlarmByEventId";
            EventException eventException = new EventException(errorMessage);
            eventException.setErrorDescription(errorMessage);
            throw eventException;
        }
    }


    /**
     * Same license gate as acknowledgeAlarmByEventId, but acknowledges all alarms and wraps every
     * failure, including an EventException.
     */
    public void acknowledgeAllAlarms()
            throws EventException {
        if (!getIsLicenseExpired()) {
            try {
                EventController controller = getController();
                controller.acknowledgeAllAlarms();
            }
            catch (Exception e) {
                throw new EventException(e);
            }
        } else {
            LogUtils.error(getClass(), "ERROR: Server license has expired, ignoring method acknowledgeAllAlarms");
            String errorMessage = "Server licence has expired. ignoring method acknowledgeAllAlarms";
            EventException eventException = new EventException(errorMessage);
            eventException.setErrorDescription(errorMessage);
            throw eventException;
        }
    }


    /**
     * Hands the whole batch to the controller in one call together with the collector ID it came
     * from.
     */
    public void insertAllEventsFromCollector(Collection allEvents, Integer collectorId)
            throws EventException {
        try {
            EventController controller = getController();
            controller.insertAllEventsFromCollector(allEvents, collectorId);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Forwards the device ID and error text for the controller to run the full export.
     */
    public void executeFullExport(Integer deviceId, String errorMsg)
            throws EventException {

        try {
            EventController controller = getController();
            controller.executeFullExport(deviceId, errorMsg);
        }
        catch (Exception e) {
            throw new EventException(e);
        }

    }

    public void createEvent(EventDTO dto)
            throws EventException {
        try {
            EventController controller = getController();
            controller.createEvent(dto);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Builds a new AdminHelper and reads the license on every call. When no license is returned
     * this reports false, so a missing license is treated as not expired. Exceptions from
     * AdminHelper are not caught here.
     */
    public boolean getIsLicenseExpired() {
        boolean result = false;
        AdminHelper admin = new AdminHelper();
        LicenseAdapter la = admin.getNewLicense();
        if (la != null) {
            result = la.isExpired();
        }
        return result;
    }

    /**
     * On failure the message is "Details:" followed by the text NMSUtils extracts from the
     * exception; it is set as the error description and the original exception is kept as the
     * cause.
     */
    public EventClientDTO getEventDetails(Integer eventId) throws EventException {
        EventClientDTO clDTO = null;
        try {
            EventController controller = getController();
            clDTO = controller.getEventDetails(eventId);
        }
        catch (Exception e) {
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            EventException ce = new EventException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
        return clDTO;
    }

    /**
     * Uses the same error handling as getEventDetails but returns the EventDTO form of the event.
     */
    @Override
    public EventDTO getEventById(Integer eventId) throws EventException {
        EventDTO clDTO = null;
        try {
            EventController controller = getController();
            clDTO = controller.getEventById(eventId);
        }
        catch (Exception e) {
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            EventException ce = new EventException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
        return clDTO;
    }

    /**
     * Runs collector missing-event analysis only for devices without the smpNewSnmpAgent property
     * set. The status from the two counter calls is not returned, so callers learn of problems
     * only through exceptions.
     */
    public void analyzeCollectorMissingEvents(DeviceDataUpdatesDTO dataDTO, DeviceEventCounterDTO counterDTO, DeviceDTO deviceDTO)
            throws EventException {
        try {
            boolean status = true;
            Integer deviceId = (Integer) dataDTO.getVarFromMap(new Integer(1));

            EventController controller = getController();

            DevicePropertyHelper dph = new DevicePropertyHelper();

            // Device ID comes from key 1 of the update map, as in analayzeMissingEvent; unlike
            // that method, no in-delete check is made here.
            ProductCapabilityDTO pdto = dph.getProperty(deviceId, Property.smpNewSnmpAgent);
            // A missing property is treated the same as a property whose bit value is false.
            boolean isNewSmp = (pdto != null && pdto.getBitValue());
            if (!isNewSmp) {
                // configuration counter, then default counter
                status = controller.analyzeCollectorMissingEvents(dataDTO, 4, status, counterDTO, deviceDTO);
                // Receives the status produced by the configuration-counter call, so the second
                // analysis sees the first outcome.
                status = controller.analyzeCollectorMissingEvents(dataDTO, 3, status, counterDTO, deviceDTO);
            }

        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }


    /**
     * Unlike createEvent, returns the DTO the controller gives back.
     */
    public EventDTO createEventTxRequired(EventDTO dto) throws EventException {
        EventDTO result = null;
        try {
            EventController controller = getController();
            result = controller.createEventTxRequired(dto);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
        return result;
    }

    /**
     * Forwards the tube ID to the controller's test method and wraps any failure.
     */
    public void testTransaction(Integer tubeId) throws EventException {
        try {
            EventController controller = getController();
            controller.testTransaction(tubeId);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Builds an AS event with only its type ID set and inserts it through
     * insertASEventNewTransaction. That method declares EventException without a catch here, so
     * EventException must be unchecked, and a failure reaches forceClearOldAlarms.
     */
    private void createSchedulerForcedClearAlarms() {
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.37");
        insertASEventNewTransaction(asEventDTO);
    }

    /**
     * Fetches every event ID that has an alarm and passes the whole list in a single call, unlike
     * the 500-sized batches in forceClearOldAlarms.
     */
    @Override
    public void removeAllAlarms() throws EventException {
        try {
            EventController controller = getController();
            List<Integer> eventIds = controller.getEventsIdsWithAlarms();
            controller.removeAllAlarms(eventIds);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
    }

    /**
     * Returns the controller's script entries, or wraps any failure.
     */
    public Collection<EventScriptDTO> getEventScriptEntries() throws EventException {
        Collection<EventScriptDTO> result = null;
        try {
            EventController controller = getController();
            result = controller.getEventScriptEntries();
        }
        catch (Exception e) {
            throw new EventException(e);
        }
        return result;
    }

    public Collection getEventScriptByEventDefId(Integer eventDefId) throws EventException {
        Collection result = null;
        try {
            EventController controller = getController();
            Collection scripts = controller.getEventScriptByEventDefId(eventDefId);
            result = scripts;
        }
        catch (Exception e) {
            throw new EventException(e);
        }
        return result;
    }

    /**
     * Passes the scripts to the controller and returns the collection it gives back.
     */
    public Collection<EventScriptDTO> handleEventScripts(Collection<EventScriptDTO> scripts) throws EventException {
        Collection<EventScriptDTO> retColl = null;
        try {
            EventController controller = getController();
            retColl = controller.handleEventScripts(scripts);
        }
        catch (Exception e) {
            throw new EventException(e);
        }
        return retColl;
    }

    public Collection<CancelEventDTO> getCancelEventEntries() throws EventException {
        Collection<CancelEventDTO> result = null;
        try {
            EventController controller = getController();
            result = controller.getCancelEventEntries();
        }
        catch (Exception e) {
            throw new EventException(e);
        }
        return result;
    }

    /**
     * Does not throw; on any failure it logs and returns null, so callers must handle a null
     * collection.
     */
    public Collection findEntriesByCancelEventTypeId(Integer cancelId) {
        Collection coll = null;
        try {
            EventController controller = getController();
            coll = controller.findEntriesByCancelEventTypeId(cancelId);
        }
        catch (Exception e) {
            LogUtils.error(getClass(), "Error in findEntriesByCancelEventTypeId", e);
        }
        return coll;
    }


    /**
     * Failures are logged and not rethrown, so the caller cannot tell whether the actions ran.
     */
    public void executeAllEventAction(EventDTO eventDTO, int i) {
        try {
            EventController controller = getController();
            controller.executeAllEventAction(eventDTO, i);
        }
        catch (Exception e) {
            LogUtils.error(getClass(), "Error in executeAllEventAction", e);
        }
    }


    /**
     * Same log-and-continue handling as executeAllEventAction.
     */
    public void sendDeleteAlarmMessage(AlarmDTO alarmDTO) {
        try {
            EventController controller = getController();
            controller.sendDeleteAlarmMessage(alarmDTO);
        }
        catch (Exception e) {
            LogUtils.error(getClass(), "Error in sendDeleteAlarmMessage", e);
        }
    }


    /**
     * Declares EventException but never throws it; failures are only logged with the exception
     * message.
     */
    public void deleteAsLicenseAlarms(boolean sendJMSMsg) throws EventException {
        try {
            EventController controller = getController();
            controller.deleteAsLicenseAlarms(sendJMSMsg);
        }
        catch (Exception ex) {
            LogUtils.error(getClass(), "Problem with deleting AS lisense monitoring alarms:" + ex.getMessage());
        }
    }


    /**
     * Logs only the device ID on failure, without the exception or its message.
     */
    public void deleteDeviceUINameFromCash(Integer deviceId) {
        try {
            EventController controller = getController();
            controller.deleteDeviceUINameFromCash(deviceId);
        }
        catch (Exception ex) {
            LogUtils.error(getClass(), "Problem with deleteDeviceUINameFromCash, device id=[" + deviceId + "]");
        }
    }


    /**
     * Logs only the device ID on failure and returns normally, so the deletion may not have
     * happened.
     */
    public void deleteEventsWithAlarmsAndTubesByDeviceId(Integer deviceId) {
        try {
            EventController controller = getController();
            controller.deleteEventsWithAlarmsAndTubesByDeviceId(deviceId);
        }
        catch (Exception ex) {
            LogUtils.error(getClass(), "Problem with deleteEventsWithAlarmsAndTubesByDeviceId, device id=[" + deviceId + "]");
        }
    }


    /**
     * Forwards the type and IDs unchanged; failures are logged with the exception message and not
     * rethrown.
     */
    public void sendWSPUpDownTrap(String type, Integer deviceId, Integer serviceId, Integer serverId) {
        try {
            EventController controller = getController();
            controller.sendWSPUpDownTrap(type, deviceId, serviceId, serverId);
        }
        catch (Exception ex) {
            LogUtils.error(getClass(), "Problem with sendWSPUpDownTrap:" + ex.getMessage());
        }
    }

    /**
     * Returns false both when no SMTP server is defined and when the check fails, so the two cases
     * cannot be told apart.
     */
    public boolean isSMTPServerDefined() {
        boolean ret = false;
        try {
            EventController controller = getController();
            ret = controller.isSMTPServerDefined();
        }
        catch (Exception ex) {
            LogUtils.error(getClass(), "SMTP Server Definition" + ex.getMessage());
        }
        return ret;
    }


    /**
     * Failures are logged with the exception message and otherwise ignored.
     */
    public void handleASUpdate(Integer deviceId) {
        try {
            EventController controller = getController();
            controller.handleASUpdate(deviceId);
        }
        catch (Exception ex) {
            LogUtils.error(getClass(), "handleFilesUpdate" + ex.getMessage());
        }
    }
    
    /**
     * Failures are logged with the exception message and otherwise ignored.
     */
    public void clearTCAAlarms(Integer deviceId) {
        try {
            EventController controller = getController();
            controller.clearTCAAlarms(deviceId);
        }
        catch (Exception ex) {
            LogUtils.error(getClass(), "clearTCAAlarms" + ex.getMessage());
        }
    }

    /**
     * Returns the controller's events for the device and wraps any failure in EventException.
     */
    @Override
    public Collection<EventDTO> getEventsByDeviceId(Integer deviceId) throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsByDeviceId(deviceId);
        }
        catch (Exception ex) {
            throw new EventException(ex);
        }
    }

    /**
     * Returns the controller's events for the collector and wraps any failure in EventException.
     */
    @Override
    public Collection<EventDTO> getEventsByCollectorId(Integer collectorId) throws EventException {
        try {
            EventController controller = getController();
            return controller.getEventsByCollectorId(collectorId);
        }
        catch (Exception ex) {
            throw new EventException(ex);
        }
    }

    /**
     * Returns the events the controller classes as not linked to a device, wrapping any failure.
     */
    @Override
    public Collection<EventDTO> findNonDeviceEvents() throws EventException {
        try {
            EventController controller = getController();
            return controller.findNonDeviceEvents();
        }
        catch (Exception ex) {
            throw new EventException(ex);
        }
    }
  
}
