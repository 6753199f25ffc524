package com.brivilio.nms.client.common.sync;

/**
 * SyncException - synchronizing the client's model with the server failed; the cause is the
 * failure of the data source.
 */
public class SyncException extends Exception {

    /**
     * The data source's failure is kept as the cause.
     */
    public SyncException(Throwable cause) {
        super(cause);
    }
}
