/*
 * Uploads files with the scp protocol over the shared SSH session, while rename and delete are
 * inherited and use the SFTP channel. Each copy runs 'scp -p -t dst' on a fresh exec channel and
 * sends a header line, the file bytes and a zero byte. After connecting and after each step it
 * reads a one-byte acknowledgement; any non-zero reply aborts with a ConnectException.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

import com.brivilio.nms.common.logging.LogUtils;
import com.jcraft.jsch.ChannelExec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;

public class FTConnectionSCP extends FTConnectionAbstractSSH {

    public FTConnectionSCP(FTConnectionConfig conf) throws Exception {
        super(conf);
    }
    

        @Override
        public void copyFile(byte[] fileBytes, String dst) throws Exception {

            String command = "scp -p -t " + dst;
            ChannelExec channelExec = (ChannelExec) session.openChannel("exec");
            channelExec.setCommand(command);

            // '/opt/a/b.sh' gives 'b.sh'; a path without '/' is used whole.
            int slashNdx = dst.lastIndexOf('/');
            String fname = slashNdx == -1 ? dst : dst.substring(slashNdx + 1);
            try {
                // get I/O streams for remote scp
                try (
                            OutputStream out = channelExec.getOutputStream();
                            InputStream in = channelExec.getInputStream()
                    ) {
                    channelExec.connect();

                    checkAck(in, fname);

                    long filesize = fileBytes.length;
                    // For 5 bytes named 'b.sh' the header is 'C0644 5 b.sh' plus a newline: file
                    // mode 0644, size, name.
                    command = "C0644 " + filesize + " " + fname + "\n";
                    out.write(command.getBytes());
                    out.flush();
                    checkAck(in, fname);

                    // send file content
                    out.write(fileBytes);
                    // send '\0'
                    out.write(0);
                    out.flush();
                    checkAck(in, fname);

                    LogUtils.debug(FTConnectionSCP.class,uri.getHost() + ": Copied file " + dst);
                }
            } finally {
                // The streams are already closed by the inner try; any error from disconnect is
                // ignored so it cannot hide an upload exception.
                try {
                    channelExec.disconnect();
                } catch (Throwable ex) {
                }
            }
        }

    private String getAckStatus(InputStream in) throws IOException {
        // statusByte may be 0 for success,
        //          1 for error,
        //          2 for fatal error,
        //          -1
        int statusByte = in.read();
        // Status 0 gives an empty string. A 1 or 2 is followed by a message read up to a newline
        // or end of stream, giving '1: ' plus that text. Any other value, including -1 at end of
        // stream, is returned as its digits.
        if (statusByte == 0) return "";
        if (statusByte != 1 && statusByte != 2) return "" + statusByte;

        StringBuffer sb = new StringBuffer();
        int c;
        do {
            c = in.read();
            sb.append((char) c);
        } while (c != '\n' && c != -1);

        return statusByte + ": " + sb;
    }

    private void checkAck(InputStream in, String fname) throws IOException {
        String ackStatus = getAckStatus(in);
        if (ackStatus.length() != 0) {
            throw new ConnectException("SCP command ack error: '" + ackStatus + "', file:" + fname + ", host:" + uri.getHost());
        }
    }


}
