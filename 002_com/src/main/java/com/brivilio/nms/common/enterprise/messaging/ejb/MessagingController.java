package com.brivilio.nms.common.enterprise.messaging.ejb;

import javax.ejb.Remote;

/**
 * Remote view of the messaging operations; it adds only the module name.
 */
@Remote
public interface MessagingController extends MessagingControllerInternal {
    /**
     * Public, static and final without the keywords, as every interface field is.
     */
    final static String MODULE_NAME = "config";
}
