/*
 * Remote EJB view of the local rule definition operations, plus a module constant.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import javax.ejb.Remote;

@Remote
public interface RuleDefinitionController extends
		RuleDefinitionControllerInternal {
	public static final String MODULE_NAME = "sms";

}
