/*
 * Lists the rate limit choices. Each label is a localized string looked up through Msgi18n once,
 * when the enum is initialized, and toString returns that label for display.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum RateLimitType
{
	NoLimit ( Msgi18n.getString("RateLimitType.NO_LIMIT") ),
	BlockServer 	( Msgi18n.getString("RateLimitType.BLOCK_SERVER") ),
	RateLimit 	( Msgi18n.getString("RateLimitType.RATE_LIMIT") );

	private final String label;

	private RateLimitType( String sLabel )
	{
		this.label = sLabel;
	}

	public String getLabel()
	{
		return this.label;
	}

	//
	// Overriding Object
	//
	@Override
	public String toString()
	{
		return this.label;
	}

}
