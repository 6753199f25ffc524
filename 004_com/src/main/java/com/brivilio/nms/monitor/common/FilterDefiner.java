package com.brivilio.nms.monitor.common;

/**
 * <p>
 * Common abstraction for any Filter Definer.
 * <p/>
 */
public abstract class FilterDefiner extends MonitorDefiner {

    /**
     * Get filterType for current definer
     *
     * @return filterType
     */
    public abstract FilterType getFilterType();

}
