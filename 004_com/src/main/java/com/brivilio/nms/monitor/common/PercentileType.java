/*
 * Defines the seven percentile choices as a type-safe enum on commons-lang ValuedEnum, each with a
 * display name and an int code from 0 to 6. of() maps a code back to its constant, and isGroup
 * separates the single 95th-percentile choice from the range groups.
 */
package com.brivilio.nms.monitor.common;

import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang.enums.ValuedEnum;

public final class PercentileType extends ValuedEnum {
    public static final int GROUP_95_100_VALUE = 0;
    public static final int GROUP_90_100_VALUE = 1;
    public static final int GROUP_75_100_VALUE = 2;
    public static final int GROUP_50_100_VALUE = 3;
    public static final int GROUP_10_100_VALUE = 4;
    public static final int GROUP_5_100_VALUE = 5;
    public static final int PERCENTILE_95_VALUE = 6;

    public static final PercentileType GROUP_95_100 = new PercentileType("Group 95-100", GROUP_95_100_VALUE);
    public static final PercentileType GROUP_90_100 = new PercentileType("Group 90-100", GROUP_90_100_VALUE);
    public static final PercentileType GROUP_75_100 = new PercentileType("Group 75-100", GROUP_75_100_VALUE);
    public static final PercentileType GROUP_50_100 = new PercentileType("Group 50-100", GROUP_50_100_VALUE);
    public static final PercentileType GROUP_10_100 = new PercentileType("Group 10-100", GROUP_10_100_VALUE);
    public static final PercentileType GROUP_5_100 = new PercentileType("Group 5-100", GROUP_5_100_VALUE);
    public static final PercentileType PERCENTILE_95 = new PercentileType("Percentile 95", PERCENTILE_95_VALUE);
    
    private PercentileType(String name, int value) {
        super(name, value);
    }
    
    /**
     * Scans a fixed list of the seven constants, e.g. of(6) gives PERCENTILE_95 and of(7) gives an
     * empty Optional. A new constant must also be added to this list to be found.
     */
    public static Optional<PercentileType> of(int value) {
        return Stream.of(GROUP_95_100, GROUP_90_100, GROUP_75_100, GROUP_50_100, GROUP_10_100, GROUP_5_100,
                PERCENTILE_95).filter((percentileType) -> {
            return percentileType.getValue() == value;
        }).findFirst();
    }

    /**
     * Every code except PERCENTILE_95_VALUE (6) counts as a group, including any code outside 0 to
     * 6.
     */
    public boolean isGroup() {
        if (this.getValue() == PERCENTILE_95_VALUE) {
            return false;
        } else {
            return true;
        }
    }

}
