/*
 * Local EJB business interface for charging plans: batch add, update and delete of
 * ChargingPlanEntity collections, single and batch lookups, and queries over plan-to-application
 * links. ChargingPlanController extends it as the remote view, and ChargingPlanHelper calls these
 * methods through that view. The write methods declare EJB lifecycle exceptions. The plan lookups
 * declare CatalogException, while the link queries and getNameByID declare none.
 */
package com.brivilio.nms.catalog.charging.cp.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.Local;
import javax.ejb.RemoveException;

@Local
public interface ChargingPlanControllerInternal {

	boolean isChargingApplicationInActiveUse(int chargingApplicationId);

	boolean isChargingApplicationInUnActiveUse(int chargingApplicationId);

	/**
	 * Takes and returns whole collections, so one call handles a batch of plans.
	 */
	Collection<ChargingPlanEntity> addChargingPlan(
			Collection<ChargingPlanEntity> chargingPlans) throws CreateException,
			ServiceLocatorException, FinderException, CatalogException;

	Collection<ChargingPlanEntity> updateChargingPlan(
			Collection<ChargingPlanEntity> chargingPlans) throws EJBException,
			CreateException, ServiceLocatorException, FinderException,
			RemoveException, CatalogException;

	void deleteChargingPlan(Collection<ChargingPlanEntity> chargingPlans)
			throws EJBException, ServiceLocatorException, FinderException,
			PolicyException, RemoveException, CatalogException;

	Collection<ChargingPlanEntity> getAllChargingPlan() throws CatalogException;

	ChargingPlanEntity getById(int id) throws CatalogException;

	ChargingPlanEntity getByName(String name) throws CatalogException;

	Collection<ChargingPlanEntity> getByIds(Collection<Integer> ids)
			throws CatalogException;

	/**
	 * @desc get all applications assigned to the ChargingPlanId 
	 * @param int chargingPlanId - charging plan Id
	 * @return Collection<ChargingPlan2ChargingApplicationEntity>
	 */
	Collection<ChargingPlan2ChargingApplicationEntity> getAllAplicationsForChargingPlan(
			int chargingPlanId);
	/**
	 * Declares no checked exception; ChargingPlanHelper still wraps anything it throws into a
	 * CatalogException.
	 */
	public String getNameByID( Integer id );
}
