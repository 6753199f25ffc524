/*
 * Subtype of UnknownException with a no-argument constructor and a message constructor.
 */
package com.brivilio.nms.monitor.exception;

public class UnknownServicePlanException extends UnknownException {

	public UnknownServicePlanException() {
	}

	public UnknownServicePlanException(String message) {
		super(message);
	}

}
