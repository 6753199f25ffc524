/*
 * Lists three period types, each with a display name and a number from 1 to 3. findByName matches
 * the display name exactly and case-sensitively, findByValue matches the number, and both return
 * null when nothing matches.
 */
package com.brivilio.nms.monitor.common;

/**
 * Typical period types, each with a display name and a numeric value
 *
 */
public enum TypicalType
{
	DAY("Day", 1),
	WEEK("Week", 2),
	MOBILE("Mobile", 3)
	;
	private int iValue;
	private String name;

	private TypicalType(String name, int value)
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

	public static TypicalType findByName(String name)
	{
		for(TypicalType value : TypicalType.values())
		{
			if (value.getName().equals(name))
				return value;
		}
		return null;
	}

	public static TypicalType findByValue(int val)
	{
		for(TypicalType value : TypicalType.values())
		{
			if (value.getValue() == val)
				return value;
		}
		return null;
	}

	/**
	 * Repeats the numbers as compile-time int constants, usable as switch case labels where
	 * getValue() is not; they must stay equal to the enum's values.
	 */
	public static class TypicalTypeConstants
	{
		final public static int DAY_VALUE = 1;
		final public static int WEEK_VALUE = 2;
		final public static int MOBILE_VALUE = 3;
	}

}
