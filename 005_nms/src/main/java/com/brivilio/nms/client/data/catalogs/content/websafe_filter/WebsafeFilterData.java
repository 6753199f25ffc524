/*
 * Immutable value for one web-safe filter catalog entry: the chosen action and a captive-portal
 * string. It always reports the WEBSAFE_FILTERS catalog and its icon, and has no sub-type.
 * Equality and hashing cover both fields, so two entries with the same action and portal are
 * interchangeable.
 */
package com.brivilio.nms.client.data.catalogs.content.websafe_filter;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public final class WebsafeFilterData implements EntryDataI {
	
	private final WebsafeActionEnum websafeAction;
	private final String captivePortal;
	
	public WebsafeFilterData(WebsafeActionEnum websafeAction, String captivePortal)
	{
		this.websafeAction = websafeAction;
		this.captivePortal = captivePortal;
	}

	@Override
	public String getIconIdentifier() {
		return CatalogType.WEBSAFE_FILTERS.getIconIdentifier();
	}

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.WEBSAFE_FILTERS;
	}

	@Override
	public CatalogSubType getCatalogSubType() {
		// Returns null because this catalog type defines no sub-types.
		return null;
	}

	@Override
	public EntryDataI asNew() {
		// Both fields are final, so the copy shares their values and compares equal to this
		// instance.
		return new WebsafeFilterData(websafeAction, captivePortal);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field contributes 0. This keeps the hash consistent with equals, which treats two
		// nulls as equal.
		result = prime * result + ((captivePortal == null) ? 0 : captivePortal.hashCode());
		result = prime * result + ((websafeAction == null) ? 0 : websafeAction.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WebsafeFilterData other = (WebsafeFilterData) obj;
		if (captivePortal == null) {
			if (other.captivePortal != null)
				return false;
		} else if (!captivePortal.equals(other.captivePortal))
			return false;
		// Reference comparison is enough for enum constants, because each constant exists exactly
		// once.
		if (websafeAction != other.websafeAction)
			return false;
		return true;
	}

	public WebsafeActionEnum getWebsafeAction() {
		return websafeAction;
	}

	public String getCaptivePortal() {
		return captivePortal;
	}

}
