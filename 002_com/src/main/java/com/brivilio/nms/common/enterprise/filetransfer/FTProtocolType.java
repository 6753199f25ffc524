/*
 * Picks the factory's connection class and the URI port: FTP 21, SFTP and SCP 22.
 */
package com.brivilio.nms.common.enterprise.filetransfer;

public enum FTProtocolType {
    FTP,
    SFTP,
    SCP
}
