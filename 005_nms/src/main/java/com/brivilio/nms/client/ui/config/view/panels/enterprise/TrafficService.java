package com.brivilio.nms.client.ui.config.view.panels.enterprise;

/**
 * A WebSafe traffic service offered in the URL filtering panel's combo: the catalog entry's
 * local ID and the name shown for it.
 */
public class TrafficService
{
	private Integer localId;
	private String name;

	public TrafficService( Integer localId, String name )
	{
		this.localId = localId;
		this.name = name;
	}

	public Integer getLocalId()
	{
		return localId;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Combos show an entry by its toString, so this is the name shown.
	 */
	@Override
	public String toString()
	{
		return name;
	}
}
