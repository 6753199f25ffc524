/*
 * Maps the PERIOD and OVERTIME structure modes to a lookup string and an integer code, and
 * converts either back to a constant by scanning values(), returning null when nothing matches.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

public enum GraphStructureMode {

	PERIOD(			"PERIOD", 	GraphStructureModeConstants.PERIOD_VALUE),
	OVERTIME(		"OVERTIME", GraphStructureModeConstants.OVERTIME_VALUE);

	private int iValue;
	private String name;
	
	GraphStructureMode(String name, int value) {
		this.name = name;
		this.iValue = value;
	}

	public int getValue() {
		return iValue;
	}
	public String getName() {
		return name;
	}

	public static GraphStructureMode findByName(String name) {
		for(GraphStructureMode value : values())
		{
			if (value.getName().equals(name)) {
				return value;				
			}
		}
		return null; //not found
	}
	public static GraphStructureMode findByValue(int val) {
		for(GraphStructureMode value : values())
		{
			if (value.getValue() == val) {
				return value;				
			}
		}
		return null; //not found
	}
	
	/**
	 * Codes 1 and 2 are compile-time constants, usable as case labels.
	 */
	public static class GraphStructureModeConstants {
		public static final int PERIOD_VALUE = 1;
		public static final int OVERTIME_VALUE = 2;
	}
}
