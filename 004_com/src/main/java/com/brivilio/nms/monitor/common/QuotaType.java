package com.brivilio.nms.monitor.common;

/**
 * The period of a monitored quota, with a display name and a numeric value.
 */
public enum QuotaType
{
	MONTHLY("Monthly", 1),
	DAILY("Daily", 2)
	;
	private int iValue;
	private String name;

	private QuotaType(String name, int value)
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

	/**
	 * Matching is exact against the display name. An unknown name returns null.
	 */
	public static QuotaType findByName(String name)
	{
		for(QuotaType value : QuotaType.values())
		{
			if (value.getName().equals(name))
				return value;
		}
		return null;
	}

	/**
	 * Only 1 and 2 are defined; any other value, including 0, returns null.
	 */
	public static QuotaType findByValue(int val)
	{
		for(QuotaType value : QuotaType.values())
		{
			if (value.getValue() == val)
				return value;
		}
		return null;
	}
}
