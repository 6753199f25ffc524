package com.brivilio.nms.client.ui.app;

import com.brivilio.nms.client.data.common.CmsObjI;

/**
 * A catalogs module manager is a container of multiple catalogs
 */
public interface CatalogsModuleMgrI
{
    /**
     * Returns the catalog object currently selected, or null if none.
     */
    public CmsObjI getSelectedCmsObj();
}
