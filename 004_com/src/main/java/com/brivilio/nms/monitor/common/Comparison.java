package com.brivilio.nms.monitor.common;

/**
 * <p>This interface enables to define entity ID as a String</p>
 *
 */
public interface Comparison {
	/**
	 * Returns a string that identifies the entity and is used to compare entities.
	 */
	public String getComparisonStr();

}
