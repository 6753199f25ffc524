/*
 * Lists the actions taken when a server reaches capacity: bypass, re-dispatch or block. Each has a
 * label and a CocEntity integer code. getEnumValueByInt scans values(), compares the boxed code by
 * value, and returns the first match, or null for a null or unknown code.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum SrvCapacityReachAction {
	Bypass("Bypass", CocEntity.COC_SERVER_CAPACITY_REACHED_ACTION_BYPASS), Redispatch(
		"Re-dispatch", CocEntity.COC_SERVER_CAPACITY_REACHED_ACTION_REDISPATCH), Block(
		"Block", CocEntity.COC_SERVER_CAPACITY_REACHED_ACTION_BLOCK);

	private final String label;
	private final int value;
	
	
	SrvCapacityReachAction( String sLabel, int value )
	{
		this.label = sLabel;
		this.value = value;
	}
	
	public String getLabel()
	{
		return label;
	}

	@Override
	public String toString()
	{
		return label;
	}

	public int getValue()
	{
		return value;
	}

	public static SrvCapacityReachAction getEnumValueByInt( Integer value )
	{
		if( value == null )
		{
			return null;
		}
		for( SrvCapacityReachAction cur : values() )
		{
			if( value.equals( cur.getValue() ) )
			{
				return cur;
			}
		}
		return null;
	}
}
