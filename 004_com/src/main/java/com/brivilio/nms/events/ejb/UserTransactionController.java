/*
 * Exposes the local event-cleanup operations remotely and adds only a module-name constant.
 */
package com.brivilio.nms.events.ejb;

import javax.ejb.Remote;

@Remote
public interface UserTransactionController extends UserTransactionControllerInternal{
    public static final String MODULE_NAME = "events";

}
