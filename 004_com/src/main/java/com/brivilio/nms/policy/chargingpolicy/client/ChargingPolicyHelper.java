/*
 * Client-side wrapper around the remote ChargingPolicyController: each method looks the controller
 * up through ServiceLocator again, forwards its arguments unchanged and returns the controller's
 * result. Any failure, from the lookup or from the remote call, is caught as Exception and
 * rethrown as a PolicyException. That exception carries the message extracted by NMSUtils as both
 * its message and its error description, with the original exception as cause. The class keeps no
 * state between calls, so instances can be created freely and calls made in any order.
 */
package com.brivilio.nms.policy.chargingpolicy.client;

import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyController;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.Collection;

public class ChargingPolicyHelper {
	public static String ONLINE_CHARGING = "online";
	public static String OFFLINE_CHARGING = "offline";

	/**
	 * Returns the int that the controller's addRule gives back; the helper neither checks nor
	 * changes it.
	 */
	public int addRule(ChargingPolicyRuleEntity rule) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			return controller.addRule(rule);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}
	}

	public void updateRule(ChargingPolicyRuleEntity rule) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			controller.updateRule(rule);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}
	}

	/**
	 * Passes the rule ID straight through; the helper validates nothing about it.
	 */
	public void deleteRule(int id) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			controller.deleteRule(id);

		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}
	}

	public ChargingPolicyEntity updatePolicy(ChargingPolicyEntity policy) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			// The parameter is reassigned to the controller's result, so the caller must use the
			// returned policy, which may be a different object from the one passed in.
			policy = controller.updatePolicy(policy);
			return policy;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}
	}
    
    /**
     * Overload that sends a whole collection of rules in one remote call and returns the
     * collection the controller gives back, not the one passed in.
     */
    public Collection<ChargingPolicyRuleEntity> updatePolicy(Collection<ChargingPolicyRuleEntity> rules) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			rules = controller.updatePolicy(rules);
			return rules;
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}
	}

	/**
	 * The lookups by ID, by name and by name for the whole tree return whatever the controller
	 * returns, including null if it returns null; no result checking is done here.
	 */
	public ChargingPolicyEntity getPolicyByID(int id) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			return controller.getPolicyByID(id);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}

	}

	public ChargingPolicyEntity getPolicyByName(String name) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			return controller.getPolicyByName(name);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}

	}

	/**
	 * Differs from getPolicyByName only in the controller method it calls; the helper adds nothing
	 * of its own.
	 */
	public ChargingPolicyEntity getAllPolicyTreeByName(String name) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			return controller.getAllPolicyTreeByName(name);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}

	}
    
    /**
     * Returns the controller's boolean; a failure is never turned into false but is rethrown as
     * PolicyException.
     */
    public boolean isServicePlanInChargingPolicy(int servicePlanID) {
		ChargingPolicyController controller = null;
		try {
			controller = ServiceLocator.getInstance().getRemoteEJB3(ChargingPolicyController.class);
			return controller.isServicePlanInChargingPolicy(servicePlanID);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			PolicyException pe = new PolicyException(errorMsg, e);
			pe.setErrorDescription(errorMsg);
			throw pe;
		}

	}

}
