/*
 * Remote view of the controller, inheriting every operation from the local interface.
 */
package com.brivilio.nms.catalog.charging.cp.ejb;

import javax.ejb.Remote;

@Remote
public interface ChargingPlanController extends ChargingPlanControllerInternal {
	static final String MODULE_NAME = "charging";
}
