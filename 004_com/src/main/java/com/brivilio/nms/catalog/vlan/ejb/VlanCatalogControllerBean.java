/*
 * Serves the VLAN catalog and the VLAN group catalog from one stateless bean. VLAN entries go
 * through the generic CatalogEntityControllerBean methods, while group entries go through the
 * MemberGroups instance held in groups. The catalog id given at construction only decides which of
 * the two catalogs findAll and getIDByName answer for. Several methods test whether manager is
 * null; if it is, they forward the call to the remote VlanCatalogController bean found through
 * ServiceLocator, and otherwise they work on the local persistence context.
 */
package com.brivilio.nms.catalog.vlan.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.catalog.vlan.validators.VlanValidator;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * The VLAN catalog and the VLAN group catalog.
 */
@Stateless
public class VlanCatalogControllerBean extends CatalogEntityControllerBean<VlanEntity> implements VlanCatalogController, VlanCatalogControllerInternal {

	/**
	 * The no-argument constructor, which the container uses, makes the instance serve the VLAN
	 * catalog.
	 */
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

	/**
	 * Looks the remote bean up on every call; a lookup failure is rethrown as an unchecked
	 * CatalogException that keeps the cause and names the interface.
	 */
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

	/**
	 * The superclass is always set up for VlanEntity and the VLAN catalog id; catalogId is kept
	 * separately, so passing the group catalog id switches only the overridden lookups below over
	 * to groups.
	 */
	public VlanCatalogControllerBean(Integer catalogId) {
		super(VlanEntity.class, Catalogs.ID_VLAN_CATALOG, null, 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
		this.servedCatalogId = catalogId;
	}

	@Override
	protected Collection findAll() {
		// For the group catalog, rows come from the remote bean when manager is null and from
		// groups otherwise; any other id, including the VLAN one, falls through to the superclass.
		if (Catalogs.ID_VLAN_GRP_CATALOG.equals(servedCatalogId)) {
			return manager == null ? remote().getVlanGroupCatalogEntries() : groups.findAll();
		}
		return super.findAll();
	}

	@Override
	public Integer getIDByName(String name) {
		// Group names are resolved through getGroupIDByName, which handles the remote case itself.
		if (Catalogs.ID_VLAN_GRP_CATALOG.equals(servedCatalogId)) {
			return getGroupIDByName(name);
		}
		return super.getIDByName(name);
	}

	@Override
	protected CommonDTO addCatalog(CommonDTO dto) {
		// A VLAN group is wrapped in a one-element list because the group add methods take
		// collections; the first element of the returned collection is the stored group.
		if (dto instanceof VlanGroupEntity) {
			Collection<VlanGroupEntity> toAdd = java.util.Collections.singletonList((VlanGroupEntity) dto);
			return (manager == null ? remote().addVlanGroupCatalogEntries(toAdd) : groups.add(toAdd)).iterator().next();
		}
		return super.addCatalog(dto);
	}

	/**
	 * The VLAN rules, with the number of VLAN ranges already configured.
	 */
	@Override
	protected void validate(VlanEntity entity) {
		// The range count is read fresh for every entity checked, by a count query that returns
		// one Long, narrowed to int for VlanValidator.
		Long ranges = manager.createNamedQuery("VlanEntity.countRanges", Long.class).getSingleResult();
		new VlanValidator(ranges.intValue()).validate(entity);
	}

	// ---------------------------------------------------------------- Vlan groups

	private final MemberGroups<VlanGroupEntity, VlanGroupMemberEntity> groups = new MemberGroups<VlanGroupEntity, VlanGroupMemberEntity>(
			VlanGroupEntity.class, Catalogs.ID_VLAN_GRP_CATALOG, "VLAN_GROUP", "vlan_group", "Vlan group") {

		// Adapter that tells MemberGroups how to read and write the admin, local id and members of
		// a VlanGroupEntity, and how to link a member to its VLAN.
		@Override
		protected Integer getAdmin(VlanGroupEntity group) {
			return group.getAdmin();
		}

		@Override
		protected void setAdmin(VlanGroupEntity group, Integer admin) {
			group.setAdmin(admin);
		}

		@Override
		protected void setLocalId(VlanGroupEntity group, Integer localId) {
			group.setLocalId(localId);
		}

		@Override
		protected Set<VlanGroupMemberEntity> getMembers(VlanGroupEntity group) {
			return group.getVlanMembers();
		}

		@Override
		protected void setMembers(VlanGroupEntity group, Set<VlanGroupMemberEntity> members) {
			group.setVlanMembers(members);
		}

		@Override
		protected Integer memberEntryId(VlanGroupMemberEntity member) {
			// The VLAN id stored on the member wins; if it is null, the id of the linked
			// VlanEntity is used, and with neither present the result is null.
			return member.getVlanId() != null ? member.getVlanId() : member.getVlan() != null ? member.getVlan().getId() : null;
		}

		@Override
		protected Integer memberChangeStatus(VlanGroupMemberEntity member) {
			return member.getChangeStatus();
		}

		@Override
		protected void unlinkFromEntry(VlanGroupMemberEntity member) {
			// Removes the member from the VLAN's own member set so that side no longer refers to
			// it; a member with no VLAN, or a VLAN with no set, is left alone.
			if (member.getVlan() != null && member.getVlan().getVlanMembers() != null) {
				member.getVlan().getVlanMembers().remove(member);
			}
		}

		@Override
		protected VlanGroupMemberEntity newMember(VlanGroupEntity group, VlanEntity entry) {
			// Sets both the object links and the plain VLAN id, so memberEntryId can answer from
			// the stored id first.
			VlanGroupMemberEntity member = new VlanGroupMemberEntity();
			member.setVlanGroup(group);
			member.setVlan(entry);
			member.setVlanId(entry.getId());
			return member;
		}

		@Override
		protected void copyFields(VlanGroupEntity from, VlanGroupEntity to) {
			// Copies only the name, description and access right; the target's id, admin, local id
			// and members stay as they were.
			to.setName(from.getName());
			to.setDescription(from.getDescription());
			to.setAccessRight(from.getAccessRight());
		}

		@Override
		protected String getPolicyPointerName() {
			return "vlan_group";
		}
	};

	public Collection<VlanGroupEntity> getVlanGroupCatalogEntriesInternal() {
		return groups.findAll();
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
		VlanGroupEntity group = groups.findByName(name);
		return group == null ? null : group.getId();
	}

	public Collection<VlanGroupEntity> getVlanGroupCatalogEntries() {
		return groups.findAll();
	}

	public void deleteVlanGroupCatalogEntries(Collection<VlanGroupEntity> toDelete) {
		groups.delete(toDelete);
	}

	public Collection<VlanGroupEntity> addVlanGroupCatalogEntries(Collection<VlanGroupEntity> toAdd) {
		return groups.add(toAdd);
	}

	public Collection<VlanGroupEntity> updateVlanGroupCatalogEntries(Collection<VlanGroupEntity> toUpdate) {
		return groups.update(toUpdate);
	}

	public Collection<VlanGroupEntity> getVlanGroupEntriesByIds(Collection<Integer> ids) {
		return groups.findByIds(ids);
	}

	public Collection<VlanGroupEntity> getVlanGroupEntriesByLocalIds(Collection<Integer> localIds) {
		// A null or empty id list returns a new empty list without running the query.
		if (localIds == null || localIds.isEmpty()) {
			return new ArrayList<VlanGroupEntity>();
		}
		return manager.createNamedQuery("VlanGroupEntity.getByLocalIds", VlanGroupEntity.class).setParameter("idList", localIds).getResultList();
	}

	public String getVlanNameById(int vlanId) {
		return findNameById(vlanId);
	}

	public String getVlanGroupNameById(int vlanGroupId) {
		return groups.findNameById(vlanGroupId);
	}

	public Integer getVlanGroupLocalId(Integer vlanGroupId) {
		if (manager == null) {
			// Without a manager, the group is fetched through the remote bean with a one-element
			// id list and the first result is used; if no group comes back, next throws
			// NoSuchElementException.
			return remote().getVlanGroupEntriesByIds(Collections.singletonList(vlanGroupId)).iterator().next().getLocalId();
		}
		return groups.find(vlanGroupId).getLocalId();
	}

	public VlanEntity getVlanByName(String vlanName) {
		return findByName(vlanName);
	}

	public Map<Integer, String> getVlanNamesByIds(Collection<Integer> ids) {
		return findNamesByIds(ids);
	}

	public Map<Integer, String> getVlanGroupNamesByIds(Collection<Integer> ids) {
		return groups.findNamesByIds(ids);
	}
}
