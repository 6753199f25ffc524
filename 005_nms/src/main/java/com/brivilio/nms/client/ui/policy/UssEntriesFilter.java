package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.uss.UssData;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;

/**
 * USS entries filter, <br>
 * Allows filter signatures according to next logic: <br>
 * <ul>
 * <li>Entries that are not USS entries are always accepted</li>
 * <li>USS entries are accepted if the device supports a start page capability</li>
 * <li>otherwise only Any items are accepted</li>
 * </ul>
 *
 */
final class UssEntriesFilter implements EntriesFilterI
{

	public UssEntriesFilter()
	{
	}

	@Override
	public CatalogEntry[] filter(CatalogEntry[] entries, RefType refType, Context context)
	{
		CatalogEntry curCatalogEntry;
		ArrayList<CatalogEntry> tempEntries = new ArrayList<CatalogEntry>();
		CatalogEntry[] resultEntries;
		
		// Keeps input order; refType is not used in the decision.
		for (int i = 0; i < entries.length; i++)
		{
			curCatalogEntry = entries[i];
			
			boolean b_ok = this.canAdd(curCatalogEntry, context);
			if (b_ok)
			{
				tempEntries.add(curCatalogEntry);
			}
					
		} // end for
		
		resultEntries = new CatalogEntry[tempEntries.size()];
		tempEntries.toArray(resultEntries);
		
		return resultEntries;

	} // end filter(CatalogEntry[], RefType, Context)
	
	/**
	 * Can be added does current catalog entry can be added to displaying items
	 * @param entry - catalog entry
	 * @param context - context which contains device and appropriate references to static data
	 * @return - true if entry can be added, false otherwise
	 */
	private boolean canAdd(CatalogEntry entry, Context context)
	{
		// Only entries whose data is UssData are restricted; every other entry passes.
		if (entry.getData() instanceof UssData)
		{
			// Devices supporting a start page capability accept all USS entries
			if (context.getDevice().isCapabilitySupported(Property.neSupportStartPage1)
					|| context.getDevice().isCapabilitySupported(Property.neSupportStartPage2))
			{
				return true;
			}
			else
			{
				// Without it, only entries whose id isAny accepts are kept.
				return UssData.isAny(entry.getId());
			}
		}
		else
		{
			return true;
		}
		
	} // end canAdd(CatalogEntry, Context);
}
