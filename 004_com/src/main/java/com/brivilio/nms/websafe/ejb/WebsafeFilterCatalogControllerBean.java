/*
 * Manages WebSafe filters as a catalog and ties each filter to a directory on disk for its black
 * and white lists. Lookups, additions, updates and deletions go through the generic entry methods
 * of CatalogEntityControllerBean. The helper hooks reach the same controller as a remote EJB found
 * through ServiceLocator. Directory paths are built from a system property, with the default
 * filter owning the base directory and every other filter a subdirectory named after its local id.
 */
package com.brivilio.nms.websafe.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

/**
 * The WebSafe filter catalog. Each filter keeps its black and white lists in a directory of its
 * own under the WebSafe directory; the default filter uses the WebSafe directory itself.
 */
@Stateless
public class WebsafeFilterCatalogControllerBean extends CatalogEntityControllerBean<WebsafeFilterEntity>
		implements WebsafeFilterCatalogController, WebsafeFilterCatalogControllerInternal {

	/**
	 * The WebSafe directory (system property); by default "websafe" under the server directory.
	 */
	public static final String WEBSAFE_DIRECTORY_PROPERTY = "nms.websafe.dir";

	public WebsafeFilterCatalogControllerBean() {
		// Hands the base class the entity class, the filter catalog id, the table name and the
		// standard catalog entry limit.
		super(WebsafeFilterEntity.class, Catalogs.ID_WEBSAFE_FILTER_CATALOG, WebsafeFilterEntity.tableName, 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	/**
	 * Tells the base class that filter entries are not soft-deleted.
	 */
	@Override
	protected boolean isSoftDeleted() {
		return false;
	}

	@Override
	protected Integer getLocalId(WebsafeFilterEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(WebsafeFilterEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(WebsafeFilterEntity entity) {
		return entity.getAccessRight();
	}

	/**
	 * The ThroughHelper hooks call the remote controller rather than this instance, so they go
	 * through its public methods.
	 */
	@Override
	protected Collection<WebsafeFilterEntity> findAllThroughHelper() {
		return remote().get();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		WebsafeFilterEntity filter = remote().get(name);
		// An unknown name yields null instead of an exception.
		return filter == null ? null : filter.getId();
	}

	@Override
	protected Collection<WebsafeFilterEntity> addThroughHelper(Collection<WebsafeFilterEntity> entities) {
		// Adds the entities one at a time remotely, so each one creates its filter directory
		// through add.
		Collection<WebsafeFilterEntity> added = new ArrayList<WebsafeFilterEntity>();
		for (WebsafeFilterEntity entity : entities) {
			added.add(remote().add(entity));
		}
		return added;
	}

	/**
	 * Looks the remote bean up on every call and rethrows a lookup failure as the unchecked
	 * CatalogException.
	 */
	private WebsafeFilterCatalogController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(WebsafeFilterCatalogController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean WebsafeFilterCatalogController", e);
		}
	}

	public Set<WebsafeFilterEntity> get() {
		// Keeps the order of findAllEntries while returning a set.
		return new LinkedHashSet<WebsafeFilterEntity>(findAllEntries());
	}

	public WebsafeFilterEntity get(Integer id) {
		return findById(id);
	}

	/**
	 * The result matches the input list in size and order, one name per id.
	 */
	public List<String> getNames(List<Integer> ids) {
		List<String> names = new ArrayList<String>();
		for (Integer id : ids) {
			names.add(findNameById(id));
		}
		return names;
	}

	public List<Integer> getLocalIds(List<Integer> ids) {
		List<Integer> localIds = new ArrayList<Integer>();
		for (Integer id : ids) {
			localIds.add(idToLocalId(id));
		}
		return localIds;
	}

	public List<Integer> getIds(List<String> names) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String name : names) {
			WebsafeFilterEntity filter = findByName(name);
			// An unknown name leaves null at its position, so positions still line up with the
			// names.
			ids.add(filter == null ? null : filter.getId());
		}
		return ids;
	}

	public List<Integer> getIdsByLocalIds(List<Integer> localIds) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Integer localId : localIds) {
			ids.add(localIdToId(localId));
		}
		return ids;
	}

	public WebsafeFilterEntity get(String name) {
		return findByName(name);
	}

	public WebsafeFilterEntity getDefault() {
		return findByName(WebsafeFilterEntity.DEFAULT_FILTER_NAME);
	}

	public WebsafeFilterEntity add(WebsafeFilterEntity filter) {
		// Stores the filter first, because the directory path needs the local id that the stored
		// entry carries.
		WebsafeFilterEntity added = addEntries(Collections.singletonList(filter)).iterator().next();
		File directory = new File(getDirectory(added));
		// An existing directory is reused; only a failed mkdirs on a missing one raises an error.
		if (!directory.exists() && !directory.mkdirs()) {
			throw new CatalogException("Cannot create the directory of WebSafe filter " + added.getName() + ": " + directory);
		}
		return added;
	}

	public WebsafeFilterEntity update(WebsafeFilterEntity filter) {
		return updateEntries(Collections.singletonList(filter)).iterator().next();
	}

	/**
	 * The default filter cannot be deleted.
	 */
	public void delete(Integer filterId) {
		// Looks the filter up by id before deleting, since the default filter is recognised by
		// name, not by id.
		WebsafeFilterEntity filter = findOrThrow(filterId);
		if (WebsafeFilterEntity.DEFAULT_FILTER_NAME.equals(filter.getName())) {
			throw new CatalogException("The default WebSafe filter cannot be deleted");
		}
		deleteEntries(Collections.singletonList(filter));
	}

	public void delete(String filterName) {
		WebsafeFilterEntity filter = findByName(filterName);
		if (filter == null) {
			throw new CatalogException("WebSafe filter " + filterName + " does not exist");
		}
		// Delegates to delete(Integer) so the default-filter check also applies to deletion by
		// name.
		delete(filter.getId());
	}

	public String getDirectory(WebsafeFilterEntity filter) {
		if (WebsafeFilterEntity.DEFAULT_FILTER_NAME.equals(filter.getName())) {
			return getDefaultDirectory();
		}
		// With a base of "/srv/websafe/" and local id 3, this gives "/srv/websafe/filter_3/"; the
		// default filter gets the base itself.
		return getDefaultDirectory() + "filter_" + filter.getLocalId() + File.separator;
	}

	public String getDefaultDirectory() {
		String directory = System.getProperty(WEBSAFE_DIRECTORY_PROPERTY);
		if (directory == null) {
			// Without the WebSafe property, falls back to the JBoss root directory, or failing
			// that the JVM temp directory, plus "websafe".
			directory = System.getProperty(HostUtils.JBOSS_ROOT_DIRECTORY, System.getProperty("java.io.tmpdir")) + File.separator + "websafe";
		}
		// Paths always end with the separator, so callers such as getDirectory can append names
		// directly.
		return directory.endsWith(File.separator) ? directory : directory + File.separator;
	}

	public Map<WebsafeFilterEntity, String> getFiltersToDirectories() {
		// A LinkedHashMap keeps the filters in the order findAllEntries returns them.
		Map<WebsafeFilterEntity, String> result = new LinkedHashMap<WebsafeFilterEntity, String>();
		for (WebsafeFilterEntity filter : findAllEntries()) {
			result.put(filter, getDirectory(filter));
		}
		return result;
	}
}
