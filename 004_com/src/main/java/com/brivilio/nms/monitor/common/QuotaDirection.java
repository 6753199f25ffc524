/*
 * Maps each quota direction to a display name and an int code, and looks a direction up by either;
 * a name or code that no constant carries yields null, not an exception.
 */
package com.brivilio.nms.monitor.common;

/**
 * The traffic direction a quota counts: both directions (0), incoming (1) or outgoing (2).
 */
public enum QuotaDirection
{
	BOTH_BANDWIDTH("Both", 0),
	IN_BANDWIDTH("In", 1),
	OUT_BANDWIDTH("Out", 2)
	;
	private int iValue;
	private String name;

	private QuotaDirection(String name, int value)
	{
		this.name = name;
		iValue = value;
	}

	public int getValue()
	{
		return iValue;
	}

	public String getName()
	{
		return this.name;
	}

	public static QuotaDirection findByName(String name)
	{
		for(QuotaDirection value : QuotaDirection.values())
		{
			// Matching is exact and case-sensitive, so a null name finds no direction.
			if (value.getName().equals(name))
				return value;
		}
		return null;
	}

	public static QuotaDirection findByValue(int val)
	{
		for(QuotaDirection value : QuotaDirection.values())
		{
			if (value.getValue() == val)
				return value;
		}
		return null;
	}
}
