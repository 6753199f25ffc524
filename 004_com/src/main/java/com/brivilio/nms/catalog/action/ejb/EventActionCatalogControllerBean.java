/*
 * Serves the event action catalog on top of the generic CatalogEntityControllerBean. Its public
 * methods each forward to a single base method, and its overrides supply what the base needs from
 * this entity: soft deletion, the admin field and the access right. The ThroughHelper hooks reach
 * the same catalog through a remote EventActionCatalogController looked up on each call, not
 * through this instance. The static isValidActionType checks the type attribute of an exported
 * action.
 */
package com.brivilio.nms.catalog.action.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * The event action catalog: what the system does when an alert fires.
 */
@Stateless
public class EventActionCatalogControllerBean extends CatalogEntityControllerBean<EventActionEntity> implements EventActionCatalogController, EventActionCatalogControllerInternal {

	public EventActionCatalogControllerBean() {
		// Passes the entity class, the action catalog id and the default entries limit to the base
		// class.
		super(EventActionEntity.class, Catalogs.ID_ACTION_CATALOG, null, 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(EventActionEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(EventActionEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer accessRightOf(EventActionEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected Collection<EventActionEntity> findAllThroughHelper() {
		return remote().getEventActionCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<EventActionEntity> addThroughHelper(Collection<EventActionEntity> entities) {
		return remote().addEventActionCatalogEntries(entities);
	}

	/**
	 * A fresh lookup on every call; a ServiceLocatorException is rethrown as CatalogException with
	 * the cause attached, so the ThroughHelper hooks fail with a catalog error.
	 */
	private EventActionCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(EventActionCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + EventActionCatalogController.class.getSimpleName(), e);
		}
	}

	public Collection<EventActionEntity> getEventActionEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	public Collection<EventActionEntity> getEventActionCatalogEntries() {
		return findAllEntries();
	}

	public Collection<EventActionEntity> addEventActionCatalogEntries(Collection<EventActionEntity> dtos) {
		return addEntries(dtos);
	}

	public Collection<EventActionEntity> updateEventActionCatalogEntries(Collection<EventActionEntity> dtos) {
		return updateEntries(dtos);
	}

	public void deleteEventActionCatalogEntries(Collection<EventActionEntity> dtos) {
		deleteEntries(dtos);
	}

	public String getEventActionName(Integer eventActionId) {
		return findNameById(eventActionId);
	}

	public EventActionEntity getEventActionByName(String eventActionName) {
		return findByName(eventActionName);
	}

	public Map<Integer, String> getEventActionNamesByIds(Collection<Integer> ids) {
		return findNamesByIds(ids);
	}

	/**
	 * Whether the type attribute of an exported action names the email type, the only type the
	 * exchange format carries (its actor is an email address).
	 */
	public static boolean isValidActionType(String type) {
		// Compares with the decimal text of TYPE_EMAIL, so the match must be exact, with no spaces
		// or leading zeros; a null type gives false.
		return String.valueOf(EventActionEntity.TYPE_EMAIL).equals(type);
	}
}
