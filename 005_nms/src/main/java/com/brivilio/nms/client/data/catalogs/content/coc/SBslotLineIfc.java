/*
 * A read-only view of a slot line's label, SB id and SB port.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

public interface SBslotLineIfc
{
	String getLabel();

	int getSbId();

	int getSbPort();
}
