/*
 * Declares event and alarm operations. For event definitions it covers reading and writing the
 * core list and a lookup by key; for events, queries for all, by device, by collector or without a
 * device. For alarms it covers fetching all, by ids or between two dates, and removing all; it
 * also inserts an ASEventDTO.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.dto.EventDTO;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.exception.EventException;

import java.util.Collection;

public interface EventFacade {
  /**
   * getEventsDefCoreList, findAllEvents and getAlarms return raw Collections, so their element
   * types are unchecked by the compiler.
   */
  Collection getEventsDefCoreList() throws EventException;

  Collection findAllEvents(boolean includeDetails) throws EventException;

  Collection<EventDTO> getEventsByDeviceId(Integer deviceId) throws EventException;

  Collection<EventDTO> getEventsByCollectorId(Integer collectorId) throws EventException;

  Collection<EventDTO> findNonDeviceEvents() throws EventException;

  Collection getAlarms() throws EventException;

  EventDefCoreDTO findEventDefCoreByPrimaryKey(Integer primaryKey) throws EventException;

  EventDTO getEventById(Integer eventDefId) throws EventException;

  Collection<EventDefCoreClientDTO> setEventsDefCoreList(Collection<EventDefCoreClientDTO> eventDefCoreClientDTOs) throws EventException;

  void removeAllAlarms() throws EventException;

  /**
   * The only method here that declares no EventException.
   */
  Collection<AlarmClientDTO> getAlarmsByIDs(Collection<Integer> alarmsIDs);

  void insertASEvent(ASEventDTO asEventDTO) throws EventException;

  Collection<AlarmClientDTO> getAlarmsBetweenDates(long startDate, long endDate) throws EventException;
}
