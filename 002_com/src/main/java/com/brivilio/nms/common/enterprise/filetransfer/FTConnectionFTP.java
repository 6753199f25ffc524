/*
 * Transfers files over plain FTP with an Apache Commons Net FTPClient. The constructor connects to
 * the URI host on the client's default port, logs in with the URI credentials, switches to binary
 * mode and checks the server reply before validating. Later calls reuse that one logged-in client.
 * Each operation turns a false result from the client into an IOException carrying the reply or
 * the paths.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTConnectionFTP extends FTConnection {

    private FTPClient client = new FTPClient();

    public FTConnectionFTP(FTConnectionConfig conf) throws Exception {
        super(conf.getTargetURI());

        client.connect(uri.getHost());
        client.login(username, password);

        // Binary mode sends bytes unchanged instead of converting line endings as ASCII mode
        // would.
        if (!client.setFileType(FTP.BINARY_FILE_TYPE)) {
            throw new IOException("Failed to set ftpClient object to BINARY_FILE_TYPE");
        }

        // The reply code is that of the last command sent, the type change.
        int reply = client.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            client.disconnect();
            throw new IOException("Cannot connect to FTP: " + uri + ", reply: " + client.getReplyString());
        }

        validate();
    }

    @Override
    public void copyFile(byte[] fileBytes, String dst) throws Exception {
        ByteArrayInputStream input = new ByteArrayInputStream(fileBytes);
        // storeFile reads the in-memory stream to its end and returns false on a negative server
        // reply.
        boolean result = client.storeFile(dst, input);

        if (!result) {
            throw new IOException("FTP, could not copy byte[] to: " + uri + ", reply: " + client.getReplyString());
        }

        LogUtils.debug(FTConnectionFTP.class, uri.getHost() + ": Copied file to " + dst);
    }

    @Override
    public void renameFile(String src, String dst) throws Exception {
        if (!client.rename(src, dst)) {
            throw new IOException("FTP, could not rename '" + src + "' to '" + dst + "'");
        }

        LogUtils.debug(FTConnectionFTP.class, uri.getHost() + ": Renamed file from " + src + " to " + dst);
    }

    @Override
    public void deleteFile(String dst) throws Exception {
        if (!client.deleteFile(dst)) {
            throw new IOException("FTP, could not delete '" + dst + "'");
        }

        LogUtils.debug(FTConnectionFTP.class, uri.getHost() + ": Deleted file " + dst);
    }

    @Override
    protected void validate() throws IOException {
        // PWD is a cheap round trip; a dropped connection makes it throw IOException.
        client.pwd();
    }

    @Override
    protected void destroy() throws IOException {
        client.disconnect();
    }
}
