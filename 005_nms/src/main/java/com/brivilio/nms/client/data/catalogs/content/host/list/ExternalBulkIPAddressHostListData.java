/*
 * Host catalog list entry that stores only a file path alongside the EntryScope held by HostData.
 * It reports itself as a non-expandable HOST member with the textFileHostList icon.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;

public class ExternalBulkIPAddressHostListData extends HostData {

		private final String filePath;

	public ExternalBulkIPAddressHostListData(final EntryScope entryScope, final String filePath) {
    	
		super(entryScope);
		this.filePath = filePath;
				
		
    }

    public boolean isExpandable() {
        return false;
    }

   

    public String getIconIdentifier() {
        return "textFileHostList";
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    public HostEntryType getHostEntryType() {
        return HostEntryType.LIST;
    }

    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.HOST_MEMBER;
    }

	@Override
	public EntryDataI asNew() {
		// The copy keeps the same scope and file path; since the class holds no items, there are
		// no ids to regenerate.
		return new ExternalBulkIPAddressHostListData(getEntryScope(), getFilePath());
	}
	public String getFilePath() {
        return filePath;
    }
	
	

}
