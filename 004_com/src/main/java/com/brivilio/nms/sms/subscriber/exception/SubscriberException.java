package com.brivilio.nms.sms.subscriber.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Exception for subscriber failures, carrying an optional message and cause up through
 * NMSServerException.
 */
public class SubscriberException extends NMSServerException {

    /**
     * Message and cause are both null, so only the exception type tells the failure.
     */
    public SubscriberException() {
        super();
    }

    public SubscriberException(String message) {
        super(message);
    }

    public SubscriberException(Throwable cause) {
        super(cause);
    }

    public SubscriberException(String message, Throwable cause) {
        super(message, cause);
    }
}
