/*
 * Shares one SSH login between the SFTP and SCP connections: the constructor opens a JSch session
 * to port 22 with the URI credentials, connects it, opens an SFTP channel on it and validates.
 * Rename and delete go through that SFTP channel; subclasses add the upload.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

import com.brivilio.nms.common.logging.LogUtils;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.net.ConnectException;

public abstract class FTConnectionAbstractSSH extends FTConnection {

    protected Session session;
    protected ChannelSftp channelSftp;

    public FTConnectionAbstractSSH(FTConnectionConfig conf) throws Exception {
        super(conf.getTargetURI());

        JSch jsch = new JSch();
        session = jsch.getSession(username, uri.getHost(), 22);
        if (password != null) {
            session.setPassword(password);
        }

        session.setConfig("StrictHostKeyChecking", "no");
        session.connect();

        // The channel can be opened only after the session has connected.
        channelSftp = (ChannelSftp) session.openChannel("sftp");
        channelSftp.connect();

        validate();
    }

    @Override
    protected void validate() throws IOException, SftpException {
        // Only the session is checked; the SFTP channel's state is not.
        if (!session.isConnected()) throw new ConnectException("validate FT SSH: not connected");
    }
    
    @Override
    protected void destroy() throws IOException {
        // The channel is closed before the session it runs on.
        if (null != channelSftp) {
            channelSftp.disconnect();
        }
        if (null != session) {
            session.disconnect();
        }
    }

    @Override
    public void renameFile(String src, String dst) throws Exception {
            // Failures surface as SftpException from the channel; the log line is written only
            // after success.
            channelSftp.rename(src, dst);

            LogUtils.debug(FTConnectionAbstractSSH.class, uri.getHost() + ": Renamed file from " + src + " to " + dst);
        }    
    
    @Override
    public void deleteFile(String dst) throws Exception {
            channelSftp.rm(dst);

            LogUtils.debug(FTConnectionAbstractSSH.class,uri.getHost() + ": Deleted file " + dst);
        }
}
