/*
 * Converts charging-policy rules in both directions between the client model (CPRule with
 * CPCondition, CPAction and catalog entries) and the server entity graph. entity2rule resolves
 * service-plan and charging-plan ids through the CatalogsModel held by the Controller singleton,
 * while rule2entity turns catalog entries back into ids. Each client condition keeps the server's
 * original service-plan link entities next to the resolved entries. The reverse translation can
 * then reuse a matching link instead of creating a new one. Service-plan id 0 maps to
 * CatalogEntry.ANY_SERVICE_PLAN on both sides.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.cp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.cp.CPAction;
import com.brivilio.nms.client.data.cp.CPCondition;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleActionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/*
 * ClientSide CP to server side CP  model tranlator
 */
public class CPTranslator {

	/**
	 * Server size CP -> Client side CP.
	 */
	public CPRule entity2rule(ChargingPolicyRuleEntity entity) throws DataSrcException {
        CPRule rule = new CPRule();

        CPRuleActionEntity action = entity.getAction();
        // The rule name is passed only so that a rule with a broken action can be named in the
        // warning shown to the user.
        rule.setAction(createAction(action, entity.getName()));
        rule.setPolicy(entity.getChargingPolicy());
        rule.setState(TranslationUtils.getState(entity.getChangeStatus()));
        // Every server condition becomes a client condition, but rule2entity sends back only the
        // first one.
        rule.setConditions(createConditions(entity.getConditions()));
        rule.setCost(entity.getCost());
        rule.setDesc(entity.getDescription());
        rule.setId(entity.getId());
        rule.setLastChanged(TranslationUtils.getLastChanged(entity.getLastChange()));
        rule.setName(entity.getName());
        rule.setFallback(entity.isFallback());

        return rule;
	}

	/**
	 * Copies each condition's id and last-change time and stores two things side by side: the
	 * resolved catalog entries and the raw server link entities, which createSrvSp reads again
	 * during rule2entity.
	 */
	private ArrayList<CPCondition> createConditions(Collection<CPRuleConditionEntity> conditions) {
		ArrayList<CPCondition> res = new ArrayList<CPCondition>();
		
		for ( CPRuleConditionEntity e : conditions){
			CPCondition c = new CPCondition();
			c.setId(e.getId());
			c.setLastChange(TranslationUtils.getLastChanged(e.getLastChange()));
			c.setServicePlans(createSPs(e.getServicePlans()));
			c.setSsServicePlans(e.getServicePlans());
			res.add(c);
		}
		

		return res;
	}

	/**
	 * CPRuleCond2ServicePlanEntity -> CatalogEntry
	 */
	private ArrayList<CatalogEntry> createSPs(Collection<CPRuleCond2ServicePlanEntity> servicePlans) {
		CatalogsModel m = Controller.getInstance().getDataController().getCatalogsModel();
		
		ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
		for ( CPRuleCond2ServicePlanEntity e : servicePlans) {
			CatalogEntry c;
			// Id 0 maps to ANY_SERVICE_PLAN without a catalog lookup, and createSrvSp turns that
			// entry back into 0.
			if ( e.getServicePlanId().intValue() == 0) {
				c = CatalogEntry.ANY_SERVICE_PLAN; 
			} else {
				c = m.getCatalogEntry(CatalogType.SERVICE_PLAN, e.getServicePlanId().intValue());
			}
			// A plan id the catalogs model does not know yields null and is left out, so this list
			// can be shorter than the server's link collection.
			if ( c != null){
				res.add(c);
			}
		}
		return res;
	}

	private CPAction  createAction(CPRuleActionEntity e, String ruleName){
		CPAction action = new CPAction();
		CatalogEntry cp;
		try {
			// Any NullPointerException raised while resolving the charging plan, for example from
			// a null plan or a null plan id on the entity, is caught below.
			cp = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(
					CatalogType.CHARGING_PLAN, e.getChargingPlan().getId().intValue()); //NULL POINTER!!!!!
		} catch (NullPointerException npe) {
			LogUtils.error(getClass(), "Charging plan id is null in the DB - corrupted", npe );
			// On that path the error is logged, catalog entry 1 of the charging-plan catalog is
			// used in place of the missing one, and a dialog names the rule, so translation
			// continues instead of failing.
			cp = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.CHARGING_PLAN, 1);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "Rule " + ruleName + " is corrupted. Charging Plan cannot be null");
		}
		action.setCp(cp);
		
		action.setId(e.getId());
		action.setLastChange(TranslationUtils.getLastChanged(e.getLastChange()));
		return action;
	}

	/**
	 * CP -> SrvCP
	 */
	public ChargingPolicyRuleEntity rule2entity(CPRule rule) throws DataSrcException {
		ChargingPolicyRuleEntity entity = new ChargingPolicyRuleEntity();
		
		entity.setAction(createAction(rule));
		// Admin is set to enabled on every entity, whatever the client rule holds.
		entity.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
		entity.setChangeStatus(TranslationUtils.getChangeStatus(rule.getState()));
		entity.setChargingPolicy(rule.getPolicy());
		entity.setConditions(createConditions(rule, entity));
		entity.setCost(rule.getCost());
		entity.setDescription(rule.getDesc());
		entity.setFallback(rule.isFallback());
		// A new rule leaves the entity id unset, and only rules that already exist carry their id
		// over.
		if ( ! rule.getState().isNew()){
			entity.setId(rule.getId());
		}
		entity.setLastChange(TranslationUtils.getLastChanged(rule.getLastChanged()));
		entity.setName(rule.getName());

		return entity;
	}
	
	private Set<CPRuleConditionEntity>  createConditions(CPRule rule, ChargingPolicyRuleEntity srvRule) {
		CPRuleConditionEntity e = new CPRuleConditionEntity();
		
		// An empty condition list makes get(0) throw IndexOutOfBoundsException.
		CPCondition c = rule.getConditions().get(0); // only the first condition is translated
		e.setChargingPolicyRule(srvRule);
		e.setId(c.getId());
		// The condition's last-change time comes from the rule, not from the condition.
		e.setLastChange(TranslationUtils.getLastChanged(rule.getLastChanged()));
		Set<CPRuleCond2ServicePlanEntity> servicePlans = createSrvSp(c, e);
		e.setServicePlans(servicePlans);
		
		Set<CPRuleConditionEntity> res = new HashSet<CPRuleConditionEntity>();
		res.add(e);
		
		return res;
	}
	
	private Set<CPRuleCond2ServicePlanEntity> createSrvSp(CPCondition c, CPRuleConditionEntity sCond){
		Set<CPRuleCond2ServicePlanEntity> res = new HashSet<CPRuleCond2ServicePlanEntity>();
		
		// These are the links kept by entity2rule. The value may be null, and find then returns
		// null for every plan.
		Collection<CPRuleCond2ServicePlanEntity> old = c.getSsServicePlans();
		for (CatalogEntry sp: c.getServicePlans()) {
			// Example: ANY_SERVICE_PLAN gives spId 0, and a plan entry with id 7 gives 7. Each id
			// is then looked up among the old links.
			Integer spId = 0;
			if ( ! sp.equals(CatalogEntry.ANY_SERVICE_PLAN)) {
				spId = sp.getId();
			}
			CPRuleCond2ServicePlanEntity e = find(old, spId);
			// Only plans with no old link get a new entity, stamped with the current time and tied
			// to the new condition entity. Reused links keep their own condition reference and
			// time.
			if ( e == null) {
				e = new CPRuleCond2ServicePlanEntity();
				e.setConditionEntity(sCond);
				e.setLastChange(TranslationUtils.getLastChanged(System.currentTimeMillis()));
				e.setServicePlanId(spId);
			}
			res.add(e);
		}

		return res;
	}
	
	/**
	 * Linear search returning the first link whose plan id equals spId, with two nulls counting as
	 * equal. Returns null when old is null or nothing matches.
	 */
	private CPRuleCond2ServicePlanEntity find(Collection<CPRuleCond2ServicePlanEntity> old, Integer spId) {
		if ( old == null) {
			return null;
		}
		for (CPRuleCond2ServicePlanEntity c : old) {
			if ( c.getServicePlanId() == null && spId == null) {
				return c;
			}
			if ( c.getServicePlanId() != null && spId != null && c.getServicePlanId().equals(spId)) {
				return c;
			}
		}
		return null;
	}

	private CPRuleActionEntity createAction(CPRule rule){
		CPRuleActionEntity e = new CPRuleActionEntity();
		
		// The client action must carry a charging plan; its catalog id becomes the entity's
		// charging-plan id.
		e.setChargingPlanID(rule.getAction().getCp().getId());
		e.setId(rule.getAction().getId());
		// The action's timestamp comes from the rule's last change, as it does for conditions.
		e.setLastChange(TranslationUtils.getLastChanged(rule.getLastChanged()));
		
		return e;
	}
}
