package com.brivilio.nms.client.model.groups;

import com.brivilio.nms.client.data.common.CmsObjI;

public interface GroupsModelListener {

	/** occurs when all groups are changed */

    public void groupsChanged(CmsObjI[] updatedGroups);

    /** occurs when a group is deleted */

    public void groupsDeleted(CmsObjI deletedGroup);

    /**
     * Called after the group is added to the model.
     */
    public void groupAdded(CmsObjI groupAdded);
    
    /**
     * oldVersion is the group passed in by the caller, not the instance removed from the model.
     */
    public void groupContentChanged(CmsObjI oldVersion, CmsObjI newVersion);

}
