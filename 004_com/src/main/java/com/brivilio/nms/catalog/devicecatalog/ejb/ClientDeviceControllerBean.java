/*
 * Stateless bean serving two catalogs. The client device catalog runs through the generic
 * CatalogEntityControllerBean, which this class feeds with hooks for local ids, access rights and
 * remote calls. The client device group catalog has its own add, delete, update and lookup methods
 * written directly against the entity manager. Group changes go to the catalog change log, bump
 * the group catalog counter and call sendToThreadPool. When the entity manager is null, lookups
 * and adds are forwarded to the remote ClientDeviceController. Names must be unique across both
 * catalogs: checkGroup rejects a name used by a device, and checkClientDeviceValidity rejects a
 * name used by a group.
 */
package com.brivilio.nms.catalog.devicecatalog.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceGroupEntity;
import com.brivilio.nms.catalog.devicecatalog.dto.utils.ClientDeviceAddChecker;
import com.brivilio.nms.catalog.devicecatalog.dto.utils.ClientDeviceDeleteChecker;
import com.brivilio.nms.catalog.devicecatalog.dto.utils.ClientDeviceUpdateChecker;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.ejb.Stateless;

/**
 * The client device catalog and the client device group catalog.
 */
@Stateless
public class ClientDeviceControllerBean extends CatalogEntityControllerBean<ClientDeviceEntity> implements ClientDeviceController, ClientDeviceControllerInternal {

	/**
	 * The no-argument constructor, used by the container, makes an instance that serves the client
	 * device catalog.
	 */
	public ClientDeviceControllerBean() {
		this(Catalogs.ID_CLIENT_DEVICE_CATALOG);
	}

	/**
	 * Declares that this catalog does not use soft deletion. DosCatalogControllerBean returns true
	 * here instead and marks its entries with an admin value.
	 */
	@Override
	protected boolean isSoftDeleted() {
		return false;
	}

	@Override
	protected Integer getLocalId(ClientDeviceEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(ClientDeviceEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(ClientDeviceEntity entity) {
		return entity.getAccessRight();
	}

	/**
	 * This hook and the next two forward to the remote ClientDeviceController from remote(); the
	 * add hook tags the change with OperationSource.GUI.
	 */
	@Override
	protected Collection<ClientDeviceEntity> findAllThroughHelper() {
		return remote().getClientDeviceEntities();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getClientDeviceIdByName(name);
	}

	@Override
	protected Collection<ClientDeviceEntity> addThroughHelper(Collection<ClientDeviceEntity> entities) {
		return remote().addClientDeviceEntities(entities, OperationSource.GUI);
	}

	/**
	 * Looks up the remote bean on each call and rethrows a ServiceLocatorException as an unchecked
	 * CatalogException, keeping it as the cause.
	 */
	private ClientDeviceController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(ClientDeviceController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + ClientDeviceController.class.getSimpleName(), e);
		}
	}

	/**
	 * Which of the two catalogs this instance serves as a catalog manager (import).
	 */
	private final Integer servedCatalogId;

	/**
	 * The base class always receives the client device catalog id and the CLIENT_DEVICE table,
	 * whatever catalogId is; only servedCatalogId records that an instance serves the group
	 * catalog.
	 */
	public ClientDeviceControllerBean(Integer catalogId) {
		super(ClientDeviceEntity.class, Catalogs.ID_CLIENT_DEVICE_CATALOG, "CLIENT_DEVICE", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
		this.servedCatalogId = catalogId;
	}

	/**
	 * For an instance serving the group catalog, returns groups rather than devices, which is why
	 * the return type is a raw Collection. With no entity manager they come from the remote bean,
	 * otherwise from the local named query.
	 */
	@Override
	protected Collection findAll() {
		if (Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG.equals(servedCatalogId)) {
			return manager == null ? remote().getClientDeviceGroupEntities() : getClientDeviceGroupEntities();
		}
		return super.findAll();
	}

	/**
	 * Resolves a group name when this instance serves the group catalog, remotely or locally as in
	 * findAll; otherwise the base resolves a device name.
	 */
	@Override
	public Integer getIDByName(String name) {
		if (Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG.equals(servedCatalogId)) {
			return manager == null ? remote().getClientDeviceGroupIdByName(name) : getClientDeviceGroupIdByName(name);
		}
		return super.getIDByName(name);
	}

	/**
	 * Dispatches on the runtime type of the DTO, not on servedCatalogId. A group is wrapped in a
	 * one-element list, added, and the single returned entity is handed back; any other DTO goes
	 * to the base class.
	 */
	@Override
	protected CommonDTO addCatalog(CommonDTO dto) {
		if (dto instanceof ClientDeviceGroupEntity) {
			Collection<ClientDeviceGroupEntity> toAdd = Collections.singletonList((ClientDeviceGroupEntity) dto);
			return (manager == null ? remote().addClientDeviceGroupEntities(toAdd) : addClientDeviceGroupEntities(toAdd)).iterator().next();
		}
		return super.addCatalog(dto);
	}

	// ---------------------------------------------------------------- groups

	private ClientDeviceGroupEntity findGroup(Integer id) {
		// A null id short-circuits to the same not-found error as a missing row, so the message
		// then reads "Client device group null does not exist".
		ClientDeviceGroupEntity group = id == null ? null : manager.find(ClientDeviceGroupEntity.class, id);
		if (group == null) {
			CatalogException ce = new CatalogException("Client device group " + id + " does not exist");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CLIENT_DEVICE_GROUP_CATALOG_NAME_NOT_FOUND);
			throw ce;
		}
		return group;
	}

	private ClientDeviceGroupEntity findGroupByName(String name) {
		// Callers treat a null result as meaning no group has that name.
		return first(manager.createNamedQuery("ClientDeviceGroupEntity.findByName", ClientDeviceGroupEntity.class).setParameter(1, name).getResultList());
	}

	/**
	 * A group clashes when another group with a different id has the same name, or when any client
	 * device has it. Updating group 7 named "Phones" without renaming it finds group 7 itself and
	 * passes. Adding a new "Phones" has a null id, so 7.equals(null) is false and the add is
	 * rejected.
	 */
	private void checkGroup(ClientDeviceGroupEntity group) {
		checkValidity(group);
		ClientDeviceGroupEntity sameName = findGroupByName(group.getName());
		if ((sameName != null && !sameName.getId().equals(group.getId())) || findByName(group.getName()) != null) {
			CatalogException ce = new CatalogException("catalog with the name: '" + group.getName() + "' already exists in DB");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
			throw ce;
		}
	}

	/**
	 * An empty batch writes nothing and sends nothing. Otherwise the change log is written first,
	 * then the group catalog counter (not catalogId, which is the device catalog) is incremented,
	 * then sendToThreadPool runs.
	 */
	private void distributeGroups(Collection<ClientDeviceGroupEntity> changed) {
		if (changed.isEmpty()) {
			return;
		}
		new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
		incrementCatalogChangecounter(Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG);
		sendToThreadPool();
	}

	public Collection<ClientDeviceGroupEntity> getClientDeviceGroupEntities() {
		return manager.createNamedQuery("ClientDeviceGroupEntity.findAll", ClientDeviceGroupEntity.class).getResultList();
	}

	public Collection<ClientDeviceGroupEntity> addClientDeviceGroupEntities(Collection<ClientDeviceGroupEntity> clientDeviceGroupEntities) {
		// The license check comes first, so an unlicensed server fails before any validation or
		// write.
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(clientDeviceGroupEntities);
		Collection<ClientDeviceGroupEntity> added = new ArrayList<ClientDeviceGroupEntity>();
		for (ClientDeviceGroupEntity group : clientDeviceGroupEntities) {
			checkGroup(group);
			// Clearing the id makes persist create a new row even if the client sent an id.
			group.setId(null);
			if (group.getLocalId() == null) {
				// A local id is drawn only when the client sent none; a supplied local id is kept
				// as is.
				group.setLocalId(CatalogUtils.getLocalId("CLIENT_DEVICE_GROUP", 1,
						CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT, 1, "Catalog_entries_limit", "client_device_group")));
			}
			manager.persist(group);
			// The NEW status is set after persist and travels with the entity into the change log.
			group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(group);
		}
		// Flushing pushes the inserts to the database before distribution, so a failing insert
		// throws before any change log entry is written.
		manager.flush();
		distributeGroups(added);
		return added;
	}

	public void deleteClientDeviceGroupEntities(Collection<ClientDeviceGroupEntity> clientDeviceGroupEntities) {
		CatalogUtils.getInstance().checkServerLicense();
		Collection<ClientDeviceGroupEntity> deleted = new ArrayList<ClientDeviceGroupEntity>();
		for (ClientDeviceGroupEntity group : clientDeviceGroupEntities) {
			// The first id that is missing throws, leaving that group and any later ones in the
			// batch undeleted.
			ClientDeviceGroupEntity stored = findGroup(group.getId());
			// The status is set on the stored instance before removal, so the change log entry
			// carries DELETED and the stored attributes.
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			manager.remove(stored);
			deleted.add(stored);
		}
		distributeGroups(deleted);
	}

	public Collection<ClientDeviceGroupEntity> updateClientDeviceGroupEntities(Collection<ClientDeviceGroupEntity> clientDeviceGroupEntities) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(clientDeviceGroupEntities);
		Collection<ClientDeviceGroupEntity> updated = new ArrayList<ClientDeviceGroupEntity>();
		for (ClientDeviceGroupEntity group : clientDeviceGroupEntities) {
			// The lookup runs before checkGroup, so an unknown id reports not-found rather than a
			// name problem.
			ClientDeviceGroupEntity stored = findGroup(group.getId());
			checkGroup(group);
			// The local id always comes from the stored row, so a client cannot change it through
			// an update.
			group.setLocalId(stored.getLocalId());
			// merge returns the managed copy; the status is set on that copy, and the method
			// returns the merged instances rather than the ones passed in.
			ClientDeviceGroupEntity merged = manager.merge(group);
			merged.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(merged);
		}
		manager.flush();
		distributeGroups(updated);
		return updated;
	}

	public Collection<ClientDeviceGroupEntity> getClientDeviceGroupEntriesByIds(Collection<Integer> clientDeviceGroupIds) {
		// A null or empty id collection returns an empty list without running the query, so no
		// query is issued with an empty IN parameter.
		if (clientDeviceGroupIds == null || clientDeviceGroupIds.isEmpty()) {
			return new ArrayList<ClientDeviceGroupEntity>();
		}
		return manager.createQuery("SELECT c FROM ClientDeviceGroupEntity c WHERE c.id IN :ids", ClientDeviceGroupEntity.class)
				.setParameter("ids", clientDeviceGroupIds).getResultList();
	}

	// ---------------------------------------------------------------- devices

	public Collection<ClientDeviceEntity> getClientDeviceEntities() {
		return findAllEntries();
	}

	public Collection<ClientDeviceEntity> addClientDeviceEntities(Collection<ClientDeviceEntity> clientDevices, OperationSource source) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// The checker gets this bean for its lookups and adds any problems to the list;
		// throwIfProblems then stops the add before anything is logged or stored.
		new ClientDeviceAddChecker(clientDevices, problems, this).validate();
		throwIfProblems(problems);
		LogUtils.info(getClass(), clientDevices.size() + " client devices added by " + source);
		return addEntries(clientDevices);
	}

	public void deleteClientDeviceEntities(Collection<ClientDeviceEntity> clientDeviceEntities, OperationSource source) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// A null type is passed here, while checkProblemsInClientDevices passes the caller's type
		// and returns the problems instead of throwing.
		new ClientDeviceDeleteChecker(clientDeviceEntities, problems, this, null).validate();
		throwIfProblems(problems);
		LogUtils.info(getClass(), clientDeviceEntities.size() + " client devices deleted by " + source);
		deleteEntries(clientDeviceEntities);
	}

	public Collection<ClientDeviceEntity> updateClientDeviceEntities(Collection<ClientDeviceEntity> clientDeviceEntities, OperationSource source) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new ClientDeviceUpdateChecker(clientDeviceEntities, problems, this).validate();
		throwIfProblems(problems);
		LogUtils.info(getClass(), clientDeviceEntities.size() + " client devices updated by " + source);
		return updateEntries(clientDeviceEntities);
	}

	public Collection<ClientDeviceEntity> getClientDeviceEntriesByIds(Collection<Integer> clientDeviceIds) {
		return findByIds(clientDeviceIds);
	}

	/**
	 * Problems of the client devices for removal from the given device's policy.
	 */
	public Collection<ProblemsDTO> checkProblemsInClientDevices(Collection<ClientDeviceEntity> devices, Integer type) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new ClientDeviceDeleteChecker(devices, problems, this, type).validate();
		return problems;
	}

	public ClientDeviceEntity getClientDeviceByName(String name) {
		return findByName(name);
	}

	/**
	 * Name rules and a name no other client device or group has.
	 */
	public void checkClientDeviceValidity(ClientDeviceEntity device) {
		// A null id selects the add rules and any other id selects the update rules. In both cases
		// the name must also not belong to a group.
		if (device.getId() == null) {
			checkValidityForAdd(device);
		} else {
			checkValidityForUpdate(device);
		}
		if (findGroupByName(device.getName()) != null) {
			CatalogException ce = new CatalogException("catalog with the name: '" + device.getName() + "' already exists in DB");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
			throw ce;
		}
	}

	public Integer getClientDeviceIdByName(String deviceName) {
		ClientDeviceEntity device = findByName(deviceName);
		return device == null ? null : device.getId();
	}

	public String getClientDeviceNameById(Integer id) {
		return findNameById(id);
	}

	public Integer getClientDeviceGroupIdByName(String name) {
		ClientDeviceGroupEntity group = findGroupByName(name);
		return group == null ? null : group.getId();
	}

	/**
	 * The local id of the client device (type: the client device catalog) or client device group
	 * (type: the group catalog) with the given id.
	 */
	public Integer getLocalId(Integer id, Integer type) {
		// With no entity manager the whole call is forwarded, including null ids and the type
		// check.
		if (manager == null) {
			return remote().getLocalId(id, type);
		}
		if (id == null) {
			return null;
		}
		// Only the group catalog id selects the group table; any other type, including null, is
		// treated as a client device id. A missing group gives null.
		if (Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG.equals(type)) {
			ClientDeviceGroupEntity group = manager.find(ClientDeviceGroupEntity.class, id);
			return group == null ? null : group.getLocalId();
		}
		return idToLocalId(id);
	}

	public Integer getClientDeviceIdByLocalId(Integer id) {
		return localIdToId(id);
	}

	public void incrementCounter() {
		// catalogId is the id handed to the base, so this always bumps the client device catalog
		// counter, even on an instance serving groups.
		incrementCatalogChangecounter(catalogId);
	}

	public Integer getClientDeviceLocalIdByName(String name) {
		ClientDeviceEntity device = findByName(name);
		return device == null ? null : device.getLocalId();
	}
}
