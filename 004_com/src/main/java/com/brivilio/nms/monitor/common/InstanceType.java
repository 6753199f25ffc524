package com.brivilio.nms.monitor.common;

/**
 * The enum {@link InstanceType} is generic enum of MNM Filter.
 *
 * {@link InstanceType#PIPE} will return {@link InstanceType#getValue()} = 1 and {@link InstanceType#getName()} = "Pipe".
 * 
 * {@link InstanceType#VC} will return {@link InstanceType#getValue()} = 2 and {@link InstanceType#getName()} = "Virtual Channel".
 */
public enum InstanceType {
	
	/**
	 * The numeric value, not the ordinal, is what findByValue matches, so reordering these
	 * constants is harmless but changing a value breaks lookups of stored numbers.
	 */
	PIPE("Pipe", InstanceTypeConstants.PIPE_VALUE), 
	VC("Virtual Channel", InstanceTypeConstants.VC_VALUE);
	
	private int iValue;
	private String name;
	
	public static class InstanceTypeConstants{
		public static final int PIPE_VALUE = 1;
        public static final int VC_VALUE = 2;
	}

	InstanceType(String name, int value) {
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
	 * Matching is exact and case-sensitive; an unknown name or null returns null rather than
	 * throwing.
	 */
	public static InstanceType  findByName(String name) {
        for (InstanceType value : values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }
	
	/**
	 * Returns null for any value other than 1 or 2, so callers must check before use.
	 */
	public static InstanceType  findByValue(int val) {
        for (InstanceType value: values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }

}
