package com.brivilio.nms.events.ejb;

import javax.ejb.Remote;

/**
 * This Interface is the API for the event service
 *
 */
@Remote
public interface EventCacheController extends EventCacheControllerInternal
{
    /**
     * Module name for the remote view of the event cache service.
     */
    static final String MODULE_NAME = "events";
}
