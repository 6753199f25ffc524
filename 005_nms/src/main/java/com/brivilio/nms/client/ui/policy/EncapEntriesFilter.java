/*
 * Catalog entry filter that keeps, in their input order, the entries a device can take as
 * encapsulation; an empty input gives an empty array. A VLAN entry passes whenever the device
 * supports VLAN types, and without that support only a single tag with the Any TPID passes. Every
 * other entry passes only if the device supports encapsulation.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.ui.catalogs.views.vlan.TPID;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;

final class EncapEntriesFilter implements EntriesFilterI{

	public EncapEntriesFilter() {
		// NOP
	}
	
	@Override
	public CatalogEntry[] filter(CatalogEntry[] entries, RefType refType, Context context) {
		ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>();
		
		for(int i=0; i<entries.length; i++) {
			CatalogEntry entry = entries[i];
			if(canAdd(entry, context)) {
				list.add(entry);
			}
		}
		
		CatalogEntry[] entries2 = new CatalogEntry[list.size()];
		list.toArray(entries2);
		
		return entries2;
	}
	
	private boolean canAdd(CatalogEntry entry, Context context) {
		if(entry.getData() instanceof VlanData) {
			if(context.getDevice().isCapabilitySupported(Property.vlanTypeSupport)) {
				return true;
			} else {
				VlanData data = (VlanData)entry.getData();
				// A range such as tag 100 to tagLast 200 is rejected here, while tag 100 to 100
				// goes on to the TPID check.
				if(data.getTagLast() != data.getTag()) //single vlan tags are supported anyway
					return false;

				//without VLAN type support only the Any TPID is accepted
				return TPID.Any.equals(data.getTpid());
			}
		} else
			return context.getDevice().isCapabilitySupported(Property.encapsulationSupport);
	}
}
