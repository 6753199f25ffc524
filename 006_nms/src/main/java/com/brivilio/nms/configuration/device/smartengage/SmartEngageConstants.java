/*
 * Names the folder under the server base directory, and the exception list and archive files
 * inside it, used for SmartEngage distribution.
 */
package com.brivilio.nms.configuration.device.smartengage;

public class SmartEngageConstants {
    public static final String USER_FILE_NAME = "smartengage_exception_list.txt";
    public static final String PACKAGE_FILE_NAME = "smartEngage.tar.gz";
    public static final String ARCHIVE_FOLDER = "smartEngage";

}
