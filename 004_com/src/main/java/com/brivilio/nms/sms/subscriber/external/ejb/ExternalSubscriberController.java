/*
 * Remote view of the external subscriber lookups, tagged with module name sms.
 */
package com.brivilio.nms.sms.subscriber.external.ejb;

import javax.ejb.Remote;

@Remote
public interface ExternalSubscriberController extends ExternalSubscriberControllerInternal {
    public static String MODULE_NAME="sms";
}
