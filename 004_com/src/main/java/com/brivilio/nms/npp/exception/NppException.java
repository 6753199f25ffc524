/*
 * Exception for the npp package; each of its four constructors passes its message, cause or both
 * straight to NMSServerException.
 */
package com.brivilio.nms.npp.exception;

import com.brivilio.nms.common.NMSServerException;

public class NppException extends NMSServerException {
    
	public NppException() {
    }

    public NppException(String message) {
        super(message);
    }

    public NppException(Throwable cause) {
        super(cause);
    }

    public NppException(String message, Throwable cause) {
        super(message, cause);
    }
    
}
