/*
 * Contract for the column headers, cell detail text and sort keys of each catalog type, with
 * column indexes counted from zero.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

interface DetailsBuilderI
{
	public String getDetails(EntryDataI entryData , int column );
	public Object getCompareObject(CatalogEntry entry, int column );
	public String[] getColumns();
}
