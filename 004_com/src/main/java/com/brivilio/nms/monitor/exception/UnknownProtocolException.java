/*
 * UnknownException subtype with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownProtocolException extends UnknownException {
	
	public UnknownProtocolException() {		
	}
		
	public UnknownProtocolException(String message) {
		super(message);
	}

}
