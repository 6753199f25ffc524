/*
 * Subtype of UnknownException that offers a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownAsymConversationException extends UnknownException {
	
	public UnknownAsymConversationException() {		
	}
		
	public UnknownAsymConversationException(String message) {
		super(message);
	}

}
