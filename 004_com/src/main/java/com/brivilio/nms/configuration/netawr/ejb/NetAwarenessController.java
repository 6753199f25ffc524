/*
 * Remote view of the net awareness controller; it adds only the MODULE_NAME constant.
 */
package com.brivilio.nms.configuration.netawr.ejb;

import javax.ejb.Remote;

@Remote
public interface NetAwarenessController extends NetAwarenessControllerInternal {
    public static final String MODULE_NAME = "config";
}
