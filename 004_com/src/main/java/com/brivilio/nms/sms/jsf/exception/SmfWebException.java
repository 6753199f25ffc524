package com.brivilio.nms.sms.jsf.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Failure reported to the subscriber-management web pages: a message for the page and the
 * underlying error's description.
 */
public class SmfWebException extends NMSServerException {

    public SmfWebException(String message, String errorDescription) {
        super(message);
        // Kept apart from the message so the page can show the error's description on its own.
        setErrorDescription(errorDescription);
    }
}
