/*
 * Stores and looks up services, service groups, group memberships and content keys and values
 * through the injected EntityManager, and reads the protocol library held by
 * ProtocolLibEntityManager. Most writes follow one path. A checker or validator gathers problems,
 * and throwIfProblems aborts on any. Stored rows are loaded and changed, the context is flushed,
 * and a count is logged. Finally distribute writes the change log, bumps the catalog counter and
 * starts the send. Deletion is soft, through the admin field, and the by-id lookups treat
 * soft-deleted rows as absent. Memberships are only created and dropped through addMember and
 * removeMember.
 */
package com.brivilio.nms.catalog.service.ejb;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CommonCatalogDTOManager;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.dto.ProtocolLibEntityManager;
import com.brivilio.nms.catalog.service.dto.ServiceAction;
import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.catalog.service.dto.utils.service.ProblemsServiceDTO;
import com.brivilio.nms.catalog.service.dto.utils.service.ServiceAddChecker;
import com.brivilio.nms.catalog.service.dto.utils.service.ServiceDeleteChecker;
import com.brivilio.nms.catalog.service.dto.utils.service.ServiceUpdateChecker;
import com.brivilio.nms.catalog.service.dto.utils.servicegroup.ProblemsServiceGroupDTO;
import com.brivilio.nms.catalog.service.dto.utils.servicegroup.ServiceGroupAddChecker;
import com.brivilio.nms.catalog.service.dto.utils.servicegroup.ServiceGroupDeleteChecker;
import com.brivilio.nms.catalog.service.validators.ServiceGroupValidator;
import com.brivilio.nms.catalog.service.validators.ServiceValidator;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.policy.client.PolicyHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * The service catalog (services and service groups) and the protocol library. Every write runs
 * the add/update/delete checkers first and fails with all the problems they found; a write that
 * is to reach the devices is recorded in the catalog change log and distributed.
 */
@Stateless
public class ServiceCatalogControllerBean extends CommonCatalogDTOManager implements ServiceCatalogController, ServiceCatalogControllerInternal {

	/**
	 * Table names given to CatalogUtils.getLocalId when a new service or group receives a local id
	 * within its entity's MIN/MAX bounds.
	 */
	private static final String SERVICE_TABLE = "SERVICE_CAT";
	private static final String SERVICE_GROUP_TABLE = "SERVICE_GROUP";
	/**
	 * Pointer names passed to PolicyHelper when counting policy filter pointers to a service or a
	 * group.
	 */
	private static final String SERVICE_POINTER = "service";
	private static final String SERVICE_GROUP_POINTER = "serviceGroup";

	/**
	 * Injected only when the container creates the bean. An instance built with new keeps it null,
	 * and the catalog-manager methods below then go through ServiceCatalogHelper instead.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	/**
	 * Which of the two catalogs this instance serves as a catalog manager (import).
	 */
	private final Integer catalogId;

	/**
	 * The constructor the container uses; it serves the service catalog.
	 */
	public ServiceCatalogControllerBean() {
		this(Catalogs.ID_SERVICE_CATALOG);
	}

	/**
	 * Any id other than ID_SERVICEGROUP_CATALOG, null included, makes findAll, addCatalog and
	 * getIDByName work on services.
	 */
	public ServiceCatalogControllerBean(Integer catalogId) {
		this.catalogId = catalogId;
	}

	// ---------------------------------------------------------------- catalog manager

	@Override
	protected Collection findAll() {
		boolean groups = Catalogs.ID_SERVICEGROUP_CATALOG.equals(catalogId);
		// Without a persistence context the same data is fetched through the remote helper.
		if (manager == null) {
			ServiceCatalogHelper helper = new ServiceCatalogHelper();
			return groups ? helper.getServiceGroupEntities() : helper.getServiceEntities();
		}
		return groups ? getServiceGroupEntities() : getServiceEntities();
	}

	@Override
	protected CommonDTO addCatalog(CommonDTO dto) {
		// A ServiceGroupEntity is added as a group; anything else must be a ServiceEntity. Either
		// is added alone, without a target group, without distribution and with GUI as the source.
		if (dto instanceof ServiceGroupEntity) {
			Collection<ServiceGroupEntity> added = manager == null
					? new ServiceCatalogHelper().addServiceGroupEntities(Collections.singletonList((ServiceGroupEntity) dto), false, OperationSource.GUI)
					: addServiceGroupEntities(Collections.singletonList((ServiceGroupEntity) dto), false, OperationSource.GUI);
			// One entry goes in and the add methods return one entry per input, so the first
			// element is the added group.
			return added.iterator().next();
		}
		Collection<ServiceEntity> added = manager == null
				? new ServiceCatalogHelper().addServiceCatalogEntities(Collections.singletonList((ServiceEntity) dto), null, false, OperationSource.GUI)
				: addServiceEntities(Collections.singletonList((ServiceEntity) dto), null, false, OperationSource.GUI);
		return added.iterator().next();
	}

	@Override
	public Integer getIDByName(String name) {
		boolean groups = Catalogs.ID_SERVICEGROUP_CATALOG.equals(catalogId);
		if (manager == null) {
			ServiceCatalogHelper helper = new ServiceCatalogHelper();
			return groups ? helper.getServiceGroupIdByName(name) : helper.getServiceIdByName(name);
		}
		return groups ? getServiceGroupIdByName(name) : getServiceIdByName(name);
	}

	// ---------------------------------------------------------------- services

	public Collection<ServiceEntity> getServiceEntities() {
		return manager.createNamedQuery("ServiceEntity.findAll", ServiceEntity.class).getResultList();
	}

	public Collection<ProtocolLibEntity> getProtocolLibrary() {
		// No query runs here: the list is served from ProtocolLibEntityManager, which
		// initializeProtocolLibrary loads.
		return ProtocolLibEntityManager.getProtocolLibrary();
	}

	/**
	 * Loads the protocol library from the database into the in-memory protocol lookups.
	 */
	public void initializeProtocolLibrary() {
		List<ProtocolLibEntity> protocols = manager.createNamedQuery("ProtocolLibEntity.findAll", ProtocolLibEntity.class).getResultList();
		// The provider's result list is copied into a plain ArrayList before it is handed over.
		ProtocolLibEntityManager.initializeProtocolLibrary(new ArrayList<ProtocolLibEntity>(protocols));
	}

	public void deleteServiceEntities(Collection<ServiceEntity> serviceEntities, boolean updateToBllAndReports, OperationSource operationSource) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// The whole batch is checked before any change. One failing service aborts the call with
		// every problem found.
		new ServiceDeleteChecker(serviceEntities, problems, null).validate();
		throwIfProblems(problems);

		Collection<ServiceEntity> deleted = new ArrayList<ServiceEntity>();
		for (ServiceEntity service : serviceEntities) {
			// Entries without an id, unknown ids and already-deleted services are skipped. A
			// service listed twice is deleted and counted once, because the second find returns
			// the same managed instance, already marked deleted.
			if (service.getId() == null) {
				continue;
			}
			ServiceEntity dbService = manager.find(ServiceEntity.class, service.getId());
			if (dbService == null || DTOConstants.ADMIN_DELETED.equals(dbService.getAdmin())) {
				continue;
			}
			// Only memberships in groups that are not deleted are found and removed. The service
			// row itself stays, marked deleted.
			for (ServiceGroupMemberEntity member : findMembersOfService(dbService.getId())) {
				removeMember(member);
			}
			dbService.setAdmin(DTOConstants.ADMIN_DELETED);
			dbService.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deleted.add(dbService);
		}
		LogUtils.info(getClass(), deleted.size() + " services deleted by " + operationSource);
		// Nothing is flushed here; the changes to the managed rows reach the database with the
		// transaction. Distribution happens only when requested and when at least one service
		// changed.
		if (updateToBllAndReports && !deleted.isEmpty()) {
			distribute(deleted, Catalogs.ID_SERVICE_CATALOG);
		}
	}

	/**
	 * Deletes all services of the given application.
	 */
	public void deleteServiceEntities(Integer deviceId, boolean updateToBllAndReports, OperationSource operationSource) {
		// The given id goes to the application-id query. An empty result skips the delete
		// entirely, so no check, log line or distribution follows.
		Collection<ServiceEntity> services = getServiceEntitiesByApplicationId(deviceId);
		if (!services.isEmpty()) {
			deleteServiceEntities(services, updateToBllAndReports, operationSource);
		}
	}

	public void updateServiceControl(ServiceEntity serviceEntity, Integer ctrlServId) {
		// Throws when the service is missing or deleted. The new value is written with the
		// transaction; no change status is set and nothing is distributed.
		ServiceEntity dbService = findServiceOrThrow(serviceEntity.getId());
		dbService.setDefinitionControl(ctrlServId);
	}

	public Collection<ServiceEntity> addServiceEntities(Collection<ServiceEntity> serviceEntities, ServiceGroupEntity servGroupEntity, boolean updateToBll,
			OperationSource operationSource) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// The new services are checked against an empty list of existing ones, and any problem
		// aborts the call.
		new ServiceAddChecker(serviceEntities, Collections.<ServiceEntity> emptyList(), problems).validate();
		throwIfProblems(problems);

		// A null group, or a group without an id, means no membership. A group id that is missing
		// or deleted throws before any service is saved.
		ServiceGroupEntity dbGroup = servGroupEntity == null || servGroupEntity.getId() == null ? null
				: findServiceGroupOrThrow(servGroupEntity.getId());
		Collection<ServiceEntity> added = new ArrayList<ServiceEntity>();
		for (ServiceEntity service : serviceEntities) {
			// The id is cleared so persist inserts a new row, and the local id is drawn for
			// SERVICE_TABLE within MIN_LOCAL_ID to MAX_LOCAL_ID.
			service.setId(null);
			service.setLocalId(CatalogUtils.getLocalId(SERVICE_TABLE, ServiceEntity.MIN_LOCAL_ID, ServiceEntity.MAX_LOCAL_ID));
			// Children are linked before persist, so content values are resolved first and a
			// missing one aborts before this service is written.
			linkServiceChildren(service);
			manager.persist(service);
			// Membership follows persist because addMember copies the service's id, local id and
			// name into the member row.
			if (dbGroup != null) {
				addMember(dbGroup, service);
			}
			service.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(service);
		}
		// One flush for the whole batch sends the inserts and surfaces database errors before the
		// log line and the distribution.
		manager.flush();
		LogUtils.info(getClass(), added.size() + " services added by " + operationSource);
		if (updateToBll && !added.isEmpty()) {
			distribute(added, Catalogs.ID_SERVICE_CATALOG);
		}
		return added;
	}

	public Collection<ServiceEntity> updateServiceEntities(Collection<ServiceEntity> toUpdate, boolean updateToBllAndReports, OperationSource operationSource) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new ServiceUpdateChecker(toUpdate, Collections.<ServiceEntity> emptyList(), problems).validate();
		throwIfProblems(problems);

		Collection<ServiceEntity> updated = new ArrayList<ServiceEntity>();
		for (ServiceEntity service : toUpdate) {
			// Each service must exist and not be deleted; otherwise the call throws, leaving
			// earlier services of the list already changed.
			ServiceEntity dbService = findServiceOrThrow(service.getId());
			// The device id and the deletion state belong to the stored entry.
			service.setLocalId(dbService.getLocalId());
			service.setAdmin(dbService.getAdmin());
			// The stored ports and content-value links are deleted and flushed, then the incoming
			// ones are re-linked as new rows. Children are replaced wholesale, not compared.
			removeServiceChildren(dbService);
			linkServiceChildren(service);
			// merge copies the detached input onto the stored row and returns the managed copy.
			// The result therefore holds these copies, not the objects passed in.
			ServiceEntity merged = manager.merge(service);
			merged.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(merged);
		}
		manager.flush();
		LogUtils.info(getClass(), updated.size() + " services updated by " + operationSource);
		if (updateToBllAndReports && !updated.isEmpty()) {
			distribute(updated, Catalogs.ID_SERVICE_CATALOG);
		}
		return updated;
	}

	/**
	 * Points the ports and content values of the service at it, resolving each content value from
	 * its id.
	 */
	private void linkServiceChildren(ServiceEntity service) {
		// Every child loses its id, so it is inserted as a new row, and gets the back-reference
		// its join column is written from.
		if (service.getServicePortEntities() != null) {
			for (ServicePortEntity port : service.getServicePortEntities()) {
				port.setId(null);
				port.setServiceEntity(service);
			}
		}
		if (service.getService2ContentValueEntities() != null) {
			for (Service2ContentValueEntity link : service.getService2ContentValueEntities()) {
				link.setId(null);
				link.setServiceEntity(service);
				// VALUE_ID is read-only on the link, so a link given only a value id gets its
				// ContentValueEntity resolved here. An unknown id throws CatalogException and
				// stops the batch. A link with neither an entity nor an id is left as it is.
				if (link.getContentValueEntity() == null && link.getValueId() != null) {
					ContentValueEntity value = manager.find(ContentValueEntity.class, link.getValueId());
					if (value == null) {
						throw new CatalogException("Content value " + link.getValueId() + " does not exist");
					}
					link.setContentValueEntity(value);
				}
			}
		}
	}

	private void removeServiceChildren(ServiceEntity dbService) {
		if (dbService.getServicePortEntities() != null) {
			// Iterates over a copy, then clears the stored set so the managed service no longer
			// holds the removed rows.
			for (ServicePortEntity port : new ArrayList<ServicePortEntity>(dbService.getServicePortEntities())) {
				manager.remove(port);
			}
			dbService.getServicePortEntities().clear();
		}
		if (dbService.getService2ContentValueEntities() != null) {
			for (Service2ContentValueEntity link : new ArrayList<Service2ContentValueEntity>(dbService.getService2ContentValueEntities())) {
				manager.remove(link);
			}
			dbService.getService2ContentValueEntities().clear();
		}
		// Flushing here sends the deletes before the replacement children are inserted.
		manager.flush();
	}

	// ---------------------------------------------------------------- service groups

	public Collection<ServiceGroupEntity> getServiceGroupEntities() {
		return manager.createNamedQuery("ServiceGroupEntity.findAll", ServiceGroupEntity.class).getResultList();
	}

	public void deleteServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroupsCollection, boolean updateToBllAndReports, OperationSource operationSource) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// The batch is checked first, and any problem aborts the call with all messages.
		new ServiceGroupDeleteChecker(serviceGroupsCollection, problems, null).validate();
		throwIfProblems(problems);

		Collection<ServiceGroupEntity> deleted = new ArrayList<ServiceGroupEntity>();
		for (ServiceGroupEntity group : serviceGroupsCollection) {
			// Unlike the service delete, a missing or already-deleted group throws, so deleting
			// the same group twice fails.
			ServiceGroupEntity dbGroup = findServiceGroupOrThrow(group.getId());
			if (dbGroup.getServiceGroupMemberEntities() != null) {
				// A copy is iterated because removeMember takes each member out of this very set.
				for (ServiceGroupMemberEntity member : new ArrayList<ServiceGroupMemberEntity>(dbGroup.getServiceGroupMemberEntities())) {
					removeMember(member);
				}
			}
			// Soft delete: the group row stays, marked deleted, and its memberships drop out of
			// findMembersOfService, which filters deleted groups.
			dbGroup.setAdmin(DTOConstants.ADMIN_DELETED);
			dbGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deleted.add(dbGroup);
		}
		LogUtils.info(getClass(), deleted.size() + " service groups deleted by " + operationSource);
		if (updateToBllAndReports && !deleted.isEmpty()) {
			distribute(deleted, Catalogs.ID_SERVICEGROUP_CATALOG);
		}
	}

	/**
	 * Takes one service out of the group with the given id (the device name only goes to the log).
	 */
	public void deleteServiceGroupMemberEntity(ServiceGroupMemberEntity serviceGroupMemberEntity, OperationSource operationSource, Integer id,
			String deviceName) {
		// Only memberships in live groups are looked at. A service that is not in the group with
		// this id makes the call throw.
		ServiceGroupMemberEntity member = getServiceGroupMemberEntityByServiceAndGroup(serviceGroupMemberEntity.getServiceId(), id);
		if (member == null) {
			throw new CatalogException("Service " + serviceGroupMemberEntity.getServiceId() + " is not a member of service group " + id);
		}
		// The group is read from the member before removal so it can be marked and distributed
		// afterwards.
		ServiceGroupEntity group = member.getServiceGroupEntity();
		removeMember(member);
		LogUtils.info(getClass(), "Service " + serviceGroupMemberEntity.getServiceId() + " removed from service group " + id + " by " + operationSource
				+ (deviceName == null ? "" : " for device " + deviceName));
		group.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		// Distributed on every call; there is no flag to skip it.
		distribute(Collections.singletonList(group), Catalogs.ID_SERVICEGROUP_CATALOG);
	}

	public Collection<ServiceGroupEntity> addServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroupsCollection, boolean updateToBllAndReports,
			OperationSource operationSource) {
		// The base collection check and the group add checker both run before any group is saved.
		validateDtosCollection(serviceGroupsCollection);
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new ServiceGroupAddChecker(serviceGroupsCollection, problems).validate();
		throwIfProblems(problems);

		Collection<ServiceGroupEntity> added = new ArrayList<ServiceGroupEntity>();
		for (ServiceGroupEntity group : serviceGroupsCollection) {
			// Per group, the base validity check and a name check run. A name already used by any
			// group or any service throws with ERR_CATALOG_NAME_ALREADY_EXIST.
			checkValidityForAddGroup(group);
			// The incoming members are set aside and the group is persisted with an empty set, so
			// the given member objects are never saved as they are. Each one is rebuilt by
			// addMember from the stored service it names.
			Set<ServiceGroupMemberEntity> members = group.getServiceGroupMemberEntities();
			group.setId(null);
			group.setServiceGroupMemberEntities(new HashSet<ServiceGroupMemberEntity>());
			group.setLocalId(CatalogUtils.getLocalId(SERVICE_GROUP_TABLE, ServiceGroupEntity.MIN_GROUP_LOCAL_ID, ServiceGroupEntity.MAX_GROUP_LOCAL_ID));
			// Persist comes before the members because addMember copies the group's id into each
			// member row.
			manager.persist(group);
			if (members != null) {
				for (ServiceGroupMemberEntity member : members) {
					// A member naming a missing or deleted service throws, which stops the batch.
					addMember(group, resolveMemberService(member));
				}
			}
			group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(group);
		}
		manager.flush();
		LogUtils.info(getClass(), added.size() + " service groups added by " + operationSource);
		if (updateToBllAndReports && !added.isEmpty()) {
			distribute(added, Catalogs.ID_SERVICEGROUP_CATALOG);
		}
		return added;
	}

	private void checkValidityForAddGroup(ServiceGroupEntity group) {
		checkValidity(group);
		if (getServiceGroupIdByName(group.getName()) != null || getServiceIdByName(group.getName()) != null) {
			CatalogException ce = new CatalogException("catalog with the name: '" + group.getName() + "' already exists in DB");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
			throw ce;
		}
	}

	/**
	 * Moves each service out of the groups it is in and into the target group.
	 */
	public void moveServiceEntities(Collection services, ServiceGroupEntity targetServiceGroup) {
		// The target must exist and not be deleted. The insertion-ordered set keeps the target
		// first and records every other touched group once.
		ServiceGroupEntity target = findServiceGroupOrThrow(targetServiceGroup.getId());
		Set<ServiceGroupEntity> changed = new LinkedHashSet<ServiceGroupEntity>();
		changed.add(target);
		for (Object element : services) {
			// Each element must be a ServiceEntity. Only its id is used, and that id must name a
			// stored, live service.
			ServiceEntity service = findServiceOrThrow(((ServiceEntity) element).getId());
			for (ServiceGroupMemberEntity member : findMembersOfService(service.getId())) {
				// Memberships in other live groups are removed and their groups recorded. For
				// example, a service in G1 and in the target G2 leaves G1 and stays in G2, and
				// changed then holds G2 followed by G1.
				if (!target.getId().equals(member.getServiceGroupEntity().getId())) {
					changed.add(member.getServiceGroupEntity());
					removeMember(member);
				}
			}
			// A membership is added only when it is missing, so moving a service that is already
			// in the target adds nothing.
			if (getServiceGroupMemberEntityByServiceAndGroup(service.getId(), target.getId()) == null) {
				addMember(target, service);
			}
		}
		// The target is marked and distributed even when no service moved; every call distributes.
		for (ServiceGroupEntity group : changed) {
			group.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		}
		distribute(new ArrayList<ServiceGroupEntity>(changed), Catalogs.ID_SERVICEGROUP_CATALOG);
	}

	public Collection<ServiceGroupEntity> updateServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroups, boolean updateToBllAndReports,
			OperationSource operationSource) {
		// No add or update checker runs here. Each group goes through the base collection check
		// and the per-group validity checks instead.
		validateDtosCollection(serviceGroups);
		Collection<ServiceGroupEntity> updated = new ArrayList<ServiceGroupEntity>();
		for (ServiceGroupEntity group : serviceGroups) {
			// A missing or deleted group throws before anything changes for it, but earlier groups
			// in the list are already changed.
			ServiceGroupEntity dbGroup = findServiceGroupOrThrow(group.getId());
			checkServiceGroupValidity(group);
			checkValidityForUpdate(group);
			// Only name, description and access right are copied; local id and admin stay as
			// stored.
			dbGroup.setName(group.getName());
			dbGroup.setDescription(group.getDescription());
			dbGroup.setAccessRight(group.getAccessRight());
			// Members are replaced wholesale: every stored membership is removed, then each
			// incoming member is resolved to a live service and added anew.
			if (dbGroup.getServiceGroupMemberEntities() != null) {
				for (ServiceGroupMemberEntity member : new ArrayList<ServiceGroupMemberEntity>(dbGroup.getServiceGroupMemberEntities())) {
					removeMember(member);
				}
			}
			if (group.getServiceGroupMemberEntities() != null) {
				for (ServiceGroupMemberEntity member : group.getServiceGroupMemberEntities()) {
					addMember(dbGroup, resolveMemberService(member));
				}
			}
			dbGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(dbGroup);
		}
		manager.flush();
		LogUtils.info(getClass(), updated.size() + " service groups updated by " + operationSource);
		if (updateToBllAndReports && !updated.isEmpty()) {
			distribute(updated, Catalogs.ID_SERVICEGROUP_CATALOG);
		}
		return updated;
	}

	/**
	 * The service a member names: by id, else by local id, else by name.
	 */
	private ServiceEntity resolveMemberService(ServiceGroupMemberEntity member) {
		// Only the first non-null reference is tried, in the order id, local id, name. A member
		// with a wrong id is not retried by name, and a member with none of the three throws.
		ServiceEntity service = null;
		if (member.getServiceId() != null) {
			service = manager.find(ServiceEntity.class, member.getServiceId());
		} else if (member.getServiceLocalId() != null) {
			service = getServiceEntityByLocalId(member.getServiceLocalId());
		} else if (member.getServiceName() != null) {
			service = getServiceEntityByName(member.getServiceName());
		}
		// The admin check catches a deleted service reached by id or by name. The local-id route
		// has already skipped deleted rows.
		if (service == null || DTOConstants.ADMIN_DELETED.equals(service.getAdmin())) {
			throw new CatalogException("Service group member " + member.getServiceId() + "/" + member.getServiceName() + " does not exist");
		}
		return service;
	}

	private void addMember(ServiceGroupEntity group, ServiceEntity service) {
		// A new member row is persisted on every call, with no duplicate check here. The service's
		// id, local id and name are copied onto it.
		ServiceGroupMemberEntity member = new ServiceGroupMemberEntity();
		member.setServiceGroupEntity(group);
		member.setGroupId(group.getId());
		member.setServiceId(service.getId());
		member.setServiceLocalId(service.getLocalId());
		member.setServiceName(service.getName());
		manager.persist(member);
		// A group whose member set is null gets an empty set first.
		if (group.getServiceGroupMemberEntities() == null) {
			group.setServiceGroupMemberEntities(new HashSet<ServiceGroupMemberEntity>());
		}
		group.getServiceGroupMemberEntities().add(member);
	}

	private void removeMember(ServiceGroupMemberEntity member) {
		// The member leaves its group's set first, so the managed group stays in step with the
		// deleted row.
		ServiceGroupEntity group = member.getServiceGroupEntity();
		if (group != null && group.getServiceGroupMemberEntities() != null) {
			group.getServiceGroupMemberEntities().remove(member);
		}
		// remove needs a managed instance, so a detached member is merged first and the managed
		// copy is removed.
		manager.remove(manager.contains(member) ? member : manager.merge(member));
	}

	private List<ServiceGroupMemberEntity> findMembersOfService(Integer serviceId) {
		// Positional parameter 1 is the service id. Members whose group is null or deleted are
		// dropped, so every caller sees only memberships in live groups.
		return manager.createNamedQuery("ServiceGroupMemberEntity.findByServiceId", ServiceGroupMemberEntity.class).setParameter(1, serviceId)
				.getResultList().stream().filter(m -> m.getServiceGroupEntity() != null
						&& !DTOConstants.ADMIN_DELETED.equals(m.getServiceGroupEntity().getAdmin()))
				.collect(Collectors.toList());
	}

	// ---------------------------------------------------------------- lookups

	public Collection<ServiceEntity> getServiceEntitiesByNames(Collection<String> serviceNames) {
		// Null or empty input returns a new empty list without a query; the collection lookups
		// below follow the same rule.
		if (serviceNames == null || serviceNames.isEmpty()) {
			return new ArrayList<ServiceEntity>();
		}
		return manager.createNamedQuery("ServiceEntity.findByNames", ServiceEntity.class).setParameter("namesList", serviceNames).getResultList();
	}

	public Collection<ServiceEntity> getServiceEntitiesByIds(Collection<Integer> serviceIds) {
		Collection<ServiceEntity> result = getServiceEntitiesByIdsSupportNonExistingIds(serviceIds);
		// Compares the row count with the number of distinct ids, so repeated ids are allowed. For
		// example, ids [4, 4, 7] need two rows; if 7 has none, one row differs from two and the
		// call throws. Null input returns an empty list.
		if (serviceIds != null && result.size() != new HashSet<Integer>(serviceIds).size()) {
			throw new CatalogException("Some of the services " + serviceIds + " do not exist");
		}
		return result;
	}

	public ServiceEntity getServiceEntityById(Integer serviceId) {
		ServiceEntity service = serviceId == null ? null : manager.find(ServiceEntity.class, serviceId);
		// Null for a null id, an unknown id or a deleted service.
		return service == null || DTOConstants.ADMIN_DELETED.equals(service.getAdmin()) ? null : service;
	}

	public Collection<ServiceEntity> getServiceEntitiesByIdsSupportNonExistingIds(Collection<Integer> serviceIds) {
		if (serviceIds == null || serviceIds.isEmpty()) {
			return new ArrayList<ServiceEntity>();
		}
		return manager.createNamedQuery("ServiceEntity.findByIds", ServiceEntity.class).setParameter("idsList", serviceIds).getResultList();
	}

	public Collection<ServiceEntity> getServiceEntitiesByLocalIds(Collection<Integer> serviceIds) {
		if (serviceIds == null || serviceIds.isEmpty()) {
			return new ArrayList<ServiceEntity>();
		}
		return manager.createNamedQuery("ServiceEntity.findByLocalIds", ServiceEntity.class).setParameter("localIdIdsList", serviceIds).getResultList();
	}

	public Collection<ServiceGroupEntity> getServiceGroupEntitiesByLocalIds(Collection<Integer> serviceGroupSvgdIds) {
		if (serviceGroupSvgdIds == null || serviceGroupSvgdIds.isEmpty()) {
			return new ArrayList<ServiceGroupEntity>();
		}
		return manager.createNamedQuery("ServiceGroupEntity.findByLocalIds", ServiceGroupEntity.class)
				.setParameter("localIdIdsList", serviceGroupSvgdIds).getResultList();
	}

	public Collection<ServiceGroupEntity> getServiceGroupEntitiesByNames(Collection<String> serviceGroupNames) {
		if (serviceGroupNames == null || serviceGroupNames.isEmpty()) {
			return new ArrayList<ServiceGroupEntity>();
		}
		return manager.createNamedQuery("ServiceGroupEntity.findByNames", ServiceGroupEntity.class).setParameter("namesList", serviceGroupNames)
				.getResultList();
	}

	public Collection<ServiceGroupEntity> getServiceGroupEntitiesByIds(Collection<Integer> serviceGroupIds) {
		if (serviceGroupIds == null || serviceGroupIds.isEmpty()) {
			return new ArrayList<ServiceGroupEntity>();
		}
		return manager.createNamedQuery("ServiceGroupEntity.findByIds", ServiceGroupEntity.class).setParameter("idsList", serviceGroupIds).getResultList();
	}

	public ServiceGroupMemberEntity getServiceGroupMemberEntityByServiceAndGroup(Integer serviceId, Integer serviceGroupId) {
		// Only live groups are searched, and the first membership in the group with this id is
		// returned. equals is called on the stored group id, so a null group id finds nothing.
		for (ServiceGroupMemberEntity member : findMembersOfService(serviceId)) {
			if (member.getServiceGroupEntity().getId().equals(serviceGroupId)) {
				return member;
			}
		}
		return null;
	}

	public ProtocolLibEntity getProtocolByNetworkProtocol(Integer networkProtocolNumber) {
		return ProtocolLibEntityManager.getProtocolByNetworkProtocol(networkProtocolNumber);
	}

	public ProtocolLibEntity getProtocolByTransportProtocolAndPort(Integer transportProtocolNumber, Integer port) {
		return ProtocolLibEntityManager.getProtocolByTransportProtocolAndPort(transportProtocolNumber, port);
	}

	/**
	 * The id of the value (given as text) of the content key of the service with the given id; the
	 * value is added to the key when the key lacks it. Keys are given by their name.
	 */
	public Integer getContentValueID(Integer cttId, String strValue, String delimiter) {
		// strValue is the key's name and delimiter the value's text. When no key matches, null is
		// returned before anything is created.
		Integer keyId = getContentKeyID(cttId, strValue);
		if (keyId == null) {
			return null;
		}
		ContentKeyEntity key = manager.find(ContentKeyEntity.class, keyId);
		List<ContentValueEntity> values = manager.createNamedQuery("ContentValueEntity.findByKeyAndValue", ContentValueEntity.class)
				.setParameter(1, keyId).setParameter(2, delimiter).getResultList();
		// An existing value with this text under the key is reused; when several match, the first
		// is taken.
		if (!values.isEmpty()) {
			return values.get(0).getId();
		}
		// A new value gets the provisioning-user access right and the key. The flush makes the
		// generated id available before it is returned.
		ContentValueEntity value = new ContentValueEntity();
		value.setValue(delimiter);
		value.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
		value.setContentKeyEntity(key);
		manager.persist(value);
		manager.flush();
		return value.getId();
	}

	/**
	 * The id of the content key of the given name among the keys the service's values use, or of
	 * the key with that name when the service has none.
	 */
	public Integer getContentKeyID(Integer cttKeyId, String contetntKeyName) {
		// Only a live service is searched. A key the service's links already use wins over another
		// key of the same name. contetntKeyName must not be null once a link with a key is
		// reached.
		ServiceEntity service = getServiceEntityById(cttKeyId);
		if (service != null && service.getService2ContentValueEntities() != null) {
			for (Service2ContentValueEntity link : service.getService2ContentValueEntities()) {
				ContentValueEntity value = link.getContentValueEntity();
				if (value != null && value.getContentKeyEntity() != null && contetntKeyName.equals(value.getContentKeyEntity().getName())) {
					return value.getContentKeyEntity().getId();
				}
			}
		}
		// Fallback: the first key with this name, or null when there is none.
		List<ContentKeyEntity> keys = manager.createNamedQuery("ContentKeyEntity.findByName", ContentKeyEntity.class).setParameter(1, contetntKeyName)
				.getResultList();
		return keys.isEmpty() ? null : keys.get(0).getId();
	}

	public Integer getContentKeyLocalID(Integer contentKeyId) {
		ContentKeyEntity key = contentKeyId == null ? null : manager.find(ContentKeyEntity.class, contentKeyId);
		// Returns 0 for a null id, an unknown key or a key without a local id. Callers cannot tell
		// these cases from a stored 0.
		return key == null || key.getLocalId() == null ? 0 : key.getLocalId();
	}

	// ---------------------------------------------------------------- checks

	/**
	 * Problems of the services for the given device: each service must pass the service rules.
	 */
	public Collection<ProblemsDTO> checkProblemsInServices(Collection<ServiceEntity> serviceCollection, Integer deviceId) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// One UPDATE-mode validator serves the whole list. A CatalogException becomes one problem
		// for that service and the loop goes on; other exceptions propagate.
		ServiceValidator validator = new ServiceValidator(ServiceAction.UPDATE);
		for (ServiceEntity service : serviceCollection) {
			try {
				validator.validate(service);
			} catch (CatalogException e) {
				problems.add(new ProblemsServiceDTO(service, e.getErrorDescription()));
			}
		}
		return problems;
	}

	public Collection<ProblemsDTO> checkProblemsInServiceGroups(Collection<ServiceGroupEntity> serviceGroupCollection, Integer deviceId) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		ServiceGroupValidator validator = new ServiceGroupValidator();
		for (ServiceGroupEntity group : serviceGroupCollection) {
			try {
				// Same pattern for groups: each failing group adds one problem instead of stopping
				// the loop.
				validator.validate(group);
			} catch (CatalogException e) {
				problems.add(new ProblemsServiceGroupDTO(group, e.getErrorDescription()));
			}
		}
		return problems;
	}

	/**
	 * The names of the stored services whose ports overlap those of the given services (a service
	 * that is updated does not overlap itself).
	 */
	public Set<String> validatePortRangeForWu(Collection<ServiceEntity> toAdd, ServiceAction action) {
		// Insertion-ordered set, so each overlapping service's name appears once, in the order
		// found.
		Set<String> names = new LinkedHashSet<String>();
		for (ServiceEntity service : toAdd) {
			for (ServiceEntity overlapping : findOverlappingServices(service, action)) {
				names.add(overlapping.getName());
			}
		}
		return names;
	}

	@Override
	public void validateDtosCollection(Collection dtosToCheck) {
		super.validateDtosCollection(dtosToCheck);
	}

	public void checkServiceValidityForAdd(ServiceEntity serviceToCheck) {
		// The base add check runs first, then the ADD-mode service rules; either one throws on
		// failure.
		checkValidityForAdd(serviceToCheck);
		new ServiceValidator(ServiceAction.ADD).validate(serviceToCheck);
	}

	public void checkServiceValidityForUpdate(ServiceEntity serviceToCheck) {
		checkValidityForUpdate(serviceToCheck);
		new ServiceValidator(ServiceAction.UPDATE).validate(serviceToCheck);
	}

	public void checkServiceGroupValidity(ServiceGroupEntity serviceGroupToCheck) {
		checkValidity(serviceGroupToCheck);
		new ServiceGroupValidator().validate(serviceGroupToCheck);
	}

	public String checkServiceGroupUsedInPolicy(ServiceGroupEntity group, Integer deviceId) {
		// The message names the group by its name, while the service variant below names the
		// service by its id.
		return checkUsedInPolicy(group.getId(), SERVICE_GROUP_POINTER, deviceId, "Service group " + group.getName());
	}

	public String checkServiceUsedInPolicy(Integer serviceId, Integer deviceId) {
		return checkUsedInPolicy(serviceId, SERVICE_POINTER, deviceId, "Service " + serviceId);
	}

	/**
	 * Null when no active rule of the device's policy (or of any policy, for a null device) points
	 * at the entry, else the message saying so.
	 */
	private String checkUsedInPolicy(Integer id, String pointer, Integer deviceId, String what) {
		PolicyHelper policyHelper = new PolicyHelper();
		// Both counts must be non-empty. The second call runs only when a pointer exists at all,
		// and the message is returned, not thrown.
		if (!policyHelper.countFilterPointers(id, pointer, deviceId).isEmpty()
				&& !policyHelper.countActiveFilterPointers(id, pointer, deviceId).isEmpty()) {
			return what + " belongs to an active policy rule. Therefore it cant be deleted.";
		}
		return null;
	}

	public ServiceGroupEntity getServiceGroupEntityById(Integer serviceId) {
		// Null for a null id, an unknown id or a deleted group.
		ServiceGroupEntity group = serviceId == null ? null : manager.find(ServiceGroupEntity.class, serviceId);
		return group == null || DTOConstants.ADMIN_DELETED.equals(group.getAdmin()) ? null : group;
	}

	/**
	 * Hands the given services back to the protocol pack: their definition and group assignment are
	 * no longer user controlled.
	 */
	public void revertServiceEntitiesToDefault(Collection<ServiceEntity> toUpdate) {
		Collection<ServiceEntity> reverted = new ArrayList<ServiceEntity>();
		for (ServiceEntity service : toUpdate) {
			// The first missing or deleted service throws, leaving earlier ones changed. There is
			// no flush, and distribution happens only when the list was non-empty.
			ServiceEntity dbService = findServiceOrThrow(service.getId());
			dbService.setDefinitionControl(ServiceEntity.PROTOCOL_PACK_CONTROL);
			dbService.setGroupAssignmentControl(ServiceEntity.PROTOCOL_PACK_CONTROL);
			dbService.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			reverted.add(dbService);
		}
		if (!reverted.isEmpty()) {
			distribute(reverted, Catalogs.ID_SERVICE_CATALOG);
		}
	}

	/**
	 * Hands the group assignment of every user-controlled service back to the protocol pack and
	 * returns the service groups.
	 */
	public Collection<ServiceGroupEntity> revertAllServiceGroupEntitiesToDefault() {
		// Changes the managed rows in place, which are written with the transaction. No change-log
		// entries are added; only the service-group counter rises. The returned groups come from a
		// fresh findAll.
		for (ServiceEntity service : manager.createNamedQuery("ServiceEntity.findAllGroupAssigUserControlled", ServiceEntity.class).getResultList()) {
			service.setGroupAssignmentControl(ServiceEntity.PROTOCOL_PACK_CONTROL);
		}
		incrementCatalogChangecounter(Catalogs.ID_SERVICEGROUP_CATALOG);
		return getServiceGroupEntities();
	}

	public Collection<ServiceEntity> findServiceEntitiesByHost(Collection<Integer> hostIds) {
		if (hostIds == null || hostIds.isEmpty()) {
			return new ArrayList<ServiceEntity>();
		}
		// A service can match through several ports. The insertion-ordered set keeps each service
		// once, in query order.
		return new ArrayList<ServiceEntity>(new LinkedHashSet<ServiceEntity>(manager.createNamedQuery("ServiceEntity.findByHostId", ServiceEntity.class)
				.setParameter("ids", hostIds).getResultList()));
	}

	public Collection<ServiceEntity> findServiceEntitiesByHostGroups(Collection<Integer> hostGroupIds) {
		if (hostGroupIds == null || hostGroupIds.isEmpty()) {
			return new ArrayList<ServiceEntity>();
		}
		// DISTINCT for the same reason. Only ports whose host type is the HOST_GROUP ordinal
		// match, and services whose admin is 3 are left out.
		return manager.createQuery("SELECT DISTINCT c FROM ServiceEntity c JOIN c.servicePortEntities p WHERE p.hostType = :hostType AND p.hostId IN :ids AND c.admin <> 3",
				ServiceEntity.class).setParameter("hostType", ServicePortEntity.HOST_TYPE.HOST_GROUP.ordinal()).setParameter("ids", hostGroupIds)
				.getResultList();
	}

	public void validatePortRange(Collection<ServiceEntity> serviceCollection, ServiceAction action) {
		// Throws on the first stored service found to overlap, naming that service and the action.
		ServiceEntity overlapping = findOverlapping(serviceCollection, action);
		if (overlapping != null) {
			throw new CatalogException("Cannot " + action + " service entry with overlap ports [overlapping with service name=" + overlapping.getName() + ']');
		}
	}

	public Collection<?> getAllServicesAndServiceGroupsEntities() {
		// Services come first, then groups, in one untyped list.
		List<Object> result = new ArrayList<Object>(getServiceEntities());
		result.addAll(getServiceGroupEntities());
		return result;
	}

	public ServiceEntity getServiceEntityByLocalId(Integer localId) {
		List<ServiceEntity> services = manager.createNamedQuery("ServiceEntity.findByLocalId", ServiceEntity.class).setParameter(1, localId).getResultList();
		// Skips deleted matches and returns the first live one. The group lookup by local id below
		// returns the first row as queried instead.
		return services.stream().filter(s -> !DTOConstants.ADMIN_DELETED.equals(s.getAdmin())).findFirst().orElse(null);
	}

	public ServiceGroupEntity getServiceGroupEntityByLocalId(Integer svcgdId) {
		return first(manager.createNamedQuery("ServiceGroupEntity.findByLocalId", ServiceGroupEntity.class).setParameter(1, svcgdId).getResultList());
	}

	public ServiceGroupEntity getServiceGroupEntityByName(String name) {
		return first(manager.createNamedQuery("ServiceGroupEntity.findByName", ServiceGroupEntity.class).setParameter(1, name).getResultList());
	}

	public ServiceEntity getServiceEntityByName(String serviceName) {
		return first(manager.createNamedQuery("ServiceEntity.findByName", ServiceEntity.class).setParameter(1, serviceName).getResultList());
	}

	public Collection<ServiceEntity> getServiceEntitiesByApplicationId(Integer mappingId) {
		return manager.createNamedQuery("ServiceEntity.findByApplicationId", ServiceEntity.class).setParameter(1, mappingId).getResultList();
	}

	public Collection<Integer> getServiceIdsByApplicationId(Integer mappingId) {
		return manager.createNamedQuery("ServiceEntity.getIdByApplicationId", Integer.class).setParameter(1, mappingId).getResultList();
	}

	public Integer getServiceIdByLocalId(Integer bllId) {
		return first(manager.createNamedQuery("ServiceEntity.getIdByLocalId", Integer.class).setParameter(1, bllId).getResultList());
	}

	public Integer getServiceLocalIdById(Integer serviceId) {
		return first(manager.createNamedQuery("ServiceEntity.getLocalIdById", Integer.class).setParameter(1, serviceId).getResultList());
	}

	public String getServiceNameById(Integer serviceId) {
		return first(manager.createNamedQuery("ServiceEntity.getNameById", String.class).setParameter(1, serviceId).getResultList());
	}

	public String getServiceGroupNameById(Integer serviceGroupId) {
		return first(manager.createNamedQuery("ServiceGroupEntity.getNameById", String.class).setParameter(1, serviceGroupId).getResultList());
	}

	public ServiceGroupEntity getServiceGroupEntityByServiceId(Integer serviceId) {
		// A service in several live groups yields whichever membership the query returns first.
		List<ServiceGroupMemberEntity> members = findMembersOfService(serviceId);
		return members.isEmpty() ? null : members.get(0).getServiceGroupEntity();
	}

	/**
	 * The first stored service whose ports overlap those of one of the given services, or null.
	 */
	public ServiceEntity findOverlapping(Collection<ServiceEntity> toAdd, ServiceAction serviceAction) {
		for (ServiceEntity service : toAdd) {
			List<ServiceEntity> overlapping = findOverlappingServices(service, serviceAction);
			if (!overlapping.isEmpty()) {
				return overlapping.get(0);
			}
		}
		return null;
	}

	/**
	 * Stored services with a port of the same type and protocol whose range overlaps one of the
	 * service's ports (user hosts against user hosts, built-in hosts against built-in hosts).
	 */
	private List<ServiceEntity> findOverlappingServices(ServiceEntity service, ServiceAction action) {
		List<ServiceEntity> result = new ArrayList<ServiceEntity>();
		if (service.getServicePortEntities() == null) {
			return result;
		}
		for (ServicePortEntity port : service.getServicePortEntities()) {
			// A port with neither bound is skipped, and a single bound stands for both. For
			// example, from 80 with no upper bound gives the range 80 to 80.
			if (port.getFromPort() == null && port.getToPort() == null) {
				continue;
			}
			Integer from = port.getFromPort() != null ? port.getFromPort() : port.getToPort();
			Integer to = port.getToPort() != null ? port.getToPort() : port.getFromPort();
			// Host ids above 3 use findHostPortOverlap; a null host id or one of 3 or less uses
			// findBuiltInHostPortOverlap. Both take port type, protocol, the service's application
			// id and the range as parameters 1 to 5.
			String query = port.getHostId() != null && port.getHostId() > 3 ? "ServicePortEntity.findHostPortOverlap" : "ServicePortEntity.findBuiltInHostPortOverlap";
			List<ServicePortEntity> ports = manager.createNamedQuery(query, ServicePortEntity.class).setParameter(1, port.getType())
					.setParameter(2, port.getProtocol()).setParameter(3, service.getApplicationId()).setParameter(4, from).setParameter(5, to)
					.getResultList();
			for (ServicePortEntity other : ports) {
				ServiceEntity otherService = other.getServiceEntity();
				// On UPDATE the stored copy of the service itself is ignored. The id comparison
				// only runs for UPDATE, so a new service with a null id never reaches it.
				boolean sameService = ServiceAction.UPDATE.equals(action) && otherService.getId().equals(service.getId());
				// A port without a host matches any host; otherwise the stored port must have the
				// same host id. The contains check keeps each service once.
				boolean sameHost = port.getHostId() == null || port.getHostId().equals(other.getHostId());
				if (!sameService && sameHost && !result.contains(otherService)) {
					result.add(otherService);
				}
			}
		}
		return result;
	}

	public Integer getServiceGroupIdByLocalId(Integer bllGroupId) {
		return first(manager.createNamedQuery("ServiceGroupEntity.getIdByLocalId", Integer.class).setParameter(1, bllGroupId).getResultList());
	}

	public Integer getServiceGroupLocalIdById(Integer serviceGroupId) {
		return first(manager.createNamedQuery("ServiceGroupEntity.getLocalIdById", Integer.class).setParameter(1, serviceGroupId).getResultList());
	}

	public Integer getServiceGroupIdByName(String serviceGroupName) {
		return first(manager.createNamedQuery("ServiceGroupEntity.getIdByName", Integer.class).setParameter(1, serviceGroupName).getResultList());
	}

	public Integer getServiceIdByName(String serviceName) {
		return first(manager.createNamedQuery("ServiceEntity.getIdByName", Integer.class).setParameter(1, serviceName).getResultList());
	}

	public List<ServiceThinDTO> getServiceThinDTOsByApplicationId(Integer mappingId) {
		return toThinDTOs(manager.createNamedQuery("ServiceEntity.getSimpleByApplicationId", Object[].class).setParameter(1, mappingId).getResultList());
	}

	public ServiceThinDTO getServiceThinDTOById(Integer bllServiceId) {
		return first(toThinDTOs(manager.createNamedQuery("ServiceEntity.getSimpleById", Object[].class).setParameter(1, bllServiceId).getResultList()));
	}

	/**
	 * Each row must list id, name, definition control, admin and local id, in that order, as the
	 * getSimple and findAllSimple queries select them.
	 */
	private List<ServiceThinDTO> toThinDTOs(List<Object[]> rows) {
		List<ServiceThinDTO> result = new ArrayList<ServiceThinDTO>(rows.size());
		for (Object[] row : rows) {
			ServiceThinDTO dto = new ServiceThinDTO();
			dto.setId((Integer) row[0]);
			dto.setName((String) row[1]);
			dto.setDefinitionControl((Integer) row[2]);
			dto.setAdmin((Integer) row[3]);
			dto.setLocalId((Integer) row[4]);
			result.add(dto);
		}
		return result;
	}

	public Collection<Integer> getServiceLocalIdsByIds(Set<Integer> serviceIds) {
		if (serviceIds == null || serviceIds.isEmpty()) {
			return new ArrayList<Integer>();
		}
		return manager.createNamedQuery("ServiceEntity.getLocalIdsByIds", Integer.class).setParameter("idsList", serviceIds).getResultList();
	}

	public Map<Integer, String> getServiceNamesByIds(Set<Integer> serviceIds) {
		// Column 0 is the id and column 1 the name. Null or empty input gives an empty map.
		Map<Integer, String> result = new HashMap<Integer, String>();
		for (Object[] row : findNamesAndIdsByIds(serviceIds)) {
			result.put((Integer) row[0], (String) row[1]);
		}
		return result;
	}

	public Collection<Object[]> findNamesAndIdsByIds(Set<Integer> serviceIds) {
		if (serviceIds == null || serviceIds.isEmpty()) {
			return new ArrayList<Object[]>();
		}
		return manager.createNamedQuery("ServiceEntity.findNamesAndIdsByIds", Object[].class).setParameter("idList", serviceIds).getResultList();
	}

	public Collection<Object[]> findAllIdsAndNames() {
		return manager.createNamedQuery("ServiceEntity.findAllIdsAndNames", Object[].class).getResultList();
	}

	public Map<Integer, String> getServiceLocalIdsToNamesMap() {
		Map<Integer, String> result = new HashMap<Integer, String>();
		// Keyed by local id; a later row with the same local id replaces an earlier one.
		for (Object[] row : manager.createNamedQuery("ServiceEntity.findNamesAndLocalIds", Object[].class).getResultList()) {
			result.put((Integer) row[0], (String) row[1]);
		}
		return result;
	}

	public ContentValueEntity getContentValueEntityById(Integer serviceId) {
		// Looks up a content value by this id; a null id gives null without a query.
		return serviceId == null ? null : manager.find(ContentValueEntity.class, serviceId);
	}

	public Collection<ServiceThinDTO> findAllServiceThinDTOsForCache() {
		return toThinDTOs(manager.createNamedQuery("ServiceEntity.findAllSimple", Object[].class).getResultList());
	}

	public Collection<ServiceThinDTO> findAllServiceThinDTOs() {
		// Same rows as the cache variant.
		return findAllServiceThinDTOsForCache();
	}

	public Map<Integer, String> getServiceGroupNamesByIds(Set<Integer> serviceGroupIds) {
		Map<Integer, String> result = new HashMap<Integer, String>();
		// Empty map without a query for null or empty input. Otherwise the whole set is bound to
		// positional parameter 1.
		if (serviceGroupIds == null || serviceGroupIds.isEmpty()) {
			return result;
		}
		for (Object[] row : manager.createNamedQuery("ServiceGroupEntity.findNamesByIds", Object[].class).setParameter(1, serviceGroupIds).getResultList()) {
			result.put((Integer) row[0], (String) row[1]);
		}
		return result;
	}

	public Integer getServiceGroupLocalIdByName(String name) {
		return first(manager.createNamedQuery("ServiceGroupEntity.getLocalIdByName", Integer.class).setParameter(1, name).getResultList());
	}

	public Collection<ServiceEntity> getServiceEntitiesWithoutGroup() {
		return manager.createNamedQuery("ServiceEntity.findAllWithoutGroups", ServiceEntity.class).getResultList();
	}

	public List<ServiceEntity> findByHostIds(List<Integer> hostIds) {
		// Copies the host lookup's de-duplicated list; null or empty ids give an empty list.
		return new ArrayList<ServiceEntity>(findServiceEntitiesByHost(hostIds));
	}

	/**
	 * Removes the ports of every service that use the host (a deleted host).
	 */
	public void deleteServicePortsByHostId(Integer hostId) {
		// Only ports of host type HOST with this host id are found; host-group ports are
		// untouched.
		List<ServicePortEntity> ports = manager.createQuery("SELECT p FROM ServicePortEntity p WHERE p.hostType = :hostType AND p.hostId = :hostId",
				ServicePortEntity.class).setParameter("hostType", ServicePortEntity.HOST_TYPE.HOST.ordinal()).setParameter("hostId", hostId).getResultList();
		Collection<ServiceEntity> changed = new LinkedHashSet<ServiceEntity>();
		for (ServicePortEntity port : ports) {
			ServiceEntity service = port.getServiceEntity();
			// The port leaves its service's set before removal, so the managed service stops
			// referring to it. A service losing several ports is recorded once and distributed
			// once.
			service.getServicePortEntities().remove(port);
			manager.remove(port);
			service.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			changed.add(service);
		}
		if (!changed.isEmpty()) {
			distribute(changed, Catalogs.ID_SERVICE_CATALOG);
		}
	}

	/**
	 * Makes the values of the application's content key named type the given ones: values it lacks
	 * are added, values not given are removed.
	 */
	public void manageContentValues(String type, Collection<ContentValueEntity> contentValues, Integer applicationId) {
		// applicationId must not be null, since find rejects a null key. The key is the first of
		// the application's content keys named type, and having none throws.
		ApplicationEntity application = manager.find(ApplicationEntity.class, applicationId);
		ContentKeyEntity key = application == null || application.getApplication2KeyEntities() == null ? null
				: application.getApplication2KeyEntities().stream().map(Application2KeyEntity::getContentKeyEntity)
						.filter(k -> k != null && type.equals(k.getName())).findFirst().orElse(null);
		if (key == null) {
			throw new CatalogException("Application " + applicationId + " has no content key " + type);
		}
		// Values are matched by their text. Stored values that are not wanted are deleted, and
		// wanted ones are kept.
		Set<String> wanted = contentValues.stream().map(ContentValueEntity::getValue).collect(Collectors.toSet());
		Set<ContentValueEntity> current = key.getContentValueEntities() == null ? new HashSet<ContentValueEntity>() : key.getContentValueEntities();
		Set<String> present = new HashSet<String>();
		for (ContentValueEntity value : new ArrayList<ContentValueEntity>(current)) {
			if (wanted.contains(value.getValue())) {
				present.add(value.getValue());
			} else {
				current.remove(value);
				manager.remove(value);
			}
		}
		for (ContentValueEntity value : contentValues) {
			// Set.add returns false for text already present, so each new text is inserted once.
			// For example, stored {a, b} and given [b, c, c] end as {b, c}: a is deleted and c is
			// added once.
			if (present.add(value.getValue())) {
				value.setId(null);
				value.setContentKeyEntity(key);
				manager.persist(value);
				current.add(value);
			}
		}
		// Reattaches the set, which matters when the key had none and a new set was built.
		key.setContentValueEntities(current);
		LogUtils.info(getClass(), "Content key " + key.getName() + " (" + type + ") now has " + current.size() + " values");
	}

	// ---------------------------------------------------------------- helpers

	private ServiceEntity findServiceOrThrow(Integer id) {
		// A deleted service counts as missing and throws with the service error code; the group
		// variant below uses the group error code.
		ServiceEntity service = getServiceEntityById(id);
		if (service == null) {
			CatalogException ce = new CatalogException("Service ID " + id + " does not exist");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_CATALOG_NAME_NOT_FOUND);
			throw ce;
		}
		return service;
	}

	private ServiceGroupEntity findServiceGroupOrThrow(Integer id) {
		ServiceGroupEntity group = getServiceGroupEntityById(id);
		if (group == null) {
			CatalogException ce = new CatalogException("Service Group ID " + id + " does not exist");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_SERVICE_GROUP_CATALOG_NAME_NOT_FOUND);
			throw ce;
		}
		return group;
	}

	/**
	 * Null for an empty list; with several rows, the first in query order wins.
	 */
	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private void throwIfProblems(Collection<ProblemsDTO> problems) {
		if (!problems.isEmpty()) {
			// All messages are joined with a semicolon into one CatalogException and logged before
			// it is thrown. No error code is set.
			String message = problems.stream().map(ProblemsDTO::getProblemMessage).collect(Collectors.joining("; "));
			LogUtils.error(getClass(), message);
			throw new CatalogException(message);
		}
	}

	/**
	 * Records the changed entries in the catalog change log, raises the catalog's change counter
	 * and starts the distribution to the devices.
	 */
	private void distribute(Collection<? extends CommonDTO> changed, Integer changedCatalogId) {
		// Callers set each entry's change status first, so the log records it. The entries are
		// copied into a CommonDTO list and logged; then the given catalog's counter rises and the
		// send starts.
		new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
		incrementCatalogChangecounter(changedCatalogId);
		sendToThreadPool();
	}
}
