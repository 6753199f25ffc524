/*
 * Checked error that carries only a message, so callers must catch or declare it.
 */
package com.brivilio.nms.catalog.subscriberdetails.reading;

public class SubscriberDetailsReadingException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public SubscriberDetailsReadingException(String message) {
		super(message);
	}
}
