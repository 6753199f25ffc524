/*
 * Subtype of MonitorException offering no-argument, message, cause and message-with-cause
 * constructors, each handing straight to its parent.
 */
package com.brivilio.nms.monitor.exception;

public class MonitorStatementException extends MonitorException {

	public MonitorStatementException() {
		super();
	}

	public MonitorStatementException(String message) {
		super(message);
	}

	public MonitorStatementException(Throwable cause) {
		super(cause);
	}

	public MonitorStatementException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
