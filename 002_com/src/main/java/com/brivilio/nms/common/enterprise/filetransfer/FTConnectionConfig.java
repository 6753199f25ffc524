/*
 * Holds the protocol, host and credentials for one transfer target and turns them into the URI
 * that the connection classes parse. Setters can change a config after construction, and
 * getTargetURI reads the current values on each call.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

import com.brivilio.nms.common.enterprise.util.IOFileUtils;
import com.brivilio.nms.common.logging.LogUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class FTConnectionConfig {
    private FTProtocolType protocolType;
    private String hostName;
    private String userName;
    private String password;

    public FTConnectionConfig(FTProtocolType protocolType, String hostName, String userName, String password) {
        this.protocolType = protocolType;
        this.hostName = hostName;
        this.userName = userName;
        this.password = password;
    }

    public FTProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(FTProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public URI getTargetURI() {
        String protocol = protocolType.name().toLowerCase();
        String userInfo = userName + ":" + password;
        String defaultPort = getDefaultPort();
        // A null default port becomes -1, which the URI constructor treats as no port.
        int port = defaultPort == null ? -1 : Integer.parseInt(defaultPort);

        try {
            return new URI(protocol, userInfo, hostName, port, null, null, null);
        } catch (URISyntaxException e) {
            LogUtils.error(IOFileUtils.class, "Exception was thrown in getTargetURI method. reason: " + e.getMessage(),e);
            return null;
        }
    }

    private String getDefaultPort() {
        // Ports are returned as strings and parsed by getTargetURI.
        switch (protocolType) {
            case SFTP:
            case SCP:
                return "22";
            case FTP:
                return "21";
            default:
                return null;
        }
    }

}
