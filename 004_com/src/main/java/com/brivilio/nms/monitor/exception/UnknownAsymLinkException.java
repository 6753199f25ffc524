/*
 * UnknownException subtype with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownAsymLinkException extends UnknownException {
	
	public UnknownAsymLinkException() {		
	}
		
	public UnknownAsymLinkException(String message) {
		super(message);
	}

}
