/*
 * Lists relative time units, each with a display name and an int code, with lookups by either one,
 * plus a nested class that repeats the codes as compile-time constants.
 */
package com.brivilio.nms.reporting.common.graph;

public enum RelativeTimeUnit {
    SEC("Seconds",7),
	MIN("Minutes",6),
	HOUR("Hours",1),
    DAY("Days",2),
    WEEK("Weeks",3),
	MONTH("Months",4),
    YEAR("Years",5);
	
	private int iValue;
	private String name;

	public int getValue() {
		return iValue;
	}
	
	public String getName() {
		return name;
	}
	
	public static RelativeTimeUnit findByName(String name){
		for(RelativeTimeUnit value: RelativeTimeUnit.values()){
			if(value.getName().equals(name))
				return value;
		}
		return null;
	}
    
    /**
     * Codes don't follow declaration order (SEC is 7, HOUR is 1), so lookup compares getValue()
     * instead of relying on ordinal(). An unknown code returns null.
     */
    public static RelativeTimeUnit findByValue(int val){
        for(RelativeTimeUnit value: RelativeTimeUnit.values()){
            if(value.getValue() == val)
                return value;
        }
        return null;
    }
	
	private RelativeTimeUnit(String iName, int iValue) {
		this.iValue = iValue;
		name = iName;

	}

	/**
	 * These ints can serve as switch case labels, which getValue() cannot. Each must be kept equal
	 * by hand to its enum constant's code, as SEC_VALUE 7 is to SEC.
	 */
	public static class RelativeTimeUnitConstants{
        public static final int MIN_VALUE = 6;
		public static final int HOUR_VALUE = 1;
		public static final int DAY_VALUE = 2;
		public static final int WEEK_VALUE = 3;
		public static final int MONTH_VALUE = 4;
        public static final int YEAR_VALUE = 5;
        public static final int SEC_VALUE = 7;
	}

}
