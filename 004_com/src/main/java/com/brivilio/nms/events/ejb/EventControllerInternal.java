/*
 * Declares the local business contract of the event service: reading, creating and deleting events
 * and alarms, acknowledging alarms, editing event definitions and event scripts, detecting missing
 * events for devices and collectors, and processing SNMP traps. EventController extends it as a
 * @Remote interface, so each method declared here is reachable both locally and remotely. Most
 * methods report failure through EventException. The device missing-event checks also throw
 * FullExportControlledException, and several helpers near the end declare no checked exception at
 * all.
 */
package com.brivilio.nms.events.ejb;

import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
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
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.exception.FullExportControlledException;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.Local;

/**
 * This Interface is the API for the Event service
 * 
 */
@Local
public interface EventControllerInternal {
    /**
     * Both full-list reads, findAllEvents and getAlarms, take a serverAvailable flag that the
     * caller supplies.
     */
    Collection<EventDTO> findAllEvents(boolean serverAvailable) throws EventException;

    Collection<AlarmClientDTO> getAlarms(boolean serverAvailable) throws EventException;

    Collection<AlarmClientDTO> getAlarmsBetweenDates(long startTime, long endTime) throws EventException;

    Collection<AlarmClientDTO> getAlarmsByIDs(Collection<Integer> alarmIds) throws EventException;

    void deleteAllAlarmsPerDevice(Integer deviceID) throws EventException;
    void deleteLicenseAlarmsPerDevice(Integer deviceID) throws EventException;
    EventDefCoreDTO findEventDefCoreByTrapoid(String trapOid) throws EventException;

    EventDefCoreDTO findEventDefCoreByPrimaryKey(Integer id) throws EventException;

    Collection<EventDTO> findEventsByDeviceIdAndEventTypeIdAndTubeIdAndAlertIdAndCancelId(Integer deviceId, Integer eventTypeId, Integer tubeId, Integer alertId, Integer cancelId)
            throws EventException;

    CancelEventDTO createCancelEvent(CancelEventDTO cancelEventDto) throws EventException;

    EventDTO createEvent(EventDTO dto) throws EventException;
    /**
     * Overloaded on a single tube ID or on a collection of them. A call that passes a literal null
     * for tubeId is ambiguous and does not compile without a cast.
     */
    public Collection<EventDTO> getEventsByTubeIdBetweenDates(long from, long to, Integer tubeId) throws EventException;
    public Collection<EventDTO> getEventsByTubeIdBetweenDates(long from, long to, Collection<Integer> tubeId) throws EventException;
    public Collection<EventDTO> getEventsByEnterpriseBetweenDates(long from, long to) throws EventException;
	public Collection<EventDTO> getEventsBetweenDates(long from, long to) throws EventException;
    public Collection<EventDTO> getEventsBetweenDatesByDeviceID(Integer deviceID, long from, long to) throws EventException;
    public Collection<EventDTO> getEventsBetweenDatesByCollectorID(Integer collectorID, long from, long to) throws EventException;
    public Collection<EventDTO> getEventsByDeviceId(Integer deviceID) throws EventException;
    public Collection<EventDTO> getEventsByCollectorId(Integer collectorID) throws EventException;
    public Collection<EventDTO> findNonDeviceEvents() throws EventException;    
	/**
	 * Unlike getAlarms, this returns AlarmEntity objects rather than DTOs, so callers depend on
	 * the entity's properties directly.
	 */
	public Collection<AlarmEntity> getAlarmsByDeviceId(Integer deviceID) throws EventException;
	
	public Collection<EventDefCoreClientDTO> getEventsDefCore()throws EventException;
	public Collection<EventDefCoreClientDTO> setEventsDefCore(Collection<EventDefCoreClientDTO> toUpdate) throws EventException;
	
    void insertASEvent(ASEventDTO asEvent) throws EventException;
    void insertASEventNewTransaction(ASEventDTO asEvent) throws EventException;

    public void runEventScheduler(int latency) throws EventException;
    /**
     * The device path (analayzeMissingEvent and processMissingEvents) can throw
     * FullExportControlledException, which the collector variants further down do not declare.
     */
    public boolean analayzeMissingEvent(DeviceDataUpdatesDTO dataUpdates, int latency, boolean eventOccured, DeviceEventCounterDTO deviceEventCounterDTO, DeviceDTO deviceDTO) throws EventException, FullExportControlledException;
	public boolean processMissingEvents(DeviceDataUpdatesDTO dataUpdates, Integer eventDefId, int isday, DeviceEventCounterDTO deviceEventCounterDTO, boolean periodAdjusted, DeviceDTO deviceDTO) throws EventException, FullExportControlledException;
	
    public boolean insertMissingEvents(Vector<EventTrapDTO> eventList) throws EventException;

	public void insertSnmpEventTraps(EventTrapDTO eventTrap) throws EventException;
	
	public void insertSnmpEventTrapsASGenerated(EventTrapDTO eventTrap) throws EventException;

	public void insertSnmpEventNewTR(EventTrapDTO eventTrap) throws EventException;

	/**
	 * acknowledgeAlarmByEventId takes event IDs, not alarm IDs; AlarmEntity links the two through
	 * its EVENT_ID column.
	 */
	public void acknowledgeAlarmByEventId(Collection<Integer> eventIds) throws EventException;
	public void acknowledgeAllAlarms() throws EventException;
	
    /**
     * Insert Collector events list
     * @param list Events list
     * @param eventSource Events source
     * @throws EventException
     */
    void insertAllEventsFromCollector(Collection<EventDTO> list, Integer eventSource) throws EventException;
    /**
     * Execute Full export procedure
     * @param deviceId Device id
     * @param reason Reason for the export
     * @throws EventException
     */
    void executeFullExport(Integer deviceId, String reason)
            throws EventException;

    public EventClientDTO getEventDetails(Integer eventID) throws EventException;
    public EventDTO getEventById(Integer eventID) throws EventException;

	/**
	 * Returns IDs only. Each ID can then be passed to deleteEventById, which takes one ID per
	 * call.
	 */
	public Collection<Integer> findEventsForDeletion(Timestamp expiryTime) throws EventException;
	public void deleteEventById(Integer id) throws EventException;

    void forceClearOldAlarms(Collection<Integer> tubesToClear) throws EventException;

    /**
     * Collector counterpart of analayzeMissingEvent. It takes an event definition ID and a
     * periodReduced flag instead of a latency and an eventOccured flag, and declares only
     * EventException.
     */
    boolean analyzeCollectorMissingEvents(DeviceDataUpdatesDTO dataUpdates, int eventDefCoreId,
                                          boolean periodReduced, DeviceEventCounterDTO deviceEventCounterDTO,
                                          DeviceDTO deviceDTO) throws EventException;

    boolean processCollectorMissingEvents(DeviceDataUpdatesDTO dataUpdates, Integer eventDefId,
                                          int isday, DeviceEventCounterDTO deviceEventCounterDTO,
                                          boolean periodAdjusted, DeviceDTO deviceDTO) throws EventException;

    EventDTO createEventTxRequired(EventDTO dto) throws EventException;

    /**
     * Declares plain Exception, so callers must catch or rethrow Exception itself.
     */
    void testTransaction(Integer tubeId) throws Exception;

    void updateTube(Integer tubeID, String cmtsName) throws EventException;

    void removeAllAlarms(List<Integer> idList) throws EventException;

    /**
     * Returns a List, so the result can be passed unchanged to createUserForcedClearAllAlarms or
     * removeAllAlarms, which both take List<Integer>.
     */
    public List<Integer> getEventsIdsWithAlarms() throws EventException;

    /**
     * Declares RemoteException rather than EventException, so callers must handle a different
     * checked exception here.
     */
    void createUserForcedClearAllAlarms(List<Integer> eventsIdsWithAlarms) throws RemoteException;
    
    public Collection<EventScriptDTO> getEventScriptEntries() throws EventException;
    public Collection<EventScriptDTO> getEventScriptByEventDefId(Integer eventDefId) throws EventException;
    public Collection<EventScriptDTO> handleEventScripts(Collection<EventScriptDTO> eventScripts) throws EventException;

    Collection<CancelEventDTO> getCancelEventEntries() throws EventException;
    public Collection<CancelEventDTO> findEntriesByCancelEventTypeId(Integer cancelEventTypeId) throws EventException;

    /**
     * This method and several below declare no checked exceptions, so callers compile without try
     * blocks around them.
     */
    String getHostIpFromAllowedHostOid(String oid);

	void executeAllEventAction(EventDTO eventDTO, int traptype);

	public AlarmEntity findAlarmByEventId(Integer id);
	
	public void sendDeleteAlarmMessage(AlarmDTO alarmDTO);

	/**
	 * Returns AlarmEntity objects, like getAlarmsByDeviceId. The matching deleteAsLicenseAlarms
	 * takes the same serverAvailable flag as getAlarms.
	 */
	public List<AlarmEntity> getAsLicenseAlarms() throws EventException;
	public void deleteAsLicenseAlarms(boolean serverAvailable)
			throws EventException;
	public void deleteDeviceUINameFromCash(Integer id);

	/**
	 * Both methods take the caller's JDBC Connection and a HashMap of device IDs to device IDs, so
	 * the work runs on whichever connection the caller passes in.
	 */
	public void deleteCollectorAlarms(Connection cn, HashMap<Integer, Integer> deviceIdMapping, boolean includeCleared) 
			throws EventException;
	public void updateEvents(Connection cn, HashMap<Integer, Integer> deviceIdMapping, Integer eventSource) 
			throws EventException;

    public void deleteEventsWithAlarmsAndTubesByDeviceId(Integer deviceId) throws EventException;
    public void sendWSPUpDownTrap(String hostIp, Integer port, Integer pattern, Integer downFlag);

    public boolean isSMTPServerDefined();

    void handleASUpdate(Integer asID);

    void clearTCAAlarms(Integer id);
}
