/*
 * Lists the two monitor request kinds, each with a display name and an integer code taken from the
 * nested constants class. findByName and findByValue scan the constants in declaration order and
 * return null when nothing matches.
 */
package com.brivilio.nms.monitor.common;

public enum MonitorRequestType {

	MOST_ACTIVE("Most Active", MonitorRequestTypeConstants.MOST_ACTIVE_VALUE),
	
	//get the required monitors. The monitors of the entities as appear in the request 
	REGULAR("Reagular", MonitorRequestTypeConstants.REGULAR_VALUE);	
	
	

	private int iValue;
	private String name;

	private MonitorRequestType(String name, int value) {
		this.name = name;
		iValue = value;
	}

	public int getValue() {
		return iValue;
	}

	public String getName() {
		return name;
	}

	public static MonitorRequestType findByName(String aName) {
		for (MonitorRequestType value : MonitorRequestType.values()) {
			// The match is exact and case-sensitive, so callers must pass each constant's stored
			// name exactly as it is written.
			if (value.getName().equals(aName)) {
				return value;
			}
		}
		return null;
	}

	public static MonitorRequestType findByValue(int aValue) {
		for (MonitorRequestType value : MonitorRequestType.values()) {
			if (value.getValue() == aValue) {
				return value;
			}
		}
		return null;
	}	
	
	/**
	 * Keeping the codes in a nested class lets the constant declarations above use them as
	 * constructor arguments.
	 */
	public static class MonitorRequestTypeConstants {
		public static final int MOST_ACTIVE_VALUE = 1;
		public static final int REGULAR_VALUE = 2;
	}
	
}
