package com.brivilio.nms.reporting.common.doc;

/**
 * Exception object for all report document printers
 */

public class ReportDocException extends Exception {

    /**
     * Default Constructor
     */
    public ReportDocException() {
        super();
    }

    /**
     * Alternative Constructor
     */
    public ReportDocException(String message) {
        super(message);
    }
}
