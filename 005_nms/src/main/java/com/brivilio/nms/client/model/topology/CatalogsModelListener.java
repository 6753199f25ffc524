/*
 * Receives CatalogsModel change events: one call for each inserted, changed or removed entry, and
 * catalogDataChanged when a whole catalog type's list is replaced.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;

public interface CatalogsModelListener {

    public void catalogEntryChanged(CatalogEntry catalogEntry);
    public void catalogEntryRemoved(CatalogEntry catalogEntry);
    public void catalogEntryInserted(CatalogEntry catalogEntry);
    public void catalogDataChanged(CatalogType catalogType);
}
