package com.brivilio.nms.catalog.subscriberdetails.synchronization;

/**
 * Brings the subscriber details catalog of a set of data mediation units up to date.
 */
public interface SubscriberDetailsSynchronizer {

	/**
	 * No checked exceptions are declared, so only unchecked failures can escape.
	 */
	void synchronize();
}
