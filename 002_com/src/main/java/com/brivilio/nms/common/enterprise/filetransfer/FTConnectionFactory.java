/*
 * Builds the connection class matching the configured protocol, validates it once more and returns
 * it. On failure it releases any constructed connection and rethrows the cause wrapped in a
 * RuntimeException. destroyConnection is the paired cleanup call.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

import com.brivilio.nms.common.logging.LogUtils;

public class FTConnectionFactory {

    private final FTConnectionConfig conf;

    public FTConnectionFactory(FTConnectionConfig _conf) {
        conf = _conf;
    }


    public void destroyConnection(FTConnection connection) {
        try {
            // Any Throwable from destroy is swallowed, so cleanup never throws to the caller.
            connection.destroy();
            LogUtils.debug(FTConnectionFactory.class, "Destroyed connection " + connection.getURI());
        } catch (Throwable ex) {
        }
    }

    public FTConnection establishConnection() {
        FTConnection connection = null;
        try {
            switch (conf.getProtocolType()) {
                case FTP:
                    connection = new FTConnectionFTP(conf);
                    break;
                case SFTP:
                    connection = new FTConnectionSFTP(conf);
                    break;
                case SCP:
                    connection = new FTConnectionSCP(conf);
                    break;
            }

            connection.validate();
            LogUtils.debug(FTConnectionFactory.class, "Established connection to " + connection.getURI());
            return connection;
        } catch (Throwable ex) {
            // connection is non-null only when a constructor returned, so only a fully built
            // connection is destroyed here.
            if (null != connection) destroyConnection(connection);
            throw new RuntimeException("in establishConnection", ex);
        }
    }

}
