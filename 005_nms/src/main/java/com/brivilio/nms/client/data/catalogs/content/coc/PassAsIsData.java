/*
 * A stateless singleton COC entry for passing traffic as is. Every getter returns a fixed value,
 * and it has no servers. asNew hands back the same shared instance, so all callers see identical
 * data.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public final class PassAsIsData implements CocDataI {
	
	public static final PassAsIsData INSTANCE = new PassAsIsData();

	private PassAsIsData() {}

	public String getIconIdentifier() {
		return "passAsIs";
	}

	public CatalogSubType getCatalogSubType() {
		return CatalogSubType.IS_MEMBER;
	}

	public EntryDataI asNew() {
		return this;
	}

	public boolean isCloneTraffic() {
		return false;
	}

	public CatalogType getCatalogType() {
		return CatalogType.COC;
	}

	public CocType getCocType() {
		return CocType.PASS_AS_IS;
	}

	public PortPolicy getPortPolicy() {
		return PortPolicy.ORIGINAL;
	}

	public CocServer[] getServers() {
		// Returns a new empty array rather than null, so callers can iterate the result without a
		// check.
		return new CocServer[0];
	}

	public UnavailableServersPolicy getServersPolicy() {
		return UnavailableServersPolicy.UNAVAIL_PASS_AS_IS;
	}
}
