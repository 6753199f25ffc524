package com.brivilio.nms.admin.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Administration-layer server exception; the message also fills the error description.
 */
public class AdminException extends NMSServerException {

	/**
	 * Every constructor passes its arguments straight to NMSServerException; message and cause
	 * handling live there.
	 */
	public AdminException() {
		super();
	}

	public AdminException(Throwable e) {
		super(e);
	}

	public AdminException(String message) {
		super(message);
	}

	public AdminException(String message, Throwable e) {
		super(message, e);
	}

}
