/*
 * Reports a parse in which some lines failed, holding the details parsed from the good lines
 * beside the exception for each bad line. Because the no-argument ParseException constructor is
 * used, the text exists only through getMessage.
 */
package com.brivilio.nms.catalog.subscriberdetails.parsing;

import java.util.List;

public class InvalidLinesException extends ParseException {
	private static final long serialVersionUID = 1L;
	
	private final List<ParsedSubscriberDetails> parsedLines;
	private final List<ParseException> exceptions;

	public InvalidLinesException(List<ParsedSubscriberDetails> parsedLines, List<ParseException> exceptions) {
		this.parsedLines = parsedLines;
		this.exceptions = exceptions;
	}

	public List<ParsedSubscriberDetails> getParsedLines() {
		return parsedLines;
	}

	public List<ParseException> getExceptions() {
		return exceptions;
	}
	
	@Override
	public String getMessage() {
		StringBuilder builder = new StringBuilder();
		builder.append(String.format("Parsed %d lines successfuly and detected %d errors:%n", parsedLines.size(), exceptions.size()));
		// Each nested exception adds its own message on a separate line, so any prefix a nested
		// message carries appears here unchanged.
		exceptions.stream().map(Throwable::getMessage).map(m -> String.format("%s%n", m)).forEach(builder::append);
		return builder.toString();
	}
}
