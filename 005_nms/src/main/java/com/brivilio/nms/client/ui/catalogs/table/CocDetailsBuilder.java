/*
 * Supplies the column headers, the type text and the sort keys for connection-control catalog
 * entries. Its columns are name, description, type and date modified, and the type is derived from
 * the concrete data class of the entry.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvGrData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanRedirData;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.Date;

final class CocDetailsBuilder implements DetailsBuilderI
{
	/**
	 * Localized once, when the class loads. The order must match the COLUMN_OFFSET constants, and
	 * getColumns returns this same array on every call.
	 */
	private static String[] COLUMNS = new String[]
	 { Msgi18n.getString("Catalog.ConnectionControl.Table.NAME"),
	   Msgi18n.getString("Catalog.ConnectionControl.Table.DESCRIPTION"),
	   Msgi18n.getString("Catalog.ConnectionControl.Table.TYPE"),
	   Msgi18n.getString("Catalog.ConnectionControl.Table.DATE_MODIFIED")
	 };

	private final int COLUMN_OFFSET_NAME  = 0;
	private final int COLUMN_OFFSET_DESCR = 1;
	private final int COLUMN_OFFSET_TYPE  = 2;
	private final int COLUMN_OFFSET_DATE  = 3;

	/**
	 * Ignores the column and returns a type name. The instanceof checks run in order and the first
	 * match wins; any other data must be a CocDataI, or the cast fails.
	 */
	public String getDetails (EntryDataI entryData, int column)
	{
		if(entryData instanceof VlanRedirData){
			return CocType.VLAN_REDIRECTION.getName();
		}else if(entryData instanceof IntSrvData){
			return CocType.IS_REDIRECTION.getName();
		}else if(entryData instanceof IntSrvGrData){
			IntSrvGrData g = (IntSrvGrData)entryData;

			// A group whose type equals CHAIN_TYPE is shown as a chain group; any other group is
			// shown as a dynamic group.
			boolean isChain = CocGroupEntity.CHAIN_TYPE.equals( g.getType());
			if(isChain){
				return ViewType.COC_INT_SRV_GR.getName();
			}else{
				return ViewType.COC_INT_SRV_DYN_GR.getName();
			}
		}else if (entryData instanceof VirtSrvData){
			return CocType.VS_REDIRECTION.getName();
		}else if (entryData instanceof WsSrvData){
			return CocType.WS_SRV.getName();
		}

		CocDataI cocDataI = (CocDataI)entryData;
		return cocDataI.getCocType().getName();
	}

	public String[] getColumns ()
	{
		return COLUMNS;
	}

	public Object getCompareObject(CatalogEntry entry, int column )
	{
		switch (column)
		{
		  case COLUMN_OFFSET_NAME:
			  return entry.getName();
		  case COLUMN_OFFSET_DESCR:
			  return entry.getDescription();
		  // The type sort keys do not exactly follow getDetails. Every IntSrvGrData sorts under
		  // ISG_REDIRECTION whether or not it is a chain, and VirtSrvData takes the generic
		  // CocDataI path.
		  case COLUMN_OFFSET_TYPE:
			  if(entry.getData() instanceof  VlanRedirData){
				  return CocType.VLAN_REDIRECTION.getName();
			  }else if(entry.getData() instanceof IntSrvData){
                  return CocType.IS_REDIRECTION.getName();
			  }else if(entry.getData() instanceof IntSrvGrData){
                  return CocType.ISG_REDIRECTION.getName();
			  }else if(entry.getData() instanceof WsSrvData){
                  return CocType.WS_SRV.getName();
			  }
			  return ((CocDataI)entry.getData()).getCocType().getName();
		  case COLUMN_OFFSET_DATE:
			// Returns a Date rather than formatted text, so this column sorts by time.
			return new Date( entry.getLastChanged() );
		  default:
				// Columns after the date have no sort key.
				return null;
		}
	}
}
