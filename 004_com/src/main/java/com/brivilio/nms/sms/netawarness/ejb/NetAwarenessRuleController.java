/*
 * Remote view of the net awareness rule controller, adding only a module name.
 */
package com.brivilio.nms.sms.netawarness.ejb;

import javax.ejb.Remote;

@Remote
public interface NetAwarenessRuleController extends NetAwarenessRuleControllerInternal
{
	String MODULE_NAME = "sms";
}
