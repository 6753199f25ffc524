/*
 * Remote view of the subscriber controller, exposing every SubscriberControllerInternal operation
 * and tagged with module name sms.
 */
package com.brivilio.nms.sms.subscriber.ejb;

import javax.ejb.Remote;

@Remote
public interface SubscriberController extends SubscriberControllerInternal {
    String MODULE_NAME="sms";
}
