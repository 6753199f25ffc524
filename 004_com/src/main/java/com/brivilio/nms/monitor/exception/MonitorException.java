package com.brivilio.nms.monitor.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Monitor-layer server exception; the message also fills the error description.
 */
public class MonitorException extends NMSServerException {

	public MonitorException() {
		super();
	}

	public MonitorException(Throwable e) {
		super(e);
	}

	public MonitorException(String message) {
		super(message);
	}

	/**
	 * The cause is kept, so the logged error carries the original stack trace.
	 */
	public MonitorException(String message, Throwable e) {
		super(message, e);
	}

}
