/*
 * Declares access to the event action catalog: lookups by id or name, a batch id-to-name map, and
 * bulk add, update and delete of EventActionEntity collections.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.catalog.exception.CatalogException;

import java.util.Collection;
import java.util.Map;

public interface EventActionCatalogFacade {

  /**
   * getEventActionName, getEventActionByName and getEventActionEntryIdByName declare no
   * CatalogException, unlike the collection methods.
   */
  String getEventActionName(Integer eventActionId);

  Collection<EventActionEntity> getEventActionCatalogEntries() throws CatalogException;

  EventActionEntity getEventActionByName(String eventActionName);

  Map<Integer, String> getEventActionNamesByIds(Collection<Integer> ids) throws CatalogException;

  void deleteEventActionCatalogEntries(Collection<EventActionEntity> eventActions) throws CatalogException;

  Collection<EventActionEntity> addEventActionCatalogEntries(Collection<EventActionEntity> eventActions) throws CatalogException;

  Collection<EventActionEntity> updateEventActionCatalogEntries(Collection<EventActionEntity> eventActions) throws CatalogException;

  Integer getEventActionEntryIdByName(String name);
}
