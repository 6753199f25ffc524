/*
 * Narrows the catalog entries offered for a TOS cell, keeping their order. An entry whose data is
 * UssData is kept only when the device lacks neSupportStartPage1 or TosData.isIgnoreTos accepts
 * its id. Every other entry is kept.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.tos.TosData;
import com.brivilio.nms.client.data.catalogs.content.uss.UssData;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;

final class TosEntriesFilter implements EntriesFilterI
{
  public TosEntriesFilter()
  {
  }

  @Override
  public CatalogEntry[] filter(CatalogEntry[] catalogEntries, RefType refType, Context context)
  {
    ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>();
    for (int i = 0; i < catalogEntries.length; i++)
    {
      CatalogEntry catalogEntry = catalogEntries[i];
      if (canAdd(catalogEntry, context))
        list.add(catalogEntry);
    }
    CatalogEntry[] entries = new CatalogEntry[list.size()];
    list.toArray(entries);
    return entries;
  }

  private boolean canAdd(CatalogEntry catalogEntry, Context context)
  {
    // Only UssData entries are tested against the device capability; every other entry passes.
    if (catalogEntry.getData() instanceof UssData)
    {
      if (context.getDevice().isCapabilitySupported(Property.neSupportStartPage1))
      {
        return TosData.isIgnoreTos(catalogEntry.getId());
      }
      else
        return true;
    }
    else
      return true;
  }
}
