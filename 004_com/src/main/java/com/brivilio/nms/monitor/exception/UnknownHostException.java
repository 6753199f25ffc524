/*
 * UnknownException subtype with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownHostException extends UnknownException {
	
	public UnknownHostException() {		
	}
		
	public UnknownHostException(String message) {
		super(message);
	}

}
