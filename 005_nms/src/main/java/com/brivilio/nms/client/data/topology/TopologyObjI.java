package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;

// ----------------------------------------------------------------------------

/**
 * A supertype for topology related objects, which defines the child type of an
 * object and keeps the object's tube id path.
 */
public interface TopologyObjI extends CmsObjI
{

    /**
     * Gets the type of devices child.
     *
     * @return type of child
     */
    CmsObjType getChildType();

    /**
     * Returns whether or not the type of the child that should be attached to
     * the current item is as expected.
     *
     * @return true if the child is of the expected type, else - false
     */
    boolean isChildType(CmsObjType type);

    /** Gets tube id path. 
     * 
     * @return tube id path
     */
    TubeIdPath getTubeIdPath();
}
