package com.brivilio.nms.catalog.gre.ejb;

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
 * The GRE tunnel catalog and the GRE group catalog.
 */
@Stateless
public class GreCatalogControllerBean extends CatalogEntityControllerBean<GreEntity> implements GreCatalogController, GreCatalogControllerInternal {

	public GreCatalogControllerBean() {
		this(Catalogs.ID_GRE_CATALOG);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(GreEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(GreEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(GreEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(GreEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(GreEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "gre";
	}

	@Override
	protected Collection<GreEntity> findAllThroughHelper() {
		return remote().getGreCatalogEntries();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<GreEntity> addThroughHelper(Collection<GreEntity> entities) {
		return remote().addGreCatalogEntries(entities);
	}

	private GreCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(GreCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + GreCatalogController.class.getSimpleName(), e);
		}
	}

	/**
	 * Which of the two catalogs this instance serves as a catalog manager (import).
	 */
	private final Integer servedCatalogId;

	public GreCatalogControllerBean(Integer catalogId) {
		super(GreEntity.class, Catalogs.ID_GRE_CATALOG, "GRE", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
		this.servedCatalogId = catalogId;
	}

	@Override
	protected Collection findAll() {
		if (Catalogs.ID_GRE_GRP_CATALOG.equals(servedCatalogId)) {
			return manager == null ? remote().getGreGroupCatalogEntries() : getGreGroupCatalogEntriesInternal();
		}
		return super.findAll();
	}

	@Override
	public Integer getIDByName(String name) {
		if (Catalogs.ID_GRE_GRP_CATALOG.equals(servedCatalogId)) {
			return getGroupIDByName(name);
		}
		return super.getIDByName(name);
	}

	@Override
	protected CommonDTO addCatalog(CommonDTO dto) {
		if (dto instanceof GreGroupEntity) {
			Collection<GreGroupEntity> toAdd = java.util.Collections.singletonList((GreGroupEntity) dto);
			return (manager == null ? remote().addGreGroupCatalogEntries(toAdd) : addGroups(toAdd)).iterator().next();
		}
		return super.addCatalog(dto);
	}

	// ---------------------------------------------------------------- Gre groups

	public Collection<GreGroupEntity> getGreGroupCatalogEntriesInternal() {
		return manager.createNamedQuery("GreGroupEntity.findAll", GreGroupEntity.class).getResultList();
	}

	private GreGroupEntity findGroup(Integer id) {
		GreGroupEntity group = id == null ? null : manager.find(GreGroupEntity.class, id);
		if (group == null || DTOConstants.ADMIN_DELETED.equals(group.getAdmin())) {
			throw new CatalogException("Gre group " + id + " does not exist");
		}
		return group;
	}

	private GreGroupEntity findGroupByName(String name) {
		return first(manager.createNamedQuery("GreGroupEntity.findByName", GreGroupEntity.class).setParameter(1, name).getResultList());
	}

	private void checkGroup(GreGroupEntity group) {
		checkValidity(group);
		GreGroupEntity sameName = findGroupByName(group.getName());
		if ((sameName != null && !sameName.getId().equals(group.getId())) || findByName(group.getName()) != null) {
			CatalogException ce = new CatalogException("catalog with the name: '" + group.getName() + "' already exists in DB");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
			throw ce;
		}
	}

	private void addGroupMembers(GreGroupEntity group, Collection<GreGroupMemberEntity> members) {
		Set<GreGroupMemberEntity> stored = new HashSet<GreGroupMemberEntity>();
		if (members != null) {
			for (GreGroupMemberEntity member : members) {
				Integer memberId = member.getGreId() != null ? member.getGreId() : member.getGre() != null ? member.getGre().getId() : null;
				GreEntity entry = findOrThrow(memberId);
				GreGroupMemberEntity newMember = new GreGroupMemberEntity();
				newMember.setGreGroup(group);
				newMember.setGre(entry);
				newMember.setGreId(entry.getId());
				manager.persist(newMember);
				stored.add(newMember);
			}
		}
		group.setGreMembers(stored);
	}

	private void removeGroupMembers(GreGroupEntity group) {
		if (group.getGreMembers() != null) {
			for (GreGroupMemberEntity member : new ArrayList<GreGroupMemberEntity>(group.getGreMembers())) {
				manager.remove(member);
			}
			group.getGreMembers().clear();
			manager.flush();
		}
	}

	private Collection<GreGroupEntity> addGroups(Collection<GreGroupEntity> toAdd) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(toAdd);
		Collection<GreGroupEntity> added = new ArrayList<GreGroupEntity>();
		for (GreGroupEntity group : toAdd) {
			checkGroup(group);
			Set<GreGroupMemberEntity> members = group.getGreMembers();
			group.setId(null);
			group.setGreMembers(null);
			group.setAdmin(DTOConstants.ADMIN_ON);
			group.setLocalId(CatalogUtils.getLocalId("GRE_GROUP", 1,
					CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT, 1, "Catalog_entries_limit", "gre_group")));
			manager.persist(group);
			addGroupMembers(group, members);
			group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(group);
		}
		manager.flush();
		distributeGroups(added);
		return added;
	}

	private Collection<GreGroupEntity> updateGroups(Collection<GreGroupEntity> toUpdate) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(toUpdate);
		Collection<GreGroupEntity> updated = new ArrayList<GreGroupEntity>();
		for (GreGroupEntity group : toUpdate) {
			GreGroupEntity stored = findGroup(group.getId());
			checkGroup(group);
			stored.setName(group.getName());
			stored.setDescription(group.getDescription());
			stored.setAccessRight(group.getAccessRight());
			removeGroupMembers(stored);
			addGroupMembers(stored, group.getGreMembers());
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(stored);
		}
		manager.flush();
		distributeGroups(updated);
		return updated;
	}

	private void deleteGroups(Collection<GreGroupEntity> toDelete) {
		CatalogUtils.getInstance().checkServerLicense();
		Collection<GreGroupEntity> deleted = new ArrayList<GreGroupEntity>();
		for (GreGroupEntity group : toDelete) {
			GreGroupEntity stored = findGroup(group.getId());
			PolicyHelper policyHelper = new PolicyHelper();
			if (!policyHelper.countActiveFilterPointers(stored.getId(), "greGroup").isEmpty()) {
				PolicyException pe = new PolicyException("Gre group " + stored.getName() + " belongs to an active policy rule and cannot be deleted");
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

	private void distributeGroups(Collection<GreGroupEntity> changed) {
		if (changed.isEmpty()) {
			return;
		}
		new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
		incrementCatalogChangecounter(Catalogs.ID_GRE_GRP_CATALOG);
		sendToThreadPool();
	}

	private Collection<GreGroupEntity> groupsByIds(Collection<Integer> ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<GreGroupEntity>();
		}
		return manager.createNamedQuery("GreGroupEntity.getByIds", GreGroupEntity.class).setParameter("idList", ids).getResultList();
	}

	private Map<Integer, String> groupNamesByIds(Collection<Integer> ids) {
		Map<Integer, String> result = new HashMap<Integer, String>();
		for (GreGroupEntity group : groupsByIds(ids)) {
			result.put(group.getId(), group.getName());
		}
		return result;
	}

	private String groupNameById(int id) {
		return first(manager.createNamedQuery("GreGroupEntity.getNameByID", String.class).setParameter(1, id).getResultList());
	}

	public Collection<GreEntity> getGreCatalogEntries() {
		return findAllEntries();
	}

	public void deleteGreCatalogEntries(Collection<GreEntity> catalogs) {
		deleteEntries(catalogs);
	}

	public Collection<GreEntity> addGreCatalogEntries(Collection<GreEntity> catalogs) {
		return addEntries(catalogs);
	}

	public Collection<GreEntity> updateGreCatalogEntries(Collection<GreEntity> catalogs) {
		return updateEntries(catalogs);
	}

	public Collection<GreEntity> getGreEntriesByIds(Collection<Integer> greGroupIds) {
		return findByIds(greGroupIds);
	}

	public Integer getGroupIDByName(String name) {
		if (manager == null) {
			return remote().getGroupIDByName(name);
		}
		GreGroupEntity group = findGroupByName(name);
		return group == null ? null : group.getId();
	}

	public Collection<GreGroupEntity> getGreGroupCatalogEntries() {
		return getGreGroupCatalogEntriesInternal();
	}

	public void deleteGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs) {
		deleteGroups(catalogs);
	}

	public Collection<GreGroupEntity> addGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs) {
		return addGroups(catalogs);
	}

	public Collection<GreGroupEntity> updateGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs) {
		return updateGroups(catalogs);
	}

	public Collection<GreGroupEntity> getGreGroupEntriesByIds(Collection<Integer> servicesGroupIds) {
		return groupsByIds(servicesGroupIds);
	}

	public String getGreNameById(int id) {
		return findNameById(id);
	}

	public String getGreGroupNameById(int id) {
		return groupNameById(id);
	}

	public Map<Integer, String> getGreNamesByIds(Collection<Integer> greIds) {
		return findNamesByIds(greIds);
	}

	public Map<Integer, String> getGreGroupNamesByIds(Collection<Integer> greGroupIds) {
		return groupNamesByIds(greGroupIds);
	}
}
