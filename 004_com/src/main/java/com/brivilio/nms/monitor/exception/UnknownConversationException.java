/*
 * Subtype of UnknownException with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownConversationException extends UnknownException {
	
	public UnknownConversationException() {		
	}
		
	public UnknownConversationException(String message) {
		super(message);
	}

}
