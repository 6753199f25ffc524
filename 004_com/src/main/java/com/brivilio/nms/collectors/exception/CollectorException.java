package com.brivilio.nms.collectors.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Collectors-layer server exception; the message also fills the error description.
 */
public class CollectorException extends NMSServerException {

	public CollectorException() {
		super();
	}

	public CollectorException(Throwable e) {
		super(e);
	}

	public CollectorException(String message) {
		super(message);
	}

	/**
	 * Chains the cause, so its stack trace stays attached.
	 */
	public CollectorException(String message, Throwable e) {
		super(message, e);
	}

}
