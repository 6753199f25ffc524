/*
 * Base for a file-transfer session to one remote host: a subclass constructor opens the connection
 * from a URI, callers then copy, rename or delete remote files, and destroy releases it.
 * Credentials come from the URI's user-info part and are shared with subclasses.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

public abstract class FTConnection {

    protected final URI uri;
    protected String username = "";
    protected String password = null;

    public FTConnection(URI _uri) {
        uri = _uri;
        // User info 'admin:pw' gives username 'admin' and password 'pw'; 'admin:' splits to one
        // token, so password stays null.
        String userInfo = uri.getUserInfo();
        if (userInfo != null) {
            String[] tokens = userInfo.split(":");
            if (tokens.length > 0) username = tokens[0];
            if (tokens.length > 1) password = tokens[1];
        }
    }

    protected abstract void destroy() throws Exception;

    protected abstract void validate() throws Exception;

    public URI getURI() {
        return uri;
    }

    /**
     * Reads the whole local file into memory, then hands the bytes to the subclass upload.
     */
    public void copyFile(String src, String dst) throws Exception {
        copyFile(Files.readAllBytes(Paths.get(src)), dst);
    }

    
    public abstract void copyFile(byte[] fileBytes, String dst) throws Exception;

    public abstract void renameFile(String src, String dst) throws Exception;

    public abstract void deleteFile(String dst) throws Exception;
}
