/*
 * Local EJB contract for the service plan catalog. It covers bulk add, update and delete that can
 * throw CatalogException, lookups by id, name or host group, quota retrieval for a plan, and
 * distribution of plans to a collector. A long set of boolean checks tells whether a catalog
 * object, such as a QoS, host, service or quota plan, is referenced by a service plan. Several
 * queries return Object[] rows or id maps instead of entities.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.common.dto.ExcludeListDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface ServicePlanControllerInternal {

	/**
	 * Accepts a raw Collection, so element types are not checked at compile time, yet it returns
	 * ServicePlanEntity values.
	 */
	Collection<ServicePlanEntity> addServicePlanEntries(Collection servicePlans) throws CatalogException;

	ServicePlanEntity getServicePlansByName(String name);

	void deleteServicePlanEntries(Collection<ServicePlanEntity> servicePlanEntries) throws CatalogException;
	
	Collection<ServicePlanEntity> getServicePlanEntries();

	Collection<ServicePlanEntity> getServicePlansByIds(Collection<Integer> servicePlanId);

	Integer getServicePlanHostById(Integer servicePlanId);

	/**
	 * Same parameter and return types as getServicePlansByIds above; the two differ only in name.
	 */
	Collection<ServicePlanEntity> getServicePlansByIdsSupportNonExistingIds(Collection<Integer> servicePlanId);

	int countQuotaPointers(Integer quotaId);

	Collection<ServicePlanEntity> updateServicePlanEntries(Collection<ServicePlanEntity> servicePlans) throws CatalogException;
	
	ServicePlanEntity getServicePlanByHostGroup(Integer hostGroupId);

	Collection<ServicePlanEntity> getServicePlansByHostGroups(Collection<Integer> hostGroupId);

	void distributeServicePlansToCollector(Integer collectorId, String dcGroupName);

	/**
	 * Overloaded: this form takes a multiple-quotas value and a direction, returns an array and
	 * declares Exception; the one-argument form below returns a Set and declares no checked
	 * exceptions.
	 */
	QuotaEntity[] getQuotasOfServicePlan(Integer servicePlanId, Integer multipleQuotas, DTOConstants.QuotaDirectionInServicePlan direction) throws Exception;

	Set<QuotaEntity> getQuotasOfServicePlan(Integer id);

	/**
	 * Takes a primitive int id, unlike most methods here, together with the new plan name and the
	 * sync parameters.
	 */
	void checkAndSyncRulesOfServicePlan(int servicePlanId, String newServicePlanName, SyncSmfParamsEntity syncParams);

	Integer getIDByName(String name);

	Integer[] getServicePlanIdsOfQuota(QuotaEntity localEntity);

	Collection<Object[]> getSimpleServicePlansByQuotaPlanIds(Collection<Integer> ids);

	boolean isQosBelongToServicePlan(Integer qosId);

	boolean isCocBelongToServicePlan(Integer cocId);
	
	boolean isVirtualServiceBelongToServicePlan(Integer virtualServiceId);
	
	boolean isCocChainBelongToServicePlan(Integer cocChainId);
	
	boolean isIfcPortBelongToServicePlan(Integer ifcPortId);
	
	boolean isIfcGroupBelongToServicePlan(Integer ifcGroupId);
	
	boolean isEncapsulationBelongToServicePlan(int encapsulationType,Integer encapsulationId);

	boolean isChargingAplicationInServicePlan(Integer chargingApplicationId);

	/**
	 * The map is keyed by Boolean, so the given host ids come back grouped into lists per key.
	 */
	Map<Boolean, List<Integer>> partitionHostsByBelongingToServicePlan(Collection<Integer> hostIds);
	
	boolean isHostBelongToServicePlan(Integer hostId);
	
	boolean isHostGroupBelongToServicePlan(Integer hostGroupId);

	boolean isTimeBelongToServicePlan(Integer timeId);
	
	boolean isTosBelongToServicePlan(Integer tosId);
	
	boolean isServiceBelongToServicePlan(Integer serviceId);
	
	boolean isServiceGroupBelongToServicePlan(Integer serviceGroupId);
	
	boolean isDosBelongToServicePlan(Integer dosId);
	
	boolean isAutoSystemBelongToServicePlan(Integer autoSystemId);
	
	boolean isUserSpecificServiceBelongToServicePlan(Integer userSpecificServiceId);
	
	boolean isClientDeviceBelongsToServicePlan(Integer clientDeviceId);
	
	boolean isClientDeviceGroupBelongsToServicePlan(Integer clientDeviceGroupId);

	boolean isHheBelongToServicePlan(Integer hheId);
	
	Map<Integer,Integer> getHostGroupToServicePlanMap();

	CommonDTO addCatalog(CommonDTO adcCatalog);

	Collection findAll();

	Collection<String> getServicePlansNamesByIds(Collection<Integer> referencingServicePlanIds);

	/**
	 * Counterpart of getHostGroupToServicePlanMap: both map Integer to Integer, with the key and
	 * value roles named the other way round.
	 */
	Map<Integer,Integer> getServicePlanToHostGroupMap();
	
	/**
	 * checks if the quota plan is used by any service plan
	 */
	boolean isQuotaPlanBelongsToServicePlan(Integer quotaPlanId);

	Integer getPlan2DefIdByRuleDefId(Integer ruleDefId);

	Collection<String> getServicePlansNamesByNames(Collection<String> servicePlanNames);

	String getServicePlanNameById(Integer servicePlanId);

	/**
	 * @return list of String Tuple Entities from ServicePlansTable
	 */
  Collection<Object[]> findNamesAndIdsByIds(Set<Integer> ingroupIds);
  
  /**
  * @return Collection<ExcludeListDTO>
  */
  Collection<ExcludeListDTO> getExcludeListDtos();

	/**
	 * Returns untyped Object[] rows and, like the bulk writes, declares CatalogException.
	 */
	Collection<Object[]> findAllNamesAndDescriptions() throws CatalogException;

	boolean isBGPBelongToServicePlan(Integer bgpId);
}
