/*
 * Serves the charging application catalog as a stateless bean built on
 * CatalogEntityControllerBean. It gives that base the entity's admin, local id and access right
 * accessors, a soft-delete flag, a license check and the handling of the application's service
 * links. Its public methods pass adds, updates, deletes and lookups to the inherited entry
 * methods. remote() finds the remote ChargingApplicationController through ServiceLocator. Before
 * deleting, it asks the charging plan and service plan add-on beans whether each application is
 * still used.
 */
package com.brivilio.nms.catalog.charging.ca.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanControllerInternal;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnControllerInternal;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * The charging application catalog: services and service groups charged together. Changes need a charging license.
 */
@Stateless
public class ChargingApplicationControllerBean extends CatalogEntityControllerBean<ChargingApplicationEntity> implements ChargingApplicationController, ChargingApplicationControllerInternal {

	public ChargingApplicationControllerBean() {
		// Ties this controller to the charging application catalog id and to the default entries
		// limit from CatalogUtils.
		super(ChargingApplicationEntity.class, Catalogs.ID_CHARGING_APPLICATION_CATALOG, "CHARGING_APPLICATION", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		// Returning true declares this catalog's entries soft deleted; the admin value reached
		// through getAdmin and setAdmin is the field involved.
		return true;
	}

	@Override
	protected Integer getAdmin(ChargingApplicationEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(ChargingApplicationEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(ChargingApplicationEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(ChargingApplicationEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(ChargingApplicationEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "chargingApplication";
	}

	@Override
	protected Collection<ChargingApplicationEntity> findAllThroughHelper() {
		return remote().getAllCatalogs();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<ChargingApplicationEntity> addThroughHelper(Collection<ChargingApplicationEntity> entities) {
		return addRemote(entities);
	}

	private ChargingApplicationController remote() {
		try {
			// A failed lookup becomes an unchecked CatalogException that names the bean interface,
			// so callers of remote() need no ServiceLocatorException handling.
			return ServiceLocator.getInstance().getRemoteEJB3(ChargingApplicationController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + ChargingApplicationController.class.getSimpleName(), e);
		}
	}

	private Collection<ChargingApplicationEntity> addRemote(Collection<ChargingApplicationEntity> entities) {
		try {
			return remote().addChargingApplicationEntities(entities);
		} catch (CatalogException e) {
			throw e;
		} catch (Exception e) {
			throw new CatalogException("Cannot add ChargingApplicationEntity entries", e);
		}
	}

	@EJB
	private ChargingPlanControllerInternal chargingPlanController;

	@EJB
	private ServicePlanAddOnControllerInternal servicePlanAddOnController;

	@Override
	protected void validate(ChargingApplicationEntity entity) {
		// Validation here is only the charging license check; the entry's own fields are not
		// inspected.
		CatalogUtils.getInstance().checkChargingLicense();
	}

	@Override
	protected void linkChildren(ChargingApplicationEntity entity) {
		if (entity.getApplicationServicesList() != null) {
			for (ChargingApplication2ServiceEntity service : entity.getApplicationServicesList()) {
				// Clearing the id makes each service link a new row tied to this application,
				// whatever id the caller's object carried.
				service.setId(null);
				service.setChargingApp(entity);
			}
		}
	}

	@Override
	protected void removeChildren(ChargingApplicationEntity stored) {
		if (stored.getApplicationServicesList() != null) {
			// The loop runs over a copy, so the removals cannot disturb the list that is emptied
			// next. Clearing it and flushing leaves neither the object nor the database holding
			// the old links.
			for (ChargingApplication2ServiceEntity service : new ArrayList<ChargingApplication2ServiceEntity>(stored.getApplicationServicesList())) {
				manager.remove(service);
			}
			stored.getApplicationServicesList().clear();
			manager.flush();
		}
	}

	public Collection<ChargingApplicationEntity> addChargingApplicationEntities(Collection<ChargingApplicationEntity> _col) {
		return addEntries(_col);
	}

	public Collection<ChargingApplicationEntity> updateChargingApplication(Collection<ChargingApplicationEntity> _col) {
		return updateEntries(_col);
	}

	/**
	 * Refuses to delete an application a charging plan or a service plan add-on still uses.
	 */
	public void delete(Collection<ChargingApplicationEntity> col) {
		// The license is checked before any usage lookup, so an unlicensed call fails without
		// querying the other beans.
		CatalogUtils.getInstance().checkChargingLicense();
		for (ChargingApplicationEntity application : col) {
			// An entry without an id skips both usage checks but is still handed to deleteEntries.
			if (application.getId() == null) {
				continue;
			}
			// All entries are checked before deleteEntries runs. If the second of three
			// applications is used by a plan, the call throws and none of the three is deleted.
			if (chargingPlanController.isChargingApplicationInActiveUse(application.getId())) {
				throw new CatalogException("Charging application " + application.getName() + " is used by a charging plan and cannot be deleted");
			}
			if (!servicePlanAddOnController.getServicePlanAddOnsByChargingApp(application.getId()).isEmpty()) {
				throw new CatalogException("Charging application " + application.getName() + " is used by a service plan add-on and cannot be deleted");
			}
		}
		deleteEntries(col);
	}

	public Collection<ChargingApplicationEntity> getAllCatalogs() {
		return findAllEntries();
	}

	public ChargingApplicationEntity getById(int id) {
		return findById(id);
	}

	public ChargingApplicationEntity getByLocalId(int localId) {
		return findByLocalId(localId);
	}

	public ChargingApplicationEntity getByName(String name) {
		return findByName(name);
	}

	public Collection<ChargingApplicationEntity> getByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	/**
	 * Whether a live charging application charges the service or service group with the given id.
	 */
	public boolean checkServiceAndGroupsInUse(int id) {
		// Parameter 1 is the service or group id and parameter 2 is ADMIN_DELETED; any returned
		// row counts as in use.
		return !manager.createNamedQuery("ChargingApplicationEntity.checkServiceAndGroupsInUse").setParameter(1, id)
				.setParameter(2, DTOConstants.ADMIN_DELETED).getResultList().isEmpty();
	}

	public String getNameById(int id) {
		return findNameById(id);
	}

	public Map<Integer, String> getLocalIdsToNamesMap() {
		Map<Integer, String> result = new HashMap<Integer, String>();
		// Each row is read as [local id, name]. If two rows share a local id, the later row
		// replaces the earlier one in the map.
		for (Object[] row : manager.createNamedQuery("ChargingApplicationEntity.findNamesAndLocalIds", Object[].class).getResultList()) {
			result.put((Integer) row[0], (String) row[1]);
		}
		return result;
	}
}
