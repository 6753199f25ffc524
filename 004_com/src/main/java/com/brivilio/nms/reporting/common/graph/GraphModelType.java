/*
 * Enumerates graph model kinds, each with a display name and an int code, and maps either one back
 * to its constant by a linear search over values().
 */
package com.brivilio.nms.reporting.common.graph;

public enum GraphModelType {
	UNDEFINED("undefined",0),
	CONT("cont",1),
	CURRENT("current",2),
	STACK_BAR("stack bar",3),
	STACK_BY_COUNTERS("stack by counters",4),
	MULTIPLE_MODELS("multiple models",5),
	UTILIZATION("utilization",6),
	CONT_TOD("cont_ToD",7),
	MULTIPLE_MODELS_TOD("multiple models cont_ToD",8),
    PERCENTILE("percentile",9),
    QUOTA_IN_SP("quotaInSp",10);

	
	private int iValue;
	private String name;

	public int getValue() {
		return iValue;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Matching is exact and case-sensitive on the display name, not on the constant name, so
	 * "stack bar" finds STACK_BAR while "STACK_BAR" gives null. A null argument also gives null.
	 */
	public static GraphModelType findByName(String name){
		for(GraphModelType value: GraphModelType.values()){
			if(value.getName().equals(name))
				return value;
		}
		return null;
	}
    
    public static GraphModelType findByValue(int val){
        for(GraphModelType value: GraphModelType.values()){
            if(value.getValue() == val)
                return value;
        }
        return null;
    }
	
	private GraphModelType(String iName, int iValue) {
		this.iValue = iValue;
		name = iName;

	}

}
