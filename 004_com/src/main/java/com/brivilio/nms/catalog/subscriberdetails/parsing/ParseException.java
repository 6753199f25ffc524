/*
 * Unchecked base for parse errors; its package-private constructors limit direct use to this
 * package.
 */
package com.brivilio.nms.catalog.subscriberdetails.parsing;

public class ParseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	ParseException() {
	}

	ParseException(String message) {
		super(message);
	}
}
