/*
 * Checked exception for pool failures: setup errors, borrowing while the pool is not ACTIVATED,
 * and failed or timed-out connection borrowing and validation.
 */
package com.brivilio.nms.common.enterprise.collector.connection;

public class CollectorDBCPException extends Exception {
    public CollectorDBCPException() {
        super();
    }

    public CollectorDBCPException(String message) {
        super(message);
    }

    public CollectorDBCPException(Throwable cause) {
        super(cause);
    }

    public CollectorDBCPException(String message, Throwable cause) {
        super(message, cause);
    }
}
