/*
 * Enum of data change events, each carrying a display name and an integer code taken from the
 * nested constants class, with linear lookups by either key.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

public enum DataChangedEvent {

	RESET("reset", DataChangedEventConstants.RESET_VALUE);

	private int iValue;
	private String name;

	DataChangedEvent(String name, int value) {
		this.name = name;
		this.iValue = value;
	}
	
	/*
	 * Return enum integer value
	 */
	public int getValue() {
		return iValue;
	}

	/*
	 * Return enum name (string value)
	 */
	public String getName() {
		return name;
	}

	/*
	 * Find enum by name
	 */
	public static DataChangedEvent findByName(String name) {
		// Name matching is exact and case-sensitive, so "reset" finds RESET but "RESET" returns
		// null.
		DataChangedEvent[] values = DataChangedEvent.values();
		for (DataChangedEvent value : values) {
			if (value.getName().equals(name))
				return value;
		}
		return null;
	}

	/*
	 * Find enum by value
	 */
	public static DataChangedEvent findByValue(int val) {
		// Any code other than 1 returns null.
		DataChangedEvent[] values = DataChangedEvent.values();
		for (DataChangedEvent value : values) {
			if (value.getValue() == val)
				return value;
		}
		return null;
	}

	public static class DataChangedEventConstants {
		public static final int RESET_VALUE = 1;
	}
}
