/*
 * Local EJB contract for charging policy work: reference checks for charging plans and service
 * plans, adding, updating and deleting rules, two forms of policy update, and policy lookups by ID
 * or name. ChargingPolicyController extends it as the remote view, and ChargingPolicyHelper calls
 * through that view.
 */
package com.brivilio.nms.policy.chargingpolicy.ejb;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface ChargingPolicyControllerInternal {

    boolean isChargingPlanInActivePolicy(int planId);
    
    boolean isChargingPlanInDeletedPolicy(int planId);

	int addRule(ChargingPolicyRuleEntity rule);
    
	void updateRule(ChargingPolicyRuleEntity rule);

	void deleteRule(int ruleId);
    
    ChargingPolicyEntity updatePolicy(ChargingPolicyEntity policy);
    
    Collection<ChargingPolicyRuleEntity> updatePolicy(Collection<ChargingPolicyRuleEntity> rules);

	ChargingPolicyEntity getPolicyByID(int policyID);

	ChargingPolicyEntity getPolicyByName(String name);

	ChargingPolicyEntity getAllPolicyTreeByName(String name);
    
    boolean isServicePlanInChargingPolicy(int servicePlanID);
}
