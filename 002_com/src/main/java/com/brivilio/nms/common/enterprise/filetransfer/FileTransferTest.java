/*
 * Manual run that opens an SFTP connection through the factory, uploads one local file to a remote
 * path and destroys the connection in finally.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

public class FileTransferTest {

    public static void main(String[] args) {

        FTConnectionConfig config = new FTConnectionConfig(FTProtocolType.SFTP, "127.0.0.1", "admin", "<PASSWORD>");
        FTConnectionFactory connectionFactory = new FTConnectionFactory(config);
        // A failed connection throws RuntimeException here, before the try, so no cleanup is
        // attempted.
        FTConnection connection = connectionFactory.establishConnection();

        try {
            connection.copyFile("F:\\Tasks\\Syslog\\patch.txt", "/opt/admin/KKK5555.sh");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connectionFactory.destroyConnection(connection);
        }
    }


}
