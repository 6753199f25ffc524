/*
 * Holds an ordered list of message parts that getMessage joins with a comma and a space. The
 * wrapping constructor copies the parts of the earlier exception and appends new ones, so context
 * grows from the innermost failure outward; the earlier exception is not set as the cause.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class IncompatibleOutputBucketException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	private final List<String> messages;
	
	IncompatibleOutputBucketException(String... messages) {
		this.messages = Arrays.asList(messages);
	}
	
	IncompatibleOutputBucketException(IncompatibleOutputBucketException e, String... messages) {
		List<String> oldMessages = e.messages;
		List<String> newMessages = Arrays.asList(messages);
		this.messages = Stream.of(oldMessages, newMessages)
			.flatMap(Collection::stream)
			.collect(Collectors.toList());
	}

	@Override
	public String getMessage() {
		return String.join(", ", messages);
	}	
	
	
}
