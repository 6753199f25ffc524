/*
 * Narrows service catalog entries to those the device can run. filter keeps the input order and
 * returns a new array of the entries canAdd accepts. canAdd always rejects monitor service groups,
 * then ties HTTPS-content and user-defined-signature secondary members, and primary members
 * holding a specific host, to the matching device capability. All other entries pass.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;

final class ServiceEntriesFilter implements EntriesFilterI
{
	public ServiceEntriesFilter()
	{}

	public CatalogEntry[] filter(CatalogEntry[] catalogEntries, RefType refType, Context context)
	{
		ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>();
		for (int i = 0; i < catalogEntries.length; i++)
		{
			CatalogEntry catalogEntry = catalogEntries[i];
			if (canAdd(catalogEntry, context))
			{
				list.add(catalogEntry);
			}
		}

		CatalogEntry[] entries = new CatalogEntry[list.size()];
		list.toArray(entries);
		return entries;
	}

	private boolean canAdd(CatalogEntry catalogEntry, Context context)
	{
		// Monitor service groups never pass, whatever the device supports.
		if (CatalogSubType.MON_SERVICE_GROUP.equals(catalogEntry.getData().getCatalogSubType()))
		{
			return false;
		}

		if (catalogEntry.getData() instanceof SecondaryMemberData)
		{
			SecondaryMemberData d = (SecondaryMemberData) catalogEntry.getData();
			// HTTPS content is tested before UDS, so an entry marked as both depends only on
			// neSupportHttpsContent.
			if (d.isHttpsContent())
			{
				return context.getDevice().isCapabilitySupported(Property.neSupportHttpsContent);
			}
			else if (d.isUds())
			{
				return context.getDevice().isCapabilitySupported(Property.userDefinedSignature);
			}
		}

		// Primary members pass unless they hold a host other than "any", in which case IP
		// filtering support decides.
		if (catalogEntry.getData() instanceof PrimaryMemberData)
		{
			PrimaryMemberData d = (PrimaryMemberData) catalogEntry.getData();
			if (d.containHostNotAny())
			{
				return context.getDevice().isCapabilitySupported(Property.neSupportIPFiltering);
			}
		}

		return true;
	}
}
