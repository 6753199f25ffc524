/*
 * Local business contract of the event-action catalog bean: bulk read, add, update and delete of
 * EventActionEntity collections, plus lookups between ids and names. The remote interface extends
 * it, so the client helper reaches these same methods remotely. Of these methods, only add, update
 * and delete declare CatalogException.
 */
package com.brivilio.nms.catalog.action.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface EventActionCatalogControllerInternal {
	public abstract Collection<EventActionEntity> getEventActionEntriesByIds(Collection<Integer> ids);

	public abstract Collection<EventActionEntity> getEventActionCatalogEntries();

	public abstract Collection<EventActionEntity> addEventActionCatalogEntries(Collection<EventActionEntity> dtos) throws CatalogException;

	public abstract Collection<EventActionEntity> updateEventActionCatalogEntries(Collection<EventActionEntity> dtos)
			throws CatalogException;

	public abstract void deleteEventActionCatalogEntries(Collection<EventActionEntity> dtos) throws CatalogException;

	public abstract Integer getIDByName(String name);
	
	public abstract String getEventActionName(Integer eventActionId);
	
	public abstract EventActionEntity getEventActionByName(String eventActionName);

	public abstract Map<Integer,String> getEventActionNamesByIds(Collection<Integer> ids);
}
