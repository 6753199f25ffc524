/*
 * UnknownException subtype with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownLinkException extends UnknownException {
	
	public UnknownLinkException() {		
	}
		
	public UnknownLinkException(String message) {
		super(message);
	}

}
