/*
 * Unchecked parse error for one rejected value, holding its kind, the raw text and a reason.
 */
package com.brivilio.nms.catalog.subscriberdetails.parsing;

public class InvalidValueException extends ParseException {
	private static final long serialVersionUID = 1L;
	
	private final String valueType;
	private final String invalidValue;
	private final String reason;
	
	InvalidValueException(String valueType, String invalidValue, String reason) {
		this.valueType = valueType;
		this.invalidValue = invalidValue;
		this.reason = reason;
	}

	@Override
	public String getMessage() {
		// The values 'date', 'x' and 'Bad format' give "Invalid date: 'x'. Bad format." so a
		// reason needs no closing period of its own.
		return String.format("Invalid %s: '%s'. %s.", valueType, invalidValue, reason);
	}
}
