/*
 * Remote EJB view of all local service plan operations, plus a module constant.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import javax.ejb.Remote;

@Remote
public interface ServicePlanController extends ServicePlanControllerInternal {
	public static final String MODULE_NAME = "sms";
	
}
