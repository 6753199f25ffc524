/*
 * Stateless EJB serving the TOS catalog, with the generic operations done by
 * CatalogEntityControllerBean. This class passes the table name and hands the base class the
 * admin, local-id and access-right accessors. It also sets the policy pointer name "tos" and
 * implements the remote hooks through ServiceLocator. The public methods delegate one-to-one to
 * the base class, including the id and local-id translations used by TosCatalogHelper.
 */
package com.brivilio.nms.catalog.tos.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

import javax.ejb.Stateless;

/**
 * The TOS catalog.
 */
@Stateless
public class TosCatalogControllerBean extends CatalogEntityControllerBean<TosEntity> implements TosCatalogController, TosCatalogControllerInternal {

	public TosCatalogControllerBean() {
		// "TOS_CAT" is the same table TosEntity is mapped to.
		super(TosEntity.class, Catalogs.ID_TOS_CATALOG, "TOS_CAT", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(TosEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(TosEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(TosEntity entity) {
		// These two overrides give the base class read and write access to an entry's local id,
		// which getTosID and getLocalId below translate to and from.
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(TosEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(TosEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "tos";
	}

	@Override
	protected Collection<TosEntity> findAllThroughHelper() {
		return remote().getTosCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<TosEntity> addThroughHelper(Collection<TosEntity> entities) {
		// Failures of the remote add other than CatalogException are not wrapped and reach the
		// caller unchanged.
		return remote().addTosCatalogEntries(entities);
	}

	private TosCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(TosCatalogController.class);
		} catch (ServiceLocatorException e) {
			// A lookup failure becomes an unchecked CatalogException naming the remote interface.
			throw new CatalogException("Cannot reach the catalog bean " + TosCatalogController.class.getSimpleName(), e);
		}
	}

	public Collection<TosEntity> getTosCatalogEntries() {
		return findAllEntries();
	}

	public void deleteTosCatalogEntries(Collection<TosEntity> entities) {
		deleteEntries(entities);
	}

	public Collection<TosEntity> addTosCatalogEntries(Collection<TosEntity> entities) {
		return addEntries(entities);
	}

	public Collection<TosEntity> updateTosCatalogEntries(Collection<TosEntity> entities) {
		return updateEntries(entities);
	}

	public Collection<TosEntity> getTosEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	public TosEntity getByName(String name) {
		return findByName(name);
	}

	/**
	 * The id of the TOS entry with the given local id.
	 */
	public Integer getTosID(final Integer tosID) {
		return localIdToId(tosID);
	}

	/**
	 * The local id of the TOS entry with the given id.
	 */
	public Integer getLocalId(Integer localId) {
		// The parameter holds the entity id, despite its name; idToLocalId turns it into the local
		// id.
		return idToLocalId(localId);
	}

	/**
	 * Takes a primitive int, so no null id can reach findNameById through this method.
	 */
	public String getNameById(int id) {
		return findNameById(id);
	}
}
