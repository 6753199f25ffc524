/*
 * Lists the two selection modes, specific and most active, each with a display name and a numeric
 * code; both lookups scan the constants and return null when nothing matches.
 */
package com.brivilio.nms.monitor.common;

public enum SelectionType
{
	SPECIFIC("Specific", SelectionTypeConstants.SPECIFIC_VALUE),	
	MOST_ACTIVE("Most Active", SelectionTypeConstants.MOST_ACTIVE_VALUE);
	
	private int iValue;
	private String name;
	
	private SelectionType(String name, int value)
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
		return name;
	}
	
	/**
	 * Exact, case-sensitive match, so "Most Active" gives MOST_ACTIVE and "most active" gives
	 * null.
	 */
	public static SelectionType findByName(String name)
	{
		for(SelectionType v : values())
		{
			if(v.getName().equals(name))				
			{
				return v;
			}
		}
		return null;
	}
	
	public static SelectionType findByValue(int val)
	{
		for(SelectionType v : values())
		{
			if(v.getValue() ==  val)				
			{
				return v;
			}
		}
		return null;
	}
	
	/** Numeric values and names of the selection types.
	 *
	 */
	public static class SelectionTypeConstants
	{
		/**
		 * Codes start at 1, so findByValue(0) returns null. The name constants hold the same text
		 * the enum constants use.
		 */
		public static final int MOST_ACTIVE_VALUE = 1;
		public static final int SPECIFIC_VALUE = 2;
		public static final String MOST_ACTIVE_NAME = "Most Active";
		public static final String SPECIFIC_NAME = "Specific";
	}
}
