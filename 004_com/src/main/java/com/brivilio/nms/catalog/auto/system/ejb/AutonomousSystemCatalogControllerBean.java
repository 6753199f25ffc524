/*
 * Runs the autonomous system catalog as a stateless bean on the generic catalog controller base.
 * It gives the base the admin, local id and access right accessors, a policy pointer name, and
 * hooks that re-parent or remove AS number items. Its add, update and delete methods pass straight
 * to the base with no checker. The ThroughHelper hooks and getAutonomousSystemId fall back to the
 * remote form of this bean, which remote() looks up on every call and whose lookup failure becomes
 * an unchecked CatalogException. An AS number is matched to its entry by scanning every item row.
 */
package com.brivilio.nms.catalog.auto.system.ejb;

import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemItemEntity;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Stateless;

/**
 * The autonomous system catalog: each entry lists AS numbers.
 */
@Stateless
public class AutonomousSystemCatalogControllerBean extends CatalogEntityControllerBean<AutonomousSystemEntity> implements AutonomousSystemCatalogController, AutonomousSystemCatalogControllerInternal {

	public AutonomousSystemCatalogControllerBean() {
		super(AutonomousSystemEntity.class, Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, "AUTONOMOUS_SYSTEM", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(AutonomousSystemEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(AutonomousSystemEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(AutonomousSystemEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(AutonomousSystemEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(AutonomousSystemEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "autonomousSystem";
	}

	@Override
	protected Collection<AutonomousSystemEntity> findAllThroughHelper() {
		return remote().getAutonomousSystemEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<AutonomousSystemEntity> addThroughHelper(Collection<AutonomousSystemEntity> entities) {
		// The remote add call takes no sendToDevice flag, unlike the application catalog.
		return remote().addAutonomousSystemEntries(entities);
	}

	private AutonomousSystemCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(AutonomousSystemCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + AutonomousSystemCatalogController.class.getSimpleName(), e);
		}
	}

	/**
	 * Constructor used by the catalog manager factory.
	 */
	public AutonomousSystemCatalogControllerBean(Integer catalogId) {
		this();
	}

	@Override
	protected void linkChildren(AutonomousSystemEntity entity) {
		// Clears each item's id so it is inserted as a new row, and sets its back reference so the
		// owning side writes the entry's key.
		if (entity.getAutonomousSystemItems() != null) {
			for (AutonomousSystemItemEntity item : entity.getAutonomousSystemItems()) {
				item.setId(null);
				item.setAutonomousSystemEntity(entity);
			}
		}
	}

	@Override
	protected void removeChildren(AutonomousSystemEntity stored) {
		if (stored.getAutonomousSystemItems() != null) {
			// Iterates a copy so that removals cannot disturb the set being walked. Clears the set
			// and flushes only when items exist, so an entry with a null item set triggers no
			// flush.
			for (AutonomousSystemItemEntity item : new ArrayList<AutonomousSystemItemEntity>(stored.getAutonomousSystemItems())) {
				manager.remove(item);
			}
			stored.getAutonomousSystemItems().clear();
			manager.flush();
		}
	}

	public Collection<AutonomousSystemEntity> addAutonomousSystemEntries(Collection<AutonomousSystemEntity> autonomousSystemEntitiesDTO) {
		return addEntries(autonomousSystemEntitiesDTO);
	}

	public void deleteAutonomousSystemEntries(Collection<AutonomousSystemEntity> autonomousSystemEntitiesDTO) {
		deleteEntries(autonomousSystemEntitiesDTO);
	}

	public Collection<AutonomousSystemEntity> updateAutonomousSystemEntries(Collection<AutonomousSystemEntity> autonomousSystemEntitiesDTO) {
		return updateEntries(autonomousSystemEntitiesDTO);
	}

	public List<AutonomousSystemEntity> getAutonomousSystemEntries() {
		return findAllEntries();
	}

	public AutonomousSystemEntity getByName(String name) {
		return findByName(name);
	}

	public Collection<AutonomousSystemEntity> getAutonomousSystemEntriesByIds(Collection<Integer> autonomousSystemIds) {
		return findByIds(autonomousSystemIds);
	}

	/**
	 * The id of the live entry that lists the given AS number, or null.
	 */
	public Integer getAutonomousSystemId(Integer autonomousSystemNumber) {
		// A null manager means the instance was not injected by the container, so the lookup is
		// passed to the container-managed remote bean.
		if (manager == null) {
			return remote().getAutonomousSystemId(autonomousSystemNumber);
		}
		// Scans every item loaded by the named query and returns the first match. For example,
		// with items 100 under entry 5 and 200 under entry 8, asking for 200 returns 8. A null
		// number never matches, so it returns null.
		for (AutonomousSystemItemEntity item : getAutonomousSystemItems()) {
			// equals compares Integer values. Using == would compare references, which only
			// coincide for the small cached values.
			if (autonomousSystemNumber != null && autonomousSystemNumber.equals(item.getAutonomousSystemNumber())) {
				return item.getAutonomousSystemEntity().getId();
			}
		}
		return null;
	}

	public String getNameById(int instanceId) {
		return findNameById(instanceId);
	}

	public Integer getAutonomousSystemLocalId(Integer autonomousSystemId) {
		return idToLocalId(autonomousSystemId);
	}

	public List<AutonomousSystemItemEntity> getAutonomousSystemItems() {
		// Runs the named query on this bean's own entity manager and loads every item row on each
		// call, whatever the manager's state.
		return manager.createNamedQuery("AutonomousSystemItemEntity.getAll", AutonomousSystemItemEntity.class).getResultList();
	}
}
