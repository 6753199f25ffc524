package com.brivilio.nms.common.net.snmp.exception;

/**
 * An SNMP request answered with a report PDU instead of a response.
 */
public class ReportException extends Exception {

	/**
	 * Every constructor passes straight to Exception. The class adds no state of its own.
	 */
	public ReportException() {
		super();
	}

	public ReportException(String message) {
		super(message);
	}

	public ReportException(Throwable cause) {
		super(cause);
	}

	public ReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
