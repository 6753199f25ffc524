/*
 * MonitorException subtype and the parent of the Unknown exceptions; no-argument and message
 * constructors.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownException extends MonitorException {
	
	public UnknownException() {		
	}
		
	public UnknownException(String message) {
		super(message);
	}

}
