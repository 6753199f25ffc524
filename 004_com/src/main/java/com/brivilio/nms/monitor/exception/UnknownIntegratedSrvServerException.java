/*
 * Subtype of UnknownException that offers a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownIntegratedSrvServerException extends UnknownException {
	
	public UnknownIntegratedSrvServerException() {		
	}
		
	public UnknownIntegratedSrvServerException(String message) {
		super(message);
	}

}
