/*
 * Quota-event error type that adds no behaviour: each of its four constructors passes the message
 * and/or cause straight to NMSServerException.
 */
package com.brivilio.nms.events.quota.exception;

import com.brivilio.nms.common.NMSServerException;

public class QuotaEventException extends NMSServerException {

    public QuotaEventException() {
        super();
    }

    public QuotaEventException(String msg) {
        super(msg);
    }

    public QuotaEventException(Throwable cause) {
        super(cause);
    }

    public QuotaEventException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
