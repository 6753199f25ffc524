/*
 * Lists the scope limiter kinds, each pairing a display name with a numeric code from the nested
 * constants class, and offers a linear lookup by either one. As a MonitorEnum, every constant
 * reports itself as a rule type and as none of the other categories.
 */
package com.brivilio.nms.monitor.common;

public enum ScopeLimiterType implements MonitorEnum
{
	ENTERPRISE("Enterprise", ScopeLimiterTypeConstants.ENTERPRISE_VALUE),
	NET_ENFORCER("NetEnforcer", ScopeLimiterTypeConstants.NET_ENFORCER_VALUE),
	LINE("Line", ScopeLimiterTypeConstants.LINE_VALUE),
	PIPE("Pipe", ScopeLimiterTypeConstants.PIPE_VALUE),
	VC("Virtual Channel", ScopeLimiterTypeConstants.VC_VALUE),
	PIPE_INSTANCE("Pipe Instance", ScopeLimiterTypeConstants.PIPE_INSTANCE_VALUE),
	VC_INSTANCE("Virtual Channel Instance", ScopeLimiterTypeConstants.VC_INSTANCE_VALUE),
	ALL("All", ScopeLimiterTypeConstants.ALL_VALUE);

	/**
	 * Numeric code taken from ScopeLimiterTypeConstants; findByValue matches on it.
	 */
	private int iValue;
	private String name;

	private ScopeLimiterType(String name, int value)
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
	 * Scans values() in declaration order for an exact, case-sensitive name match. For example,
	 * "Virtual Channel" gives VC while "VC" gives null, and a null argument also gives null
	 * because equals(null) is false.
	 */
	public static ScopeLimiterType findByName(String name)
	{
		for(ScopeLimiterType v : values())
		{
			if(v.getName().equals(name))				
			{
				return v;
			}
		}
		return null;
	}
	
	/**
	 * Each constant has its own code from 0 to 7, so at most one can match; for example, 5 gives
	 * PIPE_INSTANCE and 8 gives null.
	 */
	public static ScopeLimiterType findByValue(int val)
	{
		for(ScopeLimiterType v : values())
		{
			if(v.getValue() ==  val)				
			{
				return v;
			}
		}
		return null;
	}
	
	/** Numeric values of the scope limiter types.
	 *
	 */
	public static class ScopeLimiterTypeConstants
	{
		public static final int ENTERPRISE_VALUE = 0;
		public static final int NET_ENFORCER_VALUE = 1;
		public static final int LINE_VALUE = 2;
		public static final int PIPE_VALUE = 3;
		public static final int VC_VALUE = 4;
		public static final int PIPE_INSTANCE_VALUE = 5;
		public static final int VC_INSTANCE_VALUE = 6;
		public static final int ALL_VALUE = 7;
	}
	
	/* returns if sub type is rule scope limiter type */
	@Override
	public boolean isRule() {
		// Every constant, ALL included, counts as a rule scope limiter, and the category checks
		// below return false for all of them.
		return true;
	}
	
	/** returns if sub type is Protocol scope limiter type */
	@Override
	public boolean isProtocol() {
		return false;
	}
	
	/** returns if sub type is Host scope limiter type */
	@Override
	public boolean isHost() {
		return false;
	}
	
	/** returns if sub type is Conversation scope limiter type */
	@Override
	public boolean isConversation() {
		return false;
	}
	
	@Override
	public boolean isSubscriber()
	{
		return false;
	}
	
	@Override
	public boolean isServicePlan()
	{
		return false;
	}
	
	@Override
	public boolean isServicePlanSubscriber()
	{
		return false;
	}
	
	@Override
	public boolean isQuotaInSP()
	{
		return false;
	}

}
