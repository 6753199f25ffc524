/*
 * Messaging-specific subtype of NMSServerException whose constructors pass their message and cause
 * to the parent, casting any cause to Exception before passing it on.
 */
package com.brivilio.nms.common.messaging.exception;

import com.brivilio.nms.common.NMSServerException;

public class MessagingException extends NMSServerException {

    public MessagingException() {
    }
    
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(Throwable cause) {
        super((Exception) cause);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, (Exception) cause);
    }

}
