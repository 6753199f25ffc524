/*
 * Fallback builder for catalog types that have no builder of their own: its columns are name,
 * description and date modified, with no type-specific details.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Comparator;
import java.util.Date;

final class DefaultDetailsBuilder implements DetailsBuilderI
{
	/**
	 * Built once, when the class loads; the indexes match the COLUMN_OFFSET constants.
	 */
	private static String[] COLUMNS = new String[]
	 { Msgi18n.getString("Catalog.Common.Table.NAME"),
	   Msgi18n.getString("Catalog.Common.Table.DESCRIPTION"),
	   Msgi18n.getString("Catalog.Common.Table.DATE_MODIFIED")
	 };

	private final int COLUMN_OFFSET_NAME  = 0;
	private final int COLUMN_OFFSET_DESCR = 1;
	private final int COLUMN_OFFSET_DATE  = 2;

	public String getDetails (EntryDataI entryData, int column)
	{
		// Every entry and every column gets the same localized not-available text.
		return Msgi18n.getString("Catalog.Common.Table.NA");
	}

	public String[] getColumns ()
	{
		return COLUMNS;
	}
		
	public Comparator getComparator()
	{
		return null;
	}

	/**
	 * Name and description compare as returned. The date becomes a Date so that it sorts by time,
	 * and any other column yields null.
	 */
	public Object getCompareObject(CatalogEntry entry, int column )
	{
		switch (column)
		{
		  case COLUMN_OFFSET_NAME:
			  return entry.getName();
		  case COLUMN_OFFSET_DESCR:
			  return entry.getDescription();
		  case COLUMN_OFFSET_DATE:
			return new Date( entry.getLastChanged() );
		  default:
				return null;
		}
	}
}
