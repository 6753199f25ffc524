/*
 * Serves three catalogs from one stateless bean. COC entries use the inherited
 * CatalogEntityControllerBean methods; COC groups and virtual services have their own add, update
 * and delete code written against the entity manager. The catalog id given at construction decides
 * which catalog findAll and getIDByName answer for, while addCatalog chooses by DTO type. Group
 * and virtual service changes end in distributeChanges, which logs them, raises the change counter
 * and hands off to the thread pool. Deletes refuse entries that are still members or still used by
 * active policy rules. When manager is null, several lookups go to the remote bean.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;
import javax.persistence.Query;

/**
 * The COC (local/integrated service) catalog, the COC group catalog and the virtual service
 * catalog. A COC entry owns its servers, virtual IPs, applications and L4 ports; a virtual service
 * and a COC group list COC entries as members.
 */
@Stateless
public class CocCatalogControllerBean extends CatalogEntityControllerBean<CocEntity> implements CocCatalogController, CocCatalogControllerInternal {

	/** The prefix of the names the WSP integrated service and its virtual service are created under. */
	private static final String WSP_SERVICE_NAME = "WSP";

	/**
	 * Which of the three catalogs this instance serves as a catalog manager (import).
	 */
	private final Integer servedCatalogId;

	public CocCatalogControllerBean() {
		// With no argument, the instance serves the COC catalog itself.
		this(Catalogs.ID_COC_CATALOG);
	}

	public CocCatalogControllerBean(Integer catalogId) {
		// The base class always gets the COC catalog id and the "COC" name. Only servedCatalogId
		// changes: an instance built with ID_VS_CATALOG still stores COC entries through the base,
		// but its findAll and getIDByName answer for virtual services.
		super(CocEntity.class, Catalogs.ID_COC_CATALOG, "COC", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
		this.servedCatalogId = catalogId;
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(CocEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(CocEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(CocEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(CocEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(CocEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "coc";
	}

	/** Points the servers, virtual IPs, applications and L4 ports at their COC entry. */
	@Override
	protected void linkChildren(CocEntity entity) {
		if (entity.getCocServers() != null) {
			for (CocServerEntity server : entity.getCocServers()) {
				server.setId(null);
				server.setCocEntity(entity);
				// A server that arrives without an admin value is switched on; a server that
				// brings one keeps it.
				if (server.getAdmin() == null) {
					server.setAdmin(DTOConstants.ADMIN_ON);
				}
			}
		}
		if (entity.getCocVips() != null) {
			for (CocVipEntity vip : entity.getCocVips()) {
				// Virtual IPs, applications and L4 ports get their ids cleared like servers, so
				// each becomes a new row of this entry. Only servers get a default admin value.
				vip.setId(null);
				vip.setCocEntity(entity);
			}
		}
		if (entity.getCocApplicationDTOs() != null) {
			for (CocApplicationEntity application : entity.getCocApplicationDTOs()) {
				application.setId(null);
				application.setCocEntity(entity);
			}
		}
		if (entity.getL4Ports() != null) {
			for (L4PortEntity port : entity.getL4Ports()) {
				port.setId(null);
				port.setCocEntity(entity);
			}
		}
	}

	/** Removes the stored child rows an update replaces with the ones it brings. */
	@Override
	protected void removeChildren(CocEntity stored) {
		removeAll(stored.getCocServers());
		removeAll(stored.getCocVips());
		removeAll(stored.getCocApplicationDTOs());
		removeAll(stored.getL4Ports());
		// One flush after all four sets sends the deletes to the database at this point, not at
		// commit.
		manager.flush();
	}

	private void removeAll(Set<?> children) {
		if (children != null) {
			// The loop runs over a copy because the set itself is cleared afterwards. A null set
			// is skipped, so an entry without children of one kind needs no special case.
			for (Object child : new ArrayList<Object>(children)) {
				manager.remove(child);
			}
			children.clear();
		}
	}

	@Override
	protected Collection<CocEntity> findAllThroughHelper() {
		return remote().getCocCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getCocIdByName(name);
	}

	@Override
	protected Collection<CocEntity> addThroughHelper(Collection<CocEntity> entities) {
		return remote().addCocCatalogEntries(entities);
	}

	private CocCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(CocCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + CocCatalogController.class.getSimpleName(), e);
		}
	}

	@Override
	protected Collection findAll() {
		if (Catalogs.ID_COC_GRP_CATALOG.equals(servedCatalogId)) {
			// For an instance serving COC groups, findAll returns groups: from the remote bean
			// when manager is null, otherwise from the local named query.
			return manager == null ? remote().getCocGroupCatalogEntries() : getCocGroupCatalogEntries();
		}
		if (Catalogs.ID_VS_CATALOG.equals(servedCatalogId)) {
			return manager == null ? remote().getVsCatalogEntries() : getVsCatalogEntries();
		}
		return super.findAll();
	}

	@Override
	public Integer getIDByName(String name) {
		if (Catalogs.ID_COC_GRP_CATALOG.equals(servedCatalogId)) {
			return getGroupIDByName(name);
		}
		if (Catalogs.ID_VS_CATALOG.equals(servedCatalogId)) {
			return getVsIDByName(name);
		}
		return super.getIDByName(name);
	}

	@Override
	protected CommonDTO addCatalog(CommonDTO dto) {
		if (dto instanceof CocGroupEntity) {
			Collection<CocGroupEntity> toAdd = Collections.singletonList((CocGroupEntity) dto);
			// The single DTO is wrapped in a one-element list, and the first element of the
			// returned collection is the stored copy. Any type that is neither a group nor a
			// virtual service falls through to the base add.
			return (manager == null ? remote().addCocGroupCatalogEntries(toAdd) : addCocGroupCatalogEntries(toAdd)).iterator().next();
		}
		if (dto instanceof VirtualServiceEntity) {
			Collection<VirtualServiceEntity> toAdd = Collections.singletonList((VirtualServiceEntity) dto);
			return (manager == null ? remote().addVsCatalogEntries(toAdd) : addVsCatalogEntries(toAdd)).iterator().next();
		}
		return super.addCatalog(dto);
	}

	// ---------------------------------------------------------------- device capabilities

	public static boolean isSupportIPv6(Integer deviceId) {
		// Each of these three checks asks DevicePropertyHelper whether the device supports one
		// product property.
		return DevicePropertyHelper.isPropertySupportedByDevice(Property.neIpv6CatalogSupport, deviceId);
	}

	public static boolean isSupportNetworkFields(Integer deviceId) {
		return DevicePropertyHelper.isPropertySupportedByDevice(Property.MSWENetworkFieldsSupport, deviceId);
	}

	public static boolean isSupportDynamicIntegratedService(Integer deviceId) {
		return DevicePropertyHelper.isPropertySupportedByDevice(Property.DynamicIntegratedServiceGroup, deviceId);
	}

	/**
	 * The local id of the COC entry of the virtual service that serves the device: its private
	 * entry when it has one, else its first global entry; null when the virtual service has none.
	 */
	public static Integer getCocLocalIdFromVS(Integer vsId, Integer deviceId) {
		// This runs through the client helper, not this instance's manager, so it works without an
		// injected entity manager.
		CocCatalogHelper helper = new CocCatalogHelper();
		Collection<VirtualServiceEntity> vss = helper.getVsEntriesByIds(Collections.singletonList(vsId));
		if (vss == null || vss.isEmpty()) {
			return null;
		}
		// Only the first virtual service returned is read; its members give the COC ids.
		Collection<Integer> cocIds = memberCocIds(vss.iterator().next());
		CocEntity global = null;
		for (CocEntity coc : helper.getCocEntriesByIds(cocIds)) {
			// Example: members 10 (global), 11 (device 5) and 12 (global). For device 5, the local
			// id of 11 is returned as soon as 11 is met. For device 6, no entry matches, so the
			// local id of 10, the first global entry in the returned order, is used.
			if (coc.getDeviceId() == null) {
				global = global == null ? coc : global;
			} else if (coc.getDeviceId().equals(deviceId)) {
				return coc.getLocalId();
			}
		}
		return global == null ? null : global.getLocalId();
	}

	/**
	 * Member COC ids are collected in the member set's iteration order. A virtual service with no
	 * member set gives an empty list.
	 */
	private static List<Integer> memberCocIds(VirtualServiceEntity vs) {
		List<Integer> ids = new ArrayList<Integer>();
		if (vs.getVsMembers() != null) {
			for (VSMemberEntity member : vs.getVsMembers()) {
				ids.add(member.getCocId());
			}
		}
		return ids;
	}

	// ---------------------------------------------------------------- COC entries

	public Collection<CocEntity> getCocCatalogEntries() {
		return findAllEntries();
	}

	public Collection<CocEntity> addCocCatalogEntries(Collection<CocEntity> addedCocs) {
		return addEntries(addedCocs);
	}

	public Collection<CocEntity> updateCocCatalogEntries(Collection<CocEntity> updatedCocs) {
		return updateEntries(updatedCocs);
	}

	/**
	 * Deletes the entries; an entry a virtual service or a COC group lists as a member cannot be
	 * deleted.
	 */
	public void deleteCocCatalogEntries(Collection<CocEntity> oldCocs) {
		for (CocEntity coc : oldCocs) {
			if (coc.getId() == null) {
				continue;
			}
			// Both queries look for member rows that point at this entry and whose owning virtual
			// service or group has an admin value other than 3.
			boolean inVs = !manager.createQuery("SELECT m.id FROM VSMemberEntity m WHERE m.cocId = :id AND m.virtualServiceEntity.admin <> 3")
					.setParameter("id", coc.getId()).getResultList().isEmpty();
			boolean inGroup = !manager.createQuery("SELECT m.id FROM CocGroupMemberEntity m WHERE m.cocId = :id AND m.cocGroupEntity.admin <> 3")
					.setParameter("id", coc.getId()).getResultList().isEmpty();
			// Every entry is checked before any is deleted. The first entry in use throws, with
			// the error description set to the same text, for example "Local service X is a member
			// of a virtual service and cannot be deleted".
			if (inVs || inGroup) {
				CatalogException ce = new CatalogException("Local service " + coc.getName() + " is a member of a "
						+ (inVs ? "virtual service" : "service group") + " and cannot be deleted");
				ce.setErrorDescription(ce.getMessage());
				throw ce;
			}
		}
		deleteEntries(oldCocs);
	}

	public Collection<CocEntity> getCocEntriesByIds(Collection<Integer> idCol) {
		return findByIds(idCol);
	}

	public Collection<CocEntity> getCocEntriesByDeviceId(Integer deviceId) {
		return manager.createNamedQuery("CocEntity.findPrivateCocsByDeviceId", CocEntity.class).setParameter(1, deviceId).getResultList();
	}

	/** Deletes the private entries and groups of a device that is removed. */
	public void deletePrivateCocs(Integer deviceId) {
		Collection<CocGroupEntity> groups = manager.createNamedQuery("CocGroupEntity.findPrivateCocGroupsByDeviceId", CocGroupEntity.class)
				.setParameter(1, deviceId).getResultList();
		if (!groups.isEmpty()) {
			// Groups are deleted before COC entries, so their member rows are removed first. Both
			// deletes pass false, so no change log entry is written for the group part;
			// deleteGroups only raises the group change counter.
			deleteGroups(groups, false);
		}
		Collection<CocEntity> cocs = getCocEntriesByDeviceId(deviceId);
		if (!cocs.isEmpty()) {
			deleteEntries(cocs, false);
		}
	}

	public Integer getCocIdByLocalId(Integer cocLocalId) {
		// Both conversions are the inherited ones between database id and local id for COC
		// entries.
		return localIdToId(cocLocalId);
	}

	public CocEntity getCocByLocalId(Integer localId) {
		return findByLocalId(localId);
	}

	public Integer getLocalId(Integer id) {
		return idToLocalId(id);
	}

	public String getCocNameById(Integer cocId) {
		return findNameById(cocId);
	}

	public String getCocNameByLocalId(Integer cocLocalId) {
		// Reads the name by local id with a named query and keeps the first result that first()
		// returns.
		return first(manager.createNamedQuery("CocEntity.getNameByLocalId", String.class).setParameter(1, cocLocalId).getResultList());
	}

	public Integer getCocIdByName(String cocName) {
		// Goes through getCocByName, so the remote path also applies when manager is null; a
		// missing entry gives null.
		CocEntity coc = getCocByName(cocName);
		return coc == null ? null : coc.getId();
	}

	public CocEntity getCocByName(String name) {
		if (manager == null) {
			// When there is no entity manager, the lookup is made on the remote bean.
			return remote().getCocByName(name);
		}
		return findByName(name);
	}

	/** The id, local id and name of every entry of the service type. */
	public Collection<Object[]> getCocCatalogEntriesByServerType(Integer typeId) {
		return manager.createNamedQuery("CocEntity.findByServiceType").setParameter(1, typeId).getResultList();
	}

	public boolean isDefaultWebsafeServiceEnabled() {
		// Returns false when no entry has the default websafe local id, not only when that entry
		// is disabled.
		CocEntity coc = findByLocalId(CocEntity.DEFAULT_WEBSAFE_SERVICE_LOCAL_ID);
		return coc != null && coc.isWebsafeServiceEnabled();
	}

	/**
	 * Deletes the device's private entries of the service type, which the device no longer
	 * supports after a downgrade.
	 */
	public void fixCocByTypeDeviceDowngrade(Integer deviceId, Integer serviceType) {
		// serviceType must not be null, because equals is called on it. The deletion uses the
		// inherited deleteEntries with its default behaviour.
		Collection<CocEntity> toDelete = new ArrayList<CocEntity>();
		for (CocEntity coc : getCocEntriesByDeviceId(deviceId)) {
			if (serviceType.equals(coc.getServiceType())) {
				toDelete.add(coc);
			}
		}
		if (!toDelete.isEmpty()) {
			deleteEntries(toDelete);
		}
	}

	// ---------------------------------------------------------------- servers

	public Collection<CocServerEntity> getCocServersByIds(Collection<Integer> ids) {
		return serversBy("CocServerEntity.findByIds", ids);
	}

	public Collection<CocServerEntity> getCocServersByLocalIds(Collection<Integer> localIds) {
		return serversBy("CocServerEntity.findByLocalIds", localIds);
	}

	private Collection<CocServerEntity> serversBy(String query, Collection<Integer> ids) {
		// Null or empty ids return a new empty list without running the named query.
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<CocServerEntity>();
		}
		return manager.createNamedQuery(query, CocServerEntity.class).setParameter("idList", ids).getResultList();
	}

	public Collection<CocServerEntity> getCocServersByNames(Collection<String> names) {
		Collection<CocServerEntity> servers = new ArrayList<CocServerEntity>();
		// One query runs per name, and the results are appended. A name given twice adds its
		// servers twice.
		for (String name : names) {
			servers.addAll(manager.createNamedQuery("CocServerEntity.findByName", CocServerEntity.class).setParameter(1, name).getResultList());
		}
		return servers;
	}

	/**
	 * The device ports the servers of the device's entries are attached to, each as
	 * "portId,lineId".
	 */
	public Collection<String> getCocServerUsedPortIdsPerDevice(Integer deviceId) {
		Set<String> ports = new LinkedHashSet<String>();
		for (CocEntity coc : getCocEntriesByDeviceId(deviceId)) {
			if (coc.getCocServers() == null) {
				continue;
			}
			for (CocServerEntity server : coc.getCocServers()) {
				// Servers marked ADMIN_DELETED do not hold a port. Each side counts only when both
				// its port and its line id are set.
				if (DTOConstants.ADMIN_DELETED.equals(server.getAdmin())) {
					continue;
				}
				if (server.getSfcInternalPort() != null && server.getIntLineId() != null) {
					ports.add(server.getSfcInternalPort() + "," + server.getIntLineId());
				}
				if (server.getSfcExternalPort() != null && server.getExtLineId() != null) {
					ports.add(server.getSfcExternalPort() + "," + server.getExtLineId());
				}
			}
		}
		return ports;
	}

	/** Whether no server of the device's entries is attached to the port of the line. */
	public boolean isPossibleToUpdateInterface(Integer deviceId, int portId, int lineId) {
		return !getCocServerUsedPortIdsPerDevice(deviceId).contains(portId + "," + lineId);
	}

	/** The names of the entries whose servers are the given hosts, by host id. */
	public Map<Integer, List<String>> findHostsBelongingToCocServer(Collection<Integer> hostIds) {
		Map<Integer, List<String>> result = new HashMap<Integer, List<String>>();
		if (hostIds == null || hostIds.isEmpty()) {
			return result;
		}
		// Each row is read as [host id, COC name]. Host ids 4 and 9 with rows (4,"A"), (4,"B"),
		// (9,"C") give {4=[A,B], 9=[C]}. Hosts with no rows are absent from the map.
		List<Object[]> rows = manager.createNamedQuery("CocServerEntity.findHostAndCocByHostIdsAndType")
				.setParameter("idList", hostIds).setParameter("hostType", Catalogs.ID_HOST_CATALOG).getResultList();
		for (Object[] row : rows) {
			List<String> names = result.get(row[0]);
			if (names == null) {
				names = new ArrayList<String>();
				result.put((Integer) row[0], names);
			}
			names.add((String) row[1]);
		}
		return result;
	}

	public Collection<String> isHostBelongToCocServer(Integer id) {
		return cocNamesOfServerHost(id, Catalogs.ID_HOST_CATALOG);
	}

	public Collection<String> isHostGroupBelongToCocServer(Integer id) {
		return cocNamesOfServerHost(id, Catalogs.ID_HOSTGROUP_CATALOG);
	}

	private Collection<String> cocNamesOfServerHost(Integer id, Integer hostType) {
		// The single id is wrapped in a list to reuse the list-based named query. The catalog id
		// tells host and host group apart.
		return manager.createNamedQuery("CocServerEntity.findByHostIdsAndType", String.class).setParameter("idList", Collections.singletonList(id))
				.setParameter("hostType", hostType).getResultList();
	}

	// ---------------------------------------------------------------- active in policies

	/** The ids of the devices an active rule of which points at the entry of the column. */
	private Collection<Integer> devicesWithActiveAction(String column, Integer id) {
		// The column name is joined into the JPQL text; within this class it is only "vs" or
		// "cocGroup". A device is listed when a tube of that device has an action pointing at the
		// id and at least one policy link with an admin value other than 3.
		return manager.createQuery("SELECT DISTINCT t.deviceId FROM TubeEntity t, ActionEntity a WHERE t.actionId = a.id AND a." + column + " = :id "
				+ "AND EXISTS (SELECT l FROM Policy2TubeEntity l WHERE l.tubeId = t.id AND l.admin <> 3)", Integer.class).setParameter("id", id)
				.getResultList();
	}

	/** The ids of the entries the active rules of the device point at, with the number of rules. */
	private Map<Integer, Integer> activeCocCounts(Integer deviceId, Integer policyId) {
		// The policy clause and its parameter are added together and only when policyId is not
		// null. They must stay in step, or the query would bind an unknown parameter or leave one
		// unbound.
		Query query = manager.createQuery("SELECT a.coc, COUNT(t) FROM TubeEntity t, ActionEntity a WHERE t.actionId = a.id AND t.deviceId = :deviceId "
				+ "AND a.coc IS NOT NULL AND EXISTS (SELECT l FROM Policy2TubeEntity l WHERE l.tubeId = t.id AND l.admin <> 3"
				+ (policyId == null ? "" : " AND l.policyId = :policyId") + ") GROUP BY a.coc");
		query.setParameter("deviceId", deviceId);
		if (policyId != null) {
			query.setParameter("policyId", policyId);
		}
		List<Object[]> rows = query.getResultList();
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		for (Object[] row : rows) {
			// COUNT may come back as Long, so it is read through Number. Rows (10, 2) and (12, 1)
			// give {10=2, 12=1} in query order.
			counts.put((Integer) row[0], ((Number) row[1]).intValue());
		}
		return counts;
	}

	public Collection<CocEntity> getActiveVasListByDeviceID(Integer deviceId) {
		// Only the COC ids are used here; the rule counts are dropped.
		return findByIds(activeCocCounts(deviceId, null).keySet());
	}

	public Collection<CocEntity> getActiveVasListByDeviceIdAndServiceType(Integer deviceId, Integer serviceType) {
		Collection<CocEntity> result = new ArrayList<CocEntity>();
		for (CocEntity coc : getActiveVasListByDeviceID(deviceId)) {
			// Entries without a service type never match, even when serviceType is null.
			if (coc.getServiceType() != null && coc.getServiceType().equals(serviceType)) {
				result.add(coc);
			}
		}
		return result;
	}

	/** The entries of the service type the active rules of the device's policy point at, with the number of rules. */
	public Map<Integer, Integer> getActiveVasAndCountListByDeviceIdAndServiceType(Integer deviceId, Integer policyId, Integer serviceType) {
		Map<Integer, Integer> counts = activeCocCounts(deviceId, policyId);
		Map<Integer, Integer> result = new LinkedHashMap<Integer, Integer>();
		// The counts are keyed by COC id. Only entries of the requested type are kept, in the
		// order findByIds returns them, each with its rule count.
		for (CocEntity coc : findByIds(counts.keySet())) {
			if (coc.getServiceType() != null && coc.getServiceType().equals(serviceType)) {
				result.put(coc.getId(), counts.get(coc.getId()));
			}
		}
		return result;
	}

	public Collection<Integer> getDeviceIdListByActiveVsId(Integer vsId) {
		return devicesWithActiveAction("vs", vsId);
	}

	public Collection<Integer> getDeviceIdListByActiveGroupId(Integer cocGroupId) {
		return devicesWithActiveAction("cocGroup", cocGroupId);
	}

	// ---------------------------------------------------------------- groups

	private CocGroupEntity findGroup(Integer id) {
		// A null id, an id with no row, and a group marked ADMIN_DELETED all give the same "does
		// not exist" exception.
		CocGroupEntity group = id == null ? null : manager.find(CocGroupEntity.class, id);
		if (group == null || DTOConstants.ADMIN_DELETED.equals(group.getAdmin())) {
			throw new CatalogException("Service group " + id + " does not exist");
		}
		return group;
	}

	private CocGroupEntity findGroupByName(String name) {
		return first(manager.createNamedQuery("CocGroupEntity.findByName", CocGroupEntity.class).setParameter(1, name).getResultList());
	}

	private void checkGroup(CocGroupEntity group) {
		checkValidity(group);
		CocGroupEntity sameName = findGroupByName(group.getName());
		// A row with the same name is allowed only if it has the same id, so an update may keep
		// its own name. A new group with a taken name throws ERR_CATALOG_NAME_ALREADY_EXIST.
		if (sameName != null && !sameName.getId().equals(group.getId())) {
			CatalogException ce = new CatalogException("catalog with the name: '" + group.getName() + "' already exists in DB");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
			throw ce;
		}
	}

	private void addGroupMembers(CocGroupEntity group, Collection<CocGroupMemberEntity> members) {
		Set<CocGroupMemberEntity> stored = new HashSet<CocGroupMemberEntity>();
		if (members != null) {
			for (CocGroupMemberEntity member : members) {
				// Only the COC id, virtual service id and order are copied from the caller's
				// member. Each member becomes a fresh persisted row of this group, and the set
				// replaces whatever the group held.
				CocGroupMemberEntity newMember = new CocGroupMemberEntity();
				newMember.setCocGroupEntity(group);
				// This needs the group's id, so add calls it after persist and update calls it on
				// the stored group.
				newMember.setGroupId(group.getId());
				newMember.setCocId(member.getCocId());
				newMember.setVsId(member.getVsId());
				newMember.setOrder(member.getOrder());
				manager.persist(newMember);
				stored.add(newMember);
			}
		}
		group.setCocGroupMembers(stored);
	}

	private void removeGroupMembers(CocGroupEntity group) {
		// The flush sends the member deletes to the database before new members are persisted.
		removeAll(group.getCocGroupMembers());
		manager.flush();
	}

	private void distributeChanges(Collection<? extends CommonDTO> changed, Integer catalogId) {
		// An empty batch writes no change log entry and leaves the counter unchanged.
		if (changed.isEmpty()) {
			return;
		}
		// The changes are logged first, then the catalog's change counter is raised, then work is
		// handed to the thread pool.
		new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
		incrementCatalogChangecounter(catalogId);
		sendToThreadPool();
	}

	public Collection<CocGroupEntity> getCocGroupCatalogEntries() {
		return manager.createNamedQuery("CocGroupEntity.findAll", CocGroupEntity.class).getResultList();
	}

	public Collection<CocGroupEntity> getCocGroupEntriesByIds(Collection<Integer> groupIds) {
		if (groupIds == null || groupIds.isEmpty()) {
			return new ArrayList<CocGroupEntity>();
		}
		return manager.createNamedQuery("CocGroupEntity.findByIds", CocGroupEntity.class).setParameter("idList", groupIds).getResultList();
	}

	public Collection<CocGroupEntity> addCocGroupCatalogEntries(Collection<CocGroupEntity> newCocGroups) {
		// The server license and the whole batch are checked before any group is stored.
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(newCocGroups);
		Collection<CocGroupEntity> added = new ArrayList<CocGroupEntity>();
		for (CocGroupEntity group : newCocGroups) {
			checkGroup(group);
			// The caller's members are taken off before persist and rebuilt by addGroupMembers as
			// new rows tied to the stored group.
			Set<CocGroupMemberEntity> members = group.getCocGroupMembers();
			group.setId(null);
			group.setCocGroupMembers(null);
			group.setAdmin(DTOConstants.ADMIN_ON);
			if (group.getLocalId() == null) {
				// A group without a local id gets one from CatalogUtils, using the "COC_GROUP"
				// table and a maximum derived from the default entries limit.
				group.setLocalId(CatalogUtils.getLocalId("COC_GROUP", 1,
						CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT, 1, "Catalog_entries_limit", "coc_group")));
			}
			manager.persist(group);
			addGroupMembers(group, members);
			// The status is set after persist and is not stored; it marks the group as new for the
			// change log.
			group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(group);
		}
		manager.flush();
		distributeChanges(added, Catalogs.ID_COC_GRP_CATALOG);
		return added;
	}

	public Collection<CocGroupEntity> updateCocGroupCatalogEntries(Collection<CocGroupEntity> updatedCocGroups) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(updatedCocGroups);
		Collection<CocGroupEntity> updated = new ArrayList<CocGroupEntity>();
		for (CocGroupEntity group : updatedCocGroups) {
			// findGroup runs first, so an unknown or deleted id fails before the name check.
			CocGroupEntity stored = findGroup(group.getId());
			checkGroup(group);
			// Name, description, access right and type are copied onto the stored group; its local
			// id and admin stay as they were.
			stored.setName(group.getName());
			stored.setDescription(group.getDescription());
			stored.setAccessRight(group.getAccessRight());
			stored.setType(group.getType());
			// Old members are removed and flushed before the new member rows are added.
			removeGroupMembers(stored);
			addGroupMembers(stored, group.getCocGroupMembers());
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(stored);
		}
		manager.flush();
		distributeChanges(updated, Catalogs.ID_COC_GRP_CATALOG);
		return updated;
	}

	public void deleteCocGroupCatalogEntries(Collection<CocGroupEntity> oldCocGroups) {
		// Passing true makes these deletes go through the full change distribution.
		deleteGroups(oldCocGroups, true);
	}

	private void deleteGroups(Collection<CocGroupEntity> toDelete, boolean distribute) {
		CatalogUtils.getInstance().checkServerLicense();
		Collection<CocGroupEntity> deleted = new ArrayList<CocGroupEntity>();
		for (CocGroupEntity group : toDelete) {
			CocGroupEntity stored = findGroup(group.getId());
			// A group still used by an active policy rule stops the loop with an exception, and
			// that group is not marked deleted.
			if (!devicesWithActiveAction("cocGroup", stored.getId()).isEmpty()) {
				CatalogException ce = new CatalogException("Service group " + stored.getName() + " belongs to an active policy rule and cannot be deleted");
				ce.setErrorDescription(ce.getMessage());
				throw ce;
			}
			removeGroupMembers(stored);
			// Member rows are removed for good, but the group row is kept and only marked
			// ADMIN_DELETED.
			stored.setAdmin(DTOConstants.ADMIN_DELETED);
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deleted.add(stored);
		}
		// With distribute, the changes are logged, counted and sent on. Without it, only the
		// change counter is raised, and only when at least one group was deleted.
		if (distribute) {
			distributeChanges(deleted, Catalogs.ID_COC_GRP_CATALOG);
		} else if (!deleted.isEmpty()) {
			incrementCatalogChangecounter(Catalogs.ID_COC_GRP_CATALOG);
		}
	}

	public Integer getCocGroupIdByLocalId(Integer groupLocalId) {
		CocGroupEntity group = first(manager.createNamedQuery("CocGroupEntity.findByLocalId", CocGroupEntity.class).setParameter(1, groupLocalId)
				.getResultList());
		return group == null ? null : group.getId();
	}

	public Integer getGroupLocalId(Integer id) {
		// A null id or a missing row gives null; the admin value is not checked here.
		CocGroupEntity group = id == null ? null : manager.find(CocGroupEntity.class, id);
		return group == null ? null : group.getLocalId();
	}

	public Integer getGroupIDByName(String groupName) {
		if (manager == null) {
			// When there is no entity manager, the lookup is made on the remote bean.
			return remote().getGroupIDByName(groupName);
		}
		CocGroupEntity group = findGroupByName(groupName);
		return group == null ? null : group.getId();
	}

	public String getCocGroupNameById(Integer grpId) {
		return first(manager.createNamedQuery("CocGroupEntity.getNameById", String.class).setParameter(1, grpId).getResultList());
	}

	// ---------------------------------------------------------------- virtual services

	private VirtualServiceEntity findVs(Integer id) {
		// A null id, an id with no row, and a virtual service marked ADMIN_DELETED all give the
		// same "does not exist" exception.
		VirtualServiceEntity vs = id == null ? null : manager.find(VirtualServiceEntity.class, id);
		if (vs == null || DTOConstants.ADMIN_DELETED.equals(vs.getAdmin())) {
			throw new CatalogException("Virtual service " + id + " does not exist");
		}
		return vs;
	}

	private VirtualServiceEntity findVsByName(String name) {
		return first(manager.createNamedQuery("VirtualServiceEntity.findByName", VirtualServiceEntity.class).setParameter(1, name).getResultList());
	}

	private void checkVs(VirtualServiceEntity vs) {
		checkValidity(vs);
		VirtualServiceEntity sameName = findVsByName(vs.getName());
		// A row with the same name is allowed only if it has the same id, so an update may keep
		// its own name.
		if (sameName != null && !sameName.getId().equals(vs.getId())) {
			CatalogException ce = new CatalogException("catalog with the name: '" + vs.getName() + "' already exists in DB");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
			throw ce;
		}
	}

	/** Points the members, applications and L4 ports of the virtual service at it. */
	private void linkVsChildren(VirtualServiceEntity vs) {
		if (vs.getVsMembers() != null) {
			for (VSMemberEntity member : vs.getVsMembers()) {
				// Each child gets its id cleared and its back-reference set, so it is stored as a
				// new row of this virtual service.
				member.setId(null);
				member.setVirtualServiceEntity(vs);
			}
		}
		if (vs.getCocApplicationDTOs() != null) {
			for (CocApplicationEntity application : vs.getCocApplicationDTOs()) {
				application.setId(null);
				application.setVirtualServiceEntity(vs);
			}
		}
		if (vs.getL4Ports() != null) {
			for (L4PortEntity port : vs.getL4Ports()) {
				port.setId(null);
				port.setVirtualServiceEntity(vs);
			}
		}
	}

	public Collection<VirtualServiceEntity> getVsCatalogEntries() {
		return manager.createNamedQuery("VirtualServiceEntity.findAll", VirtualServiceEntity.class).getResultList();
	}

	public Collection<VirtualServiceEntity> getVsEntriesByIds(Collection<Integer> vsIds) {
		// Null or empty ids return a new empty list without running the named query.
		if (vsIds == null || vsIds.isEmpty()) {
			return new ArrayList<VirtualServiceEntity>();
		}
		return manager.createNamedQuery("VirtualServiceEntity.findByIds", VirtualServiceEntity.class).setParameter("idList", vsIds).getResultList();
	}

	public Integer getVsIdByLocalId(Integer vsLocalId) {
		VirtualServiceEntity vs = first(manager.createNamedQuery("VirtualServiceEntity.findByLocalId", VirtualServiceEntity.class)
				.setParameter(1, vsLocalId).getResultList());
		return vs == null ? null : vs.getId();
	}

	public Integer getVsIDByName(String vsName) {
		if (manager == null) {
			// When there is no entity manager, the lookup is made on the remote bean.
			return remote().getVsIDByName(vsName);
		}
		VirtualServiceEntity vs = findVsByName(vsName);
		return vs == null ? null : vs.getId();
	}

	public Collection<VirtualServiceEntity> addVsCatalogEntries(Collection<VirtualServiceEntity> vsEntries) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(vsEntries);
		Collection<VirtualServiceEntity> added = new ArrayList<VirtualServiceEntity>();
		for (VirtualServiceEntity vs : vsEntries) {
			checkVs(vs);
			vs.setId(null);
			vs.setAdmin(DTOConstants.ADMIN_ON);
			// A virtual service without a local id gets one from CatalogUtils, using the "VS_CAT"
			// table and the default entries limit.
			if (vs.getLocalId() == null) {
				vs.setLocalId(CatalogUtils.getLocalId("VS_CAT", 1,
						CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT, 1, "Catalog_entries_limit", "vs_cat")));
			}
			// Unlike groups, the children are linked before persist, so they are stored with the
			// virtual service.
			linkVsChildren(vs);
			manager.persist(vs);
			vs.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(vs);
		}
		manager.flush();
		distributeChanges(added, Catalogs.ID_VS_CATALOG);
		return added;
	}

	public Collection<VirtualServiceEntity> updateVsCatalogEntries(Collection<VirtualServiceEntity> updatedVsEntries) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(updatedVsEntries);
		Collection<VirtualServiceEntity> updated = new ArrayList<VirtualServiceEntity>();
		for (VirtualServiceEntity vs : updatedVsEntries) {
			// The stored row must exist and not be deleted before the caller's object is checked
			// and merged.
			VirtualServiceEntity stored = findVs(vs.getId());
			checkVs(vs);
			// Old members, applications and L4 ports are removed and flushed before the merge, so
			// the children the caller brings replace them instead of adding to them.
			removeAll(stored.getVsMembers());
			removeAll(stored.getCocApplicationDTOs());
			removeAll(stored.getL4Ports());
			manager.flush();
			// Local id and admin come from the stored row, so an update cannot change them.
			vs.setLocalId(stored.getLocalId());
			vs.setAdmin(stored.getAdmin());
			linkVsChildren(vs);
			// merge returns the managed copy; the status is set on that copy, and that copy is
			// returned.
			VirtualServiceEntity merged = manager.merge(vs);
			merged.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(merged);
		}
		manager.flush();
		distributeChanges(updated, Catalogs.ID_VS_CATALOG);
		return updated;
	}

	public void deleteVsCatalogEntries(Collection<VirtualServiceEntity> oldVirtualServices) {
		CatalogUtils.getInstance().checkServerLicense();
		Collection<VirtualServiceEntity> deleted = new ArrayList<VirtualServiceEntity>();
		for (VirtualServiceEntity vs : oldVirtualServices) {
			VirtualServiceEntity stored = findVs(vs.getId());
			// A virtual service still used by an active policy rule stops the loop with an
			// exception.
			if (!getDeviceIdListByActiveVsId(stored.getId()).isEmpty()) {
				CatalogException ce = new CatalogException("Virtual service " + stored.getName() + " belongs to an active policy rule and cannot be deleted");
				ce.setErrorDescription(ce.getMessage());
				throw ce;
			}
			// Only the row is marked ADMIN_DELETED; its members and other children are left in
			// place.
			stored.setAdmin(DTOConstants.ADMIN_DELETED);
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deleted.add(stored);
		}
		distributeChanges(deleted, Catalogs.ID_VS_CATALOG);
	}

	/** The service type of the virtual service: that of its first member entry. */
	public Integer getVsServiceType(VirtualServiceEntity vsEntity) {
		// The member entries are read in findByIds order; the first non-null service type wins. No
		// members, or no typed member, gives null.
		for (CocEntity coc : findByIds(memberCocIds(vsEntity))) {
			if (coc.getServiceType() != null) {
				return coc.getServiceType();
			}
		}
		return null;
	}

	/** The ids of the virtual services that list the entry as a member. */
	public Collection<Integer> getVsIdByCocId(Integer cocId, Integer admin) {
		// Returns the ids of the virtual services that list the entry, whose own admin value is
		// not 3.
		return manager.createQuery("SELECT DISTINCT m.virtualServiceEntity.id FROM VSMemberEntity m WHERE m.cocId = :cocId AND m.virtualServiceEntity.admin <> 3",
				Integer.class).setParameter("cocId", cocId).getResultList();
	}

	/**
	 * Fills the entry's virtual service fields (virtual service id, execution order, fallback
	 * steering mode, dynamic activation) from the virtual service that lists it.
	 */
	public CocEntity mergeCocWithVs(CocEntity cocEntity) {
		// Only the first virtual service returned is used. An entry listed by none comes back
		// unchanged.
		Integer vsId = first(new ArrayList<Integer>(getVsIdByCocId(cocEntity.getId(), cocEntity.getAdmin())));
		if (vsId == null) {
			return cocEntity;
		}
		VirtualServiceEntity vs = manager.find(VirtualServiceEntity.class, vsId);
		// The same entry object is filled in and returned; no new object is made.
		cocEntity.setVirtualServiceId(vs.getId());
		cocEntity.setExecutionOrder(vs.getExecutionOrder());
		cocEntity.setFallbackSteeringMode(vs.getFallbackSteeringMode());
		cocEntity.setIsDynamicActivationEnabled(vs.getIsDynamicActivationEnabled());
		return cocEntity;
	}

	// ---------------------------------------------------------------- WSP integrated service

	/**
	 * Creates the WSP integrated service of the device (and of its active-active peer, when given):
	 * a private integrated services entry per device listed by one virtual service. Returns the
	 * virtual service id.
	 */
	public Integer createIntegratedServiceWSP(Integer deviceId) {
		return createIntegratedServiceWSP(deviceId, null);
	}

	public Integer createIntegratedServiceWSP(Integer deviceId, Integer secondDeviceId) {
		VirtualServiceEntity vs = new VirtualServiceEntity();
		// Device 42 gives the virtual service the name "WSP_42". wspMembers stores the COC entries
		// first, and then the virtual service is added with them as members.
		vs.setName(WSP_SERVICE_NAME + "_" + deviceId);
		vs.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
		vs.setVsMembers(wspMembers(deviceId, secondDeviceId));
		return addVsCatalogEntries(Collections.singletonList(vs)).iterator().next().getId();
	}

	/** Points the WSP virtual service at new entries of the devices, deleting the ones it had. */
	public Integer updateIntegratedServiceWSP(Integer deviceId, Integer secondDeviceId, Integer wspIntServiceId) {
		VirtualServiceEntity stored = findVs(wspIntServiceId);
		// The old member entries are collected before the virtual service is re-pointed, because
		// afterwards it no longer lists them.
		Collection<CocEntity> oldCocs = findByIds(memberCocIds(stored));
		VirtualServiceEntity vs = new VirtualServiceEntity();
		// The stored name, description, access right and virtual service settings are carried
		// over, so only the members change.
		vs.setId(stored.getId());
		vs.setName(stored.getName());
		vs.setDescription(stored.getDescription());
		vs.setAccessRight(stored.getAccessRight());
		vs.setExecutionOrder(stored.getExecutionOrder());
		vs.setFallbackSteeringMode(stored.getFallbackSteeringMode());
		vs.setIsDynamicActivationEnabled(stored.getIsDynamicActivationEnabled());
		vs.setVsMembers(wspMembers(deviceId, secondDeviceId));
		Integer id = updateVsCatalogEntries(Collections.singletonList(vs)).iterator().next().getId();
		// The old entries are deleted only after the virtual service lists the new ones.
		if (!oldCocs.isEmpty()) {
			deleteEntries(oldCocs);
		}
		return id;
	}

	private Set<VSMemberEntity> wspMembers(Integer deviceId, Integer secondDeviceId) {
		List<CocEntity> cocs = new ArrayList<CocEntity>();
		// One entry is built for the device, and a second one for the peer when it is given.
		// addEntries stores them, and the ids it returns become the member COC ids.
		cocs.add(wspCoc(deviceId));
		if (secondDeviceId != null) {
			cocs.add(wspCoc(secondDeviceId));
		}
		Set<VSMemberEntity> members = new HashSet<VSMemberEntity>();
		for (CocEntity coc : addEntries(cocs)) {
			VSMemberEntity member = new VSMemberEntity();
			member.setCocId(coc.getId());
			members.add(member);
		}
		return members;
	}

	private CocEntity wspCoc(Integer deviceId) {
		CocEntity coc = new CocEntity();
		// The time in milliseconds gives the name a unique suffix, so it differs from the device's
		// older entries, which still exist when an update creates the new ones. Example: "WSP_42_"
		// followed by the current millisecond count.
		coc.setName(WSP_SERVICE_NAME + "_" + deviceId + "_" + System.currentTimeMillis());
		coc.setDeviceId(deviceId);
		coc.setType(CocEntity.COC_TYPE_INTEGRATED_SERVICES);
		coc.setServiceStatus(CocEntity.COC_ADMIN_STATUS_ACTIVE);
		coc.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
		return coc;
	}
}
