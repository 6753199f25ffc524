/*
 * Checked exception for failures to resolve names, with the four usual constructors that pass the
 * message and the cause on to Exception.
 */
package com.brivilio.nms.common.net.dns;

/**
 * Failure to resolve names through DNS.
 */
public class DNSException extends Exception {

	public DNSException() {
		super();
	}

	public DNSException(String message) {
		super(message);
	}

	public DNSException(Throwable cause) {
		super(cause);
	}

	public DNSException(String message, Throwable cause) {
		super(message, cause);
	}
}
