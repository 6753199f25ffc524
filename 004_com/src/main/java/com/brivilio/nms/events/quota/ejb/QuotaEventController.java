/*
 * Remote view of the controller, obtained by QuotaEventHelper's lookups.
 */
package com.brivilio.nms.events.quota.ejb;

import javax.ejb.Remote;

@Remote
public interface QuotaEventController extends QuotaEventControllerInternal {

    public final static String MODULE_NAME = "events";

}
