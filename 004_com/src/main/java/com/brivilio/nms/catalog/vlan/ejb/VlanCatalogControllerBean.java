package com.brivilio.nms.catalog.vlan.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.catalog.vlan.validators.VlanValidator;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * The VLAN catalog and the VLAN group catalog.
 */
@Stateless
public class VlanCatalogControllerBean extends CatalogEntityControllerBean<VlanEntity> implements VlanCatalogController, VlanCatalogControllerInternal {

	public VlanCatalogControllerBean() {
		this(Catalogs.ID_VLAN_CATALOG);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(VlanEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(VlanEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer accessRightOf(VlanEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "vlan";
	}

	@Override
	protected Collection<VlanEntity> findAllThroughHelper() {
		return remote().getVlanCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<VlanEntity> addThroughHelper(Collection<VlanEntity> entities) {
		return remote().addVlanCatalogEntries(entities);
	}

	private VlanCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(VlanCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + VlanCatalogController.class.getSimpleName(), e);
		}
	}

	/**
	 * Which of the two catalogs this instance serves as a catalog manager (import).
	 */
	private final Integer servedCatalogId;

	public VlanCatalogControllerBean(Integer catalogId) {
		super(VlanEntity.class, Catalogs.ID_VLAN_CATALOG, null, 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
		this.servedCatalogId = catalogId;
	}

	@Override
	protected Collection findAll() {
		if (Catalogs.ID_VLAN_GRP_CATALOG.equals(servedCatalogId)) {
			return manager == null ? remote().getVlanGroupCatalogEntries() : getVlanGroupCatalogEntriesInternal();
		}
		return super.findAll();
	}

	@Override
	public Integer getIDByName(String name) {
		if (Catalogs.ID_VLAN_GRP_CATALOG.equals(servedCatalogId)) {
			return getGroupIDByName(name);
		}
		return super.getIDByName(name);
	}

	@Override
	protected CommonDTO addCatalog(CommonDTO dto) {
		if (dto instanceof VlanGroupEntity) {
			Collection<VlanGroupEntity> toAdd = java.util.Collections.singletonList((VlanGroupEntity) dto);
			return (manager == null ? remote().addVlanGroupCatalogEntries(toAdd) : addGroups(toAdd)).iterator().next();
		}
		return super.addCatalog(dto);
	}

	/**
	 * The VLAN rules, with the number of VLAN ranges already configured.
	 */
	@Override
	protected void validate(VlanEntity entity) {
		Long ranges = manager.createNamedQuery("VlanEntity.countRanges", Long.class).getSingleResult();
		new VlanValidator(ranges.intValue()).validate(entity);
	}

	// ---------------------------------------------------------------- Vlan groups

	public Collection<VlanGroupEntity> getVlanGroupCatalogEntriesInternal() {
		return manager.createNamedQuery("VlanGroupEntity.findAll", VlanGroupEntity.class).getResultList();
	}

	private VlanGroupEntity findGroup(Integer id) {
		VlanGroupEntity group = id == null ? null : manager.find(VlanGroupEntity.class, id);
		if (group == null || DTOConstants.ADMIN_DELETED.equals(group.getAdmin())) {
			throw new CatalogException("Vlan group " + id + " does not exist");
		}
		return group;
	}

	private VlanGroupEntity findGroupByName(String name) {
		return first(manager.createNamedQuery("VlanGroupEntity.findByName", VlanGroupEntity.class).setParameter(1, name).getResultList());
	}

	private void checkGroup(VlanGroupEntity group) {
		checkValidity(group);
		VlanGroupEntity sameName = findGroupByName(group.getName());
		if ((sameName != null && !sameName.getId().equals(group.getId())) || findByName(group.getName()) != null) {
			CatalogException ce = new CatalogException("catalog with the name: '" + group.getName() + "' already exists in DB");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
			throw ce;
		}
	}

	private void addGroupMembers(VlanGroupEntity group, Collection<VlanGroupMemberEntity> members) {
		Set<VlanGroupMemberEntity> stored = new HashSet<VlanGroupMemberEntity>();
		if (members != null) {
			for (VlanGroupMemberEntity member : members) {
				Integer memberId = member.getVlanId() != null ? member.getVlanId() : member.getVlan() != null ? member.getVlan().getId() : null;
				VlanEntity entry = findOrThrow(memberId);
				VlanGroupMemberEntity newMember = new VlanGroupMemberEntity();
				newMember.setVlanGroup(group);
				newMember.setVlan(entry);
				newMember.setVlanId(entry.getId());
				manager.persist(newMember);
				stored.add(newMember);
			}
		}
		group.setVlanMembers(stored);
	}

	private void removeGroupMembers(VlanGroupEntity group) {
		if (group.getVlanMembers() != null) {
			for (VlanGroupMemberEntity member : new ArrayList<VlanGroupMemberEntity>(group.getVlanMembers())) {
				manager.remove(member);
			}
			group.getVlanMembers().clear();
			manager.flush();
		}
	}

	private Collection<VlanGroupEntity> addGroups(Collection<VlanGroupEntity> toAdd) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(toAdd);
		Collection<VlanGroupEntity> added = new ArrayList<VlanGroupEntity>();
		for (VlanGroupEntity group : toAdd) {
			checkGroup(group);
			Set<VlanGroupMemberEntity> members = group.getVlanMembers();
			group.setId(null);
			group.setVlanMembers(null);
			group.setAdmin(DTOConstants.ADMIN_ON);
			group.setLocalId(CatalogUtils.getLocalId("VLAN_GROUP", 1,
					CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT, 1, "Catalog_entries_limit", "vlan_group")));
			manager.persist(group);
			addGroupMembers(group, members);
			group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(group);
		}
		manager.flush();
		distributeGroups(added);
		return added;
	}

	private Collection<VlanGroupEntity> updateGroups(Collection<VlanGroupEntity> toUpdate) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(toUpdate);
		Collection<VlanGroupEntity> updated = new ArrayList<VlanGroupEntity>();
		for (VlanGroupEntity group : toUpdate) {
			VlanGroupEntity stored = findGroup(group.getId());
			checkGroup(group);
			stored.setName(group.getName());
			stored.setDescription(group.getDescription());
			stored.setAccessRight(group.getAccessRight());
			removeGroupMembers(stored);
			addGroupMembers(stored, group.getVlanMembers());
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(stored);
		}
		manager.flush();
		distributeGroups(updated);
		return updated;
	}

	private void deleteGroups(Collection<VlanGroupEntity> toDelete) {
		CatalogUtils.getInstance().checkServerLicense();
		Collection<VlanGroupEntity> deleted = new ArrayList<VlanGroupEntity>();
		for (VlanGroupEntity group : toDelete) {
			VlanGroupEntity stored = findGroup(group.getId());
			PolicyHelper policyHelper = new PolicyHelper();
			if (!policyHelper.countActiveFilterPointers(stored.getId(), "vlanGroup").isEmpty()) {
				PolicyException pe = new PolicyException("Vlan group " + stored.getName() + " belongs to an active policy rule and cannot be deleted");
				pe.setErrorDescription(pe.getMessage());
				throw pe;
			}
			removeGroupMembers(stored);
			stored.setAdmin(DTOConstants.ADMIN_DELETED);
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			deleted.add(stored);
		}
		distributeGroups(deleted);
	}

	private void distributeGroups(Collection<VlanGroupEntity> changed) {
		if (changed.isEmpty()) {
			return;
		}
		new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
		incrementCatalogChangecounter(Catalogs.ID_VLAN_GRP_CATALOG);
		sendToThreadPool();
	}

	private Collection<VlanGroupEntity> groupsByIds(Collection<Integer> ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<VlanGroupEntity>();
		}
		return manager.createNamedQuery("VlanGroupEntity.getByIds", VlanGroupEntity.class).setParameter("idList", ids).getResultList();
	}

	private Map<Integer, String> groupNamesByIds(Collection<Integer> ids) {
		Map<Integer, String> result = new HashMap<Integer, String>();
		for (VlanGroupEntity group : groupsByIds(ids)) {
			result.put(group.getId(), group.getName());
		}
		return result;
	}

	private String groupNameById(int id) {
		return first(manager.createNamedQuery("VlanGroupEntity.getNameByID", String.class).setParameter(1, id).getResultList());
	}

	public Collection<VlanEntity> getVlanCatalogEntries() {
		return findAllEntries();
	}

	public void deleteVlanCatalogEntries(Collection<VlanEntity> toDelete) {
		deleteEntries(toDelete);
	}

	public Collection<VlanEntity> addVlanCatalogEntries(Collection<VlanEntity> toAdd) {
		return addEntries(toAdd);
	}

	public Collection<VlanEntity> updateVlanCatalogEntries(Collection<VlanEntity> toUpdate) {
		return updateEntries(toUpdate);
	}

	public Collection<VlanEntity> getVlanEntriesByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	public Integer getGroupIDByName(String name) {
		if (manager == null) {
			return remote().getGroupIDByName(name);
		}
		VlanGroupEntity group = findGroupByName(name);
		return group == null ? null : group.getId();
	}

	public Collection<VlanGroupEntity> getVlanGroupCatalogEntries() {
		return getVlanGroupCatalogEntriesInternal();
	}

	public void deleteVlanGroupCatalogEntries(Collection<VlanGroupEntity> toDelete) {
		deleteGroups(toDelete);
	}

	public Collection<VlanGroupEntity> addVlanGroupCatalogEntries(Collection<VlanGroupEntity> toAdd) {
		return addGroups(toAdd);
	}

	public Collection<VlanGroupEntity> updateVlanGroupCatalogEntries(Collection<VlanGroupEntity> toUpdate) {
		return updateGroups(toUpdate);
	}

	public Collection<VlanGroupEntity> getVlanGroupEntriesByIds(Collection<Integer> ids) {
		return groupsByIds(ids);
	}

	public Collection<VlanGroupEntity> getVlanGroupEntriesByLocalIds(Collection<Integer> localIds) {
		if (localIds == null || localIds.isEmpty()) {
			return new ArrayList<VlanGroupEntity>();
		}
		return manager.createNamedQuery("VlanGroupEntity.getByLocalIds", VlanGroupEntity.class).setParameter("idList", localIds).getResultList();
	}

	public String getVlanNameById(int vlanId) {
		return findNameById(vlanId);
	}

	public String getVlanGroupNameById(int vlanGroupId) {
		return groupNameById(vlanGroupId);
	}

	public VlanEntity getVlanByName(String vlanName) {
		return findByName(vlanName);
	}

	public Map<Integer, String> getVlanNamesByIds(Collection<Integer> ids) {
		return findNamesByIds(ids);
	}

	public Map<Integer, String> getVlanGroupNamesByIds(Collection<Integer> ids) {
		return groupNamesByIds(ids);
	}
}
