/*
 * Stateless bean for the DoS catalog, built on the generic CatalogEntityControllerBean. It
 * supplies the hooks for admin value, local id, access right and policy pointer name, and forwards
 * to the remote DosCatalogController when needed. Its public listing, add, update, delete and
 * lookup methods call the matching generic base routines. synchDeviceAction applies a change a
 * device made by itself: it marks, inserts or overwrites the stored entry and always bumps the
 * catalog change counter.
 */
package com.brivilio.nms.catalog.dos.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

import javax.ejb.Stateless;

/**
 * The DoS catalog.
 */
@Stateless
public class DosCatalogControllerBean extends CatalogEntityControllerBean<DosEntity> implements DosCatalogController, DosCatalogControllerInternal {

	public DosCatalogControllerBean() {
		super(DosEntity.class, Catalogs.ID_DOS_CATALOG, "DOS_CAT", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		// Declares soft deletion; synchDeviceAction follows it by setting ADMIN_DELETED on the
		// entry instead of removing the row.
		return true;
	}

	@Override
	protected Integer getAdmin(DosEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(DosEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(DosEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(DosEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(DosEntity entity) {
		return entity.getAccessRight();
	}

	/**
	 * The pointer name "dos" is handed to the base class through this hook.
	 */
	@Override
	protected String getPolicyPointerName() {
		return "dos";
	}

	/**
	 * This hook and the next two forward to the remote DosCatalogController found by remote().
	 */
	@Override
	protected Collection<DosEntity> findAllThroughHelper() {
		return remote().getDosCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<DosEntity> addThroughHelper(Collection<DosEntity> entities) {
		return remote().addDosCatalogEntries(entities);
	}

	/**
	 * Looks the remote bean up on each call and wraps a ServiceLocatorException in an unchecked
	 * CatalogException, keeping the cause.
	 */
	private DosCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(DosCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + DosCatalogController.class.getSimpleName(), e);
		}
	}

	public Collection<DosEntity> getDosCatalogEntries() {
		return findAllEntries();
	}

	public void deleteDosCatalogEntries(Collection<DosEntity> ids) {
		deleteEntries(ids);
	}

	public Collection<DosEntity> addDosCatalogEntries(Collection<DosEntity> ddos) {
		return addEntries(ddos);
	}

	public Collection<DosEntity> updateDosCatalogEntries(Collection<DosEntity> ddos) {
		return updateEntries(ddos);
	}

	public Collection<DosEntity> getDosEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	/**
	 * A device changed a DoS entry by itself: the stored entry (by id, else by local id) takes the
	 * device's version, is added when missing, or is deleted when the device sent none.
	 */
	public void synchDeviceAction(DosEntity entity, Integer localId, Integer dosId) {
		// When dosId is given, only the id lookup runs and localId is not used for finding the
		// entry.
		DosEntity stored = dosId != null ? findById(dosId) : findByLocalId(localId);
		// With no entity from the device, the stored entry is soft-deleted. If nothing is stored
		// either, nothing changes except the counter.
		if (entity == null) {
			if (stored != null) {
				stored.setAdmin(DTOConstants.ADMIN_DELETED);
			}
		} else if (stored == null) {
			// A missing entry is inserted as new under the device's local id. For example, dosId
			// null and localId 12 with no stored entry gives a new row with local id 12.
			entity.setId(null);
			entity.setLocalId(localId);
			manager.persist(entity);
		} else {
			// Copying the stored id and local id makes merge overwrite that row with the device's
			// version instead of creating a new one.
			entity.setId(stored.getId());
			entity.setLocalId(stored.getLocalId());
			manager.merge(entity);
		}
		// Runs on every path, including the one where nothing was found or changed.
		incrementCatalogChangecounter(catalogId);
	}

	public String getNameById(Integer id) {
		return findNameById(id);
	}

	public Integer getDosID(Integer localId) {
		return localIdToId(localId);
	}

	public Integer getLocalId(Integer dosID) {
		return idToLocalId(dosID);
	}
}
