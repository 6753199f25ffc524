package com.brivilio.nms.admin.license.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Licence-check server exception; the message also fills the error description.
 */
public class LicenseException extends NMSServerException {

	/**
	 * Every constructor passes its arguments straight to NMSServerException, which handles the
	 * message and the cause.
	 */
	public LicenseException() {
		super();
	}

	public LicenseException(Throwable e) {
		super(e);
	}

	public LicenseException(String message) {
		super(message);
	}

	public LicenseException(String message, Throwable e) {
		super(message, e);
	}

}
