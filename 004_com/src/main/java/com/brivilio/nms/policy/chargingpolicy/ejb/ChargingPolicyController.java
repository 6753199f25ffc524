/*
 * Remote EJB view of the local controller contract, adding only a module name constant.
 */
package com.brivilio.nms.policy.chargingpolicy.ejb;

import javax.ejb.Remote;

@Remote
public interface ChargingPolicyController extends ChargingPolicyControllerInternal {
	public final static String MODULE_NAME = "charging";
}
