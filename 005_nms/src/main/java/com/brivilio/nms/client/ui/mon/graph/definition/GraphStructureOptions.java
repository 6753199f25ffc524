/*
 * Lists whether a graph offers period only, overtime only, or both, each with a lookup string and
 * code, and resolves either back to a constant by scanning values(), giving null on no match.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

public enum GraphStructureOptions {

	PERIOD_OPTION(			"PERIOD", 					GraphStructureOptionsConstants.PERIOD_VALUE),
	OVERTIME_OPTION(		"OVERTIME", 				GraphStructureOptionsConstants.OVERTIME_VALUE),
	/**
	 * Strings "PERIOD" and "OVERTIME" and codes 1 and 2 match GraphStructureMode, so one stored
	 * value resolves in either enum; only this enum has code 3.
	 */
	PERIOD_AND_OVERTIME_OPTION(		"PERIOD_AND_OVERTIME", 				GraphStructureOptionsConstants.PERIOD_AND_OVERTIME_VALUE);

	private int iValue;
	private String name;
	
	GraphStructureOptions(String name, int value) {
		this.name = name;
		this.iValue = value;
	}

	public int getValue() {
		return iValue;
	}
	public String getName() {
		return name;
	}
	public static GraphStructureOptions findByName(String name) {
		for(GraphStructureOptions value : values())
		{
			if (value.getName().equals(name)) {
				return value;				
			}
		}
		return null; //not found
	}
	public static GraphStructureOptions findByValue(int val) {
		for(GraphStructureOptions value : values())
		{
			if (value.getValue() == val) {
				return value;				
			}
		}
		return null; //not found
	}

	public static class GraphStructureOptionsConstants {
		public static final int PERIOD_VALUE = 1;
		public static final int OVERTIME_VALUE = 2;
		public static final int PERIOD_AND_OVERTIME_VALUE = 3;
	}

}
