/*
 * Serves two catalogs from one bean: GRE tunnel entries go through the generic entity logic of the
 * base class, and GRE groups go through the anonymous MemberGroups field, which links group
 * members to tunnel entries. The servedCatalogId set at construction decides which of the two
 * catalogs findAll and getIDByName answer for when the bean is used as a catalog manager. When the
 * inherited manager is null, the catalog-manager paths send the call to the remote
 * GreCatalogController found through the service locator instead of working locally.
 */
package com.brivilio.nms.catalog.gre.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * The GRE tunnel catalog and the GRE group catalog.
 */
@Stateless
public class GreCatalogControllerBean extends CatalogEntityControllerBean<GreEntity> implements GreCatalogController, GreCatalogControllerInternal {

	/**
	 * The no-argument form serves the GRE tunnel catalog.
	 */
	public GreCatalogControllerBean() {
		this(Catalogs.ID_GRE_CATALOG);
	}

	/**
	 * Deleted GRE entries are kept and flagged rather than removed from the table.
	 */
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

	/**
	 * The remote bean is looked up on each call, and a failed lookup is rethrown as a
	 * CatalogException naming the interface.
	 */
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

	/**
	 * The base class always gets the tunnel catalog id, its table and its limits, so catalogId
	 * only steers findAll, getIDByName and what the groups field is used for.
	 */
	public GreCatalogControllerBean(Integer catalogId) {
		super(GreEntity.class, Catalogs.ID_GRE_CATALOG, "GRE_CAT", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
		this.servedCatalogId = catalogId;
	}

	@Override
	protected Collection findAll() {
		if (Catalogs.ID_GRE_GRP_CATALOG.equals(servedCatalogId)) {
			// Without a local persistence handle, the group list comes from the remote bean,
			// otherwise from the group helper.
			return manager == null ? remote().getGreGroupCatalogEntries() : groups.findAll();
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
		// A group DTO is wrapped in a one-element list and added through the group helper, or the
		// remote bean, and the first returned element is the added group; any other DTO takes the
		// tunnel path of the base class.
		if (dto instanceof GreGroupEntity) {
			Collection<GreGroupEntity> toAdd = java.util.Collections.singletonList((GreGroupEntity) dto);
			return (manager == null ? remote().addGreGroupCatalogEntries(toAdd) : groups.add(toAdd)).iterator().next();
		}
		return super.addCatalog(dto);
	}

	// ---------------------------------------------------------------- Gre groups

	private final MemberGroups<GreGroupEntity, GreGroupMemberEntity> groups = new MemberGroups<GreGroupEntity, GreGroupMemberEntity>(
			GreGroupEntity.class, Catalogs.ID_GRE_GRP_CATALOG, "GRE_GROUP_CAT", "gre_group", "Gre group") {

		@Override
		protected Integer getAdmin(GreGroupEntity group) {
			return group.getAdmin();
		}

		@Override
		protected void setAdmin(GreGroupEntity group, Integer admin) {
			group.setAdmin(admin);
		}

		@Override
		protected void setLocalId(GreGroupEntity group, Integer localId) {
			group.setLocalId(localId);
		}

		@Override
		protected Set<GreGroupMemberEntity> getMembers(GreGroupEntity group) {
			return group.getGreMembers();
		}

		@Override
		protected void setMembers(GreGroupEntity group, Set<GreGroupMemberEntity> members) {
			group.setGreMembers(members);
		}

		// Prefers the stored tunnel id, falls back to the linked tunnel entity's id, and gives
		// null when neither is set.
		@Override
		protected Integer memberEntryId(GreGroupMemberEntity member) {
			return member.getGreId() != null ? member.getGreId() : member.getGre() != null ? member.getGre().getId() : null;
		}

		@Override
		protected Integer memberChangeStatus(GreGroupMemberEntity member) {
			return member.getChangeStatus();
		}

		// Removes the member only from the tunnel's side of the link; a tunnel without a member
		// set is left alone.
		@Override
		protected void unlinkFromEntry(GreGroupMemberEntity member) {
			if (member.getGre() != null && member.getGre().getGreMembers() != null) {
				member.getGre().getGreMembers().remove(member);
			}
		}

		// Sets both the entity link and the plain id, so memberEntryId finds the tunnel either
		// way.
		@Override
		protected GreGroupMemberEntity newMember(GreGroupEntity group, GreEntity entry) {
			GreGroupMemberEntity member = new GreGroupMemberEntity();
			member.setGreGroup(group);
			member.setGre(entry);
			member.setGreId(entry.getId());
			return member;
		}

		// Only name, description and access right are copied; members, admin and local id are
		// handled by the helper's own steps.
		@Override
		protected void copyFields(GreGroupEntity from, GreGroupEntity to) {
			to.setName(from.getName());
			to.setDescription(from.getDescription());
			to.setAccessRight(from.getAccessRight());
		}

		@Override
		protected String getPolicyPointerName() {
			return "gre_group";
		}
	};

	/**
	 * Gives the same result as getGreGroupCatalogEntries.
	 */
	public Collection<GreGroupEntity> getGreGroupCatalogEntriesInternal() {
		return groups.findAll();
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

	/**
	 * Gives null when no group has the name; the remote path is used when the bean has no local
	 * persistence handle.
	 */
	public Integer getGroupIDByName(String name) {
		if (manager == null) {
			return remote().getGroupIDByName(name);
		}
		GreGroupEntity group = groups.findByName(name);
		return group == null ? null : group.getId();
	}

	public Collection<GreGroupEntity> getGreGroupCatalogEntries() {
		return groups.findAll();
	}

	public void deleteGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs) {
		groups.delete(catalogs);
	}

	public Collection<GreGroupEntity> addGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs) {
		return groups.add(catalogs);
	}

	public Collection<GreGroupEntity> updateGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs) {
		return groups.update(catalogs);
	}

	public Collection<GreGroupEntity> getGreGroupEntriesByIds(Collection<Integer> servicesGroupIds) {
		return groups.findByIds(servicesGroupIds);
	}

	public String getGreNameById(int id) {
		return findNameById(id);
	}

	public String getGreGroupNameById(int id) {
		return groups.findNameById(id);
	}

	public Integer getGreLocalId(Integer greId) {
		return idToLocalId(greId);
	}

	public Integer getGreGroupLocalId(Integer greGroupId) {
		if (manager == null) {
			// An id the remote bean does not know leaves the returned collection empty, and
			// iterator().next() then throws NoSuchElementException.
			return remote().getGreGroupEntriesByIds(Collections.singletonList(greGroupId)).iterator().next().getLocalId();
		}
		return groups.find(greGroupId).getLocalId();
	}

	public Map<Integer, String> getGreNamesByIds(Collection<Integer> greIds) {
		return findNamesByIds(greIds);
	}

	public Map<Integer, String> getGreGroupNamesByIds(Collection<Integer> greGroupIds) {
		return groups.findNamesByIds(greGroupIds);
	}
}
