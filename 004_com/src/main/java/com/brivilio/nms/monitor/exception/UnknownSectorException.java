/*
 * UnknownException subtype with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownSectorException extends UnknownException {

	public UnknownSectorException() {
	}

	public UnknownSectorException(String message) {
		super(message);
	}

}
