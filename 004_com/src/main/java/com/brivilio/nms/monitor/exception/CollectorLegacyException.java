/*
 * Checked exception under NMSServerException, with the four usual constructors: no arguments,
 * message only, cause only, and message plus cause.
 */
package com.brivilio.nms.monitor.exception;

import com.brivilio.nms.common.NMSServerException;

public class CollectorLegacyException extends NMSServerException {

	private static final long serialVersionUID = 1L;
	
	public CollectorLegacyException() {
	}

	public CollectorLegacyException(String message) {
		super(message);
	}

	public CollectorLegacyException(Throwable cause) {
		super(cause);
	}

	public CollectorLegacyException(String message, Throwable cause) {
		super(message, cause);
	}


}	//	end class
