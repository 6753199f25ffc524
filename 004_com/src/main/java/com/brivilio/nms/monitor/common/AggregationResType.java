package com.brivilio.nms.monitor.common;

/**
 * Defines the aggregation resolution.
 *
 */
public enum AggregationResType {

    /**
     * Each constant carries a display name and a stable int code from AggregationResTypeConstants;
     * findByName and findByValue map back from these, so names and codes must stay unique across
     * constants.
     */
    LEVEL_0("Level 0",
        AggregationResType.AggregationResTypeConstants.LEVEL_0_VALUE), LEVEL_1("Level 1",
            AggregationResType.AggregationResTypeConstants.LEVEL_1_VALUE), HOUR(
                "Hour",
                AggregationResType.AggregationResTypeConstants.HOUR_VALUE), DAY(
                    "Day",
                    AggregationResType.AggregationResTypeConstants.DAY_VALUE), MONTH(
                        "Month",
                        AggregationResType.AggregationResTypeConstants.MONTH_VALUE);

    /**
     * Aggregation resolution type value.
     */
    private int iValue;

    /**
     * Aggregation resolution type name.
     */
    private String name;

    /**
     * Constructor.
     * @param name aggregation resolution name.
     * @param value of aggregation resolution.
     */
    AggregationResType(final String name, final int value) {
        this.name = name;
        this.iValue = value;
    }

    /**
     * Returns the int value for this resolution.
     * @return the integer value
     */
    public int getValue() {
        return iValue;
    }

    /**
     * Returns the aggregation resolution name.
     * @return the aggregation resolution name
     */
    public String getName() {
        return name;
    }
    
    /**
     * @return the isPercentageType
     */
    public boolean isPercentageType() {
		// Always false, since no constructor or setter in this enum changes the flag.
		return isPercentageType;
	}

	/**
     * @return the isClientType
     */
    public boolean isClientType() {
		// Always false, since nothing in this enum sets it.
		return isClientType;
	}

	/**
	 * Flag that represent double (percentage) type. 
	 */
    private boolean isPercentageType = false;
    
    /**
	 * Flag that represents client type. 
	 */
    private boolean isClientType = false;
    
    /**
     * Find enum by name.
     * .
     * @param name name to look for
     * @return <code>AggregationResType</code>
     */
    public static AggregationResType findByName(final String name) {

        // Exact, case-sensitive match on the display name ("Hour", not "HOUR"); a null name
        // matches nothing and yields null, since getName is never null here.
        for (AggregationResType value : values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        // Callers must handle null for an unknown name.
        return null;
    }

    /**
     * Find enum by int value.
     * .
     * @param val value to look for
     * @return <code>AggregationResType</code>
     */
    public static AggregationResType findByValue(final int val) {

        // Linear scan over five constants; an unknown code such as 0 or 6 returns null rather than
        // throwing.
        for (AggregationResType value : values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }


    /**
     * Constants used.
     */
    public static class AggregationResTypeConstants {
        /** Level 0 value. */
        public static final int LEVEL_0_VALUE = 1;

        /** Level 1 value. */
        public static final int LEVEL_1_VALUE = 2;

        /** Hour value. */
        public static final int HOUR_VALUE = 3;
        
        /** Day value. */
        public static final int DAY_VALUE = 4;

        /** Month value. */
        public static final int MONTH_VALUE = 5;
    }
}
