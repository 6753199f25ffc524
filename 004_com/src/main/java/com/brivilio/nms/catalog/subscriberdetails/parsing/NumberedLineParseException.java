/*
 * Adds a line number to a parse error; the inner exception is used only for its message and is not
 * set as the cause.
 */
package com.brivilio.nms.catalog.subscriberdetails.parsing;

class NumberedLineParseException extends ParseException {

	private static final long serialVersionUID = 1L;
	
	private final ParseException e;
	private final int lineNumber;

	NumberedLineParseException(ParseException e, int lineNumber) {
		this.e = e;
		this.lineNumber = lineNumber;
	}

	@Override
	public String getMessage() {
		return String.format("Line #%d: %s", lineNumber, e.getMessage());
	}
}
