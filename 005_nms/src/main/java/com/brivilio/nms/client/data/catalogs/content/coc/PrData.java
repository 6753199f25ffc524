/*
 * A port-redirection COC entry whose only state is the clone-traffic flag. asNew copies that flag
 * into a new instance, so each copy is separate from the original.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public final class PrData implements CocDataI
{
	private boolean cloneTraffic;


	public PrData( final boolean iClone )
	{
		cloneTraffic		= iClone;
	}

	public String getIconIdentifier()
	{
		return "pr";
	}


	public CatalogType getCatalogType()
	{
		return CatalogType.COC;
	}


	public CatalogSubType getCatalogSubType()
	{
		return CatalogSubType.IS_MEMBER;
	}


	public EntryDataI asNew()
	{
		return new PrData( cloneTraffic );
	}

	/**
	 * Both this method and getServers return null, where PassAsIsData returns a policy and an
	 * empty array, so callers must null-check before using either result.
	 */
	public UnavailableServersPolicy getServersPolicy()
	{
		return null;
	}

	public CocServer[] getServers()
	{
		return null;
	}

	public CocType getCocType()
	{
		return CocType.PORT_REDIRECTION;
	}

	public PortPolicy getPortPolicy()
	{
		return PortPolicy.ORIGINAL;
	}


	public boolean isCloneTraffic()
	{
		return cloneTraffic;
	}
}
