package com.brivilio.nms.client.data.common;

/**
 * Cms objects must implement CmsObjIdI. the CmsObjIdI must contain at least enough information to
 * uniquely identify the CmsObjId in the cmsObjType. (it can return a specific instance of CmsObjIdI)
 */
public interface CmsObjIdI {
    /**
     * The id is unique only within a single CmsObjType, not across types.
     */
    public int getId();
}
