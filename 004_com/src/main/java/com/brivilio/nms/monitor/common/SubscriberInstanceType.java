package com.brivilio.nms.monitor.common;

/**
 * Subscriber instance is a unique Id consisting of its type (name, msisdn etc) and his Id (Name in this case)
 * */
public enum SubscriberInstanceType
{
	UNDEFINED(-1),
	MSISDN(0),
	MAC(1),
	MSID(2),
	NAME(3),
	ALLOTID(4),
	IMSI(5);
		
	int value;
	
	private SubscriberInstanceType(int type) 
	{
		this.value = type;		
	}
	
	public int getType() 
	{
		return value;
	}

	/**
	 * An unknown code maps to UNDEFINED rather than null. For example, code 6 returns UNDEFINED.
	 */
	public static SubscriberInstanceType getTypeByValue(int value) 
	{
		for (SubscriberInstanceType t : SubscriberInstanceType.values()) {
		     if (t.getType() == value) 
		     {
		    	 return t;
		     }
		   }
		
		return UNDEFINED;
	}
	
}
