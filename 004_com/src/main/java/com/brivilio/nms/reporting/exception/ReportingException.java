package com.brivilio.nms.reporting.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Reporting-layer server exception; the message also fills the error description.
 */
public class ReportingException extends NMSServerException {

	public ReportingException() {
		super();
	}

	public ReportingException(Throwable e) {
		super(e);
	}

	/**
	 * The message goes to NMSServerException unchanged.
	 */
	public ReportingException(String message) {
		super(message);
	}

	/**
	 * Keeps both the message and the cause.
	 */
	public ReportingException(String message, Throwable e) {
		super(message, e);
	}

}
