/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.swing.encode): a plain version
 * written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.swing.encode;

public class EncoderException extends Exception {
    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
