/*
 * Manages monitored service groups on top of a generic catalog base class, handing the groups to
 * its addEntries, updateEntries and deleteEntries while handling the members that tie services to
 * groups here. Adds and updates first fill in members from the service catalog with
 * prepareBeforeAction, then pull the same services out of any other group, so a service ends up in
 * one group. Service catalog events add or remove single members, and the revert methods move
 * members back to the group their ppGroupName names. The *ThroughHelper methods go through the
 * remote view of this same controller.
 */
package com.brivilio.nms.catalog.monitoredServiceGroup.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.dto.utils.monitoredservicegroup.MonitoredServiceGroupAddChecker;
import com.brivilio.nms.catalog.service.dto.utils.monitoredservicegroup.MonitoredServiceGroupDeleteChecker;
import com.brivilio.nms.catalog.service.dto.utils.monitoredservicegroup.ProblemsMonitoredServiceGroupDTO;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * The monitored service group catalog: groups of services monitored together. The protocol pack assigns services to groups; a member a user moved elsewhere is user controlled until reverted.
 */
@Stateless
public class MonitoredServiceGroupControllerBean extends CatalogEntityControllerBean<MonitoredServiceGroupEntity> implements MonitoredServiceGroupController, MonitoredServiceGroupControllerInternal {

	/**
	 * Every instance, however it is constructed, gets its catalog id and settings from this call.
	 */
	public MonitoredServiceGroupControllerBean() {
		super(MonitoredServiceGroupEntity.class, Catalogs.ID_MONITORED_SERVICE_GROUP, "MONITORED_SERVICE_GROUP", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	/**
	 * Answers false, telling the base class these entries are not soft deleted.
	 */
	@Override
	protected boolean isSoftDeleted() {
		return false;
	}

	@Override
	protected Integer getLocalId(MonitoredServiceGroupEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(MonitoredServiceGroupEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(MonitoredServiceGroupEntity entity) {
		return entity.getAccessRight();
	}

	/**
	 * These three calls go through the remote MonitoredServiceGroupController found by
	 * ServiceLocator rather than through this instance; adds made this way count as GUI
	 * operations.
	 */
	@Override
	protected Collection<MonitoredServiceGroupEntity> findAllThroughHelper() {
		return remote().getMonitoredServiceGroupEntities();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<MonitoredServiceGroupEntity> addThroughHelper(Collection<MonitoredServiceGroupEntity> entities) {
		return remote().addMonitoredServiceGroupEntities(entities, true, OperationSource.GUI);
	}

	/**
	 * Looks the remote bean up on each call; a lookup failure surfaces as a CatalogException that
	 * keeps the cause.
	 */
	private MonitoredServiceGroupController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(MonitoredServiceGroupController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + MonitoredServiceGroupController.class.getSimpleName(), e);
		}
	}

	/**
	 * Constructor used by the catalog manager factory.
	 */
	public MonitoredServiceGroupControllerBean(Integer catalogId) {
		// Delegates to the no-arg constructor, so the catalog id set there applies whatever
		// argument is passed.
		this();
	}

	@Override
	protected void linkChildren(MonitoredServiceGroupEntity entity) {
		if (entity.getMonitoredServiceGroupMembers() != null) {
			for (MonitoredServiceGroupMemberEntity member : entity.getMonitoredServiceGroupMembers()) {
				// Clearing the id makes each member a new row, and the back reference ties it to
				// this group.
				member.setId(null);
				member.setMonitoredServiceGroupEntity(entity);
			}
		}
	}

	@Override
	protected void removeChildren(MonitoredServiceGroupEntity stored) {
		if (stored.getMonitoredServiceGroupMembers() != null) {
			// Iterates over a copy of the set, then clears the set and flushes so the deletes
			// reach the database before the caller goes on.
			for (MonitoredServiceGroupMemberEntity member : new ArrayList<MonitoredServiceGroupMemberEntity>(stored.getMonitoredServiceGroupMembers())) {
				manager.remove(member);
			}
			stored.getMonitoredServiceGroupMembers().clear();
			manager.flush();
		}
	}

	/**
	 * A service is in one monitored service group at most: moving it here takes it out of the
	 * group it was in.
	 */
	private void takeMembersOutOfOtherGroups(MonitoredServiceGroupEntity group) {
		if (group.getMonitoredServiceGroupMembers() == null) {
			return;
		}
		for (MonitoredServiceGroupMemberEntity member : group.getMonitoredServiceGroupMembers()) {
			MonitoredServiceGroupMemberEntity current = getMemberByServiceId(member.getServiceId());
			// Suppose service 7 is stored in group 1 and group 2 now lists it: the stored member
			// in group 1 is removed. A member already in this same group is kept, while a new
			// group (null id) takes its services from any group that holds them.
			if (current != null && (group.getId() == null || !group.getId().equals(current.getMonitoredServiceGroupEntity().getId()))) {
				removeMember(current);
			}
		}
	}

	private void removeMember(MonitoredServiceGroupMemberEntity member) {
		MonitoredServiceGroupEntity group = member.getMonitoredServiceGroupEntity();
		// The member is also dropped from its group's in-memory set, so a group still held in this
		// transaction no longer lists it. The flush makes the delete visible to later queries such
		// as getMemberByServiceId.
		if (group != null && group.getMonitoredServiceGroupMembers() != null) {
			group.getMonitoredServiceGroupMembers().remove(member);
		}
		manager.remove(member);
		manager.flush();
	}

	private void addMember(MonitoredServiceGroupEntity group, ServiceEntity service, String ppGroupName) {
		MonitoredServiceGroupMemberEntity member = new MonitoredServiceGroupMemberEntity();
		member.setMonitoredServiceGroupEntity(group);
		member.setServiceId(service.getId());
		member.setServiceName(service.getName());
		member.setServiceLocalId(service.getLocalId());
		member.setPpGroupName(ppGroupName);
		// The member is persisted before it joins the set, and the set is created if the group had
		// none.
		manager.persist(member);
		if (group.getMonitoredServiceGroupMembers() == null) {
			group.setMonitoredServiceGroupMembers(new HashSet<MonitoredServiceGroupMemberEntity>());
		}
		group.getMonitoredServiceGroupMembers().add(member);
	}

	public Collection<MonitoredServiceGroupEntity> getMonitoredServiceGroupEntities() {
		return findAllEntries();
	}

	public Collection<MonitoredServiceGroupEntity> addMonitoredServiceGroupEntities(Collection<MonitoredServiceGroupEntity> dtos, boolean isCalledFromGuiFlag,
			OperationSource operationSource) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		// Validation runs first, and any problem aborts before any member is touched.
		new MonitoredServiceGroupAddChecker(dtos, problems, this).validate();
		throwIfProblems(problems);
		for (MonitoredServiceGroupEntity group : dtos) {
			// prepareBeforeAction must run before takeMembersOutOfOtherGroups, because it copies
			// ppGroupName from the member currently stored for the service, and the second call
			// deletes that member.
			prepareBeforeAction(group, "add");
			takeMembersOutOfOtherGroups(group);
		}
		LogUtils.info(getClass(), dtos.size() + " monitored service groups added by " + operationSource);
		return addEntries(dtos, isCalledFromGuiFlag);
	}

	public void deleteMonitoredServiceGroupEntities(Collection<MonitoredServiceGroupEntity> dtos, boolean isCalledFromGuiFlag, OperationSource operationSource) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		new MonitoredServiceGroupDeleteChecker(dtos, problems, this, null).validate();
		throwIfProblems(problems);
		LogUtils.info(getClass(), dtos.size() + " monitored service groups deleted by " + operationSource);
		deleteEntries(dtos, isCalledFromGuiFlag);
	}

	public Collection<MonitoredServiceGroupEntity> updateMonitoredServiceGroupEntities(Collection<MonitoredServiceGroupEntity> dtos, boolean isCalledFromGuiFlag,
			OperationSource operationSource) {
		// Unlike add, update runs no checker before members are moved.
		for (MonitoredServiceGroupEntity group : dtos) {
			prepareBeforeAction(group, "update");
			takeMembersOutOfOtherGroups(group);
		}
		LogUtils.info(getClass(), dtos.size() + " monitored service groups updated by " + operationSource);
		return updateEntries(dtos, isCalledFromGuiFlag);
	}

	public MonitoredServiceGroupEntity getMonitoredServiceGroupByLocalId(Integer localId) {
		return findByLocalId(localId);
	}

	/**
	 * A new service joins the monitored service group named like the service group it is in.
	 */
	public void onServiceAdded(Integer id, boolean checkValidation, OperationSource operationSource) {
		ServiceCatalogHelper serviceHelper = new ServiceCatalogHelper();
		ServiceEntity service = serviceHelper.getServiceEntityById(id);
		ServiceGroupEntity serviceGroup = serviceHelper.getServiceGroupEntityByServiceId(id);
		// Nothing happens when the service or its service group is missing, or when the service is
		// already a member somewhere.
		if (service == null || serviceGroup == null || getMemberByServiceId(id) != null) {
			return;
		}
		// Groups are matched by name: a service in service group "Video" joins monitored group
		// "Video" with "Video" as its ppGroupName. If no such group exists, the call only logs,
		// and only when checkValidation is set.
		MonitoredServiceGroupEntity group = findByName(serviceGroup.getName());
		if (group == null) {
			if (checkValidation) {
				LogUtils.debug(getClass(), "No monitored service group " + serviceGroup.getName() + " for service " + service.getName());
			}
			return;
		}
		addMember(group, service, serviceGroup.getName());
		LogUtils.info(getClass(), "Service " + service.getName() + " joined monitored service group " + group.getName() + " (" + operationSource + ")");
		// The change counter rises only when a member was added.
		incrementCatalogChangecounter(catalogId);
	}

	public void onServiceDeleted(Integer serviceId, boolean checkValidation) {
		MonitoredServiceGroupMemberEntity member = getMemberByServiceId(serviceId);
		if (member == null) {
			return;
		}
		// The counter rises only when the service actually had a member.
		removeMember(member);
		incrementCatalogChangecounter(catalogId);
	}

	public Collection<MonitoredServiceGroupEntity> getMonitoredServiceGroupEntriesByIds(Collection<Integer> list) {
		return findByIds(list);
	}

	public MonitoredServiceGroupMemberEntity getMemberByServiceId(Integer serviceId) {
		// Returns the first member the named query finds for the service id.
		return first(manager.createNamedQuery("MonitoredServiceGroupMemberEntity.getMemberByServiceId", MonitoredServiceGroupMemberEntity.class)
				.setParameter(1, serviceId).getResultList());
	}

	public MonitoredServiceGroupEntity getGroupByName(String name) {
		return findByName(name);
	}

	public Collection<MonitoredServiceGroupEntity> getGroupsByNames(Collection<String> names) {
		Collection<MonitoredServiceGroupEntity> result = new ArrayList<MonitoredServiceGroupEntity>();
		// Names with no group are skipped, so the result can be shorter than the input; its order
		// follows the names.
		for (String name : names) {
			MonitoredServiceGroupEntity group = findByName(name);
			if (group != null) {
				result.add(group);
			}
		}
		return result;
	}

	public Collection<ProblemsDTO> checkProblemsInMonitoredServiceGroups(Collection<MonitoredServiceGroupEntity> monitoredServiceGroups, Integer deviceID) {
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		for (MonitoredServiceGroupEntity group : monitoredServiceGroups) {
			// Each group is checked on its own. A CatalogException becomes a problem entry for
			// that group instead of ending the loop, so the caller gets every problem at once.
			try {
				checkValidity(group);
			} catch (CatalogException e) {
				problems.add(new ProblemsMonitoredServiceGroupDTO(group, e.getErrorDescription()));
			}
		}
		return problems;
	}

	public void checkMonitoredServiceGroupValidityForAdd(MonitoredServiceGroupEntity monitoredServiceGroup) {
		checkValidityForAdd(monitoredServiceGroup);
	}

	@Override
	public CommonDTO findCatalog(CommonDTO dto) {
		return super.findCatalog(dto);
	}

	/**
	 * Puts each member back into the group its protocol pack assigned it to.
	 */
	public void revertMonitoredServiceMembersToDefault(Collection<MonitoredServiceGroupMemberEntity> members) {
		ServiceCatalogHelper serviceHelper = new ServiceCatalogHelper();
		for (MonitoredServiceGroupMemberEntity member : members) {
			MonitoredServiceGroupMemberEntity stored = getMemberByServiceId(member.getServiceId());
			// Skips a service that has no stored member or no ppGroupName, or whose member already
			// sits in the group named by its ppGroupName.
			if (stored == null || stored.getPpGroupName() == null
					|| stored.getPpGroupName().equals(stored.getMonitoredServiceGroupEntity().getName())) {
				continue;
			}
			MonitoredServiceGroupEntity ppGroup = findByName(stored.getPpGroupName());
			// If the protocol pack group no longer exists, the member stays where it is.
			if (ppGroup == null) {
				continue;
			}
			String ppGroupName = stored.getPpGroupName();
			removeMember(stored);
			// If the service is gone from the service catalog, the member is removed and not added
			// back. Otherwise service 7 with ppGroupName "Web", sitting in "Custom", leaves
			// "Custom" and joins "Web".
			ServiceEntity service = serviceHelper.getServiceEntityById(member.getServiceId());
			if (service != null) {
				addMember(ppGroup, service, ppGroupName);
			}
		}
		// Raised once per call, even when no member moved or the collection was empty.
		incrementCatalogChangecounter(catalogId);
	}

	public void revertAllMonitoredServiceGroupToDefault() {
		revertMonitoredServiceMembersToDefault(manager.createNamedQuery("MonitoredServiceGroupMemberEntity.getUserControlledMembers",
				MonitoredServiceGroupMemberEntity.class).getResultList());
	}

	/**
	 * Fills in the name and local id of each member's service; a member added by a user (not by
	 * the protocol pack) keeps the group it came from as its protocol pack group.
	 */
	public void prepareBeforeAction(MonitoredServiceGroupEntity dto, String action) {
		if (dto.getMonitoredServiceGroupMembers() == null) {
			return;
		}
		ServiceCatalogHelper serviceHelper = new ServiceCatalogHelper();
		for (MonitoredServiceGroupMemberEntity member : dto.getMonitoredServiceGroupMembers()) {
			// A missing service aborts the whole call; members handled earlier in the loop keep
			// the name and local id already set on them.
			ServiceEntity service = serviceHelper.getServiceEntityById(member.getServiceId());
			if (service == null) {
				throw new CatalogException("Cannot " + action + " monitored service group " + dto.getName() + ": service " + member.getServiceId()
						+ " does not exist");
			}
			member.setServiceName(service.getName());
			member.setServiceLocalId(service.getLocalId());
			// A member arriving without a ppGroupName takes the one stored for that service, so
			// moving a service between groups keeps its protocol pack group.
			if (member.getPpGroupName() == null) {
				MonitoredServiceGroupMemberEntity current = getMemberByServiceId(service.getId());
				if (current != null) {
					member.setPpGroupName(current.getPpGroupName());
				}
			}
			// Sets the back reference each member needs to be stored under this group.
			member.setMonitoredServiceGroupEntity(dto);
		}
	}

	public Map<Integer, String> getLocalIdsToNamesMap() {
		Map<Integer, String> result = new HashMap<Integer, String>();
		for (MonitoredServiceGroupEntity group : findAllEntries()) {
			// Keyed by local id, so if two groups share a local id, only the later one's name is
			// kept.
			result.put(group.getLocalId(), group.getName());
		}
		return result;
	}
}
