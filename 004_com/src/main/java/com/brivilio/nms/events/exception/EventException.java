package com.brivilio.nms.events.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Events-layer server exception; the message also fills the error description.
 */
public class EventException extends NMSServerException {

	/**
	 * All four constructors pass straight to NMSServerException and add no state of their own.
	 */
	public EventException() {
		super();
	}

	public EventException(Throwable e) {
		super(e);
	}

	public EventException(String message) {
		super(message);
	}

	public EventException(String message, Throwable e) {
		super(message, e);
	}

}
