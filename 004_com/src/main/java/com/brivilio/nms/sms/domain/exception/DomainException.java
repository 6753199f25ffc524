package com.brivilio.nms.sms.domain.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Exception for network-domain failures, carrying an optional message and cause up through
 * NMSServerException.
 */
public class DomainException extends NMSServerException {

    /**
     * Message and cause are both null, so only the exception type tells the failure.
     */
    public DomainException() {
        super();
    }

    public DomainException(String message) {
        super(message);
    }

    public DomainException(Throwable cause) {
        super(cause);
    }

    public DomainException(String message, Throwable cause) {
        super(message, cause);
    }
}
