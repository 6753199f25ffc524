package com.brivilio.nms.monitor.common;

/**
 * The enum {@link InstanceValueType} is generic enum of MNM Filter.
 * Each enum value contains two properties: symbolic name as a string and numeric value. 
 * <pre>
 * e.g: for Host filter:
 * HOST_ENTRY = new InstanceValueType("HostEntry", 1)
 * HOST_ENTRY, will return name = "HostEntry" and value =  1.
 * 
 * e.g: for Host filter:
 * IP = new InstanceValueType("Ip", 2),
 * IP, will return name = Ip and value = 2. 
 * </pre>
 */
public enum InstanceValueType {

	/**
	 * Lookups go by the numeric value 1 to 3, not by the ordinal, so a new constant needs its own
	 * unused number in InstanceValueTypeConstants.
	 */
	HOST_ENTRY("HostEntry", InstanceValueTypeConstants.HOST_ENTRY_VALUE), 
	IP("Ip", InstanceValueTypeConstants.IP_VALUE), 
	SUBSCRIBER("Subscriber", InstanceValueTypeConstants.SUBSCRIBER_VALUE);
	
	private int iValue;
	private String name;
	
	public static class InstanceValueTypeConstants{
		public static final int HOST_ENTRY_VALUE = 1;
        public static final int IP_VALUE = 2;
        public static final int SUBSCRIBER_VALUE = 3;
	}

	InstanceValueType(String name, int value) {
		this.name = name;
		iValue = value;
	}

	public int getValue() {
		return iValue;
	}
	
	public String getName() {
        return name;
    }

	/**
	 * Matching is exact and case-sensitive, so "ip" finds nothing; a null or unknown name returns
	 * null.
	 */
	public static InstanceValueType  findByName(String name) {
        for (InstanceValueType value : values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }
	
	/**
	 * Returns null for any value outside 1 to 3, for example 0 or 4, so callers must check the
	 * result.
	 */
	public static InstanceValueType  findByValue(int val) {
        for (InstanceValueType value: values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }

}
