/*
 * Server exception for GDPR processing that can also carry the GdprTransaction that was being
 * handled when the failure happened.
 */
package com.brivilio.nms.gdpr.exception;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.gdpr.dto.GdprTransaction;

/**
 * GDPR server exception
 * 
 */
public class GdprException extends NMSServerException {
    // ------------------------------------------
    // Constants
    // ------------------------------------------

    private static final long serialVersionUID = 1320765675978930962L;

    // ------------------------------------------
    // Fields
    // ------------------------------------------

    private GdprTransaction gdprTransaction = null;

    // ------------------------------------------
    // Constructors
    // ------------------------------------------
    /**
     * Constructor
     */
    public GdprException() {
        // empty;
    }

    /**
     * Constructor
     * 
     * @param message
     */
    public GdprException(String message) {
        super(message);
    }

    /**
     * Constructor
     * 
     * @param cause
     */
    public GdprException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor
     * 
     *
     * @param message
     * @param cause
     */
    public GdprException(String message, Throwable cause) {
        super(message, cause);
    }

    // ------------------------------------------
    // Accessor/Mutator
    // ------------------------------------------

    /**
     * @return the gdprTransaction
     */
    public GdprTransaction getGdprTransaction() {
        // Returns the transaction set by setGdprTransaction, or null if it was never set.
        return gdprTransaction;
    }

    /**
     * @param gdprTransaction
     *            the gdprTransaction to set
     */
    public void setGdprTransaction(GdprTransaction gdprTransaction) {
        this.gdprTransaction = gdprTransaction;
    }
   
}
