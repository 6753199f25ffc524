package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.policy.utils.PolicyConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Common work of the beans of the plain catalogs (one entity per entry, with a name, a local
 * (device) id and, for most, an admin state where 3 marks a deleted entry): lookups, and adds,
 * updates and deletes that are checked first and then recorded in the catalog change log and
 * distributed to the devices.
 */
public abstract class CatalogEntityControllerBean<T extends CommonDTO> extends CommonCatalogDTOManager {

	@PersistenceContext(unitName = "nms")
	protected EntityManager manager;

	protected final Class<T> entityClass;
	protected final Integer catalogId;
	private final String tableName;
	private final int minLocalId;
	private final int defaultLimit;

	/**
	 * @param tableName the table whose LOCAL_ID column the local ids are allocated from, null when
	 *            the entries have no local id
	 * @param defaultLimit the number of entries the catalog may have unless the
	 *            "Catalog_entries_limit" parameter of the catalog says otherwise
	 */
	protected CatalogEntityControllerBean(Class<T> entityClass, Integer catalogId, String tableName, int minLocalId, int defaultLimit) {
		this.entityClass = entityClass;
		this.catalogId = catalogId;
		this.tableName = tableName;
		this.minLocalId = minLocalId;
		this.defaultLimit = defaultLimit;
	}

	// ---------------------------------------------------------------- hooks

	/** Whether a delete only sets ADMIN to deleted (3) instead of removing the row. */
	protected abstract boolean isSoftDeleted();

	/**
	 * The default null makes isDeleted false and setAdmin throws, so a catalog whose isSoftDeleted
	 * returns true must override both.
	 */
	protected Integer getAdmin(T entity) {
		return null;
	}

	protected void setAdmin(T entity, Integer admin) {
		throw new CatalogException(entityClass.getSimpleName() + " has no admin state");
	}

	protected Integer getLocalId(T entity) {
		return null;
	}

	/**
	 * A catalog constructed with a tableName must override this, because addEntries and
	 * updateEntries call it.
	 */
	protected void setLocalId(T entity, Integer localId) {
		throw new CatalogException(entityClass.getSimpleName() + " has no local id");
	}

	/** The entry's access right; a read only entry cannot be updated. */
	protected Integer accessRightOf(T entity) {
		return null;
	}

	/** The catalog's own rules, run before an add or update is written. */
	protected void validate(T entity) {
	}

	/** Points the entry's child rows at it before it is written. */
	protected void linkChildren(T entity) {
	}

	/** Removes the stored child rows an update replaces. */
	protected void removeChildren(T stored) {
	}

	/**
	 * The name policy rules use for a pointer to an entry of this catalog; entries a policy rule
	 * points at cannot be deleted. Null when policy rules do not point at the catalog.
	 */
	protected String getPolicyPointerName() {
		return null;
	}

	/** The catalog's bean reached through its helper, for an instance that was not injected. */
	protected abstract Collection<T> findAllThroughHelper();

	protected abstract Integer getIDByNameThroughHelper(String name);

	protected abstract Collection<T> addThroughHelper(Collection<T> entities);

	// ---------------------------------------------------------------- catalog manager

	@Override
	protected Collection findAll() {
		// manager is null in an instance the container did not inject, so its catalog bean is
		// reached through the helper.
		return manager == null ? findAllThroughHelper() : findAllEntries();
	}

	@Override
	protected CommonDTO addCatalog(CommonDTO dto) {
		List<T> entities = new ArrayList<T>();
		entities.add(entityClass.cast(dto));
		Collection<T> added = manager == null ? addThroughHelper(entities) : addEntries(entities);
		// Exactly one entry was passed in, so the result holds exactly one entry.
		return added.iterator().next();
	}

	@Override
	public Integer getIDByName(String name) {
		if (manager == null) {
			return getIDByNameThroughHelper(name);
		}
		T entity = findByName(name);
		return entity == null ? null : entity.getId();
	}

	// ---------------------------------------------------------------- lookups

	private String entityName() {
		return entityClass.getSimpleName();
	}

	private String liveCondition() {
		return isSoftDeleted() ? " AND c.admin <> 3" : "";
	}

	public List<T> findAllEntries() {
		// The always-true "1 = 1" lets liveCondition start with AND.
		return manager.createQuery("SELECT c FROM " + entityName() + " c WHERE 1 = 1" + liveCondition() + " ORDER BY c.name", entityClass).getResultList();
	}

	public T findByName(String name) {
		return first(manager.createQuery("SELECT c FROM " + entityName() + " c WHERE c.name = :name" + liveCondition(), entityClass)
				.setParameter("name", name).getResultList());
	}

	public T findById(Integer id) {
		if (manager == null) {
			return first(findAllThroughHelper().stream().filter(e -> e.getId().equals(id)).collect(Collectors.toList()));
		}
		T entity = id == null ? null : manager.find(entityClass, id);
		// manager.find also returns soft-deleted rows; here they count as missing.
		return entity == null || isDeleted(entity) ? null : entity;
	}

	public T findByLocalId(Integer localId) {
		if (manager == null) {
			return first(findAllThroughHelper().stream().filter(e -> localId != null && localId.equals(getLocalId(e))).collect(Collectors.toList()));
		}
		return first(manager.createQuery("SELECT c FROM " + entityName() + " c WHERE c.localId = :localId" + liveCondition(), entityClass)
				.setParameter("localId", localId).getResultList());
	}

	public List<T> findByIds(Collection<Integer> ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<T>();
		}
		return manager.createQuery("SELECT c FROM " + entityName() + " c WHERE c.id IN :ids" + liveCondition(), entityClass).setParameter("ids", ids)
				.getResultList();
	}

	public String findNameById(Integer id) {
		T entity = findById(id);
		return entity == null ? null : entity.getName();
	}

	public Map<Integer, String> findNamesByIds(Collection<Integer> ids) {
		Map<Integer, String> result = new HashMap<Integer, String>();
		for (T entity : findByIds(ids)) {
			result.put(entity.getId(), entity.getName());
		}
		return result;
	}

	public Integer localIdToId(Integer localId) {
		T entity = findByLocalId(localId);
		return entity == null ? null : entity.getId();
	}

	public Integer idToLocalId(Integer id) {
		T entity = findById(id);
		return entity == null ? null : getLocalId(entity);
	}

	protected T findOrThrow(Integer id) {
		T entity = findById(id);
		if (entity == null) {
			CatalogException ce = new CatalogException(entityName() + " " + id + " does not exist");
			ce.setErrorCode(NMSReturnCodeEnum.ERR_DATABASE_EXCEPTION);
			throw ce;
		}
		return entity;
	}

	private boolean isDeleted(T entity) {
		return isSoftDeleted() && DTOConstants.ADMIN_DELETED.equals(getAdmin(entity));
	}

	protected static <E> E first(List<E> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	// ---------------------------------------------------------------- writes

	public Collection<T> addEntries(Collection<T> entities) {
		return addEntries(entities, true);
	}

	/**
	 * Adds the entries; only with distribute are they recorded in the change log and sent to the
	 * devices. An entry that comes with a local id in the catalog's range keeps it; the client
	 * sends 0 for a new entry, which gets a free one.
	 */
	public Collection<T> addEntries(Collection<T> entities, boolean distribute) {
		CatalogUtils.getInstance().checkServerLicense();
		// Every entry is checked before any is persisted, so one invalid entry rejects the whole
		// batch with nothing written.
		validateDtosCollection(entities);
		for (T entity : entities) {
			checkValidityForAdd(entity);
			validate(entity);
		}
		Collection<T> added = new ArrayList<T>();
		for (T entity : entities) {
			// The id is cleared so persist always makes a new row, even when the client sent an
			// id.
			entity.setId(null);
			// A null local id, or one below minLocalId such as the client's 0, gets a free id from
			// minLocalId up to the limit-based maximum. Any other value is kept as sent.
			if (tableName != null && (getLocalId(entity) == null || getLocalId(entity) < minLocalId)) {
				int maxLocalId = CatalogUtils.getMaxIdBasedOnLimit(defaultLimit, minLocalId, "Catalog_entries_limit", tableName.toLowerCase());
				setLocalId(entity, CatalogUtils.getLocalId(tableName, minLocalId, maxLocalId));
			}
			if (isSoftDeleted() && getAdmin(entity) == null) {
				setAdmin(entity, DTOConstants.ADMIN_ON);
			}
			linkChildren(entity);
			manager.persist(entity);
			entity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			added.add(entity);
		}
		// Flushing writes the rows, with their generated ids, before the change log records them.
		manager.flush();
		if (distribute) {
			distribute(added);
		} else {
			// Without distribute, the counter is still raised, even for an empty batch.
			// deleteEntries raises it only when something was deleted.
			incrementCatalogChangecounter(catalogId);
		}
		return added;
	}

	public Collection<T> updateEntries(Collection<T> entities) {
		return updateEntries(entities, true);
	}

	public Collection<T> updateEntries(Collection<T> entities, boolean distribute) {
		CatalogUtils.getInstance().checkServerLicense();
		validateDtosCollection(entities);
		Collection<T> updated = new ArrayList<T>();
		for (T entity : entities) {
			T stored = findOrThrow(entity.getId());
			if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(accessRightOf(stored))) {
				throw new CatalogException(entityName() + " " + stored.getName() + " is read only");
			}
			checkValidityForUpdate(entity);
			validate(entity);
			// The local id and admin state come from the stored row, so a client cannot change
			// them through an update.
			if (tableName != null) {
				setLocalId(entity, getLocalId(stored));
			}
			if (isSoftDeleted()) {
				setAdmin(entity, getAdmin(stored));
			}
			// The stored children are removed before the new ones are linked, so the update
			// replaces them rather than adding to them.
			removeChildren(stored);
			linkChildren(entity);
			// The result holds the managed copies from merge, not the objects passed in.
			T merged = manager.merge(entity);
			merged.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			updated.add(merged);
		}
		manager.flush();
		if (distribute) {
			distribute(updated);
		} else {
			incrementCatalogChangecounter(catalogId);
		}
		return updated;
	}

	public void deleteEntries(Collection<T> entities) {
		deleteEntries(entities, true);
	}

	public void deleteEntries(Collection<T> entities, boolean distribute) {
		CatalogUtils.getInstance().checkServerLicense();
		Collection<T> deleted = new ArrayList<T>();
		for (T entity : entities) {
			// Missing or already deleted entries are skipped, so repeating a delete is not an
			// error.
			T stored = findById(entity.getId());
			if (stored == null) {
				LogUtils.debug(getClass(), entityName() + " '" + entity.getName() + "' was probably already deleted.");
				continue;
			}
			checkNotInPolicy(stored);
			// The status is set before remove so the change log sees the entry as DELETED.
			stored.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			if (isSoftDeleted()) {
				setAdmin(stored, DTOConstants.ADMIN_DELETED);
			} else {
				manager.remove(stored);
			}
			deleted.add(stored);
		}
		if (distribute) {
			distribute(deleted);
		} else if (!deleted.isEmpty()) {
			incrementCatalogChangecounter(catalogId);
		}
	}


	/** Pointer names with a column in ACTIONS (PolicyConstants); of these only tos is in FILTER too. */
	private static final Set<String> ACTION_POINTERS = Set.of("qos", "coc", "coc_group", "vs", "tos", "hhe", "dos");

	/**
	 * Refuses to delete an entry an active policy rule points at.
	 */
	protected void checkNotInPolicy(T stored) {
		String pointer = getPolicyPointerName();
		if (pointer == null) {
			return;
		}
		PolicyHelper policyHelper = new PolicyHelper();
		boolean inActions = ACTION_POINTERS.contains(pointer);
		// Pointers outside ACTION_POINTERS are checked in filters only, and tos is checked in
		// both. For example, "qos" is checked in actions only and "gre" in filters only.
		boolean inFilters = !inActions || "tos".equals(pointer);
		// an alert is used through the TCAs set on tubes and devices
		boolean used = "alert".equals(pointer)
				? !policyHelper.countActiveTubeTCAPointers(stored.getId(), PolicyConstants.TUBE_ALERT_ORIGIN_NAME).isEmpty()
						|| !policyHelper.countActiveDeviceTCAPointers(stored.getId(), PolicyConstants.DEVICE_ALERT_ORIGIN_NAME).isEmpty()
				: inFilters && !policyHelper.countActiveFilterPointers(stored.getId(), pointer).isEmpty()
				|| inActions && !policyHelper.countActiveActionPointers(stored.getId(), pointer).isEmpty();
		if (used) {
			String message = entityName() + " " + stored.getName() + " belongs to an active policy rule and cannot be deleted";
			LogUtils.error(getClass(), message);
			PolicyException pe = new PolicyException(message);
			pe.setErrorDescription(message);
			throw pe;
		}
	}

	/**
	 * Fails with all the problems the checkers found, if any.
	 */
	protected void throwIfProblems(Collection<ProblemsDTO> problems) {
		if (!problems.isEmpty()) {
			// For example, problems "a" and "b" give the message "a; b".
			String message = problems.stream().map(ProblemsDTO::getProblemMessage).collect(Collectors.joining("; "));
			LogUtils.error(getClass(), message);
			throw new CatalogException(message);
		}
	}

	/**
	 * Records the changed entries in the catalog change log, raises the catalog's change counter
	 * and starts the distribution to the devices.
	 */
	protected void distribute(Collection<? extends CommonDTO> changed) {
		// An empty change makes no change log entry, raises no counter and starts no distribution.
		if (changed.isEmpty()) {
			return;
		}
		new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
		incrementCatalogChangecounter(catalogId);
		sendToThreadPool();
	}

	/**
	 * The group catalog beside the entry catalog (GRE, VLAN, IFC groups): groups of entries kept
	 * as member rows, with a name, a local id and an admin state where 3 marks a deleted group.
	 * The group type and its member rows share no accessors, so the bean names them here.
	 *
	 * @param <G> the group entity
	 * @param <M> the member row entity
	 */
	protected abstract class MemberGroups<G extends CommonDTO, M> {

		private final Class<G> groupClass;
		private final Integer groupCatalogId;
		private final String groupTableName;
		private final String limitName;
		private final String label;

		/**
		 * @param groupTableName the table whose LOCAL_ID column the group local ids are allocated from
		 * @param limitName the "Catalog_entries_limit" parameter that may limit the number of groups
		 * @param label how messages name a group, e.g. "Gre group"
		 */
		protected MemberGroups(Class<G> groupClass, Integer groupCatalogId, String groupTableName, String limitName, String label) {
			this.groupClass = groupClass;
			this.groupCatalogId = groupCatalogId;
			this.groupTableName = groupTableName;
			this.limitName = limitName;
			this.label = label;
		}

		protected abstract Integer getAdmin(G group);

		protected abstract void setAdmin(G group, Integer admin);

		protected abstract void setLocalId(G group, Integer localId);

		protected abstract Set<M> getMembers(G group);

		protected abstract void setMembers(G group, Set<M> members);

		/** The id of the entry the member row points at. */
		protected abstract Integer memberEntryId(M member);

		/** The change status a client gave the member row; DELETED rows are left out of the group. */
		protected abstract Integer memberChangeStatus(M member);

		/** Takes a removed member row out of its entry's member set, whose cascade would store it again. */
		protected void unlinkFromEntry(M member) {
		}

		protected abstract M newMember(G group, T entry);

		/** Copies what an update may change (name, description, access right) onto the stored group. */
		protected abstract void copyFields(G from, G to);

		/** The name policy filters use for a pointer to a group; null when none is checked on delete. */
		protected String getPolicyPointerName() {
			return null;
		}

		/** The error a missing group gives. */
		protected CatalogException notFound(Integer id) {
			return new CatalogException(label + " " + id + " does not exist");
		}

		private String groupName() {
			return groupClass.getSimpleName();
		}

		public G find(Integer id) {
			// Unlike the outer findById, this throws for a missing or deleted group instead of
			// returning null.
			G group = id == null ? null : manager.find(groupClass, id);
			if (group == null || DTOConstants.ADMIN_DELETED.equals(getAdmin(group))) {
				throw notFound(id);
			}
			return group;
		}

		public G findByName(String name) {
			return first(manager.createNamedQuery(groupName() + ".findByName", groupClass).setParameter(1, name).getResultList());
		}

		public List<G> findAll() {
			return manager.createNamedQuery(groupName() + ".findAll", groupClass).getResultList();
		}

		public List<G> findByIds(Collection<Integer> ids) {
			if (ids == null || ids.isEmpty()) {
				return new ArrayList<G>();
			}
			// Groups are always soft deleted, so admin 3 is filtered here whatever isSoftDeleted
			// says.
			return manager.createQuery("SELECT c FROM " + groupName() + " c WHERE c.id IN :ids AND c.admin <> 3", groupClass).setParameter("ids", ids)
					.getResultList();
		}

		public Map<Integer, String> findNamesByIds(Collection<Integer> ids) {
			Map<Integer, String> result = new HashMap<Integer, String>();
			for (G group : findByIds(ids)) {
				result.put(group.getId(), group.getName());
			}
			return result;
		}

		public String findNameById(Integer id) {
			return first(manager.createQuery("SELECT c.name FROM " + groupName() + " c WHERE c.id = :id AND c.admin <> 3", String.class)
					.setParameter("id", id).getResultList());
		}

		/** A group may not take the name of another group or of an entry. */
		private void check(G group) {
			checkValidity(group);
			G sameName = findByName(group.getName());
			// A group may keep its own name on update, but it may not share a name with a live
			// entry of the outer catalog.
			if ((sameName != null && !sameName.getId().equals(group.getId())) || CatalogEntityControllerBean.this.findByName(group.getName()) != null) {
				CatalogException ce = new CatalogException("catalog with the name: '" + group.getName() + "' already exists in DB");
				ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
				throw ce;
			}
		}

		private void addMembers(G group, Collection<M> members) {
			Set<M> stored = new HashSet<M>();
			if (members != null) {
				for (M member : members) {
					// Client member rows are never stored. Each kept row is recreated for the
					// group and fails if its entry does not exist.
					if (DTOConstants.CHANGE_STATUS_DELETED.equals(memberChangeStatus(member))) {
						continue;
					}
					M newMember = newMember(group, findOrThrow(memberEntryId(member)));
					manager.persist(newMember);
					stored.add(newMember);
				}
			}
			setMembers(group, stored);
		}

		private void removeMembers(G group) {
			Set<M> members = getMembers(group);
			if (members != null) {
				// The loop walks a copy so that unlinkFromEntry and the clear below can change the
				// set.
				for (M member : new ArrayList<M>(members)) {
					unlinkFromEntry(member);
					manager.remove(member);
				}
				members.clear();
				// The removals reach the database before addMembers inserts the replacement rows.
				manager.flush();
			}
		}

		public Collection<G> add(Collection<G> toAdd) {
			CatalogUtils.getInstance().checkServerLicense();
			validateDtosCollection(toAdd);
			Collection<G> added = new ArrayList<G>();
			for (G group : toAdd) {
				check(group);
				// The client's members are read before they are cleared, then rebuilt once the
				// group is persisted and has an id.
				Set<M> members = getMembers(group);
				group.setId(null);
				setMembers(group, null);
				setAdmin(group, DTOConstants.ADMIN_ON);
				// Group local ids always come from allocation, from 1 up to the limit-based
				// maximum; a client value is overwritten.
				setLocalId(group, CatalogUtils.getLocalId(groupTableName, 1,
						CatalogUtils.getMaxIdBasedOnLimit(CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT, 1, "Catalog_entries_limit", limitName)));
				manager.persist(group);
				addMembers(group, members);
				group.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				added.add(group);
			}
			manager.flush();
			// Group writes have no distribute flag; they are always logged and distributed.
			distribute(added);
			return added;
		}

		public Collection<G> update(Collection<G> toUpdate) {
			CatalogUtils.getInstance().checkServerLicense();
			validateDtosCollection(toUpdate);
			Collection<G> updated = new ArrayList<G>();
			for (G group : toUpdate) {
				G stored = find(group.getId());
				check(group);
				// Only the fields copyFields copies change; the local id and admin state of the
				// stored group stay.
				copyFields(group, stored);
				removeMembers(stored);
				addMembers(stored, getMembers(group));
				stored.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
				updated.add(stored);
			}
			manager.flush();
			distribute(updated);
			return updated;
		}

		public void delete(Collection<G> toDelete) {
			CatalogUtils.getInstance().checkServerLicense();
			Collection<G> deleted = new ArrayList<G>();
			for (G group : toDelete) {
				G stored = find(group.getId());
				String pointer = getPolicyPointerName();
				// For groups, only filter pointers are checked, not actions.
				if (pointer != null && !new PolicyHelper().countActiveFilterPointers(stored.getId(), pointer).isEmpty()) {
					PolicyException pe = new PolicyException(label + " " + stored.getName() + " belongs to an active policy rule and cannot be deleted");
					pe.setErrorDescription(pe.getMessage());
					throw pe;
				}
				// The member rows go, but the group row stays with admin 3.
				removeMembers(stored);
				setAdmin(stored, DTOConstants.ADMIN_DELETED);
				stored.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				deleted.add(stored);
			}
			distribute(deleted);
		}

		private void distribute(Collection<G> changed) {
			if (changed.isEmpty()) {
				return;
			}
			new CatalogsHelper().addToCatalogChangeLog(new ArrayList<CommonDTO>(changed));
			// The change is counted on the group catalog, not on the entry catalog.
			incrementCatalogChangecounter(groupCatalogId);
			sendToThreadPool();
		}
	}
}
