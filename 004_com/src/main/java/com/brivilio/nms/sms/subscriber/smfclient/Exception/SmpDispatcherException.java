/*
 * Server-side exception for SMP dispatcher failures that can flag a missing domain. Only the
 * constructor taking a message and a boolean sets that flag; every other constructor leaves it
 * false. Callers test isDomainNotSupplied to tell that case apart.
 */
package com.brivilio.nms.sms.subscriber.smfclient.Exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Exception for SMP Dispatcher errors.
 */
public class SmpDispatcherException extends NMSServerException {

    private static final long serialVersionUID = 6194584127583082229L;
    
    private boolean domainNotSupplied = false;

    public SmpDispatcherException() {
    }

    public SmpDispatcherException(String message) {
        super(message);
    }

    public SmpDispatcherException(String message, boolean domainNotSupplied) {
        super(message);
        this.domainNotSupplied = domainNotSupplied;
    }
    
    public SmpDispatcherException(Throwable cause) {
        super(cause);
    }

    public SmpDispatcherException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public boolean isDomainNotSupplied() {
        return domainNotSupplied;
    }
}
