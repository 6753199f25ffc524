package com.brivilio.nms.smf;

import com.brivilio.nms.common.NMSServerException;

/**
 * Exception used to wrap errors raised while mapping subscriber names and ids.
 */
public class SubscriberMappingException extends NMSServerException{

	/**
	 * Thrown by SMFLocator.locate with the original failure as root cause.
	 */
	public SubscriberMappingException() {
		super();
	}

	public SubscriberMappingException(String errorDescription) {
		super(errorDescription);
	}

	public SubscriberMappingException(Throwable rootCause) {
		super(rootCause);
	}

	public SubscriberMappingException(String errorDescription,
			Throwable rootCause) {
		super(errorDescription, rootCause);
	}
}
