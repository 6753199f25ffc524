package com.brivilio.nms.catalog.subscriberdetails.enrichment;

import java.io.Serializable;

/**
 * The details of one subscriber after enrichment; kept by SubscriberDetailsEnrichmentException for
 * the subscribers that were enriched.
 */
public class EnrichedSubscriberDetails implements Serializable {

	/**
	 * There are no fields, so an instance carries no data.
	 */
	private static final long serialVersionUID = 1L;
}
