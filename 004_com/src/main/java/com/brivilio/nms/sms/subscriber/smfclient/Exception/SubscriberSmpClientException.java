/*
 * Server-side exception for SMP subscriber client failures. Its four constructors pass message and
 * cause straight to NMSServerException and add no state of their own.
 */
package com.brivilio.nms.sms.subscriber.smfclient.Exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Exception for SMP subscriber client errors.
 */
public class SubscriberSmpClientException extends NMSServerException {

    
    public SubscriberSmpClientException() {
    }

    public SubscriberSmpClientException(String message) {
        super(message);
    }
    
    public SubscriberSmpClientException(Throwable cause) {
        super(cause);
    }

    public SubscriberSmpClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
