/*
 * Subtype of UnknownException with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownIntegratedSrvException extends UnknownException {
	
	public UnknownIntegratedSrvException() {		
	}
		
	public UnknownIntegratedSrvException(String message) {
		super(message);
	}

}
