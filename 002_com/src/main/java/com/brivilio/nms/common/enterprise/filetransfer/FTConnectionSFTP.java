/*
 * Uploads by streaming the in-memory bytes through the shared SFTP channel's put to the remote
 * path; connection setup, rename and delete come from the SSH base class.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.ByteArrayInputStream;

public class FTConnectionSFTP extends FTConnectionAbstractSSH {

    public FTConnectionSFTP(FTConnectionConfig conf) throws Exception {
        super(conf);
    }


    @Override
    public void copyFile(byte[] fileBytes, String dst) throws Exception {
        ByteArrayInputStream input = new ByteArrayInputStream(fileBytes);
        channelSftp.put(input, dst);
        LogUtils.debug(FTConnectionSFTP.class, uri.getHost() + ": Copied file " + dst);
    }

}
