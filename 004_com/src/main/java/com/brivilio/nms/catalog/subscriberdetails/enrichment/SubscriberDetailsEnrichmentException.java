/*
 * Carries the outcome of an enrichment run that partly failed: the subscribers that were enriched
 * and one text per invalid subscriber. Both lists are kept as given, and the message is built from
 * them on request rather than passed to the superclass.
 */
package com.brivilio.nms.catalog.subscriberdetails.enrichment;

import java.util.List;

public class SubscriberDetailsEnrichmentException extends Exception {
	private static final long serialVersionUID = 1L;
	
	private final List<EnrichedSubscriberDetails> enriched;
	private final List<String> errors;

	public SubscriberDetailsEnrichmentException(List<EnrichedSubscriberDetails> enriched, List<String> errors) {
		this.enriched = enriched;
		this.errors = errors;
	}

	public List<EnrichedSubscriberDetails> getEnriched() {
		return enriched;
	}

	public List<String> getErrors() {
		return errors;
	}
	
	@Override
	public String getMessage() {
		StringBuilder builder = new StringBuilder();
		// With 3 enriched and 2 errors the header states both counts, and each error text follows
		// on its own line; %n is the platform line separator.
		builder.append(String.format("Enriched %d subscribers successfuly and detected %d invalid subscribers%n", enriched.size(), errors.size()));
		errors.stream().map(m -> String.format("%s%n", m)).forEach(builder::append);
		return builder.toString();
	}
}
