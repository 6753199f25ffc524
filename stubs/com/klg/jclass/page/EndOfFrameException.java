/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

/** Thrown when content does not fit into its frame. */
public class EndOfFrameException extends Exception {
    public EndOfFrameException(String message) {
        super(message);
    }
}
