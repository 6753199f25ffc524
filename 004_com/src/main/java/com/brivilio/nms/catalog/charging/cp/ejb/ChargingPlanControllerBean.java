/*
 * Serves the charging plan catalog on top of CatalogEntityControllerBean. Like the charging
 * application bean, it supplies accessors, a soft-delete flag and a license check, and it keeps
 * each plan's links to charging applications. When a link arrives with only an application id,
 * linkChildren loads that application through the entity manager before the plan is stored. Named
 * queries here tell the charging application bean whether an application is used by a plan.
 * remote() reaches another instance through ServiceLocator.
 */
package com.brivilio.nms.catalog.charging.cp.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.common.communication.convert.ChargingPlanConverter;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.Stateless;

/**
 * The charging plan catalog: the charging applications a plan monitors. Changes need a charging license.
 */
@Stateless
public class ChargingPlanControllerBean extends CatalogEntityControllerBean<ChargingPlanEntity> implements ChargingPlanController, ChargingPlanControllerInternal {

	public ChargingPlanControllerBean() {
		// Ties this controller to the charging plan catalog id and to the default entries limit
		// from CatalogUtils.
		super(ChargingPlanEntity.class, Catalogs.ID_CHARGING_PLAN_CATALOG, "CHARGING_PLAN", 1, CatalogUtils.DEFAULT_CATALOG_ENTRIES_LIMIT);
	}

	@Override
	protected boolean isSoftDeleted() {
		return true;
	}

	@Override
	protected Integer getAdmin(ChargingPlanEntity entity) {
		return entity.getAdmin();
	}

	@Override
	protected void setAdmin(ChargingPlanEntity entity, Integer admin) {
		entity.setAdmin(admin);
	}

	@Override
	protected Integer getLocalId(ChargingPlanEntity entity) {
		return entity.getLocalId();
	}

	@Override
	protected void setLocalId(ChargingPlanEntity entity, Integer localId) {
		entity.setLocalId(localId);
	}

	@Override
	protected Integer accessRightOf(ChargingPlanEntity entity) {
		return entity.getAccessRight();
	}

	@Override
	protected String getPolicyPointerName() {
		return "chargingPlan";
	}

	@Override
	protected Collection<ChargingPlanEntity> findAllThroughHelper() {
		return remote().getAllChargingPlan();
	}

	@Override
	protected Integer getIDByNameThroughHelper(String name) {
		// Looks the plan up by name and keeps only its id; idOf turns a missing plan into null
		// instead of a NullPointerException.
		return idOf(remote().getByName(name));
	}

	@Override
	protected Collection<ChargingPlanEntity> addThroughHelper(Collection<ChargingPlanEntity> entities) {
		return addRemote(entities);
	}

	private ChargingPlanController remote() {
		try {
			// A failed lookup is rethrown as an unchecked CatalogException naming the bean
			// interface.
			return ServiceLocator.getInstance().getRemoteEJB3(ChargingPlanController.class);
		} catch (ServiceLocatorException e) {
			throw new CatalogException("Cannot reach the catalog bean " + ChargingPlanController.class.getSimpleName(), e);
		}
	}

	private Collection<ChargingPlanEntity> addRemote(Collection<ChargingPlanEntity> entities) {
		try {
			return remote().addChargingPlan(entities);
		} catch (CatalogException e) {
			throw e;
		} catch (Exception e) {
			throw new CatalogException("Cannot add ChargingPlanEntity entries", e);
		}
	}

	private static Integer idOf(ChargingPlanEntity entity) {
		return entity == null ? null : entity.getId();
	}

	@Override
	protected void validate(ChargingPlanEntity entity) {
		// Validation is only the charging license check; the plan's fields are not inspected.
		CatalogUtils.getInstance().checkChargingLicense();
	}

	@Override
	protected void linkChildren(ChargingPlanEntity entity) {
		if (entity.getChargingApplicationsList() != null) {
			for (ChargingPlan2ChargingApplicationEntity link : entity.getChargingApplicationsList()) {
				// Clearing the id makes each link a new row owned by this plan, whatever id the
				// caller sent.
				link.setId(null);
				link.setChargingPlan(entity);
				// A link with only an application id, say 7, gets its entity from manager.find. If
				// no application 7 exists, the call throws "Charging application 7 does not
				// exist". A link that already holds an entity is left as it is.
				if (link.getChargingApplication() == null && link.getChargingApplicationId() != null) {
					ChargingApplicationEntity application = manager.find(ChargingApplicationEntity.class, link.getChargingApplicationId());
					if (application == null) {
						throw new CatalogException("Charging application " + link.getChargingApplicationId() + " does not exist");
					}
					link.setChargingApplication(application);
				}
			}
		}
	}

	@Override
	protected void removeChildren(ChargingPlanEntity stored) {
		if (stored.getChargingApplicationsList() != null) {
			// The loop runs over a copy, so removing links cannot disturb the list cleared next.
			// The flush sends the deletes to the database at this point rather than at commit.
			for (ChargingPlan2ChargingApplicationEntity link : new ArrayList<ChargingPlan2ChargingApplicationEntity>(stored.getChargingApplicationsList())) {
				manager.remove(link);
			}
			stored.getChargingApplicationsList().clear();
			manager.flush();
		}
	}

	public boolean isChargingApplicationInActiveUse(int chargingApplicationId) {
		// Parameter 1 is the application id and parameter 2 is ADMIN_DELETED; the result is true
		// when the named query returns any row. The next method binds the same two values and
		// differs only in the named query it runs.
		return !manager.createNamedQuery("ChargingPlanEntity.isChargingApplicationInActiveUse").setParameter(1, chargingApplicationId)
				.setParameter(2, DTOConstants.ADMIN_DELETED).getResultList().isEmpty();
	}

	public boolean isChargingApplicationInUnActiveUse(int chargingApplicationId) {
		return !manager.createNamedQuery("ChargingPlanEntity.isChargingApplicationInUnActiveUse").setParameter(1, chargingApplicationId)
				.setParameter(2, DTOConstants.ADMIN_DELETED).getResultList().isEmpty();
	}

	public Collection<ChargingPlanEntity> addChargingPlan(Collection<ChargingPlanEntity> chargingPlans) {
		return addEntries(chargingPlans);
	}

	public Collection<ChargingPlanEntity> updateChargingPlan(Collection<ChargingPlanEntity> chargingPlans) {
		return updateEntries(chargingPlans);
	}

	public void deleteChargingPlan(Collection<ChargingPlanEntity> chargingPlans) {
		// Only the license check comes before deletion; no usage check is made for plans here.
		CatalogUtils.getInstance().checkChargingLicense();
		deleteEntries(chargingPlans);
	}

	public Collection<ChargingPlanEntity> getAllChargingPlan() {
		return findAllEntries();
	}

	public ChargingPlanEntity getById(int id) {
		return findById(id);
	}

	public ChargingPlanEntity getByName(String name) {
		return findByName(name);
	}

	public Collection<ChargingPlanEntity> getByIds(Collection<Integer> ids) {
		return findByIds(ids);
	}

	public Collection<ChargingPlan2ChargingApplicationEntity> getAllAplicationsForChargingPlan(int chargingPlanId) {
		// Returns the plan's link rows, not the applications themselves, with ADMIN_DELETED bound
		// as the second parameter.
		return manager.createNamedQuery("ChargingPlanEntity.getAllAplicationsForChargingPlan", ChargingPlan2ChargingApplicationEntity.class)
				.setParameter(1, chargingPlanId).setParameter(2, DTOConstants.ADMIN_DELETED).getResultList();
	}

	public String getNameByID(Integer id) {
		return findNameById(id);
	}

	/**
	 * The exclude group id of the charging applications of the plan, as the plan converter
	 * computes it.
	 */
	public static int calcChargingAppGroupId(ChargingPlanEntity plan) {
		// Builds a new ChargingPlanConverter with a null argument on each call just to run its
		// calculation on the plan.
		return new ChargingPlanConverter(null).calcChargingAppGroupId(plan);
	}
}
