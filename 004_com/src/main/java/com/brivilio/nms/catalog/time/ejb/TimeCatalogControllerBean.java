/*
 * Stateless EJB serving the time catalog, whose entries each own a list of TimeDefinitionEntity
 * ranges. CatalogEntityControllerBean does the generic find, add, update and delete work. This
 * class gives it the accessors, the policy pointer name "time" and the remote hooks, and it
 * handles the child definitions. linkChildren prepares an entry's incoming definitions, and
 * removeChildren deletes the stored ones. The public methods are one-line delegations to the base
 * class.
 */
package com.brivilio.nms.catalog.time.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * The time catalog: entries of time ranges.
 */
@Stateless
public class TimeCatalogControllerBean extends CatalogEntityControllerBean<TimeCatalogEntryEntity> implements TimeCatalogController, TimeCatalogControllerInternal {

	public TimeCatalogControllerBean() {
		super(TimeCatalogEntryEntity.class, Catalogs.ID_TIME_CATALOG, null, 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(TimeCatalogEntryEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(TimeCatalogEntryEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer accessRightOf(TimeCatalogEntryEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		// Name this catalog gives to the base class's policy-pointer hook.
		return "time";
	}

	@Override
	protected Collection<TimeCatalogEntryEntity> findAllThroughHelper() {
		return remote().getTimeCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<TimeCatalogEntryEntity> addThroughHelper(Collection<TimeCatalogEntryEntity> entities) {
		// Unlike the service plan add-on bean, the remote add is not wrapped here, so any
		// exception other than CatalogException from the remote call reaches the caller unchanged.
		return remote().addTimeCatalogEntries(entities);
	}

	private TimeCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(TimeCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + TimeCatalogController.class.getSimpleName(), e);
		}
	}

	@Override
	protected void linkChildren(TimeCatalogEntryEntity entity) {
		if (entity.getTimeDefinitions() != null) {
			// Definitions marked CHANGE_STATUS_DELETED are dropped first, so they are neither
			// linked to the entry nor saved again.
			entity.getTimeDefinitions().removeIf(definition -> DTOConstants.CHANGE_STATUS_DELETED.equals(definition.getChangeStatus()));
			for (TimeDefinitionEntity definition : entity.getTimeDefinitions()) {
				// Clearing the id makes the provider treat each remaining definition as a new row
				// instead of an existing one. This matches removeChildren, which deletes every
				// stored definition.
				definition.setId(null);
				// TimeDefinitionEntity owns the TIME_ID join column, so without this
				// back-reference the saved row would have no parent.
				definition.setTimeCatalogEntryEntity(entity);
			}
		}
	}

	@Override
	protected void removeChildren(TimeCatalogEntryEntity stored) {
		if (stored.getTimeDefinitions() != null) {
			// Iterates over a snapshot of the list, so the removals cannot disturb an iterator
			// over the live collection.
			for (TimeDefinitionEntity definition : new ArrayList<TimeDefinitionEntity>(stored.getTimeDefinitions())) {
				manager.remove(definition);
			}
			// Empties the in-memory list so the managed entry no longer refers to rows that were
			// just removed.
			stored.getTimeDefinitions().clear();
			// Pushes the deletes to the database at once, ahead of any later inserts in the same
			// transaction.
			manager.flush();
		}
	}

	public Collection<TimeCatalogEntryEntity> getTimeCatalogEntries() {
		return findAllEntries();
	}

	public void deleteTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos) {
		deleteEntries(dtos);
	}

	public Collection<TimeCatalogEntryEntity> addTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos) {
		return addEntries(dtos);
	}

	public Collection<TimeCatalogEntryEntity> updateTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos) {
		return updateEntries(dtos);
	}

	public Collection<TimeCatalogEntryEntity> getTimeEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	public TimeCatalogEntryEntity getByName(String name) {
		return findByName(name);
	}

	public String getNameById(int id) {
		return findNameById(id);
	}

	public Map<Integer, String> getTimeNamesByIds(Collection<Integer> ids) {
		return findNamesByIds(ids);
	}
}
