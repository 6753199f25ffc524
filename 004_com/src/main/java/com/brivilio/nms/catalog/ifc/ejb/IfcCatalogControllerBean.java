/*
 * Serves two catalogs from one class: interface ports through the generic
 * CatalogEntityControllerBean base, and port groups through the MemberGroups helper in the groups
 * field, whose members point at ports. servedCatalogId, fixed at construction, decides whether
 * findAll and getIDByName answer for ports or groups, while addCatalog chooses by the DTO's type.
 * Group work goes to the local helper when the inherited manager is set and to the remote
 * IfcCatalogController view when it is null. Deleting a device's ports first removes their group
 * memberships, then soft deletes the ports and bumps the change counters of both catalogs.
 */
package com.brivilio.nms.catalog.ifc.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * The IFC catalog: interface ports of the devices (port of a switch of a device) and groups of them.
 */
@Stateless
public class IfcCatalogControllerBean extends CatalogEntityControllerBean<IfcPortEntity> implements IfcCatalogController, IfcCatalogControllerInternal {

	/**
	 * No-argument constructor; this instance serves the port catalog.
	 */
	public IfcCatalogControllerBean() {
		this(Catalogs.ID_IFC_PORT_CATALOG);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(IfcPortEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(IfcPortEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(IfcPortEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(IfcPortEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(IfcPortEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "ifc_port";
	}

	@Override
	protected Collection<IfcPortEntity> findAllThroughHelper() {
		return remote().getIfcPortCatalogEntries();
	}

	/**
	 * Takes the id of the port found by name through the remote view; idOf returns null when no
	 * port matches.
	 */
	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return idOf(remote().getIfcPortEntryByName(name));
	}

	@Override
	protected Collection<IfcPortEntity> addThroughHelper(Collection<IfcPortEntity> entities) {
		return remote().addIfcPortCatalogEntries(entities);
	}

	/**
	 * Looks up the remote view on every call and rethrows lookup failures as an unchecked
	 * CatalogException.
	 */
	private IfcCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(IfcCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + IfcCatalogController.class.getSimpleName(), e);
		}
	}

	/**
	 * Which of the two catalogs this instance serves as a catalog manager (import).
	 */
	private final Integer servedCatalogId;

	/**
	 * The base is always set up for the port catalog and its IFC_PORT table, whatever catalogId
	 * is. catalogId only steers the overrides below: passing Catalogs.ID_IFC_GRP_CATALOG makes
	 * findAll and getIDByName answer for groups.
	 */
	public IfcCatalogControllerBean(Integer catalogId) {
		super(IfcPortEntity.class, Catalogs.ID_IFC_PORT_CATALOG, "IFC_PORT", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
		this.servedCatalogId = catalogId;
	}

	private static Integer idOf(CommonDTO entity) {
		return entity == null ? null : entity.getId();
	}

	/**
	 * For the group catalog, a null manager sends the call through the remote view; otherwise the
	 * local helper answers. Every other catalog id falls back to the base port listing.
	 */
	@Override
	protected Collection findAll() {
		if (Catalogs.ID_IFC_GRP_CATALOG.equals(servedCatalogId)) {
			return manager == null ? remote().getIfcGroupCatalogEntries() : getIfcGroupCatalogEntries();
		}
		return super.findAll();
	}

	@Override
	public Integer getIDByName(String name) {
		if (Catalogs.ID_IFC_GRP_CATALOG.equals(servedCatalogId)) {
			return idOf(manager == null ? remote().getIfcGroupByName(name) : getIfcGroupByName(name));
		}
		return super.getIDByName(name);
	}

	/**
	 * A group is wrapped in a singleton list, and the first element of the returned collection is
	 * taken as the stored group. An empty result would throw NoSuchElementException. Any other DTO
	 * goes to the base.
	 */
	@Override
	protected CommonDTO addCatalog(CommonDTO dto) {
		if (dto instanceof IfcGroupEntity) {
			Collection<IfcGroupEntity> toAdd = Collections.singletonList((IfcGroupEntity) dto);
			Collection<?> added = manager == null ? remote().addIfcGroupCatalogEntries(toAdd) : addIfcGroupCatalogEntries(toAdd);
			return (CommonDTO) added.iterator().next();
		}
		return super.addCatalog(dto);
	}

	// ---------------------------------------------------------------- groups

	private final MemberGroups<IfcGroupEntity, IfcGroupMemberEntity> groups = new MemberGroups<IfcGroupEntity, IfcGroupMemberEntity>(
			IfcGroupEntity.class, Catalogs.ID_IFC_GRP_CATALOG, "IFC_GROUP", "ifc_group", "IFC group") {

		@Override
		protected Integer getAdmin(IfcGroupEntity group) {
			return group.getAdmin();
		}

		@Override
		protected void setAdmin(IfcGroupEntity group, Integer admin) {
			group.setAdmin(admin);
		}

		@Override
		protected void setLocalId(IfcGroupEntity group, Integer localId) {
			group.setLocalId(localId);
		}

		@Override
		protected Set<IfcGroupMemberEntity> getMembers(IfcGroupEntity group) {
			return group.getIfcGroupMembers();
		}

		@Override
		protected void setMembers(IfcGroupEntity group, Set<IfcGroupMemberEntity> members) {
			group.setIfcGroupMembers(members);
		}

		// Prefers the stored ifcId and falls back to the attached port's id, so a member that only
		// carries a port reference still resolves. Returns null when both are missing.
		@Override
		protected Integer memberEntryId(IfcGroupMemberEntity member) {
			return member.getIfcId() != null ? member.getIfcId() : member.getIfcPort() != null ? member.getIfcPort().getId() : null;
		}

		@Override
		protected Integer memberChangeStatus(IfcGroupMemberEntity member) {
			return member.getChangeStatus();
		}

		// Sets both the port reference and its id copy, so memberEntryId finds ifcId directly.
		@Override
		protected IfcGroupMemberEntity newMember(IfcGroupEntity group, IfcPortEntity port) {
			IfcGroupMemberEntity member = new IfcGroupMemberEntity();
			member.setIfcGroup(group);
			member.setIfcPort(port);
			member.setIfcId(port.getId());
			return member;
		}

		// On update only name, description and access right come from the incoming group; admin,
		// local id and members are not copied here.
		@Override
		protected void copyFields(IfcGroupEntity from, IfcGroupEntity to) {
			to.setName(from.getName());
			to.setDescription(from.getDescription());
			to.setAccessRight(from.getAccessRight());
		}

		// Keeps the base exception but tags it with the IFC-group-specific error code.
		@Override
		protected CatalogException notFound(Integer id) {
			CatalogException ce = super.notFound(id);
			ce.setErrorCode(NMSReturnCodeEnum.ERR_IFC_GROUP_CATALOG_NAME_NOT_FOUND);
			return ce;
		}
	};

	/**
	 * Finds members whose port belongs to the device and whose group's admin differs from the
	 * given value. A null deviceId matches no row, since JPQL equality with null is never true.
	 */
	private List<IfcGroupMemberEntity> membersOfDevice(Integer deviceId, Integer admin) {
		return manager.createQuery("SELECT m FROM IfcGroupMemberEntity m WHERE m.ifcPort.deviceId = :deviceId AND m.ifcGroup.admin <> :admin",
				IfcGroupMemberEntity.class).setParameter("deviceId", deviceId).setParameter("admin", admin).getResultList();
	}

	/**
	 * The LinkedHashSet keeps the helper's order and drops duplicates by IfcGroupEntity.equals.
	 */
	public Set<IfcGroupEntity> getIfcGroupCatalogEntries() {
		return new LinkedHashSet<IfcGroupEntity>(groups.findAll());
	}

	public Collection<IfcPortEntity> getIfcPortCatalogEntries() {
		return findAllEntries();
	}

	public IfcGroupEntity getIfcGroupByLocalId(Integer localId) {
		return first(manager.createQuery("SELECT c FROM IfcGroupEntity c WHERE c.localId = :localId AND c.admin <> 3", IfcGroupEntity.class)
				.setParameter("localId", localId).getResultList());
	}

	public IfcPortEntity getIfcPortEntryByName(String name) {
		return findByName(name);
	}

	public Map<Integer, String> getIfcNamesByIds(Collection<Integer> ids) {
		return findNamesByIds(ids);
	}

	public Map<Integer, String> getIfcGroupNamesByIds(Collection<Integer> ids) {
		return groups.findNamesByIds(ids);
	}

	public IfcPortEntity getIfcCatalogEntry(Integer id) {
		return findById(id);
	}

	public IfcGroupEntity getIfcGroupCatalogEntry(Integer ifcGroupId) {
		return groups.find(ifcGroupId);
	}

	public IfcGroupEntity getIfcGroupByName(String name) {
		return groups.findByName(name);
	}

	public IfcPortEntity getIfcCatalogEntryByLocalId(Integer ifcLocalId) {
		return findByLocalId(ifcLocalId);
	}

	public Collection getIfcPortEntriesByIds(Collection ids) {
		return findByIds(ids);
	}

	public Collection getIfcGroupEntriesByIds(Collection ids) {
		return groups.findByIds(ids);
	}

	public Collection addIfcPortCatalogEntries(Collection dtos) {
		return addEntries(dtos);
	}

	public Collection addIfcGroupCatalogEntries(Collection dtos) {
		return groups.add(dtos);
	}

	/**
	 * Deletes the ports; a port that is a member of a group cannot be deleted.
	 */
	public void deleteIfcPortCatalogEntries(Collection dtos) {
		// Checks every port before deleting any, so one grouped port aborts the whole batch with a
		// CatalogException. Ports without an id skip the check, and only groups whose admin is not
		// 3 count.
		for (Object element : dtos) {
			IfcPortEntity port = (IfcPortEntity) element;
			if (port.getId() != null && !manager.createQuery("SELECT m.id FROM IfcGroupMemberEntity m WHERE m.ifcId = :id AND m.ifcGroup.admin <> 3")
					.setParameter("id", port.getId()).getResultList().isEmpty()) {
				throw new CatalogException("IFC port " + port.getName() + " is a member of an IFC group and cannot be deleted");
			}
		}
		deleteEntries(dtos);
	}

	public void deleteIfcGroupEntries(Collection dtos) {
		groups.delete(dtos);
	}

	public Collection updateIfcPortCatalogEntries(Collection dtos) {
		return updateEntries(dtos);
	}

	public Collection updateIfcGroupCatalogEntries(Collection dtos) {
		return groups.update(dtos);
	}

	/**
	 * Removes the ports of a deleted device and their group memberships.
	 */
	public void deleteIfcPorts(Integer deviceId) {
		// Each membership is taken out of its group's member set as well as removed, so the loaded
		// group stops referring to the removed row.
		for (IfcGroupMemberEntity member : membersOfDevice(deviceId, DTOConstants.ADMIN_DELETED)) {
			member.getIfcGroup().getIfcGroupMembers().remove(member);
			manager.remove(member);
		}
		// Ports are soft deleted by setting admin rather than removed. The query has no admin
		// filter, so ports that are already deleted are set again.
		for (IfcPortEntity port : manager.createQuery("SELECT c FROM IfcPortEntity c WHERE c.deviceId = :deviceId", IfcPortEntity.class)
				.setParameter("deviceId", deviceId).getResultList()) {
			port.setAdmin(DTOConstants.ADMIN_DELETED);
		}
		// Both counters move because ports and group memberships changed.
		incrementCatalogChangecounter(Catalogs.ID_IFC_PORT_CATALOG);
		incrementCatalogChangecounter(Catalogs.ID_IFC_GRP_CATALOG);
	}

	/**
	 * Returns group-member row ids, not port ids.
	 */
	public Collection getGroupMemberIdsByDevice(Integer deviceId, Integer admin) {
		Collection<Integer> ids = new ArrayList<Integer>();
		for (IfcGroupMemberEntity member : membersOfDevice(deviceId, admin)) {
			ids.add(member.getId());
		}
		return ids;
	}

	public Collection getGroupMemberIdsByDeviceAndGroupId(Integer deviceId, Integer groupId, Integer admin) {
		Collection<Integer> ids = new ArrayList<Integer>();
		// Filters in memory by group id. A null groupId matches no member, since
		// getId().equals(null) is false.
		for (IfcGroupMemberEntity member : membersOfDevice(deviceId, admin)) {
			if (member.getIfcGroup().getId().equals(groupId)) {
				ids.add(member.getId());
			}
		}
		return ids;
	}

	/**
	 * Returns false when any member of a group whose admin is not ADMIN_DELETED sits on this
	 * device's port and switch; for example, a grouped member on device 7, port 2, switch 1 blocks
	 * (7, 2, 1). portId and switchId must be non-null because equals is called on them.
	 */
	public boolean isPossibleToUpdateInterface(Integer deviceId, Integer portId, Integer switchId) {
		for (IfcGroupMemberEntity member : membersOfDevice(deviceId, DTOConstants.ADMIN_DELETED)) {
			IfcPortEntity port = member.getIfcPort();
			if (portId.equals(port.getPortId()) && switchId.equals(port.getSwitchId())) {
				return false;
			}
		}
		return true;
	}

	public String getIfcGroupNameById(Integer id) {
		return groups.findNameById(id);
	}

	public String getIfcPortNameById(Integer id) {
		return findNameById(id);
	}
}
