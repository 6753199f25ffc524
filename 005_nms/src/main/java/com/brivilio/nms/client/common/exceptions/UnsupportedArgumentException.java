package com.brivilio.nms.client.common.exceptions;

/**
 * UnsupportedArgumentException - an argument of a kind the method does not handle, e.g. a
 * catalog type without a catalog.
 */
public class UnsupportedArgumentException extends IllegalArgumentException {

    public UnsupportedArgumentException() {
        super();
    }

    /**
     * Unchecked like IllegalArgumentException, so handlers of that type catch this too; argument
     * becomes the message.
     */
    public UnsupportedArgumentException(String argument) {
        super(argument);
    }
}
