package com.brivilio.nms.catalog.ifc.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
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
import java.util.HashSet;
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
		return "ifcPort";
	}

	@Override
	protected Collection<IfcPortEntity> findAllThroughHelper() {
		return remote().getIfcPortCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return idOf(remote().getIfcPortEntryByName(name));
	}

	@Override
	protected Collection<IfcPortEntity> addThroughHelper(Collection<IfcPortEntity> entities) {
		return remote().addIfcPortCatalogEntries(entities);
	}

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

	public IfcCatalogControllerBean(Integer catalogId) {
		super(IfcPortEntity.class, Catalogs.ID_IFC_PORT_CATALOG, "IFC_PORT", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
		this.servedCatalogId = catalogId;
	}

	private static Integer idOf(CommonDTO entity) {
		return entity == null ? null : entity.getId();
	}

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

	private IfcGroupEntity findGroup(Integer id) {
		IfcGroupEntity group = id == null ? null : manager.find(IfcGroupEntity.class, id);
		if (group == null || DTOConstants.ADMIN_DELETED.equals(group.getAdmin())) {
			CatalogException ce = new CatalogException("IFC group " + id + " does not exist");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_IFC_GROUP_CATALOG_NAME_NOT_FOUND);
			throw ce;
		}
		return group;
	}

	private void checkGroup(IfcGroupEntity group) {
		checkValidity(group);
		IfcGroupEntity sameName = getIfcGroupByName(group.getName());
		if ((sameName != null && !sameName.getId().equals(group.getId())) || findByName(group.getName()) != null) {
			CatalogException ce = new CatalogException("catalog with the name: '" + group.getName() + "' already exists in DB");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
			throw ce;
		}
	}

	private void addGroupMembers(IfcGroupEntity group, Collection<IfcGroupMemberEntity> members) {
		Set<IfcGroupMemberEntity> stored = new HashSet<IfcGroupMemberEntity>();
		if (members != null) {
			for (IfcGroupMemberEntity member : members) {
				Integer portId = member.getIfcId() != null ? member.getIfcId() : member.getIfcPort() != null ? member.getIfcPort().getId() : null;
				IfcPortEntity port = findOrThrow(portId);
				IfcGroupMemberEntity newMember = new IfcGroupMemberEntity();
				newMember.setIfcGroup(group);
				newMember.setIfcPort(port);
				newMember.setIfcId(port.getId());
				manager.persist(newMember);
				stored.add(newMember);
			}
		}
		group.setIfcGroupMembers(stored);
	}

	private void removeGroupMembers(IfcGroupEntity group) {
		if (group.getIfcGroupMembers() != null) {
			for (IfcGroupMemberEntity member : new ArrayList<IfcGroupMemberEntity>(group.getIfcGroupMembers())) {
				manager.remove(member);
			}
			group.getIfcGroupMembers().clear();
			manager.flush();
		}
	}

	private void distributeGroups(Collection<IfcGroupEntity> changed) {
		if (changed.isEmpty()) {
			return;
		}
		new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
		incrementCatalogChangecounter(Catalogs.ID_IFC_GRP_CATALOG);
		sendToThreadPool();
	}

	private List<IfcGroupMemberEntity> membersOfDevice(Integer deviceId, Integer admin) {
		return manager.createQuery("SELECT m FROM IfcGroupMemberEntity m WHERE m.ifcPort.deviceId = :deviceId AND m.ifcGroup.admin <> :admin",
				IfcGroupMemberEntity.class).setParameter("deviceId", deviceId).setParameter("admin", admin).getResultList();
	}

	public Set<IfcGroupEntity> getIfcGroupCatalogEntries() {
		return new LinkedHashSet<IfcGroupEntity>(manager.createNamedQuery("IfcGroupEntity.findAll", IfcGroupEntity.class).getResultList());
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
		Map<Integer, String> result = new java.util.HashMap<Integer, String>();
		for (Object group : getIfcGroupEntriesByIds(ids)) {
			result.put(((IfcGroupEntity) group).getId(), ((IfcGroupEntity) group).getName());
		}
		return result;
	}

	public IfcPortEntity getIfcCatalogEntry(Integer id) {
		return findById(id);
	}

	public IfcGroupEntity getIfcGroupCatalogEntry(Integer ifcGroupId) {
		return findGroup(ifcGroupId);
	}

	public IfcGroupEntity getIfcGroupByName(String name) {
		return first(manager.createNamedQuery("IfcGroupEntity.findByName", IfcGroupEntity.class).setParameter(1, name).getResultList());
	}

	public IfcPortEntity getIfcCatalogEntryByLocalId(Integer ifcLocalId) {
		return findByLocalId(ifcLocalId);
	}

	public Collection getIfcPortEntriesByIds(Collection ids) {
		return findByIds(ids);
	}

	public Collection getIfcGroupEntriesByIds(Collection ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<IfcGroupEntity>();
		}
		return manager.createQuery("SELECT c FROM IfcGroupEntity c WHERE c.id IN :ids AND c.admin <> 3", IfcGroupEntity.class).setParameter("ids", ids)
				.getResultList();
	}

	public Collection addIfcPortCatalogEntries(Collection dtos) {
		return addEntries(dtos);
	}

	public Collection addIfcGroupCatalogEntries(Collection dtos) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(dtos);
		Collection<IfcGroupEntity> added = new ArrayList<IfcGroupEntity>();
		for (Object element : dtos) {
			IfcGroupEntity group = (IfcGroupEntity) element;
			checkGroup(group);
			Set<IfcGroupMemberEntity> members = group.getIfcGroupMembers();
			group.setId(null);
			group.setIfcGroupMembers(null);
			group.setAdmin(DTOConstants.ADMIN_ON);
			group.setLocalId(CatalogUtils.getLocalId("IFC_GROUP", 1,
					CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT, 1, "Catalog_entries_limit", "ifc_group")));
			manager.persist(group);
			addGroupMembers(group, members);
			group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(group);
		}
		manager.flush();
		distributeGroups(added);
		return added;
	}

	/**
	 * Deletes the ports; a port that is a member of a group cannot be deleted.
	 */
	public void deleteIfcPortCatalogEntries(Collection dtos) {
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
		CatalogUtils.getInstance().checkServerLicense();
		Collection<IfcGroupEntity> deleted = new ArrayList<IfcGroupEntity>();
		for (Object element : dtos) {
			IfcGroupEntity stored = findGroup(((IfcGroupEntity) element).getId());
			removeGroupMembers(stored);
			stored.setAdmin(DTOConstants.ADMIN_DELETED);
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deleted.add(stored);
		}
		distributeGroups(deleted);
	}

	public Collection updateIfcPortCatalogEntries(Collection dtos) {
		return updateEntries(dtos);
	}

	public Collection updateIfcGroupCatalogEntries(Collection dtos) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(dtos);
		Collection<IfcGroupEntity> updated = new ArrayList<IfcGroupEntity>();
		for (Object element : dtos) {
			IfcGroupEntity group = (IfcGroupEntity) element;
			IfcGroupEntity stored = findGroup(group.getId());
			checkGroup(group);
			stored.setName(group.getName());
			stored.setDescription(group.getDescription());
			stored.setAccessRight(group.getAccessRight());
			removeGroupMembers(stored);
			addGroupMembers(stored, group.getIfcGroupMembers());
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(stored);
		}
		manager.flush();
		distributeGroups(updated);
		return updated;
	}

	/**
	 * Removes the ports of a deleted device and their group memberships.
	 */
	public void deleteIfcPorts(Integer deviceId) {
		for (IfcGroupMemberEntity member : membersOfDevice(deviceId, DTOConstants.ADMIN_DELETED)) {
			member.getIfcGroup().getIfcGroupMembers().remove(member);
			manager.remove(member);
		}
		for (IfcPortEntity port : manager.createQuery("SELECT c FROM IfcPortEntity c WHERE c.deviceId = :deviceId", IfcPortEntity.class)
				.setParameter("deviceId", deviceId).getResultList()) {
			port.setAdmin(DTOConstants.ADMIN_DELETED);
		}
		incrementCatalogChangecounter(Catalogs.ID_IFC_PORT_CATALOG);
		incrementCatalogChangecounter(Catalogs.ID_IFC_GRP_CATALOG);
	}

	public Collection getGroupMemberIdsByDevice(Integer deviceId, Integer admin) {
		Collection<Integer> ids = new ArrayList<Integer>();
		for (IfcGroupMemberEntity member : membersOfDevice(deviceId, admin)) {
			ids.add(member.getId());
		}
		return ids;
	}

	public Collection getGroupMemberIdsByDeviceAndGroupId(Integer deviceId, Integer groupId, Integer admin) {
		Collection<Integer> ids = new ArrayList<Integer>();
		for (IfcGroupMemberEntity member : membersOfDevice(deviceId, admin)) {
			if (member.getIfcGroup().getId().equals(groupId)) {
				ids.add(member.getId());
			}
		}
		return ids;
	}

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
		IfcGroupEntity group = id == null ? null : manager.find(IfcGroupEntity.class, id);
		return group == null || DTOConstants.ADMIN_DELETED.equals(group.getAdmin()) ? null : group.getName();
	}

	public String getIfcPortNameById(Integer id) {
		return findNameById(id);
	}
}
