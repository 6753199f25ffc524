/*
 * Three scheduling periods, declared in the order Daily, Weekly, Monthly.
 */
package com.brivilio.nms.webupdates.enumeration;

public enum ScheduledPeriod {
	Daily, Weekly, Monthly
}
