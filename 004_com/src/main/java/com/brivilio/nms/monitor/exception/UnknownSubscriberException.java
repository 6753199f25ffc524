/*
 * Subtype of UnknownException with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownSubscriberException extends UnknownException {
	
	public UnknownSubscriberException() {		
	}
		
	public UnknownSubscriberException(String message) {
		super(message);
	}

}
