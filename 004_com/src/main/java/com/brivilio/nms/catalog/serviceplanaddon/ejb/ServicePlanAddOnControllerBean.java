/*
 * Stateless EJB serving the service plan add-on catalog, with the generic catalog operations done
 * by CatalogEntityControllerBean. This class supplies the entity accessors and the base-class
 * hooks. It implements the ...ThroughHelper hooks by calling this same controller's remote
 * interface, found through ServiceLocator. Lookups by TOS, charging app, QoS and COC run a named
 * query for ids and then load the entities with those ids. A static check asks the device property
 * helper whether a device supports charging actions in add-ons.
 */
package com.brivilio.nms.catalog.serviceplanaddon.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Stateless;

/**
 * The service plan add-on catalog.
 */
@Stateless
public class ServicePlanAddOnControllerBean extends CatalogEntityControllerBean<ServicePlanAddOnEntity> implements ServicePlanAddOnController, ServicePlanAddOnControllerInternal {

	public ServicePlanAddOnControllerBean() {
		super(ServicePlanAddOnEntity.class, Catalogs.ID_SERVICE_PLAN_ADD_ON_CATALOG, null, 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(ServicePlanAddOnEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(ServicePlanAddOnEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer accessRightOf(ServicePlanAddOnEntity entity) {
		return entity.getAcessRight();
	}

	@Override
	protected Collection<ServicePlanAddOnEntity> findAllThroughHelper() {
		return remote().getServicePlanAddOnEntities();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		return remote().getIDByName(name);
	}

	@Override
	protected Collection<ServicePlanAddOnEntity> addThroughHelper(Collection<ServicePlanAddOnEntity> entities) {
		return addRemote(entities);
	}

	/**
	 * Looks the remote bean up again on every call with no caching, and turns a lookup failure
	 * into an unchecked CatalogException that names the interface.
	 */
	private ServicePlanAddOnController remote() {
		try {
			return ServiceLocator.getInstance().getRemoteEJB3(ServicePlanAddOnController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + ServicePlanAddOnController.class.getSimpleName(), e);
		}
	}

	/**
	 * A CatalogException, whether from the lookup in remote() or from the remote add, is rethrown
	 * as is so its message is not wrapped twice. Any other failure of the remote call is wrapped
	 * with a generic message.
	 */
	private Collection<ServicePlanAddOnEntity> addRemote(Collection<ServicePlanAddOnEntity> entities) {
		try {
			return remote().addServicePlanAddOnEntities(entities);
		} catch (CatalogException e) {
			throw e;
		} catch (Exception e) {
			throw new CatalogException("Cannot add ServicePlanAddOnEntity entries", e);
		}
	}

	/**
	 * Constructor used by the catalog manager factory.
	 */
	public ServicePlanAddOnControllerBean(Integer catalogId) {
		// The catalogId argument is ignored; the catalog id is always the one fixed by the
		// no-argument constructor.
		this();
	}

	/**
	 * Binds id to positional parameter 1 of the named query, which must select Integer ids. The
	 * entities are then loaded through getServicePlanAddOnEntriesByIds. For example,
	 * getServicePlanAddOnsByQos(7) runs servicePlanAddByQos with ?1 = 7; if that yields [3, 5],
	 * the entries with ids 3 and 5 are returned.
	 */
	private Collection<ServicePlanAddOnEntity> byIdQuery(String query, Integer id) {
		List<Integer> ids = manager.createNamedQuery(query, Integer.class).setParameter(1, id).getResultList();
		return getServicePlanAddOnEntriesByIds(ids);
	}

	public Collection<ServicePlanAddOnEntity> getServicePlanAddOnEntities() {
		return findAllEntries();
	}

	public void deleteServicePlanAddOnEntities(Collection<ServicePlanAddOnEntity> bEntries) {
		deleteEntries(bEntries);
	}

	public Collection<ServicePlanAddOnEntity> addServicePlanAddOnEntities(Collection<ServicePlanAddOnEntity> bEntries) {
		return addEntries(bEntries);
	}

	public Collection<ServicePlanAddOnEntity> updateServicePlanAddOnEntities(Collection<ServicePlanAddOnEntity> bEntries) {
		return updateEntries(bEntries);
	}

	public Collection<ServicePlanAddOnEntity> getServicePlanAddOnsByTos(Integer TosId) {
		return byIdQuery("ServicePlanAddOnEntity.servicePlanAddOnByTos", TosId);
	}

	public Collection<ServicePlanAddOnEntity> getServicePlanAddOnsByChargingApp(Integer chargingAppId) {
		return byIdQuery("ServicePlanAddOnEntity.servicePlanAddByChargingApp", chargingAppId);
	}

	public Collection<ServicePlanAddOnEntity> getServicePlanAddOnsByQos(Integer qosId) {
		return byIdQuery("ServicePlanAddOnEntity.servicePlanAddByQos", qosId);
	}

	public Collection<ServicePlanAddOnEntity> getServicePlanAddOnsByCoc(Integer cocId) {
		return byIdQuery("ServicePlanAddOnEntity.servicePlanAddByCoc", cocId);
	}

	public Collection<ServicePlanAddOnEntity> getServicePlanAddOnEntriesByIds(Collection<Integer> ids) {
		// findByIds' result is copied into a new ArrayList, so callers get a list of their own
		// that they can change.
		return new ArrayList<ServicePlanAddOnEntity>(findByIds(ids));
	}

	/** Whether the SMP device takes charging actions in service plan add-ons. */
	public static boolean isSMPSupportChargingActions(Integer deviceId) {
		// Static and free of bean state, so it can be called without a bean instance; the answer
		// depends only on the device id and the property.
		return DevicePropertyHelper.isPropertySupportedByDevice(Property.servicePlanAddOnChargingActionsSupport, deviceId);
	}
}
