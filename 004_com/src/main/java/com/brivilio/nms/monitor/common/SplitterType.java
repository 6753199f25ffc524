/*
 * Lists the kinds a monitor split can use, each pairing a display name with a numeric code, with
 * lookups by name or code. The MonitorEnum category checks are worked out from the code, so a
 * constant's category follows its code value. Codes run from 1 to 10 but not in declaration order.
 */
package com.brivilio.nms.monitor.common;

public enum SplitterType implements MonitorEnum
{
	HOSTS("Host", SplitterTypeConstants.HOST_VALUE),
	INTERNAL_HOSTe("Internal Host", SplitterTypeConstants.INTERNAL_HOST_VALUE),
	EXTERNAL_HOST("External Host", SplitterTypeConstants.EXTERNAL_HOST_VALUE),
	PROTOCOLS("Protocol", SplitterTypeConstants.PROTOCOL_VALUE),
	SUBSCRIBER("Subscriber", SplitterTypeConstants.SUBSCRIBER_VALUE),
	SERVICE_PLAN("Service Plan", SplitterTypeConstants.SERVICE_PLAN_VALUE),
	NET_ENFORCER("NetEnforcer", SplitterTypeConstants.NET_ENFORCER_VALUE),
	LINE("Line", SplitterTypeConstants.LINE_VALUE),
	PIPE("Pipe", SplitterTypeConstants.PIPE_VALUE),
	VC("Virtual Channel", SplitterTypeConstants.VC_VALUE);
	
	

	private int iValue;
	private String name;

	private SplitterType(String name, int value)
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
	 * Exact, case-sensitive name match that returns null when none matches; HOSTS is found by
	 * "Host", not "Hosts".
	 */
	public static SplitterType findByName(String name)
	{
		for(SplitterType v : values())
		{
			if(v.getName().equals(name))				
			{
				return v;
			}
		}
		return null;
	}
	
	public static SplitterType findByValue(int val)
	{
		for(SplitterType v : values())
		{
			if(v.getValue() ==  val)				
			{
				return v;
			}
		}
		return null;
	}
	
	public static class SplitterTypeConstants
	{
		/**
		 * Each constant has its own code, but declaration order differs: SUBSCRIBER is 7 while
		 * INTERNAL_HOSTe is 8.
		 */
		public static final int HOST_VALUE = 1;
		public static final int INTERNAL_HOST_VALUE = 8;
		public static final int EXTERNAL_HOST_VALUE = 9;
		public static final int PROTOCOL_VALUE = 2;
		public static final int SUBSCRIBER_VALUE = 7;
		public static final int SERVICE_PLAN_VALUE = 10;
		public static final int NET_ENFORCER_VALUE = 3;
		public static final int LINE_VALUE = 4;
		public static final int PIPE_VALUE = 5;
		public static final int VC_VALUE = 6;
	}
	
	/** returns if sub type is rule splitter type */	
	@Override
	public boolean isRule() 
	{
		// NetEnforcer, line, pipe and virtual channel (codes 3 to 6) count as rule types. The
		// non-short-circuit | checks every comparison but gives the same result as || here.
		int value = this.getValue();
		return value == SplitterTypeConstants.NET_ENFORCER_VALUE |
			   value == SplitterTypeConstants.LINE_VALUE |
			   value == SplitterTypeConstants.PIPE_VALUE | 
			   value == SplitterTypeConstants.VC_VALUE;
	}
	
	/** returns if sub type is Protocol splitter type */
	@Override
	public boolean isProtocol() 
	{
		int value = this.getValue();
		return value == SplitterTypeConstants.PROTOCOL_VALUE;
	}
	
	/** returns if sub type is Host splitter type */
	@Override
	public boolean isHost() 
	{
		// Host, internal host and external host (codes 1, 8 and 9) all count as host types.
		int value = this.getValue();
		return value == SplitterTypeConstants.HOST_VALUE |
               value == SplitterTypeConstants.INTERNAL_HOST_VALUE |
               value == SplitterTypeConstants.EXTERNAL_HOST_VALUE;
	}
	
	@Override
	public boolean isSubscriber()
	{
		int value = this.getValue();
		// Only SUBSCRIBER, code 7, passes this check.
		return value == SplitterTypeConstants.SUBSCRIBER_VALUE;
	}
	
	/** returns if sub type is Conversation splitter type */
	@Override
	public boolean isConversation() {
		// Every constant returns false for the conversation, service plan subscriber and quota
		// checks.
		return false;
	}
	
	/** returns if sub type is Service Plan splitter type */
	@Override
	public boolean isServicePlan()	{
		int value = this.getValue();
		// Only SERVICE_PLAN, code 10, counts as a service plan type.
		return value == SplitterTypeConstants.SERVICE_PLAN_VALUE;
	}
	
	/** returns if sub type is Service Plan Subscriber splitter type */
	@Override
	public boolean isServicePlanSubscriber()	{
		return false;
	}
	
	@Override
	public boolean isQuotaInSP()	{
		return false;
	}
}
