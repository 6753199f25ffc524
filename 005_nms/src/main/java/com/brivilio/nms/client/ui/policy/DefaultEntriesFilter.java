/*
 * A pass-through entries filter: filter returns the same array instance it receives, and canAdd
 * accepts every entry.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.policy.RefType;

final class DefaultEntriesFilter implements EntriesFilterI {

	@Override
	public CatalogEntry[] filter(CatalogEntry[] catalogEntries, RefType refType, EntriesFilterI.Context context) {
		return catalogEntries; 
	}

	public boolean canAdd(CatalogEntry catalogEntry) {
		return true;
	}
	
}
