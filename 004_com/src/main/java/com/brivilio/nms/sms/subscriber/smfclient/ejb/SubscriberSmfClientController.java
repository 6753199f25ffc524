/*
 * Remote view of the local subscriber controller operations, plus a module name.
 */
package com.brivilio.nms.sms.subscriber.smfclient.ejb;

import javax.ejb.Remote;

@Remote
public interface SubscriberSmfClientController extends
		SubscriberSmfClientControllerInternal {
	public static final String MODULE_NAME = "sms";
}
