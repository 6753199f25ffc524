/*
 * UnknownException subtype with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownCellException extends UnknownException {
	
	public UnknownCellException() {		
	}
		
	public UnknownCellException(String message) {
		super(message);
	}

}
