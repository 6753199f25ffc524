/*
 * Keeps charging-policy rules through JPA. addRule and updateRule validate a rule (name, existing
 * policy, charging plan, name and cost not used by another rule of the policy), link its
 * conditions, and then persist or merge it. deleteRule only marks the rule deleted, so lookups by
 * admin can still find deleted rules. updatePolicy merges a policy, applies a batch of rules by
 * change status with deletions first, and returns the policy reloaded with its active rules only.
 * Errors are built by policyException, which logs the message before the caller throws it.
 */
package com.brivilio.nms.policy.chargingpolicy.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * The online and offline charging policies: rules that pick a charging plan by service plan.
 * A deleted rule is kept with admin 3, so a charging plan can still be found in deleted rules.
 */
@Stateless
public class ChargingPolicyControllerBean implements ChargingPolicyController, ChargingPolicyControllerInternal {

	/**
	 * Container-injected persistence context of the "nms" unit, shared by every method of the
	 * bean.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	public boolean isChargingPlanInActivePolicy(int planId) {
		// True when at least one rule with admin ADMIN_ON names the plan.
		return !findRulesByChargingPlan(planId, DTOConstants.ADMIN_ON).isEmpty();
	}

	public boolean isChargingPlanInDeletedPolicy(int planId) {
		return !findRulesByChargingPlan(planId, DTOConstants.ADMIN_DELETED).isEmpty();
	}

	@SuppressWarnings("unchecked")
	private List<ChargingPolicyRuleEntity> findRulesByChargingPlan(int planId, Integer admin) {
		// The admin value is unboxed so that the named query binds an int.
		return manager.createNamedQuery("ChargingPolicyRuleEntity.findByChargingPlanID")
				.setParameter("chargingPlanId", planId).setParameter("admin", admin.intValue()).getResultList();
	}

	public int addRule(ChargingPolicyRuleEntity rule) {
		// Validated with no own id, so any rule the name or cost queries return blocks it. The id
		// is then cleared so that persist assigns a fresh one even when the client sent a
		// temporary id, the managed policy replaces the client's copy, and admin is forced to
		// ADMIN_ON.
		ChargingPolicyEntity policy = validateRule(rule, null);
		rule.setId(null);
		rule.setChargingPolicy(policy);
		rule.setAdmin(DTOConstants.ADMIN_ON.intValue());
		linkConditions(rule);
		manager.persist(rule);
		// The flush makes the generated id available for the log line and the return value.
		manager.flush();
		LogUtils.debug(getClass(), "Charging policy rule " + rule.getName() + " added with id " + rule.getId());
		return rule.getId();
	}

	public void updateRule(ChargingPolicyRuleEntity rule) {
		mergeRule(rule);
	}

	private ChargingPolicyRuleEntity mergeRule(ChargingPolicyRuleEntity rule) {
		if (rule == null || rule.getId() == null) {
			throw policyException("Charging policy rule to update has no id");
		}
		ChargingPolicyRuleEntity stored = manager.find(ChargingPolicyRuleEntity.class, rule.getId());
		// A rule marked deleted counts as missing, so it cannot be edited back to life.
		if (stored == null || stored.getAdmin() == DTOConstants.ADMIN_DELETED.intValue()) {
			throw policyException("Charging policy rule " + rule.getId() + " does not exist");
		}
		// The client may leave the policy out. The stored one is used so that validation still has
		// a policy id to check.
		if (rule.getChargingPolicy() == null) {
			rule.setChargingPolicy(stored.getChargingPolicy());
		}
		// Passing the rule's own id keeps its current name and cost from conflicting with itself.
		ChargingPolicyEntity policy = validateRule(rule, rule.getId());
		rule.setChargingPolicy(policy);
		// Admin always comes from the stored row, so an update cannot change a rule's admin state.
		rule.setAdmin(stored.getAdmin());
		linkConditions(rule);
		// Returns the managed copy; the argument stays detached.
		return manager.merge(rule);
	}

	public void deleteRule(int ruleId) {
		// A soft delete: the row stays and its admin is set on the managed entity, which is
		// written at flush or commit. Deleting an already deleted rule succeeds again.
		ChargingPolicyRuleEntity stored = manager.find(ChargingPolicyRuleEntity.class, ruleId);
		if (stored == null) {
			throw policyException("Charging policy rule " + ruleId + " does not exist");
		}
		stored.setAdmin(DTOConstants.ADMIN_DELETED.intValue());
		LogUtils.debug(getClass(), "Charging policy rule " + ruleId + " deleted");
	}

	public ChargingPolicyEntity updatePolicy(ChargingPolicyEntity policy) {
		if (policy == null || policy.getId() == null || manager.find(ChargingPolicyEntity.class, policy.getId()) == null) {
			throw policyException("Charging policy to update does not exist");
		}
		// The rules are taken before the merge and applied through the batch method. The result is
		// then reloaded by name, so it holds only active rules.
		Collection<ChargingPolicyRuleEntity> rules = policy.getRules();
		ChargingPolicyEntity merged = manager.merge(policy);
		if (rules != null) {
			updatePolicy(rules);
		}
		return getAllPolicyTreeByName(merged.getName());
	}

	/**
	 * Applies each rule by its change status: new rules are added, updated ones merged, deleted
	 * ones marked deleted; untouched rules are left as they are. Returns the rules as stored.
	 */
	public Collection<ChargingPolicyRuleEntity> updatePolicy(Collection<ChargingPolicyRuleEntity> rules) {
		Collection<ChargingPolicyRuleEntity> result = new ArrayList<ChargingPolicyRuleEntity>();
		if (rules == null) {
			return result;
		}
		// Deletions go first, so a new rule may take the name or cost of a rule deleted in the
		// same batch.
		for (ChargingPolicyRuleEntity rule : rules) {
			if (DTOConstants.CHANGE_STATUS_DELETED.equals(rule.getChangeStatus()) && rule.getId() != null) {
				deleteRule(rule.getId());
				// Adds the stored rule, now marked deleted, as found in the persistence context.
				result.add(manager.find(ChargingPolicyRuleEntity.class, rule.getId()));
			}
		}
		// Second pass. New rules go through addRule, which sets their id, so the returned object
		// carries the new id. Updated rules are merged and their managed copies returned. Every
		// other status except deleted, including null, is returned as sent. A deleted rule without
		// an id is neither deleted nor returned.
		for (ChargingPolicyRuleEntity rule : rules) {
			Integer status = rule.getChangeStatus();
			if (DTOConstants.CHANGE_STATUS_NEW.equals(status)) {
				addRule(rule);
				result.add(rule);
			} else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(status)) {
				result.add(mergeRule(rule));
			} else if (!DTOConstants.CHANGE_STATUS_DELETED.equals(status)) {
				result.add(rule);
			}
		}
		return result;
	}

	public ChargingPolicyEntity getPolicyByID(int policyID) {
		return manager.find(ChargingPolicyEntity.class, policyID);
	}

	@SuppressWarnings("unchecked")
	public ChargingPolicyEntity getPolicyByName(String name) {
		List<ChargingPolicyEntity> list = manager.createNamedQuery("ChargingPolicyEntity.findByName")
				.setParameter("name", name).getResultList();
		// When several policies match, the first row the query returns is used.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The policy with its active rules (and their conditions and actions).
	 */
	@SuppressWarnings("unchecked")
	public ChargingPolicyEntity getAllPolicyTreeByName(String name) {
		ChargingPolicyEntity policy = getPolicyByName(name);
		if (policy == null) {
			throw policyException("Charging policy " + name + " does not exist");
		}
		// Only rules with admin ADMIN_ON are loaded. They replace the policy's rule set in a new
		// HashSet.
		List<ChargingPolicyRuleEntity> rules = manager.createQuery(
				"SELECT c FROM ChargingPolicyRuleEntity c WHERE c.chargingPolicy.id = :id AND c.admin = :admin")
				.setParameter("id", policy.getId()).setParameter("admin", DTOConstants.ADMIN_ON.intValue()).getResultList();
		policy.setRules(new HashSet<ChargingPolicyRuleEntity>(rules));
		return policy;
	}

	public boolean isServicePlanInChargingPolicy(int servicePlanID) {
		// True when the named query finds any active rule for the service plan.
		return !manager.createNamedQuery("ChargingPolicyRuleEntity.isServicePlanInChargingPolicy")
				.setParameter("servicePlanId", servicePlanID).setParameter("admin", DTOConstants.ADMIN_ON.intValue())
				.getResultList().isEmpty();
	}

	/**
	 * A rule needs a name, an existing policy and an action with a charging plan; its name and its
	 * cost must not be taken by another active rule of the same policy. Returns the stored policy.
	 */
	private ChargingPolicyEntity validateRule(ChargingPolicyRuleEntity rule, Integer ownId) {
		// Checks run in this order and the first failure throws: name, policy id, stored policy,
		// action with a plan, name unused, cost unused.
		if (rule == null || rule.getName() == null || rule.getName().trim().isEmpty()) {
			throw policyException("Charging policy rule must have a name");
		}
		if (rule.getChargingPolicy() == null || rule.getChargingPolicy().getId() == null) {
			throw policyException("Charging policy rule " + rule.getName() + " has no policy");
		}
		ChargingPolicyEntity policy = manager.find(ChargingPolicyEntity.class, rule.getChargingPolicy().getId());
		if (policy == null) {
			throw policyException("Charging policy " + rule.getChargingPolicy().getId() + " does not exist");
		}
		// A charging plan id of 0 or below counts as no plan.
		if (rule.getAction() == null || rule.getAction().getChargingPlanID() <= 0) {
			throw policyException("Charging policy rule " + rule.getName() + " has no charging plan");
		}
		// Any row the name query returns for this policy, other than the rule itself, makes the
		// name taken.
		if (isTakenByOther(manager.createNamedQuery("ChargingPolicyRuleEntity.findByNameAndPolicyID")
				.setParameter("name", rule.getName()).setParameter("chargingPolicyID", policy.getId()).getResultList(), ownId)) {
			throw policyException("Charging policy rule name " + rule.getName() + " already exists");
		}
		if (isTakenByOther(manager.createNamedQuery("ChargingPolicyRuleEntity.findByCost")
				.setParameter("cost", rule.getCost()).setParameter("chargingPolicyID", policy.getId()).getResultList(), ownId)) {
			throw policyException("Charging policy rule cost " + rule.getCost() + " already exists");
		}
		return policy;
	}

	/**
	 * For a new rule (ownId null) any row counts as taken. For an update, only rows with another
	 * id count. For example, found ids [5] with ownId 5 gives false, and [5, 7] with ownId 5 gives
	 * true.
	 */
	private boolean isTakenByOther(List<?> found, Integer ownId) {
		for (Object o : found) {
			if (ownId == null || !ownId.equals(((ChargingPolicyRuleEntity) o).getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Points every condition at its rule and every service-plan link at its condition, so the
	 * cascaded rows get their keys.
	 */
	private void linkConditions(ChargingPolicyRuleEntity rule) {
		// A rule without conditions needs no links. Conditions without service plans are left as
		// they are.
		if (rule.getConditions() == null) {
			return;
		}
		for (CPRuleConditionEntity condition : rule.getConditions()) {
			condition.setChargingPolicyRule(rule);
			if (condition.getServicePlans() != null) {
				for (CPRuleCond2ServicePlanEntity servicePlan : condition.getServicePlans()) {
					servicePlan.setConditionEntity(condition);
				}
			}
		}
	}

	/**
	 * The exception is logged and returned, not thrown, so callers write throw
	 * policyException(...). The message doubles as the error description.
	 */
	private PolicyException policyException(String message) {
		LogUtils.error(getClass(), message);
		PolicyException pe = new PolicyException(message);
		pe.setErrorDescription(message);
		return pe;
	}
}
