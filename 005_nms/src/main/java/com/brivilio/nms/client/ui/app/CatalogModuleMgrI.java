/*
 * Module-manager contract for catalog modules, giving access to the selected catalog type, parent
 * object, current selections, and single-selection and shortcut flags.
 */
package com.brivilio.nms.client.ui.app;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjI;

import java.util.ArrayList;

/**
 * A catalog module is a container/manager of multiple catalogs
 */
public  interface CatalogModuleMgrI extends ModuleMgrI
{
    public CatalogType getSelectedCatalogType();
    public CmsObjI getParentObj();
    public ArrayList getSelections();
    public boolean isSelectionShortcut();
    public boolean isSingleSelection();
}
