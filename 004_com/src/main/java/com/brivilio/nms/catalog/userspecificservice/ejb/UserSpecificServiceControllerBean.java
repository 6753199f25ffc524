/*
 * Stateless EJB serving the user specific service catalog, built on CatalogEntityControllerBean
 * like the other catalog beans. Unlike the others in this document, it answers false to the
 * soft-delete hook and does not override the admin accessors. Add, update and delete take an
 * OperationSource and log the count and source before delegating. checkValidity picks add or
 * update validation by whether the entity has an id. checkProblemsInUserSpecServices runs that
 * check over many entities and collects the failures instead of stopping at the first.
 */
package com.brivilio.nms.catalog.userspecificservice.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.userspecificservice.dto.utils.ProblemsUserSpecificServiceDTO;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.Stateless;

/**
 * The user specific service catalog.
 */
@Stateless
public class UserSpecificServiceControllerBean extends CatalogEntityControllerBean<UserSpecificServiceEntity> implements UserSpecificServiceController, UserSpecificServiceControllerInternal {

	public UserSpecificServiceControllerBean() {
		// Table name passed to the base class, alongside the local-id accessors overridden below.
		super(UserSpecificServiceEntity.class, Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG, "USER_SPECIFIC_SERVICE", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		// Returns false where the other catalog beans here return true.
		return false;
	}

	@Override
	protected Integer getLocalId(UserSpecificServiceEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(UserSpecificServiceEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(UserSpecificServiceEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "userSpecificService";
	}

	@Override
	protected Collection<UserSpecificServiceEntity> findAllThroughHelper() {
		return remote().getUserSpecificServiceCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<UserSpecificServiceEntity> addThroughHelper(Collection<UserSpecificServiceEntity> entities) {
		// Remote adds made through this hook are always tagged and logged as OperationSource.GUI,
		// whoever started them.
		return remote().addUserSpecificServiceCatalogEntries(entities, OperationSource.GUI);
	}

	private UserSpecificServiceController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(UserSpecificServiceController.class);
		} catch (ServiceLocatorException e) {
			// A lookup failure becomes an unchecked CatalogException naming the remote interface.
			throw new CatalogException("Cannot reach the catalog bean " + UserSpecificServiceController.class.getSimpleName(), e);
		}
	}

	/**
	 * Constructor used by the catalog manager factory.
	 */
	public UserSpecificServiceControllerBean(Integer catalogId) {
		// The catalogId argument is ignored; the id fixed by the no-argument constructor is used.
		this();
	}

	public Collection<UserSpecificServiceEntity> addUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entries,
			OperationSource operationSource) {
		// entries.size() is read before delegating, so a null collection throws
		// NullPointerException before any entry is touched. The logged count is the number of
		// entries submitted, not the number stored.
		LogUtils.info(getClass(), entries.size() + " user specific services added by " + operationSource);
		return addEntries(entries);
	}

	public void deleteUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entries, OperationSource operationSource) {
		LogUtils.info(getClass(), entries.size() + " user specific services deleted by " + operationSource);
		deleteEntries(entries);
	}

	public Collection<UserSpecificServiceEntity> updateUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entries,
			OperationSource operationSource) {
		LogUtils.info(getClass(), entries.size() + " user specific services updated by " + operationSource);
		return updateEntries(entries);
	}

	public Collection<UserSpecificServiceEntity> getUserSpecificServiceCatalogEntries() {
		return findAllEntries();
	}

	public UserSpecificServiceEntity getUserSpecificServiceByName(String name) {
		return findByName(name);
	}

	public String getNameById(Integer id) {
		return findNameById(id);
	}

	/**
	 * Name rules and a name no other entry has.
	 */
	public void checkValidity(UserSpecificServiceEntity entity) {
		// A null id selects add validation. For example, a new entity with no id goes to
		// checkValidityForAdd, while one with id 12 goes to checkValidityForUpdate.
		if (entity.getId() == null) {
			checkValidityForAdd(entity);
		} else {
			checkValidityForUpdate(entity);
		}
	}

	public void increaceCounter() {
		// Bumps this catalog's change counter through the base-class catalogId without changing
		// any entry.
		incrementCatalogChangecounter(catalogId);
	}

	public Collection<UserSpecificServiceEntity> getUserSpecificServiceCatalogEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	public UserSpecificServiceEntity getUserSpecificServiceByLocalId(Integer localId) {
		return findByLocalId(localId);
	}

	public Integer getUserSpecificServiceLocalId(Integer id) {
		// Translates an entity id into its local id; getUserSpecificServiceId below does the
		// reverse.
		return idToLocalId(id);
	}

	public Integer getUserSpecificServiceId(Integer localId) {
		return localIdToId(localId);
	}

	public Collection<ProblemsDTO> checkProblemsInUserSpecServices(Collection<UserSpecificServiceEntity> allUserSpecificServiceEntities, final Integer devId) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// Each entity is validated on its own. A CatalogException becomes a problem entry carrying
		// its error description, and the loop goes on. For example, if three entities are given
		// and only the second fails, one problem is returned.
		for (UserSpecificServiceEntity entity : allUserSpecificServiceEntities) {
			try {
				checkValidity(entity);
			} catch (CatalogException e) {
				// Only CatalogException is caught; any other exception from checkValidity ends the
				// loop and reaches the caller.
				problems.add(new ProblemsUserSpecificServiceDTO(entity, e.getErrorDescription()));
			}
		}
		// Empty when the input is empty or every entity passes.
		return problems;
	}
}
