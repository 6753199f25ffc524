package com.brivilio.nms.catalog.subscriberdetails.synchronization;

import com.brivilio.nms.common.logging.LogUtils;

import java.util.Collection;

/**
 * Makes the synchronizer for a set of data mediation units.
 * The reading, parsing and enrichment steps of a subscriber details file are not part of this
 * build (their packages hold only their exceptions), so there is no catalog to send: the
 * synchronizer says so in the log and sends nothing.
 */
public final class SubscriberDetailsSynchronizerFactory {

	/**
	 * Only the static factory method is meant to be used.
	 */
	private SubscriberDetailsSynchronizerFactory() {
	}

	public static SubscriberDetailsSynchronizer of(Collection<Integer> dmIds) {
		// The lambda keeps the dmIds reference, so later changes to that collection show in the
		// logged text. A null collection is logged as "null".
		return () -> LogUtils.info(SubscriberDetailsSynchronizerFactory.class,
				"no subscriber details catalog in this build: nothing sent to DMs " + dmIds);
	}
}
