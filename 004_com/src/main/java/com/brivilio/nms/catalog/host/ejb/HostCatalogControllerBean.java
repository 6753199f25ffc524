/*
 * Stores and maintains host lists with their items and host groups with their member links, using
 * JPA named queries through the injected entity manager. Adds and updates validate the whole batch
 * before writing. Each write sets a change status and then goes through distribute, which writes
 * the catalog change log, raises the catalog change counter and starts sendToThreadPool; a few
 * paths only raise the counter. Deletes keep the rows and set ADMIN_DELETED. Several entry points
 * check whether manager is null (the instance was not injected by the container) and send the call
 * to HostCatalogHelper instead. Host lists and groups read from files, country IP ranges and bulk
 * host files sent to devices all feed into the same add and merge steps.
 */
package com.brivilio.nms.catalog.host.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CommonCatalogDTOManager;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.client.HostCatalogSGClientImpl;
import com.brivilio.nms.catalog.host.dto.FileType;
import com.brivilio.nms.catalog.host.util.CountryHostGroup;
import com.brivilio.nms.catalog.host.util.CountryHostGroupsManager;
import com.brivilio.nms.catalog.host.util.CountryIpFileUpdaterExecuter;
import com.brivilio.nms.catalog.host.util.FileHostCatalogReader;
import com.brivilio.nms.catalog.host.util.FileHostGroupReader;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.catalog.host.validators.HostGroupValidator;
import com.brivilio.nms.catalog.host.validators.HostListValidator;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * The host catalog: host lists (with their items) and host groups, global or private to a device,
 * typed in by hand, read from files or built from the country IP database. Writes are checked by
 * the host validators first; changes reach the devices through the catalog change log, the bulk
 * host lists through the host file client.
 */
@Stateless
public class HostCatalogControllerBean extends CommonCatalogDTOManager implements HostCatalogController, HostCatalogControllerInternal {

	/**
	 * Table names are passed to CatalogUtils.getLocalId when it hands out local ids.
	 */
	private static final String HOST_TABLE = "HOST";
	private static final String HOST_GROUP_TABLE = "HOST_GROUP";
	/**
	 * Lowest local id handed to new host lists; host groups start from MIN_HOST_GROUP_LOCAL_ID.
	 */
	private static final int MIN_HOST_LOCAL_ID = 4;
	private static final int MIN_HOST_GROUP_LOCAL_ID = 1;

	/**
	 * The countries of the country IP database, by full name; read by readAndParseCountryGroups.
	 */
	private static volatile Map<String, CountryHostGroup> countryGroups = new LinkedHashMap<String, CountryHostGroup>();

	/**
	 * Null when the instance was created with new rather than by the container; the methods that
	 * check for this hand the work to HostCatalogHelper.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	/**
	 * Chooses whether findAll and getIDByName answer for the host list catalog or the host group
	 * catalog.
	 */
	private final Integer catalogId;

	public HostCatalogControllerBean() {
		this(Catalogs.ID_HOST_CATALOG);
	}

	public HostCatalogControllerBean(Integer catalogId) {
		this.catalogId = catalogId;
	}

	// ---------------------------------------------------------------- catalog manager

	@Override
	protected Collection findAll() {
		// The catalog id selects groups or host lists; without a persistence handle the helper
		// fetches them.
		boolean groups = Catalogs.ID_HOSTGROUP_CATALOG.equals(catalogId);
		if (manager == null) {
			HostCatalogHelper helper = new HostCatalogHelper();
			return groups ? helper.getHostGroups() : helper.getHostCatalogEntries();
		}
		return groups ? getHostGroups() : getHostCatalogEntries();
	}

	@Override
	public CommonDTO addCatalog(CommonDTO newCatalog) {
		if (manager == null) {
			return new HostCatalogHelper().addCatalog(newCatalog);
		}
		if (newCatalog instanceof HostGroupEntity) {
			// Groups are added with confirm true, so they are sent through the change log like
			// host lists.
			return addHostGroups(Collections.singletonList((HostGroupEntity) newCatalog), true).iterator().next();
		}
		return addHostCatalogEntries(Collections.singletonList((HostEntity) newCatalog)).iterator().next();
	}

	@Override
	public Integer getIDByName(String name) {
		CommonDTO found;
		if (Catalogs.ID_HOSTGROUP_CATALOG.equals(catalogId)) {
			found = manager == null ? new HostCatalogHelper().findGroupByName(name) : findGroupByName(name);
		} else {
			found = manager == null ? new HostCatalogHelper().findHostByName(name) : findHostByName(name);
		}
		return found == null ? null : found.getId();
	}

	// ---------------------------------------------------------------- hosts

	public Collection<HostEntity> addHostCatalogEntries(Collection<HostEntity> hostCatalogEntries) {
		// Every entry is validated before any is persisted, so one invalid entry rejects the whole
		// batch with nothing stored.
		validateDtosCollection(hostCatalogEntries);
		for (HostEntity host : hostCatalogEntries) {
			checkHostValidityForAdd(host);
		}
		Collection<HostEntity> added = new ArrayList<HostEntity>();
		for (HostEntity host : hostCatalogEntries) {
			persistHost(host);
			added.add(host);
		}
		// Flushing writes the inserts before the change log and counter are updated, so database
		// errors surface before anything is distributed.
		manager.flush();
		distribute(added, Catalogs.ID_HOST_CATALOG);
		return added;
	}

	private void persistHost(HostEntity host) {
		// The id is cleared so persist always inserts a new row, even for a DTO that carried an
		// id.
		host.setId(null);
		if (host.getType() == null) {
			host.setType(HostEntity.TYPE_REGULAR);
		}
		// The local id is taken from the HOST table, starting at 4 and bounded by the catalog
		// entries limit for "host".
		host.setLocalId(CatalogUtils.getLocalId(HOST_TABLE, MIN_HOST_LOCAL_ID, maxLocalId("host")));
		linkItems(host);
		manager.persist(host);
		// The NEW status is set after persist and travels with the entity handed to the change
		// log.
		host.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
	}

	/**
	 * Upper bound for local ids, derived from the configured entries limit of the named catalog.
	 */
	private static int maxLocalId(String catalog) {
		return CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT, 1, "Catalog_entries_limit", catalog);
	}

	private void linkItems(HostEntity host) {
		if (host.getHostItems() != null) {
			// Items already flagged as deleted are dropped; the rest lose their ids so they are
			// inserted fresh and point back to their host.
			host.getHostItems().removeIf(item -> DTOConstants.CHANGE_STATUS_DELETED.equals(item.getChangeStatus()));
			for (HostItemEntity item : host.getHostItems()) {
				item.setId(null);
				item.setHostEntity(host);
			}
		}
	}

	public void deleteHostCatalogEntries(Collection<HostEntity> hostCatalogEntries) {
		Collection<HostEntity> deleted = new ArrayList<HostEntity>();
		for (HostEntity host : hostCatalogEntries) {
			// Only the stored host is checked and changed; a missing id throws with the
			// host-not-found error code.
			HostEntity dbHost = findHostOrThrow(host.getId());
			if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(dbHost.getAccessRight())) {
				throw new CatalogException("Host list " + dbHost.getName() + " is read only and cannot be deleted");
			}
			// A host list still referenced by any service is refused, with the number of services
			// in the message.
			Collection<?> services = new ServiceCatalogHelper().findServiceEntitiesByHost(Collections.singletonList(dbHost.getId()));
			if (!services.isEmpty()) {
				throw new CatalogException("Host list " + dbHost.getName() + " is used by " + services.size() + " services and cannot be deleted");
			}
			// Group memberships are physically removed, but the host row stays and is only flagged
			// deleted.
			removeFromGroups(dbHost);
			dbHost.setAdmin(DTOConstants.ADMIN_DELETED);
			dbHost.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deleted.add(dbHost);
		}
		distribute(deleted, Catalogs.ID_HOST_CATALOG);
	}

	private void removeFromGroups(HostEntity dbHost) {
		if (dbHost.getHostGroupMembers() == null) {
			return;
		}
		// Iterates over a copy because the loop removes members from the set it walks.
		for (HostGroupMemberEntity member : new ArrayList<HostGroupMemberEntity>(dbHost.getHostGroupMembers())) {
			HostGroupEntity group = member.getHostGroupEntity();
			if (group != null && group.getHostGroupMembers() != null) {
				group.getHostGroupMembers().remove(member);
			}
			dbHost.getHostGroupMembers().remove(member);
			manager.remove(member);
		}
	}

	/**
	 * Removes the hosts and host groups private to a device (the device was deleted).
	 */
	public void deletePrivateHosts(Integer ownerId) {
		// Private groups are only flagged deleted and keep their member rows; private hosts lose
		// their memberships first.
		for (HostGroupEntity group : manager.createNamedQuery("HostGroupEntity.findPrivateHostGroupsByDeviceId", HostGroupEntity.class)
				.setParameter(1, ownerId).getResultList()) {
			group.setAdmin(DTOConstants.ADMIN_DELETED);
		}
		for (HostEntity host : manager.createNamedQuery("HostEntity.findPrivateHostsByDeviceId", HostEntity.class).setParameter(1, ownerId)
				.getResultList()) {
			removeFromGroups(host);
			host.setAdmin(DTOConstants.ADMIN_DELETED);
		}
		// No change log entries are written here; raising both counters is what tells clients to
		// reload.
		incrementCatalogChangecounter(Catalogs.ID_HOST_CATALOG);
		incrementCatalogChangecounter(Catalogs.ID_HOSTGROUP_CATALOG);
	}

	/**
	 * Takes the bulk host lists private to the device out of the services that use them.
	 */
	public void removePrivateBulkHostFromServices(Integer ownerId) {
		ServiceCatalogHelper serviceHelper = new ServiceCatalogHelper();
		for (HostEntity host : findBulkHostsByDeviceId(ownerId)) {
			// A host is taken out of services only when its own device id equals the owner, so a
			// null owner removes nothing.
			if (ownerId != null && ownerId.equals(host.getDeviceId())) {
				serviceHelper.deleteServicePortsByHostId(host.getId());
			}
		}
	}

	public Collection<HostEntity> getHostCatalogEntries() {
		return manager.createNamedQuery("HostEntity.findAll", HostEntity.class).getResultList();
	}

	public Collection<HostGroupEntity> getHostGroups() {
		return manager.createNamedQuery("HostGroupEntity.findAll", HostGroupEntity.class).getResultList();
	}

	public Collection<HostGroupEntity> getHostGroupsByIds(Collection<Integer> ids) {
		// A null or empty id list gives an empty list without querying.
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<HostGroupEntity>();
		}
		return manager.createNamedQuery("HostGroupEntity.getByIds", HostGroupEntity.class).setParameter("idList", ids).getResultList();
	}

	public Collection<HostEntity> getHostsByIds(Collection<Integer> ids) {
		if (manager == null) {
			return new HostCatalogHelper().getHostsByIds(ids);
		}
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<HostEntity>();
		}
		return manager.createNamedQuery("HostEntity.getHostsByIds", HostEntity.class).setParameter("ids", ids).getResultList();
	}

	/**
	 * Each id is taken as a host id, or, where no host has it, as the local id of a host private to
	 * the given device (global hosts for a null device).
	 */
	public Collection<HostEntity> getHostsByLocalOrNormalIds(Collection<Integer> ids, Integer flavorTypeId) {
		// The result follows the order of ids and skips ids that match nothing; for example, ids
		// [5, 9] where 5 is a host id and 9 is only a local id of a host private to the given
		// device give both hosts, while an unmatched id is dropped.
		Collection<HostEntity> result = new ArrayList<HostEntity>();
		for (Integer id : ids) {
			HostEntity host = first(manager.createNamedQuery("HostEntity.getHostById", HostEntity.class).setParameter(1, id).getResultList());
			if (host == null) {
				List<HostEntity> byLocalId = flavorTypeId == null
						? manager.createNamedQuery("HostEntity.findByLocalID", HostEntity.class).setParameter(1, id).getResultList()
						: manager.createNamedQuery("HostEntity.findByLocalIdAndDeviceId", HostEntity.class).setParameter(1, id).setParameter(2, flavorTypeId)
								.getResultList();
				host = first(byLocalId);
			}
			if (host != null) {
				result.add(host);
			}
		}
		return result;
	}

	/**
	 * A device changed a host catalog entry by itself: the catalog's change counter is raised so
	 * that clients reload it.
	 */
	public void synchDeviceAction(EntityEventDTO eventDTO) {
		Object changedCatalog = eventDTO.getVarFromMap(EntityEventDTO.PARAM_CATALOG_ID);
		// When the event has no catalog id, or one that is not an Integer, the host list catalog
		// is assumed.
		Integer changed = changedCatalog instanceof Integer ? (Integer) changedCatalog : Catalogs.ID_HOST_CATALOG;
		LogUtils.info(getClass(), "Device " + eventDTO.getDeviceId() + " changed host catalog " + changed + " entry " + eventDTO.getCatalogInstance());
		incrementCatalogChangecounter(changed);
	}

	public Collection<HostEntity> updateHostCatalogEntries(Collection<HostEntity> hostCatalogEntries) {
		// Same shape as the add path: all entries are validated first, then merged, flushed and
		// distributed together.
		validateDtosCollection(hostCatalogEntries);
		for (HostEntity host : hostCatalogEntries) {
			checkHostValidityForUpdate(host);
		}
		Collection<HostEntity> updated = new ArrayList<HostEntity>();
		for (HostEntity host : hostCatalogEntries) {
			updated.add(mergeHost(host));
		}
		manager.flush();
		distribute(updated, Catalogs.ID_HOST_CATALOG);
		return updated;
	}

	private HostEntity mergeHost(HostEntity host) {
		HostEntity dbHost = findHostOrThrow(host.getId());
		// Local id, admin state and group memberships always come from the stored row, never from
		// the caller's copy.
		host.setLocalId(dbHost.getLocalId());
		host.setAdmin(dbHost.getAdmin());
		host.setHostGroupMembers(dbHost.getHostGroupMembers());
		if (dbHost.getHostItems() != null) {
			// The old items are deleted over a copy, and the flush sends those deletes before
			// merge inserts the replacement items.
			for (HostItemEntity item : new ArrayList<HostItemEntity>(dbHost.getHostItems())) {
				manager.remove(item);
			}
			dbHost.getHostItems().clear();
			manager.flush();
		}
		linkItems(host);
		// merge returns the managed instance; callers must use the returned entity, which also
		// carries the UPDATED status.
		HostEntity merged = manager.merge(host);
		merged.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		return merged;
	}

	// ---------------------------------------------------------------- host groups

	/**
	 * Adds the groups; with confirm the change is also sent to the devices (the service plans' own
	 * groups go to the devices with their plan instead).
	 */
	public Collection<HostGroupEntity> addHostGroups(Collection<HostGroupEntity> hostGroups, boolean confirm) {
		// All groups are checked by both the base checks and HostGroupValidator before any group
		// is stored.
		validateDtosCollection(hostGroups);
		HostGroupValidator validator = new HostGroupValidator();
		for (HostGroupEntity group : hostGroups) {
			checkValidity(group);
			validator.validate(group);
		}
		Collection<HostGroupEntity> added = new ArrayList<HostGroupEntity>();
		for (HostGroupEntity group : hostGroups) {
			Set<HostGroupMemberEntity> members = group.getHostGroupMembers();
			group.setId(null);
			// The incoming members are set aside and the group is persisted with an empty set,
			// because addMembers copies group.getId() into each new member.
			group.setHostGroupMembers(new HashSet<HostGroupMemberEntity>());
			group.setInstanceType(HostUtils.comleteInstanceTypeForHostGroup(group));
			group.setLocalId(CatalogUtils.getLocalId(HOST_GROUP_TABLE, MIN_HOST_GROUP_LOCAL_ID, maxLocalId("host_group")));
			manager.persist(group);
			addMembers(group, members);
			group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(group);
		}
		manager.flush();
		// With confirm false, no change log entries are written and only the group catalog counter
		// is raised.
		if (confirm) {
			distribute(added, Catalogs.ID_HOSTGROUP_CATALOG);
		} else {
			incrementCatalogChangecounter(Catalogs.ID_HOSTGROUP_CATALOG);
		}
		return added;
	}

	private void addMembers(HostGroupEntity group, Collection<HostGroupMemberEntity> members) {
		if (members == null) {
			return;
		}
		for (HostGroupMemberEntity member : members) {
			// Members flagged deleted are skipped, so a client can drop a member by flagging it.
			if (DTOConstants.CHANGE_STATUS_DELETED.equals(member.getChangeStatus())) {
				continue;
			}
			// The host is found by the member's host id, else by its linked host's id, else by
			// host list name; for example, a member with only the name "web" is resolved through
			// findHostByName("web").
			Integer hostId = member.getHostId() != null ? member.getHostId() : member.getHostEntity() != null ? member.getHostEntity().getId() : null;
			HostEntity host = hostId != null ? manager.find(HostEntity.class, hostId) : findHostByName(member.getHostListName());
			// A missing or soft-deleted host aborts the call with a CatalogException naming the id
			// or name.
			if (host == null || DTOConstants.ADMIN_DELETED.equals(host.getAdmin())) {
				throw new CatalogException("Host list " + (hostId != null ? hostId : member.getHostListName()) + " of group " + group.getName() + " does not exist");
			}
			// A fresh member entity is always built from the resolved host, so caller-supplied
			// member rows are never persisted directly.
			HostGroupMemberEntity newMember = new HostGroupMemberEntity();
			newMember.setHostGroupEntity(group);
			newMember.setHostEntity(host);
			newMember.setGroupId(group.getId());
			newMember.setHostId(host.getId());
			newMember.setHostListName(host.getName());
			manager.persist(newMember);
			group.getHostGroupMembers().add(newMember);
		}
	}

	public void deleteHostGroups(Collection<HostGroupEntity> hostGroupEntries, boolean confirm) {
		Collection<HostGroupEntity> deleted = new ArrayList<HostGroupEntity>();
		for (HostGroupEntity group : hostGroupEntries) {
			HostGroupEntity dbGroup = findHostGroupOrThrow(group.getId());
			// Read-only groups and groups used by any service are refused before their members are
			// removed.
			if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(dbGroup.getAccessRight())) {
				throw new CatalogException("Host group " + dbGroup.getName() + " is read only and cannot be deleted");
			}
			Collection<?> services = new ServiceCatalogHelper().findServiceEntitiesByHostGroups(Collections.singletonList(dbGroup.getId()));
			if (!services.isEmpty()) {
				throw new CatalogException("Host group " + dbGroup.getName() + " is used by " + services.size() + " services and cannot be deleted");
			}
			removeMembers(dbGroup);
			dbGroup.setAdmin(DTOConstants.ADMIN_DELETED);
			dbGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deleted.add(dbGroup);
		}
		if (confirm) {
			distribute(deleted, Catalogs.ID_HOSTGROUP_CATALOG);
		} else {
			incrementCatalogChangecounter(Catalogs.ID_HOSTGROUP_CATALOG);
		}
	}

	private void removeMembers(HostGroupEntity dbGroup) {
		if (dbGroup.getHostGroupMembers() == null) {
			return;
		}
		for (HostGroupMemberEntity member : new ArrayList<HostGroupMemberEntity>(dbGroup.getHostGroupMembers())) {
			// Each member is also removed from its host's side, so the host's membership set stays
			// in step.
			if (member.getHostEntity() != null && member.getHostEntity().getHostGroupMembers() != null) {
				member.getHostEntity().getHostGroupMembers().remove(member);
			}
			manager.remove(member);
		}
		dbGroup.getHostGroupMembers().clear();
		// The flush makes the member deletes reach the database before addMembers inserts
		// replacements.
		manager.flush();
	}

	/**
	 * Marks the groups as changed now (their last change time is renewed), so that they are sent
	 * again.
	 */
	public void stampHostGroups(Collection<HostGroupEntity> hostGroups) {
		for (HostGroupEntity group : hostGroups) {
			HostGroupEntity dbGroup = findHostGroupOrThrow(group.getId());
			// The stored group is touched in place; only the counter is raised, with no change log
			// entry.
			dbGroup.preDBModifications();
		}
		incrementCatalogChangecounter(Catalogs.ID_HOSTGROUP_CATALOG);
	}

	public Collection<HostGroupEntity> updateHostGroups(Collection<HostGroupEntity> hostGroups, boolean confirm) {
		validateDtosCollection(hostGroups);
		HostGroupValidator validator = new HostGroupValidator();
		Collection<HostGroupEntity> updated = new ArrayList<HostGroupEntity>();
		// Validation runs per group inside the loop, so earlier groups of the batch are already
		// changed on their managed rows when a later one fails.
		for (HostGroupEntity group : hostGroups) {
			HostGroupEntity dbGroup = findHostGroupOrThrow(group.getId());
			checkValidityForUpdate(group);
			validator.validate(group);
			dbGroup.setName(group.getName());
			dbGroup.setDescription(group.getDescription());
			dbGroup.setAccessRight(group.getAccessRight());
			dbGroup.setType(group.getType());
			dbGroup.setFilePath(group.getFilePath());
			dbGroup.setSuppressDistributed(group.getSuppressDistributed());
			Set<HostGroupMemberEntity> members = group.getHostGroupMembers();
			// Members are replaced wholesale: every old link is removed and the given set is added
			// again through addMembers.
			removeMembers(dbGroup);
			addMembers(dbGroup, members);
			dbGroup.setInstanceType(HostUtils.comleteInstanceTypeForHostGroup(dbGroup));
			dbGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(dbGroup);
		}
		manager.flush();
		if (confirm) {
			distribute(updated, Catalogs.ID_HOSTGROUP_CATALOG);
		} else {
			incrementCatalogChangecounter(Catalogs.ID_HOSTGROUP_CATALOG);
		}
		return updated;
	}

	public Collection<HostEntity> getGlobalAndPrivateHostsById(Integer customerID) {
		return manager.createNamedQuery("HostEntity.findPrivateAndGlobalHostsByDeviceId", HostEntity.class).setParameter(1, customerID).getResultList();
	}

	public Collection<HostGroupEntity> getGlobalAndPrivateHostGroupsById(Integer customerID) {
		return manager.createNamedQuery("HostGroupEntity.findPrivateAndGlobalHostGroupsByDeviceId", HostGroupEntity.class).setParameter(1, customerID)
				.getResultList();
	}

	public boolean privateHostsExist(Integer customerID) {
		// True only when at least one private host is not soft-deleted.
		return manager.createNamedQuery("HostEntity.findPrivateHostsByDeviceId", HostEntity.class).setParameter(1, customerID).getResultList().stream()
				.anyMatch(h -> !DTOConstants.ADMIN_DELETED.equals(h.getAdmin()));
	}

	// ---------------------------------------------------------------- file sources

	/**
	 * The host list read from a file has changed: the stored one takes its items (and, for a name
	 * change, its name); a dynamic group's file change is sent to the devices as a bulk diff.
	 */
	public void handleFileHostCatalogChange(HostEntity oldHost, HostEntity host, boolean nameChange, HostGroupEntity group) {
		// A host with no stored counterpart is created, and when a group is given it is added to
		// that group as one more member.
		if (oldHost == null || oldHost.getId() == null) {
			// persistHost sets NEW again after persisting, so this status is also the final one.
			host.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			persistHost(host);
			distribute(Collections.singletonList(host), Catalogs.ID_HOST_CATALOG);
			if (group != null) {
				HostGroupEntity dbGroup = findHostGroupOrThrow(group.getId());
				HostGroupMemberEntity member = new HostGroupMemberEntity();
				member.setHostId(host.getId());
				addMembers(dbGroup, Collections.singletonList(member));
				dbGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				distribute(Collections.singletonList(dbGroup), Catalogs.ID_HOSTGROUP_CATALOG);
			}
			return;
		}
		// The stored id is reused so mergeHost replaces the stored row; the stored name is kept
		// unless the file renamed the host.
		host.setId(oldHost.getId());
		if (!nameChange) {
			host.setName(oldHost.getName());
		}
		HostEntity merged = mergeHost(host);
		distribute(Collections.singletonList(merged), Catalogs.ID_HOST_CATALOG);
		// Only external bulk hosts get a DIFF host file sent to their device; a global one (null
		// device) is only logged.
		if (HostEntity.TYPE_EXTERNAL_BULK.equals(merged.getType())) {
			updateBulkHostDevices(merged.getDeviceId(), FileType.DIFF);
		}
	}

	/**
	 * The file of a group has changed: the group's members become the given host lists.
	 */
	public void handleFileHostGroupChange(HostGroupEntity group, Collection<HostEntity> hosts) {
		// All current members are removed first, so the group ends with exactly the hosts from the
		// file.
		HostGroupEntity dbGroup = findHostGroupOrThrow(group.getId());
		removeMembers(dbGroup);
		Collection<HostGroupMemberEntity> members = new ArrayList<HostGroupMemberEntity>();
		for (HostEntity host : hosts) {
			// File hosts are matched by id, else by name, and unknown ones are created and
			// distributed before being linked.
			HostEntity dbHost = host.getId() != null ? getHostById(host.getId()) : findHostByName(host.getName());
			if (dbHost == null) {
				persistHost(host);
				distribute(Collections.singletonList(host), Catalogs.ID_HOST_CATALOG);
				dbHost = host;
			}
			HostGroupMemberEntity member = new HostGroupMemberEntity();
			member.setHostId(dbHost.getId());
			members.add(member);
		}
		addMembers(dbGroup, members);
		dbGroup.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		distribute(Collections.singletonList(dbGroup), Catalogs.ID_HOSTGROUP_CATALOG);
	}

	public Collection<HostGroupEntity> getHostGroupSubscriberServicePlan() {
		return manager.createNamedQuery("HostGroupEntity.findHostGroupForServicePlan", HostGroupEntity.class).getResultList();
	}

	// ---------------------------------------------------------------- countries

	public String[] getAllCountriesNames() {
		// The country map is loaded on first use and shared by all instances; names come back in
		// the map's iteration order.
		if (countryGroups.isEmpty()) {
			readAndParseCountryGroups();
		}
		return countryGroups.keySet().toArray(new String[0]);
	}

	/**
	 * Adds a host list holding the IP ranges of the given countries (by full name).
	 */
	public Collection<HostEntity> addMultipleCountriesGroup(HostEntity hostEntity, String[] items) {
		if (countryGroups.isEmpty()) {
			readAndParseCountryGroups();
		}
		Set<HostItemEntity> hostItems = new HashSet<HostItemEntity>();
		for (String country : items) {
			CountryHostGroup countryGroup = countryGroups.get(country);
			// An unknown country name throws before anything is stored.
			if (countryGroup == null) {
				throw new CatalogException("Unknown country " + country);
			}
			for (Long[] range : countryGroup.getRanges()) {
				HostItemEntity item = new HostItemEntity();
				item.setType(HostItemEntity.ITEM_TYPE.IP_RANGE.ordinal());
				// The long bounds are cast to int, which keeps the low 32 bits; for example,
				// 3232235520 becomes -1062731776.
				item.setIp((int) range[CountryHostGroup.OFFSET_IPFROM].longValue());
				item.setIpLast((int) range[CountryHostGroup.OFFSET_IPTO].longValue());
				item.setName(countryGroup.getShortName());
				hostItems.add(item);
			}
		}
		hostEntity.setHostItems(hostItems);
		hostEntity.setCountryName(String.join(",", items));
		// The result goes through addHostCatalogEntries, so the usual validation and distribution
		// apply.
		return addHostCatalogEntries(Collections.singletonList(hostEntity));
	}

	public void readAndParseCountryGroups() {
		// The whole map is replaced in one assignment, so readers see either the old map or the
		// new one.
		countryGroups = new CountryHostGroupsManager().readCountryGroups();
		LogUtils.info(getClass(), countryGroups.size() + " countries read from the country IP database");
	}

	public Collection<HostEntity> getFileSourceHosts() {
		return manager.createNamedQuery("HostEntity.findFileSourceHosts", HostEntity.class).getResultList();
	}

	public Collection<HostGroupEntity> getFileSourceHostGroups() {
		return manager.createNamedQuery("HostGroupEntity.findFileSourceGroups", HostGroupEntity.class).getResultList();
	}

	/**
	 * Downloads the country IP database again (licence permitting) and re-reads it.
	 */
	public void updateCountryClassificationFile() {
		// Refuses the download when the licence does not enable country classification.
		if (!CatalogUtils.isCountryClassificationAvailable()) {
			throw new CatalogException("Country classification is not enabled by the license");
		}
		new CountryIpFileUpdaterExecuter().run();
	}

	// ---------------------------------------------------------------- dynamic (bulk) hosts on devices

	public void updateEventDeviceWithDynamicHosts(Integer deviceId) {
		// Sends the difference since the device's previous host file; addDynamicHostsToDevice
		// sends the full file instead.
		updateBulkHostDevices(deviceId, FileType.DIFF);
	}

	public void updateDeviceWithDynamicHosts(Integer deviceId) {
		updateBulkHostDevices(deviceId, FileType.DIFF);
	}

	public void addDynamicHostsToDevice(Integer deviceId) {
		updateBulkHostDevices(deviceId, FileType.FULL);
	}

	private void updateBulkHostDevices(Integer deviceId, FileType fileType) {
		// A null device means a global list changed; nothing is sent, only a debug line is logged.
		if (deviceId == null) {
			LogUtils.debug(getClass(), "Global bulk host list changed; devices take it on their next full update");
			return;
		}
		// A failed send is only logged, and the caller sees no error.
		if (!new HostCatalogSGClientImpl().updateDevice(deviceId, fileType)) {
			LogUtils.info(getClass(), "Bulk host lists not sent to device " + deviceId);
		}
	}

	public Collection<HostGroupEntity> getNonExternalServicePlanpDynamicHostGroups() {
		return manager.createNamedQuery("HostGroupEntity.findNonSPExternalDynamicHostGroups", HostGroupEntity.class).getResultList();
	}

	// ---------------------------------------------------------------- lookups

	public Collection<HostEntity> getHostsCatalogByNames(Collection<String> names) {
		Collection<HostEntity> result = new ArrayList<HostEntity>();
		// Names with no matching host list are skipped, so the result can be shorter than the
		// input.
		for (String name : names) {
			HostEntity host = findHostByName(name);
			if (host != null) {
				result.add(host);
			}
		}
		return result;
	}

	public Collection<HostGroupEntity> getHostGroupsCatalogByNames(Collection<String> names) {
		Collection<HostGroupEntity> result = new ArrayList<HostGroupEntity>();
		for (String name : names) {
			HostGroupEntity group = findGroupByName(name);
			if (group != null) {
				result.add(group);
			}
		}
		return result;
	}

	public Integer mapHostIdToLocalId(Integer hostId) {
		if (manager == null) {
			return new HostCatalogHelper().mapHostIdToLocalId(hostId);
		}
		HostEntity host = getHostById(hostId);
		return host == null ? null : host.getLocalId();
	}

	public Integer mapHostGroupIdToLocalId(Integer hostGroupId) {
		if (manager == null) {
			return new HostCatalogHelper().mapHostGroupIdToLocalId(hostGroupId);
		}
		HostGroupEntity group = first(manager.createNamedQuery("HostGroupEntity.getHostGroupById", HostGroupEntity.class).setParameter(1, hostGroupId)
				.getResultList());
		return group == null ? null : group.getLocalId();
	}

	/**
	 * The id of the host private to the given device under the given local id, or null.
	 */
	public Integer mapLocalIdToHostId(Integer localId, Integer deviceId) {
		// The helper path filters the device's hosts in memory and keeps only those private to the
		// device with the given local id.
		if (manager == null) {
			return new HostCatalogHelper().getGlobalAndPrivateHostsById(deviceId).stream()
					.filter(h -> localId.equals(h.getLocalId()) && deviceId.equals(h.getDeviceId())).map(HostEntity::getId).findFirst().orElse(null);
		}
		HostEntity host = first(manager.createNamedQuery("HostEntity.findByLocalIdAndDeviceId", HostEntity.class).setParameter(1, localId)
				.setParameter(2, deviceId).getResultList());
		return host == null ? null : host.getId();
	}

	/**
	 * The id of the host group private to the given device under the given local id, or null.
	 */
	public Integer mapLocalIdToHostGroupId(Integer localId, Integer deviceId) {
		if (manager == null) {
			return new HostCatalogHelper().getGlobalAndPrivateHostGroupsById(deviceId).stream()
					.filter(g -> localId.equals(g.getLocalId()) && deviceId.equals(g.getDeviceId())).map(HostGroupEntity::getId).findFirst().orElse(null);
		}
		HostGroupEntity group = first(manager.createNamedQuery("HostGroupEntity.findByLocalIdAndDeviceId", HostGroupEntity.class)
				.setParameter(1, localId).setParameter(2, deviceId).getResultList());
		return group == null ? null : group.getId();
	}

	public HostEntity findHostByName(String name) {
		return first(manager.createNamedQuery("HostEntity.getByName", HostEntity.class).setParameter(1, name).getResultList());
	}

	public HostGroupEntity findGroupByName(String name) {
		return first(manager.createNamedQuery("HostGroupEntity.getByName", HostGroupEntity.class).setParameter(1, name).getResultList());
	}

	public void checkHostValidityForAdd(HostEntity host) {
		checkValidity(host);
		new HostListValidator().validate(host);
	}

	public void checkHostValidityForUpdate(HostEntity host) {
		checkValidityForUpdate(host);
		new HostListValidator().validate(host);
	}

	public String getHostNameById(Integer id) {
		return first(manager.createNamedQuery("HostEntity.getNameById", String.class).setParameter(1, id).getResultList());
	}

	public String getHostGroupNameById(Integer id) {
		return first(manager.createNamedQuery("HostGroupEntity.getNameById", String.class).setParameter(1, id).getResultList());
	}

	public HostEntity getFileSourceHostByPath(String path) {
		return first(manager.createNamedQuery("HostEntity.getFileSourceHostByPath", HostEntity.class).setParameter(1, path).getResultList());
	}

	public Collection<HostGroupEntity> getFileSourceHostGroupsByPath(String path) {
		return manager.createNamedQuery("HostGroupEntity.getFileSourceHostGroupByPath", HostGroupEntity.class).setParameter(1, path).getResultList();
	}

	/**
	 * Reads the host lists and groups kept in files, so that stored entries match their files.
	 */
	public void initializeHostMaps() {
		for (HostEntity host : getFileSourceHosts()) {
			// Each file-backed host is re-read from its file and merged without renaming it; a
			// null parse result leaves it unchanged.
			HostEntity fileHost = FileHostCatalogReader.parseGroupFileToSingleHost(host.getName(), host.getFilePath(), DTOConstants.CHANGE_STATUS_UPDATED,
					host.getDeviceId(), HostEntity.TYPE_EXTERNAL_BULK.equals(host.getType()));
			if (fileHost != null) {
				handleFileHostCatalogChange(host, fileHost, false, null);
			}
		}
		for (HostGroupEntity group : getFileSourceHostGroups()) {
			// Each file-backed group is re-read, and when parsing succeeds its members are
			// replaced by the file's hosts.
			Collection<HostEntity> fileHosts = FileHostGroupReader.parseGroupFile(group.getFilePath(), group.getDeviceId(),
					HostUtils.isHostGroupDynamicDataSource(group));
			if (fileHosts != null) {
				handleFileHostGroupChange(group, fileHosts);
			}
		}
	}

	/**
	 * Makes sure a host list exists for every domain name (one DNS name item each) and returns the
	 * host id of each domain.
	 */
	public Map<String, Integer> createHosts(Collection<String> domains) {
		Map<String, Integer> result = new HashMap<String, Integer>();
		Collection<HostEntity> toAdd = new ArrayList<HostEntity>();
		// Duplicate domains are collapsed first; for example, ["a.com", "a.com", "b.com"] with
		// a.com already stored maps a.com to its id and adds only b.com.
		for (String domain : new HashSet<String>(domains)) {
			HostEntity existing = findHostByName(domain);
			if (existing != null) {
				result.put(domain, existing.getId());
				continue;
			}
			HostEntity host = new HostEntity();
			host.setName(domain);
			host.setType(HostEntity.TYPE_REGULAR);
			HostItemEntity item = new HostItemEntity();
			item.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());
			item.setName(domain);
			host.setHostItems(new HashSet<HostItemEntity>(Arrays.asList(item)));
			toAdd.add(host);
		}
		// All new hosts are added in one batch, so one invalid domain rejects every new host of
		// the call.
		if (!toAdd.isEmpty()) {
			for (HostEntity host : addHostCatalogEntries(toAdd)) {
				result.put(host.getName(), host.getId());
			}
		}
		return result;
	}

	public Collection<HostEntity> findHostByNamePrefix(String base) {
		return manager.createNamedQuery("HostEntity.findHostsByNamePrefix", HostEntity.class).setParameter(1, base).getResultList();
	}

	public Map<Integer, String> getHostGroupLocalIdsToNamesMap() {
		// When two groups share a local id, the first one in query order keeps the key.
		return getHostGroups().stream().collect(Collectors.toMap(HostGroupEntity::getLocalId, HostGroupEntity::getName, (a, b) -> a));
	}

	public Map<Integer, String> getHostLocalIdsToNamesMap() {
		return getHostCatalogEntries().stream().collect(Collectors.toMap(HostEntity::getLocalId, HostEntity::getName, (a, b) -> a));
	}

	public Map<Integer, String> getHostNamesByIds(Collection<Integer> ids) {
		return namesByIds("HostEntity.findNamesByIds", ids);
	}

	public Map<Integer, String> getHostGroupNamesByIds(Collection<Integer> ids) {
		return namesByIds("HostGroupEntity.findNamesByIds", ids);
	}

	/**
	 * Each result row holds an id and a name; a null or empty id list gives an empty map without
	 * querying.
	 */
	private Map<Integer, String> namesByIds(String query, Collection<Integer> ids) {
		Map<Integer, String> result = new HashMap<Integer, String>();
		if (ids == null || ids.isEmpty()) {
			return result;
		}
		for (Object[] row : manager.createNamedQuery(query, Object[].class).setParameter(1, ids).getResultList()) {
			result.put((Integer) row[0], (String) row[1]);
		}
		return result;
	}

	public List<HostEntity> findBulkHostsByDeviceId(Integer deviceId) {
		return manager.createNamedQuery("HostEntity.findBulkHostsByDeviceId", HostEntity.class).setParameter("deviceId", deviceId).getResultList();
	}

	public List<HostEntity> findBulkHosts() {
		// Filters all hosts in memory, keeping external bulk hosts that have a file path.
		return getHostCatalogEntries().stream().filter(h -> HostEntity.TYPE_EXTERNAL_BULK.equals(h.getType()) && h.getFilePath() != null)
				.collect(Collectors.toList());
	}

	// ---------------------------------------------------------------- helpers

	private HostEntity getHostById(Integer id) {
		return first(manager.createNamedQuery("HostEntity.getHostById", HostEntity.class).setParameter(1, id).getResultList());
	}

	private HostEntity findHostOrThrow(Integer id) {
		// A null id is treated like an unknown id and raises the host-not-found error code.
		HostEntity host = id == null ? null : getHostById(id);
		if (host == null) {
			CatalogException ce = new CatalogException("Host list ID " + id + " does not exist");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_EXTERNAL_HOST_CATALOG_NAME_NOT_FOUND);
			throw ce;
		}
		return host;
	}

	private HostGroupEntity findHostGroupOrThrow(Integer id) {
		HostGroupEntity group = id == null ? null
				: first(manager.createNamedQuery("HostGroupEntity.getHostGroupById", HostGroupEntity.class).setParameter(1, id).getResultList());
		if (group == null) {
			CatalogException ce = new CatalogException("Host group ID " + id + " does not exist");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_EXTERNAL_HOST_GROUP_CATALOG_NAME_NOT_FOUND);
			throw ce;
		}
		return group;
	}

	/**
	 * Gives null for an empty list; when there are several results, the first one wins.
	 */
	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private void distribute(Collection<? extends CommonDTO> changed, Integer changedCatalogId) {
		// An empty change set writes nothing and leaves the counter alone.
		if (changed.isEmpty()) {
			return;
		}
		// The change log is written before the counter is raised and the change is handed to
		// sendToThreadPool.
		new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
		incrementCatalogChangecounter(changedCatalogId);
		sendToThreadPool();
	}

	/**
	 * Refuses a host group an active policy rule points at; runs through the policy helper, so an
	 * instance that was not injected may call it.
	 */
	public void validateActiveHostGroupReferences(HostGroupEntity hostGroup) {
		// Any active policy pointer to the group refuses it, and the error description repeats the
		// message.
		if (!new PolicyHelper().countActiveFilterPointers(hostGroup.getId(), "hostGroup").isEmpty()) {
			PolicyException pe = new PolicyException("Host group " + hostGroup.getName() + " belongs to an active policy rule and cannot be deleted");
			pe.setErrorDescription(pe.getMessage());
			throw pe;
		}
	}
}
