/*
 * Pairs the active and inactive admin states with display labels and CocEntity integer codes.
 * getEnumValueByInt turns a stored code back into a constant and returns null for a null or
 * unmatched code.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum SrvAdminStatus {
	Active("Active", CocEntity.COC_ADMIN_STATUS_ACTIVE), InActive
		("In-Active", CocEntity.COC_ADMIN_STATUS_UNACTIVE);

	private final String label;
	private final int value;
	
	
	SrvAdminStatus( String sLabel, int value )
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

	public static SrvAdminStatus getEnumValueByInt( Integer value )
	{
		if( value == null )
		{
			return null;
		}
		for( SrvAdminStatus cur : values() )
		{
			if( value.equals( cur.getValue() ) )
			{
				return cur;
			}
		}
		return null;
	}
}
