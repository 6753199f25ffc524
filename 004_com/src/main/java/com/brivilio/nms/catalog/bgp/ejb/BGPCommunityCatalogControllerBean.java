/*
 * BGP community catalog bean. The generic catalog work comes from CatalogEntityControllerBean, and
 * this class supplies the hooks that base class calls: local id and access right access, the
 * policy pointer name, and how changes reach the devices. It also supplies a fallback that reads
 * and adds through the remote BGPCommunityCatalogController when it has no entity manager. The
 * public methods pass straight to the base class, and save picks add or update by whether the id
 * is set.
 */
package com.brivilio.nms.catalog.bgp.ejb;

import com.brivilio.nms.catalog.bgp.client.BGPCatalogDeviceClient;
import com.brivilio.nms.catalog.bgp.client.BGPCatalogDeviceClientImpl;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.ejb.Stateless;

/**
 * The BGP community catalog.
 */
@Stateless
public class BGPCommunityCatalogControllerBean extends CatalogEntityControllerBean<BGPCommunityEntity> implements BGPCommunityCatalogController, BGPCommunityCatalogControllerInternal {

	public BGPCommunityCatalogControllerBean() {
		// "BGP_COMMUNITY" is the same name as the entity's @Table.
		super(BGPCommunityEntity.class, Catalogs.ID_BGP_COMMUNITY_CATALOG, "BGP_COMMUNITY", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return false;
	}

	@Override
	protected Integer getLocalId(BGPCommunityEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(BGPCommunityEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(BGPCommunityEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "bgpCommunity";
	}

	/** BGP communities go to the devices through BGPCatalogDeviceClient; the catalog change log XML has no BGP operation. */
	@Override
	protected void distribute(Collection<? extends CommonDTO> changed) {
		// A new client is made on each call and each changed entry is sent on its own. The
		// collection must hold only BGPCommunityEntity instances, or the cast fails with
		// ClassCastException.
		BGPCatalogDeviceClient client = new BGPCatalogDeviceClientImpl();
		for (CommonDTO entity : changed) {
			client.sendToDevice((BGPCommunityEntity) entity);
		}
	}

	@Override
	protected Collection<BGPCommunityEntity> findAllThroughHelper() {
		return remote().findAll();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		// When no entry has the name, idOf turns the null result into a null id.
		return idOf(remote().findByName(name));
	}

	@Override
	protected Collection<BGPCommunityEntity> addThroughHelper(Collection<BGPCommunityEntity> entities) {
		return addOneByOne(entities);
	}

	/**
	 * The remote bean is looked up again on every call. A lookup failure is rethrown as the
	 * unchecked CatalogException.
	 */
	private BGPCommunityCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(BGPCommunityCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + BGPCommunityCatalogController.class.getSimpleName(), e);
		}
	}

	private static Integer idOf(BGPCommunityEntity entity) {
		return entity == null ? null : entity.getId();
	}

	private Collection<BGPCommunityEntity> addOneByOne(Collection<BGPCommunityEntity> entities) {
		Collection<BGPCommunityEntity> added = new ArrayList<BGPCommunityEntity>();
		for (BGPCommunityEntity entity : entities) {
			// Clearing the id makes the remote save take its add branch; with a null id, save
			// calls addEntries.
			entity.setId(null);
			// One remote call is made per entry, and the added entries come back in input order.
			added.add(remote().save(entity));
		}
		return added;
	}

	public BGPCommunityEntity findById(Integer id) {
		return super.findById(id);
	}

	public BGPCommunityEntity findByName(String name) {
		return super.findByName(name);
	}

	public List<BGPCommunityEntity> findAll() {
		// With no entity manager, the entries are read over the remote bean and copied into a
		// list, because this method must return a List.
		return manager == null ? new ArrayList<BGPCommunityEntity>(findAllThroughHelper()) : findAllEntries();
	}

	/**
	 * Adds the entry when it has no id, else updates it.
	 */
	public BGPCommunityEntity save(BGPCommunityEntity entity) {
		// An entry with a null id goes to addEntries, and one with id 7 goes to updateEntries.
		// Either way the first element of the result is returned, and an empty result would throw
		// NoSuchElementException.
		Collection<BGPCommunityEntity> saved = entity.getId() == null ? addEntries(Collections.singletonList(entity))
				: updateEntries(Collections.singletonList(entity));
		return saved.iterator().next();
	}

	public void deleteById(Integer id) {
		deleteEntries(Collections.singletonList(findOrThrow(id)));
	}
}
