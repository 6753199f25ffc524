/*
 * Host catalog entry data for a country classification list, keeping the selected countries and a
 * file path alongside the EntryScope held by HostData. It reports itself as an expandable HOST
 * list member with the countryClassification icon.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;

public class CountryClassificationData extends HostData{
	/**
	 * The constructor that takes only a file path leaves this null, so getCountries returns null
	 * for such objects.
	 */
	private  String[] countries;
	private final String filePath;

	public CountryClassificationData(EntryScope entryScope,String[] countriesList,String filePath) {
		super(entryScope);
		this.countries=countriesList;
		this.filePath=filePath;
		
	}
	
	public CountryClassificationData(EntryScope entryScope,String filePath) {
		super(entryScope);
		this.filePath=filePath;
		
	}

	public HostEntryType getHostEntryType() {
		return HostEntryType.LIST;
	}

	public boolean isExpandable() {
		return true;
	}

	/**
	 * Gives null rather than a new entry.
	 */
	public EntryDataI asNew() {
		return null;
	}

	public CatalogSubType getCatalogSubType() {
		return CatalogSubType.HOST_MEMBER;
	}

	public String getIconIdentifier() {
		
		return "countryClassification";
	}

	public CatalogType getCatalogType() {
		return CatalogType.HOST;
	}

	public String[] getCountries() {
		return this.countries;
	}
	public String getFilePath() {
		return filePath;
	}
	
}
