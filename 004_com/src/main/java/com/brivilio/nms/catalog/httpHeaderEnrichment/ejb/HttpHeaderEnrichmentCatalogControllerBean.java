/*
 * Serves the HTTP header enrichment catalog by plugging HttpHeaderEnrichmentEntity into the
 * generic CatalogEntityControllerBean. The constructor names the entity class, catalog id and
 * table, and the overrides expose the entry's admin, local id and access right to the base class.
 * The public operations each hand off to one inherited generic method. The *ThroughHelper
 * overrides reach the same catalog through its remote view instead. linkChildren and
 * removeChildren keep the owned header definitions in step with their entry.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.Stateless;

/**
 * The HTTP header enrichment catalog: each entry lists header definitions.
 */
@Stateless
public class HttpHeaderEnrichmentCatalogControllerBean extends CatalogEntityControllerBean<HttpHeaderEnrichmentEntity> implements HttpHeaderEnrichmentCatalogController, HttpHeaderEnrichmentCatalogControllerInternal {

	public HttpHeaderEnrichmentCatalogControllerBean() {
		super(HttpHeaderEnrichmentEntity.class, Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG, "HTTP_HEADER_ENRICHMENT", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	/**
	 * The entity's findAll and findByName queries skip rows whose admin is 3, so such rows stay in
	 * the table but drop out of those lookups.
	 */
	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(HttpHeaderEnrichmentEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(HttpHeaderEnrichmentEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(HttpHeaderEnrichmentEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(HttpHeaderEnrichmentEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(HttpHeaderEnrichmentEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "hhe";
	}

	/**
	 * These three go through the remote view rather than the local persistence context, and each
	 * call does a fresh lookup via remote().
	 */
	@Override
	protected Collection<HttpHeaderEnrichmentEntity> findAllThroughHelper() {
		return remote().getHttpHeaderEnrichmentCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<HttpHeaderEnrichmentEntity> addThroughHelper(Collection<HttpHeaderEnrichmentEntity> entities) {
		return remote().addHttpHeaderEnrichmentCatalogEntries(entities);
	}

	/**
	 * Looks up the remote view on every call. A ServiceLocatorException is rethrown as
	 * CatalogException, which this method throws undeclared and is therefore unchecked, with the
	 * interface's simple name in the message.
	 */
	private HttpHeaderEnrichmentCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(HttpHeaderEnrichmentCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + HttpHeaderEnrichmentCatalogController.class.getSimpleName(), e);
		}
	}

	/**
	 * Clears each definition's id so it is persisted as a new row, and points it at the entry,
	 * which is what fills HHE_ID. A null definition set is left untouched.
	 */
	@Override
	protected void linkChildren(HttpHeaderEnrichmentEntity entity) {
		if (entity.getHttpHeaderDef() != null) {
			for (HttpHeaderDefinitionEntity definition : entity.getHttpHeaderDef()) {
				definition.setId(null);
				definition.setHttpHeaderEnrichmentEntity(entity);
			}
		}
	}

	/**
	 * Removes every stored definition through the manager, iterating a copy of the set. It then
	 * empties the set so the entry no longer holds the removed rows, and flushes so the deletes
	 * are sent now rather than at commit.
	 */
	@Override
	protected void removeChildren(HttpHeaderEnrichmentEntity stored) {
		if (stored.getHttpHeaderDef() != null) {
			for (HttpHeaderDefinitionEntity definition : new ArrayList<HttpHeaderDefinitionEntity>(stored.getHttpHeaderDef())) {
				manager.remove(definition);
			}
			stored.getHttpHeaderDef().clear();
			manager.flush();
		}
	}

	public Collection<HttpHeaderEnrichmentEntity> getHttpHeaderEnrichmentCatalogEntries() {
		return findAllEntries();
	}

	public void deleteHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> dtos) {
		deleteEntries(dtos);
	}

	public Collection<HttpHeaderEnrichmentEntity> addHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> col) {
		return addEntries(col);
	}

	public Collection<HttpHeaderEnrichmentEntity> updateHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> col) {
		return updateEntries(col);
	}

	public Collection<HttpHeaderEnrichmentEntity> getHttpHeaderEnrichmentEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	public String getNameById(Integer id) {
		return findNameById(id);
	}

	public HttpHeaderEnrichmentEntity getByName(String requestedObjectName) {
		return findByName(requestedObjectName);
	}

	/**
	 * Maps a local (configuration) id to the database id; getLocalId below does the reverse.
	 */
	public Integer getHttpHeaderEnrichmentID(Integer configID) {
		return localIdToId(configID);
	}

	public Integer getLocalId(Integer id) {
		return idToLocalId(id);
	}
}
