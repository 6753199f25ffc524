/*
 * Lists the two phases, each pairing a display name with an int code taken from the nested
 * constants class. findByName and findByValue scan the constants in declaration order and return
 * null when nothing matches.
 */
package com.brivilio.nms.monitor.common;

public enum MostActivePhase {
	
	FIRST_PHASE(MostActivePhaseConstants.FIRST_PHASE_NAME, 
            MostActivePhaseConstants.FIRST_PHASE_VALUE),
	LAST_PHASE(MostActivePhaseConstants.LAST_PHASE_NAME, 
            MostActivePhaseConstants.LAST_PHASE_VALUE);
	
	private int iValue = -1;
	private String name = null;
	private MostActivePhase(String name,int value) {
		this.name = name;
		iValue = value;
	}
	public int getValue() {
		return iValue;
	}
	
	public String getName(){
	       return name;
	}
	
	/**
	 * Matching is exact and case-sensitive, e.g. "First Phase" finds nothing. A null name also
	 * returns null, because equals(null) is false for every constant.
	 */
	public static MostActivePhase findByName(String name) {
            for (MostActivePhase value : MostActivePhase.values()) {
                if (value.getName().equals(name)) {
                    return value;
                }
            }
            return null;
        }
	
	/**
	 * Codes are 1 and 2; any other number, including 0, returns null.
	 */
	public static MostActivePhase findByValue(int val) {
	    for (MostActivePhase value : MostActivePhase.values()) {
	            if (value.getValue()==val) {
	                return value;
	            }
    	    }
    	    return null;
	}
	
	public static class MostActivePhaseConstants {
	    public static final int FIRST_PHASE_VALUE=1;
	    public static final int LAST_PHASE_VALUE=2;
	    public static final String FIRST_PHASE_NAME="first phase";
	    public static final String LAST_PHASE_NAME="last phase";
	   
	    
	}
}
