/*
 * Local EJB contract for a catalog of quotas, quota plans and quota rules. Each of the three kinds
 * has bulk add, update, delete and fetch-all operations on collections, plus lookups by name or
 * id. A few checks tell whether a service plan or charging application is referenced by quota
 * plans or rules. Ids link the layers, as getQuotaRulesByQuotaId and getQuotaPlanIdsByQuotaRuleIds
 * show.
 */
package com.brivilio.nms.sms.quota.ejb;

import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;

import java.util.Collection;
import java.util.Date;

import javax.ejb.Local;

@Local
public interface QuotaCatalogControllerInternal  {


	/**
	 * Add and update methods return a collection of the same entity type they take, while the
	 * delete methods return nothing.
	 */
	Collection<QuotaEntity> addQuotaEntries(Collection<QuotaEntity> quotaEntries);

	QuotaEntity getQuotaLocalFromName(String name);

	String getOverLappingQuotas(Collection<QuotaEntity> quotaEntries );

	void setTimeStampInQuotas(Collection<Integer> ids, Date date);
	
	Collection<QuotaEntity> getQuotaEntriesByIds(Collection<Integer> ids);	
	
	Collection<QuotaEntity> updateQuotaEntries(Collection<QuotaEntity> quotaEntries);
	
	void deleteQuotaEntries(Collection<QuotaEntity> quotaEntries);

	Collection<QuotaEntity> getQuotaEntries();

	Integer getIDByName(String name);

	Collection<QuotaPlanEntity> getQuotaPlans();

	void deleteQuotaPlans(Collection<QuotaPlanEntity> quotaPlanEntries);

	Collection<QuotaPlanEntity> updateQuotaPlans(Collection<QuotaPlanEntity> quotaPlans);

	Collection<QuotaPlanEntity> addQuotaPlans(Collection<QuotaPlanEntity> quotaPlans);

	QuotaPlanEntity getQuotaPlanByName(String quotaPlanName);

	Collection<QuotaPlanEntity> getQuotaPlansByIds(Collection<Integer> quotaPlanIds);
	
	Collection<Integer> getQuotaPlanIdsByQuotaRuleIds(Collection<Integer> ids);

	Integer getQuotaPlanIdByName(String name);

	Collection<QuotaRuleEntity> getQuotaRules();

	void deleteQuotaRules(Collection<QuotaRuleEntity> quotaRuleEntries);

	Collection<QuotaRuleEntity> updateQuotaRules(Collection<QuotaRuleEntity> quotaRules);

	Collection<QuotaRuleEntity> addQuotaRules(Collection<QuotaRuleEntity> quotaRules);

	Collection<QuotaRuleEntity> getQuotaRulesByIds(Collection<Integer> quotaRulesIds);
	
	Collection<QuotaRuleEntity> getQuotaRulesByQuotaId(Integer quotaId);

	QuotaRuleEntity getQuotaRuleLocalFromName(String name);

	Integer getQuotaRuleIdByName(String name);

	/**
	 * These checks take a single id and answer with a primitive boolean, so they cannot return
	 * null.
	 */
	boolean isServicePlanBelongsToQuotaPlan(Integer servicePlanId);
	
	boolean isServicePlanBelongsToQuotaRule(Integer servicePlanId);

	boolean isChargingApplicationBelongsToQuotaRule(Integer chargingApplicationId);

}
