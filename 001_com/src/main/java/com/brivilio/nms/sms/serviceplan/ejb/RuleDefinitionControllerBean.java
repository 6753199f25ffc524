/*
 * Creates, updates, removes and reads back the rule definitions attached to a service plan, where
 * each top-level pipe rule owns an array of VC rules. Each rule is stored as a plan-to-rule link
 * row carrying its parent, sequence number, cost, subscriber quota and quota plan id, while its
 * action and filters are created, changed or deleted through PolicyHelper and joined to the rule
 * by filter id. Writes check name uniqueness within the plan, QoS ids and VC input first, and any
 * failure surfaces as a CatalogException. Reads rebuild the pipe/VC tree from flat link rows by
 * matching parent ids.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import com.brivilio.nms.catalog.common.dto.CommonCatalogDTOManager;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.common.NMSIllegalStateException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;
import com.brivilio.nms.sms.serviceplan.dto.PipeRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.dto.VcRuleDefinitionDTO;
import com.brivilio.nms.sms.serviceplan.utils.ServicePlanUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class RuleDefinitionControllerBean extends CommonCatalogDTOManager implements RuleDefinitionController,
	RuleDefinitionControllerInternal {

	/**
	 * Container-injected entity manager for the "nms" unit and the bean's only field, so it holds
	 * no per-caller state between calls.
	 */
	@PersistenceContext(unitName = "nms")
    private EntityManager manager;

	@Override
	public Collection<PlanToRuleDefinitionEntity> createPlanToRuleDefinitions(ServicePlanEntity servicePlan) {
		// Reloads the plan by id, so the pipe rules and host group id used below are read from the
		// managed plan rather than the caller's copy.
		servicePlan = manager.find(ServicePlanEntity.class, servicePlan.getId());
		
		Set<PipeRuleDefinitionDTO> pipeRuleDefinitions = servicePlan.getPipeRuleDefinitions();
		Integer hostGroupId = servicePlan.getHostGroupId();
		
		return createPlanToRuleDefinitions(pipeRuleDefinitions, servicePlan, hostGroupId);
	}
	
	private Collection<PlanToRuleDefinitionEntity> createPlanToRuleDefinitions(
			Set<PipeRuleDefinitionDTO> pipeRuleDefinitions, ServicePlanEntity servicePlan, Integer hostGroupId) {		
		// Every pipe and VC name is checked against the stored plan before anything is written, so
		// a clash aborts the call before any rows or policy objects are created here.
		checkRulesForAdd(pipeRuleDefinitions, servicePlan.getId());
	
		Collection<PlanToRuleDefinitionEntity> result = new ArrayList<>();
		
		for (PipeRuleDefinitionDTO pipeRule : pipeRuleDefinitions) { 					
			addPipeRule(servicePlan, hostGroupId, result, pipeRule);
		}
		
		return result;
	}
	
	private void addPipeRule(ServicePlanEntity servicePlan, Integer hostGroupId,
			Collection<PlanToRuleDefinitionEntity> planToDefLocalColl, PipeRuleDefinitionDTO pipeRule) {

		// The pipe row is created first with no parent, sequence 0 and no cost or subscriber
		// quota; only VC rows carry those values.
		planToDefLocalColl.add(addRule(servicePlan, hostGroupId, pipeRule, null, 0, null, null));
		
		for (VcRuleDefinitionDTO vcRule : pipeRule.getVcRuleDefinitions()) {
			// The VC check receives the pipe's id as it stands after the pipe row was created just
			// above.
			checkVcInput(pipeRule.getId(), vcRule);
			planToDefLocalColl.add(addRule(servicePlan, hostGroupId, vcRule, pipeRule, vcRule.getSeqNumber(), vcRule.getCost(), vcRule.getSubscriberQuota()));
		}
	}

	private PlanToRuleDefinitionEntity addRule(ServicePlanEntity servicePlan, Integer hostGroupId, RuleDefinitionEntity ruleDefDto,
											   RuleDefinitionEntity parentRule, Integer seqNumber,
											   Integer cost, Integer subscriberQuota) {
		// The QoS id of the rule's action is validated before any action, filter or link is
		// created for it.
		checkRuleValidity(ruleDefDto);
		
		return createRuleDefintion(ruleDefDto, servicePlan, parentRule, seqNumber, cost, subscriberQuota);
	}
	
	private PlanToRuleDefinitionEntity createRuleDefintion(RuleDefinitionEntity ruleDefintion, ServicePlanEntity servicePlan,
														   RuleDefinitionEntity parentRule, Integer seqNumber,
														   Integer cost, Integer subscriberQuota) {

		// The action is created through PolicyHelper and the rule is pointed at the returned
		// action and its id.
		ActionDTO actionDto = createAction(ruleDefintion);
		ruleDefintion.setAction(actionDto);
		ruleDefintion.setActionId(actionDto.getId());

		// The incoming id is cleared before the rule is attached to the new link row.
		ruleDefintion.setId(null);

		// Filters are replaced by the copies PolicyHelper returns; their ids, not the caller's, go
		// into the join rows built below, one join row per filter.
		Set<FilterDTO> createFilter = createFilter(ruleDefintion.getFilters());
		ruleDefintion.setFilters(createFilter);
		ruleDefintion.setRuleToFilters(new HashSet<>());
		for (FilterDTO filter : ruleDefintion.getFilters()) {
			RuleDefinitionToFilterEntity ruleDefinitionToFilterEntity = new RuleDefinitionToFilterEntity();
			ruleDefinitionToFilterEntity.setId(null);
			ruleDefinitionToFilterEntity.setFilterId(filter.getId());
			ruleDefinitionToFilterEntity.setRuleDefinition(ruleDefintion);
			ruleDefintion.getRuleToFilters().add(ruleDefinitionToFilterEntity);
		}
		
		// Only a reference to the plan is needed to set the link's owning side, so the plan is not
		// loaded again here.
		ServicePlanEntity servicePlanEntity = manager.getReference(
				ServicePlanEntity.class, servicePlan.getId());

		// create plan 2 def
		PlanToRuleDefinitionEntity planToRuleDefinition = new PlanToRuleDefinitionEntity();
		planToRuleDefinition.setId(null);
		planToRuleDefinition.setServicePlan(servicePlanEntity);
		planToRuleDefinition.setRuleDefinition(ruleDefintion);
		planToRuleDefinition.setParentRuleDefinition(parentRule);
		planToRuleDefinition.setCost(cost);
		planToRuleDefinition.setSequenceNumber(seqNumber);
		planToRuleDefinition.setSubscriberQuota(subscriberQuota);
		// The quota plan id is copied from the rule onto the link; reads take it back from the
		// link in fillRuleWithOtherDtos.
		planToRuleDefinition.setQuotaPlanId(ruleDefintion.getQuotaPlanId());
		
		manager.persist(planToRuleDefinition);
		return planToRuleDefinition;
	}

	/**
	 * Each filter is added through PolicyHelper and the returned filters are collected; an empty
	 * input gives an empty set.
	 */
	private Set<FilterDTO> createFilter(Set<FilterDTO> filters) {
		Set<FilterDTO>  result = new HashSet<>();
		PolicyHelper policyHelper = new PolicyHelper();

		for (FilterDTO filterDto : filters) {
			result.add(policyHelper.addFilter(filterDto));
		}

		return result;
	}

	private ActionDTO createAction(RuleDefinitionEntity ruleDefinitionDto) {		
		ActionDTO originalDto = ruleDefinitionDto.getAction();
		PolicyHelper policyHelper = new PolicyHelper();
		return policyHelper.addAction(originalDto);
	}	

	/**
	 * True when getRuleDefByName finds exactly one rule with this name in the plan; a duplicate in
	 * storage throws instead of returning.
	 */
	private boolean isRuleNameExists(String name, Integer servicePlanId) {
		if (getRuleDefByName(name, servicePlanId) != null)
			return true;
		return false;
	}
	
	/**
	 * Rejects the whole batch on the first pipe or VC name already stored for the plan; names
	 * repeated only inside the batch are checked separately by checkDuplicateNamesForAdd.
	 */
	private void checkRulesForAdd(Set<PipeRuleDefinitionDTO> pipeRuleDefinitions, Integer servicePlanId) {
		for (PipeRuleDefinitionDTO pipeRule : pipeRuleDefinitions) {
			if (isRuleNameExists(pipeRule.getName(), servicePlanId)) {
				throw new CatalogException("Pipe Rule " + pipeRule.getName() + " already exists.");				
			}			
			
			for (VcRuleDefinitionDTO vcRule : pipeRule.getVcRuleDefinitions()) {
				if (isRuleNameExists(vcRule.getName(), servicePlanId)) {
					throw new CatalogException("VC Rule " + vcRule.getName() + " already exists.");
				}								
			}
		}
	}

	/**
	 * Looks up the action's QoS id in the QoS catalog; any exception from the lookup, whatever its
	 * cause, is reported as that id not being found.
	 */
	private void checkRuleValidity(RuleDefinitionEntity rule) {
		Collection<Integer> ids = new ArrayList<>();
		QosCatalogHelper qosHelper = new QosCatalogHelper();
		try {
			ids.add(rule.getAction().getQos());					
			qosHelper.getQosEntriesByIds(ids);
		} catch (Exception e) {
			throwCatalogException("Error! QoS catalog ID " + rule.getAction().getQos() + " not found.");
		}		
	}
	
	/**
	 * A VC needs a parent id, at least one filter and a cost, and its sequence number must be
	 * unused under that parent; the checks run in that order and the first failing one throws.
	 */
	private void checkVcInput(Integer parentRuleDefinitionId, VcRuleDefinitionDTO vcRule) {		
		Integer seqNumber = vcRule.getSeqNumber();

		if (parentRuleDefinitionId == null) 
			throwCatalogException("VC has no Parent Rule ID");
		if (vcRule.getFilters() == null || vcRule.getFilters().size() == 0)
			throwCatalogException("VC has no Filter definition");
		if (vcRule.getCost() == null)
			throwCatalogException("VC has no Cost definition");

		// Searches stored link rows for one with the same parent id and sequence number.
		Query query = manager.createNamedQuery("PlanToRuleDefinitionEntity.findByParentAndSeqNumber")
				.setParameter(1, parentRuleDefinitionId)
				.setParameter(2, seqNumber);

		try {
				// A result from the lookup means the sequence is taken and leads to the exception
				// below; an NMSIllegalStateException from the lookup is treated as the sequence
				// being free and only logged.
				EJBUtils.getSingleResult(query.getResultList(),
						PlanToRuleDefinitionEntity.class);

				throwCatalogException("VC with sequence " + seqNumber + " already exists in Pipe " + parentRuleDefinitionId);
		}	catch(NMSIllegalStateException e) {
				LogUtils.debug(getClass(),"Sequence VC is ok " + seqNumber + "," + parentRuleDefinitionId);
		}

	}
	
	@Override
	public void updatePipeRuleDefs(Set<PipeRuleDefinitionDTO> pipeRuleDefinitions,
								   Set<PlanToRuleDefinitionEntity> planToRulesDef, ServicePlanEntity servicePlanDto,
								   Integer hostGroupId) {

		// The plan decides whether pipe rules themselves are updated; when it is false only their
		// VCs, and for VC-type plans their filters, are touched.
		boolean sendPipeRule = ServicePlanUtils.isPipeRuleShouldBeInMediation(servicePlanDto);

		for (PipeRuleDefinitionDTO pipeRule : pipeRuleDefinitions) {
			if(sendPipeRule) {
				// Of the pipe change states only UPDATED does work; NEW and DELETED pipes are only
				// logged as errors and left as they are.
				if (pipeRule.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
					LogUtils.error(getClass(), "Trying to add a pipe. Not implemented.");
				} else if (pipeRule.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
					// A pipe is updated with no parent, sequence 0 and no cost, matching how pipes
					// are created.
					updateRule(pipeRule, planToRulesDef, null, 0, servicePlanDto.getId(), hostGroupId, null);
				} else if (pipeRule.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
					LogUtils.error(getClass(), "Trying to remove a pipe. Not implemented.");
				}
			}

			// For a VC-type plan that does not update pipe rules, an UPDATED pipe still gets its
			// filter changes applied, but nothing else of the pipe changes.
			if(!sendPipeRule && servicePlanDto.getType().equals(ServicePlanEntity.ServicePlanType.TYPE_VC) &&
					pipeRule.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {

				updateFilters(pipeRule);
			}
			
			// VC changes are applied for every pipe, whatever the pipe's own change status.
			updateVcRuleDefs(pipeRule, pipeRule.getVcRuleDefinitions(),
					planToRulesDef, servicePlanDto, hostGroupId);
		}
	}
	
	private void updateVcRuleDefs(PipeRuleDefinitionDTO pipeRuleDefinitions,
								  VcRuleDefinitionDTO[] vcRuleDefinitions,
								  Collection<PlanToRuleDefinitionEntity> planToRulesDefs,ServicePlanEntity servicePlan,
								  Integer hostGroupId) {
		
		// Each VC is dispatched by its change status; any other status is skipped.
		for (VcRuleDefinitionDTO vcRule : vcRuleDefinitions) {			
			if (vcRule.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
				updateRule(vcRule, planToRulesDefs, pipeRuleDefinitions, vcRule.getSeqNumber(), servicePlan.getId(), hostGroupId, vcRule.getCost());
			} else if (vcRule.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
				
				// A NEW VC is checked against stored names in the plan, then against the VC input
				// rules, before it is created and added to the caller's link collection.
				if (isRuleNameExists(vcRule.getName(), servicePlan.getId())) {
					throw new CatalogException(vcRule.getName() + " already exists.");
				}
				
				checkVcInput(vcRule.getParentRuleDefinitionId(), vcRule);
				
				planToRulesDefs.add(addRule(servicePlan, hostGroupId, vcRule, pipeRuleDefinitions,
                    vcRule.getSeqNumber(), vcRule.getCost(), vcRule.getSubscriberQuota()));

				// The merged plan replaces the local variable, so later iterations of this loop
				// work on the managed instance.
				servicePlan = manager.merge(servicePlan);
			} else if (vcRule.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
				tryRemoveVc(vcRule, planToRulesDefs, hostGroupId, servicePlan);
			}
		}
	}

	/**
	 * Finds the link row for the rule in the given collection, checks name, QoS and quota plan,
	 * then applies the change. Any exception, including a CatalogException from the checks, is
	 * logged and rethrown as a new CatalogException whose message starts with "Error updating
	 * rule!" followed by the rule name.
	 */
	private void updateRule(RuleDefinitionEntity ruleDefintion,
			Collection<PlanToRuleDefinitionEntity> planToRulesDefs, RuleDefinitionEntity parentRule, Integer seqNumber,
							Integer selfServicePlan, Integer hostGroupId, Integer cost) {
		try {			
			PlanToRuleDefinitionEntity planDefToUpdate = getPlanToRuleLocalByRuleId(ruleDefintion.getId(), planToRulesDefs);
			checkRuleDefintionForUpdate(ruleDefintion, selfServicePlan);
			updateRuleDefintion(ruleDefintion, planDefToUpdate, parentRule, seqNumber, hostGroupId, cost);
			
			LogUtils.debug(getClass(), "Rule " + ruleDefintion.getName() + " updated");
			
		} catch (Exception e) {
			LogUtils.error(getClass(), e.getMessage(), e);
			
			throwCatalogException("Error updating rule! " + ruleDefintion.getName() + ": " + e.getMessage());
		}
	}

	private void tryRemoveVc(VcRuleDefinitionDTO vcRule, Collection<PlanToRuleDefinitionEntity> planToRulesDefs, Integer hostGroupId, ServicePlanEntity servicePlan) {
		// The action id is read first because the action is deleted only after the link row has
		// been removed.
		Integer actionId = vcRule.getAction().getId();
		
		// Throws a CatalogException when the VC has no link row in the collection.
		PlanToRuleDefinitionEntity planDefToRemove = getPlanToRuleLocalByRuleId(vcRule.getId(), planToRulesDefs);

		planDefToRemove = manager.getReference(PlanToRuleDefinitionEntity.class, planDefToRemove.getId());

		// The link row is unhooked from the plan's own collection and from the caller's collection
		// by id, before it is removed, so neither keeps a stale entry.
		Iterator iterator = servicePlan.getPlanToRuleDefEntities().iterator();

		while(iterator.hasNext()) {
			PlanToRuleDefinitionEntity planToRuleDefinitionEntity = (PlanToRuleDefinitionEntity) iterator.next();
			if  (planDefToRemove.getId().equals(planToRuleDefinitionEntity.getId())) {
				iterator.remove();
				break;
			}
		}

		Iterator iterator1 = planToRulesDefs.iterator();

		while(iterator1.hasNext()) {
			PlanToRuleDefinitionEntity planToRuleDefinitionEntity = (PlanToRuleDefinitionEntity) iterator1.next();
			if  (planDefToRemove.getId().equals(planToRuleDefinitionEntity.getId())) {
				iterator1.remove();
				break;
			}
		}

		// Parent and plan are cleared on the link before removal.
		planDefToRemove.setParentRuleDefinition(null);
		planDefToRemove.setServicePlan(null);
		manager.remove(planDefToRemove);
		// The merged result replaces only this method's parameter; the caller's plan reference is
		// not changed by it.
		servicePlan = manager.merge(servicePlan);


		Collection<Integer> ids = new ArrayList<>();
		ids.add(actionId);
		
		PolicyHelper policyHelper = new PolicyHelper();
		
		// After the link is gone, the VC's action and then every filter listed on the VC are
		// deleted through PolicyHelper.
		policyHelper.deleteActions(ids);
		
		ids.clear();
		ids = new ArrayList<>();
		
		Set<FilterDTO> filters = vcRule.getFilters();
		
		for (FilterDTO filter : filters) {
			ids.add(filter.getId());
		}
		
		policyHelper.deleteFilters(ids);
	}

	/**
	 * Linear search by rule id; the first link whose rule id matches wins, and no match is logged
	 * and thrown as a CatalogException.
	 */
	private PlanToRuleDefinitionEntity getPlanToRuleLocalByRuleId(Integer ruleId,
																   Collection<PlanToRuleDefinitionEntity> planToRulesDefs) {
		for (PlanToRuleDefinitionEntity planToRuleLocal : planToRulesDefs) {

			if (planToRuleLocal.getRuleDefinition().getId().equals(ruleId))
				return planToRuleLocal;
		}

		String message = "Error finding a rule! PLAN2DEF with rule_def_id " + ruleId + " was not found";
		LogUtils.error(getClass(), message);
		throw new CatalogException(message);
	}
	
	private void checkRuleDefintionForUpdate(RuleDefinitionEntity ruleDefintionDto,
			Integer selfServicePlanId) {
		// A name clash only counts when the stored rule with that name has a different id, so a
		// rule may keep its own name on update.
		RuleDefinitionEntity ruleDefLocal = getRuleDefByName(ruleDefintionDto.getName(), selfServicePlanId);
		
		if (ruleDefLocal != null && !ruleDefLocal.getId().equals(ruleDefintionDto.getId())) {
			throwCatalogException("Rule Definition with name " + ruleDefintionDto.getName() + " already exists in DB. Can't update");
		}
		
		checkRuleValidity(ruleDefintionDto);
		
		// With a quota plan set, the first plan returned for that id is taken and each of its
		// actions is checked against the plan being updated.
		if (ruleDefintionDto.getQuotaPlanId() != null) {
			QuotaHelper quotaHelper = new QuotaHelper();
			Collection<Integer> idList = Arrays.asList(ruleDefintionDto.getQuotaPlanId());
	
			QuotaPlanEntity quotaPlanEntity = quotaHelper.getQuotaPlansByIds(idList).iterator().next();
			for (QuotaRuleActionEntity quotaRuleActionEntity : quotaPlanEntity
					.getQuotaRuleActions()) {
						
				checkSelfServicePlanAction(selfServicePlanId, quotaRuleActionEntity.getActionServicePlanId());
				LogUtils.debug(getClass(),"Rule Defintion ID " + ruleDefintionDto.getId() + " is valid for change ");
			}
		}
	}
	
	/**
	 * Example: updating a rule in plan 7 whose quota plan has an action pointing to service plan 7
	 * is rejected.
	 */
	private void checkSelfServicePlanAction(Integer selfServicePlanId,Integer actionServicePlanId){
		if (selfServicePlanId.equals(actionServicePlanId)) {
			throwCatalogException("Selected Quota Plan already contains current service plan .Can't point to self action (Service Plan)!");
		}
	}
	
	private void updateRuleDefintion(RuleDefinitionEntity ruleDefinitionDto, 
			PlanToRuleDefinitionEntity planToRuleDefLocal,
									 RuleDefinitionEntity parentRule, Integer sequenceNumber, Integer hostGroupId,
			Integer cost) {

		// Parent, sequence number and cost are overwritten on the link row with the values given,
		// including null.
		planToRuleDefLocal.setParentRuleDefinition(parentRule);
		planToRuleDefLocal.setSequenceNumber(sequenceNumber);
		planToRuleDefLocal.setCost(cost);
		
		// Subscriber quota is only taken from VC rules; for pipes the link keeps its current
		// value.
		if (ruleDefinitionDto instanceof VcRuleDefinitionDTO) {
			planToRuleDefLocal.setSubscriberQuota(((VcRuleDefinitionDTO) ruleDefinitionDto).getSubscriberQuota());
		}

		// The stored rule is loaded and overwritten with the caller's name, last-change time,
		// filters, action and quota plan id.
		RuleDefinitionEntity ruleDefinitionEntity = manager.find(RuleDefinitionEntity.class, ruleDefinitionDto.getId());
		ruleDefinitionEntity.setName(ruleDefinitionDto.getName());
		ruleDefinitionEntity.setLastChange(new Timestamp(ruleDefinitionDto.getLastChange().getTime()));
		ruleDefinitionEntity.setFilters(ruleDefinitionDto.getFilters());
		ruleDefinitionEntity.setAction(ruleDefinitionDto.getAction());
		ruleDefinitionEntity.setQuotaPlanId(ruleDefinitionDto.getQuotaPlanId());

		ruleDefinitionDto.setLastChange(new Timestamp(ruleDefinitionDto.getLastChange().getTime()));
		
		// Action and filter changes are pushed to PolicyHelper only after the entity holds the new
		// filters, since updateFilters walks the filters set on that entity.
		updateAction(ruleDefinitionEntity);
		updateFilters(ruleDefinitionEntity);

		planToRuleDefLocal.setQuotaPlanId(ruleDefinitionDto.getQuotaPlanId());
		planToRuleDefLocal.setRuleDefinition(ruleDefinitionEntity);

		// The link row is merged with its new values and with the managed rule.
		manager.merge(planToRuleDefLocal);
	}

	/**
	 * Applies each filter's change status: DELETED removes the matching join row and the filter
	 * itself, NEW adds the filter and a new join row, UPDATED pushes the change; other statuses
	 * are ignored.
	 */
	private void updateFilters(RuleDefinitionEntity ruleDefinitionDTO) {
		PolicyHelper policyHelper = new PolicyHelper();

		Set<FilterDTO> filters =  ruleDefinitionDTO.getFilters();

		// A missing join set is replaced by an empty one so the loops below can read and add to
		// it.
		if(ruleDefinitionDTO.getRuleToFilters() == null) {
			ruleDefinitionDTO.setRuleToFilters(new HashSet<>());
		}

			for (FilterDTO filter : filters) {
				if(filter.getChangeStatus().intValue() == DTOConstants.CHANGE_STATUS_DELETED.intValue()) {

					boolean foundDelete = false;

						Iterator<RuleDefinitionToFilterEntity> iterator = ruleDefinitionDTO.getRuleToFilters()
								.iterator();

						RuleDefinitionToFilterEntity ruleDefinitionToFilter;

						while (iterator.hasNext()) {
							ruleDefinitionToFilter = iterator.next();

							// Matches the join row by filter id; only the first match is removed
							// because of the break below.
							if(ruleDefinitionToFilter.getFilterId().intValue() == filter.getId().intValue()) {
								foundDelete = true;
								iterator.remove();

								// The join row is loaded by id before removal, and the filter is
								// deleted only after its join row is removed.
								ruleDefinitionToFilter = manager.find(RuleDefinitionToFilterEntity.class, ruleDefinitionToFilter.getId());
								manager.remove(ruleDefinitionToFilter);

								Collection<Integer> deleteIds = new ArrayList<>();
								deleteIds.add(filter.getId());
								policyHelper.deleteFilters(deleteIds);
								break;
							}
						}

					// A DELETED filter with no join row is only logged; nothing is deleted for it.
					if(!foundDelete) {
						LogUtils.info(getClass(), "assosiation between ruleToFilter and Filter was not found");
					}
				} else if (filter.getChangeStatus().intValue() == DTOConstants.CHANGE_STATUS_NEW.intValue()) {
						// The new join row takes the id of the filter PolicyHelper returns, not of
						// the incoming one.
						FilterDTO filterDTO =policyHelper.addFilter(filter);

						RuleDefinitionToFilterEntity ruleDefinitionToFilterEntity = new RuleDefinitionToFilterEntity();
						ruleDefinitionToFilterEntity.setRuleDefinition(ruleDefinitionDTO);
						ruleDefinitionToFilterEntity.setFilterId(filterDTO.getId());
						ruleDefinitionToFilterEntity.setId(null);
						ruleDefinitionDTO.getRuleToFilters().add(ruleDefinitionToFilterEntity);

				} else if (filter.getChangeStatus().intValue() == DTOConstants.CHANGE_STATUS_UPDATED.intValue()){
					policyHelper.updateFilterDTO(filter);
				}
			}
	}

	private void updateAction(RuleDefinitionEntity ruleDefinitionDto) {
		PolicyHelper policyHelper = new PolicyHelper();
		policyHelper.updateActionDTO(ruleDefinitionDto.getAction());
	}
	
	/**
	 * Looks up the plan's link rows whose rule has this name: none gives null, one gives its rule,
	 * and more than one is reported as stored duplicates and thrown.
	 */
	private RuleDefinitionEntity getRuleDefByName(String ruleName, Integer servicePlanId) {		
		Query query = manager.createNamedQuery("PlanToRuleDefinitionEntity.findRulesByNameAndServicePlanId")
				.setParameter(1, ruleName)
				.setParameter(2, servicePlanId);
		
		Collection<PlanToRuleDefinitionEntity> planToRules = query.getResultList();

		if (planToRules.size() == 0) {
			LogUtils.debug(getClass(), "Rule Definition with name " + ruleName + " was not found in DB");
			return null;				    			
		}

		if (planToRules.size() > 1) {
			String message = "Found Inconsistency in the database. Duplicate [" + ruleName + "] "
					+ "in RULE_DEF table " + " with service plan id " + servicePlanId;
			LogUtils.error(getClass(), message);
			throw new CatalogException(message);
		}		
	
		PlanToRuleDefinitionEntity planToRule = planToRules.iterator().next();
		
		return planToRule.getRuleDefinition();
	}

	protected Collection findAll() {
        return null;
 	}
	
	protected CommonDTO addCatalog(CommonDTO dto) {
        return null;
	}

	public Integer getIDByName(String name) {
		return null;
	}

	/**
	 * Rebuilds the rule tree from flat link rows: each row without a parent is a pipe, and each
	 * pipe collects its VCs from the same rows. An empty input gives an empty set.
	 */
	@Override
	public Set<PipeRuleDefinitionDTO> populatePipe(
			Collection<PlanToRuleDefinitionEntity> planToRuleDefinitions) {

        Set<PipeRuleDefinitionDTO> pipeRuleDefintions = new HashSet<>();
		
        for (PlanToRuleDefinitionEntity planToRuleDefinition : planToRuleDefinitions) {
        	if (planToRuleDefinition.getParentRuleDefinition() == null) {            		
        		PipeRuleDefinitionDTO pipeRuleDto = fillPipeDto(planToRuleDefinition, planToRuleDefinitions);            		
        		pipeRuleDefintions.add(pipeRuleDto);
        	}
        }
            	
		return pipeRuleDefintions;
	}

	private PipeRuleDefinitionDTO fillPipeDto(PlanToRuleDefinitionEntity pipePlanToRuleDefinitionLocal,
			Collection<PlanToRuleDefinitionEntity> planToRuleDefinitionsLocals) {
		
		PipeRuleDefinitionDTO pipeRuleDefinitionDto = new PipeRuleDefinitionDTO();
		
		RuleDefinitionEntity ruleDefinitionLocal = pipePlanToRuleDefinitionLocal.getRuleDefinition();
		Integer pipeRuleId = ruleDefinitionLocal.getId();
		
		pipeRuleDefinitionDto.setId(ruleDefinitionLocal.getId());
		pipeRuleDefinitionDto.setName(ruleDefinitionLocal.getName());
		pipeRuleDefinitionDto.setLastChange(ruleDefinitionLocal.getLastChange());
		
		// Filters are not loaded into the DTO for pipes whose rule id is 1 or 2; for all other
		// pipes they are read from the join rows.
		if (!(pipeRuleId.equals(1) || pipeRuleId.equals(2))) {
		    Set<FilterDTO> filterDtos = getFilterDto(ruleDefinitionLocal);
            pipeRuleDefinitionDto.setFilters(filterDtos);
		}
		
		
		// VCs are found by the pipe's rule id among the same rows that were scanned for pipes.
		VcRuleDefinitionDTO[] vcRules = getVcRulesByPipe(pipeRuleDefinitionDto.getId(),
				planToRuleDefinitionsLocals, pipePlanToRuleDefinitionLocal);
		pipeRuleDefinitionDto.setVcRuleDefinitions(vcRules);
		
		fillRuleWithOtherDtos(pipeRuleDefinitionDto, pipePlanToRuleDefinitionLocal, ruleDefinitionLocal);
		
		return pipeRuleDefinitionDto;		
	}
	
	private Set<FilterDTO> getFilterDto(RuleDefinitionEntity ruleDefinition) {
		
		Set<FilterDTO> result = new HashSet<>();
        Set<RuleDefinitionToFilterEntity> defToFilters = ruleDefinition.getRuleToFilters();
        PolicyHelper policyHelper = new PolicyHelper();
		
		for (RuleDefinitionToFilterEntity defToFilter : defToFilters) {
            Integer filterId = defToFilter.getFilterId();
            
            FilterDTO filterDto = policyHelper.getFilterDTO(filterId);
            result.add(filterDto);
        }
		
		return result;
	}
	
	/**
	 * Picks rows, other than the pipe's own row, whose parent rule id equals the pipe id, and
	 * builds a VC DTO for each.
	 */
	private VcRuleDefinitionDTO[] getVcRulesByPipe(
			Integer pipeId,
			Collection<PlanToRuleDefinitionEntity> planToRuleDefinitionsLocals,
			PlanToRuleDefinitionEntity pipePlanToRuleLocal) {
		
		List<VcRuleDefinitionDTO> vcRuleDefintions = new ArrayList<>();
		
		for (PlanToRuleDefinitionEntity planToRuleDefinitionLocal : planToRuleDefinitionsLocals) {			
			if (planToRuleDefinitionLocal != pipePlanToRuleLocal &&
					planToRuleDefinitionLocal.getParentRuleDefinition() != null &&
					planToRuleDefinitionLocal.getParentRuleDefinition().getId().equals(pipeId)) {
						
				VcRuleDefinitionDTO vcRuleDto = fillVcDto(planToRuleDefinitionLocal);
				
				vcRuleDefintions.add(vcRuleDto);				
			}
		}
		
		// VCs are returned in ascending cost order; for example costs 30, 10 and 20 come back as
		// 10, 20, 30.
		vcRuleDefintions.sort((o1, o2) -> o1.getCost().compareTo(o2.getCost()));
		
		return vcRuleDefintions.toArray(new VcRuleDefinitionDTO[0]);
	}
	
	/**
	 * Copies the rule's id, name and last-change time and the link's parent, sequence, cost and
	 * subscriber quota, then loads the filters from the join rows.
	 */
	private VcRuleDefinitionDTO fillVcDto(PlanToRuleDefinitionEntity planToRuleDefinition) {
		VcRuleDefinitionDTO vcRuleDto = new VcRuleDefinitionDTO();
		
		RuleDefinitionEntity ruleDefinition = planToRuleDefinition.getRuleDefinition();
		vcRuleDto.setId(ruleDefinition.getId());
		vcRuleDto.setName(ruleDefinition.getName());
		vcRuleDto.setLastChange(ruleDefinition.getLastChange());
		
		vcRuleDto.setParentRuleDefinition(planToRuleDefinition.getParentRuleDefinition());
		vcRuleDto.setParentRuleDefinitionId(planToRuleDefinition.getParentRuleDefinition().getId());
		vcRuleDto.setSeqNumber(planToRuleDefinition.getSequenceNumber());
		vcRuleDto.setCost(planToRuleDefinition.getCost());
		vcRuleDto.setSubscriberQuota(planToRuleDefinition.getSubscriberQuota());

		Set<FilterDTO> filterDtos = getFilterDto(ruleDefinition);
		vcRuleDto.setFilters(filterDtos);
		
		fillRuleWithOtherDtos(vcRuleDto, planToRuleDefinition, ruleDefinition);
		
		return vcRuleDto;
	}	

	/**
	 * Sets the quota plan id from the link and loads the action by the rule's action id through
	 * PolicyHelper.
	 */
	private void fillRuleWithOtherDtos(RuleDefinitionEntity ruleDef,
			PlanToRuleDefinitionEntity planToRuleDefinition,
			RuleDefinitionEntity ruleDefinition) {
		
		ruleDef.setQuotaPlanId(planToRuleDefinition.getQuotaPlanId());
		
		PolicyHelper policyHelper = new PolicyHelper();
		ActionDTO action = policyHelper.getActionDTO(ruleDefinition.getActionId());
		ruleDef.setAction(action);
		ruleDef.setActionId(action.getId());

		Collection<RuleDefinitionToFilterEntity> ruleToFilters = ruleDefinition.getRuleToFilters();
		Set<FilterDTO> filters = new HashSet<>(ruleToFilters.size());
		for(RuleDefinitionToFilterEntity ruleFilter: ruleToFilters) {
			filters.add(policyHelper.getFilterDTO(ruleFilter.getFilterId()));
		}
	}

	/**
	 * Checks names within the submitted plan only, pipes and VCs together in one pool; for example
	 * a pipe "A" with a VC also named "A" is rejected.
	 */
	@Override
	public void checkDuplicateNamesForAdd(ServicePlanEntity servicePlanDto) {
				
		Collection<String> names = new ArrayList<>();
		
		Set<PipeRuleDefinitionDTO> pipeRuleDefinitions = servicePlanDto.getPipeRuleDefinitions();
		for (PipeRuleDefinitionDTO pipeRule : pipeRuleDefinitions) {
			checkNameExists(names, pipeRule.getName());
			
			VcRuleDefinitionDTO[] vcRules = pipeRule.getVcRuleDefinitions();
			for (VcRuleDefinitionDTO vcRule : vcRules) {
				checkNameExists(names, vcRule.getName());
			}
		}
	}
	
	/**
	 * Adds the name to the seen collection, or throws if it was already added.
	 */
	private void checkNameExists(Collection<String> names, String nameToAdd) {
		if (names.contains(nameToAdd)) {
			throwCatalogException("Service Plan has duplicate names in rules (" + nameToAdd + ")");
		} else {
			names.add(nameToAdd);
		}
	}

	/**
	 * Logs the message before throwing it, so every rejection raised here is logged.
	 */
	private void throwCatalogException(String message) {
		LogUtils.error(getClass(), message);
		throw new CatalogException(message);
	}

	@Override
	public Collection<Integer> getIdsByQuotaPlanId(Integer quotaPlanId) {
		// Returns the query result for the given quota plan id, bound as positional parameter 1.
		return manager.createNamedQuery("PlanToRuleDefinitionEntity.getIdsByQuotaPlanId")
				.setParameter(1, quotaPlanId)
				.getResultList();
	}
		
	@Override
	public Integer getPlan2DefIdByRuleDefId(Integer ruleDefId) {
		// Only the first id is returned when the query gives several; an empty result gives null.
		Collection<Integer> result = manager.createNamedQuery("PlanToRuleDefinitionEntity.getIdByRuleDefinitionId")
				.setParameter(1, ruleDefId)
				.getResultList();
		
		if (result != null && result.size() > 0) {
			return result.iterator().next();
		}
		
		return null;
	}
	
	@Override
	public Collection<Integer> getServicePlanIdsByQuotaPlanIds(Collection<Integer> quotaPlanIds) {
		// The id collection is bound to the named parameter "idList".
		return manager.createNamedQuery("PlanToRuleDefinitionEntity.getServicePlanIdsByQuotaPlanIds")
				.setParameter("idList", quotaPlanIds)
				.getResultList();
	}
	
	@Override
	public Collection<Object[]> getSimpleServicePlansByQuotaPlanIds(Collection<Integer> quotaPlanIds) {
		// Each Object[] row has the shape selected by the named query; the ids are bound to
		// "idList".
		return manager.createNamedQuery("PlanToRuleDefinitionEntity.getSimpleServicePlansByQuotaPlanIds")
				.setParameter("idList", quotaPlanIds)
				.getResultList();
	}
}
