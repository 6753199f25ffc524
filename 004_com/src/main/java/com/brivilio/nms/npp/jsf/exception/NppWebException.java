package com.brivilio.nms.npp.jsf.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * A failure of an NPP web request: the message says what failed, the error description why.
 */
public class NppWebException extends NMSServerException {

	private static final long serialVersionUID = 1L;

	public NppWebException(String message, String details) {
		super(message);
		setErrorDescription(details);
	}
}
