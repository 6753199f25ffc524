/*
 * Holds the constants shared by the subnet mapping code: file and folder names, the CSV layout,
 * delimiters, POST header names and values, and a set of disallowed strings. The received archive
 * sits in the sgSubnetMapping folder under the server base directory. The converted archive that
 * is sent to devices sits in its archive subfolder.
 */
package com.brivilio.nms.configuration.device.subnetmap;

import java.util.HashSet;
import java.util.Set;

public class SubnetMapConstants {
    public static final String SUBNET_MAP_FILE_NAME = "sgSubnetMapping.tar.gz";
    public static final String SUBNET_MAP_RECEIVED_FILE_NAME = "sgSubnetMappingReceived.tar.gz";
    public static final String SUBNET_MAP_CONV_FILE_NAME = "sg-address-map.tar.gz";
    public static final String SG_SUBNET_MAPPING_FOLDER = "sgSubnetMapping";
    public static final String USER_FILE_NAME_IPV4 = "sg-address-map-ipv4.csv";
    public static final String USER_FILE_NAME_IPV6 = "sg-address-map-ipv6.csv";
    /**
     * Column headers of a user CSV row, in order; COLUMNS_NUM equals their count of three.
     */
    public static final String[] USER_FILE_TITLES = new String[] { "start_addr",
                                                                   "stop_addr", "sg_list" };
    public static final String SG_ROW_DELIMITER = String.valueOf(",");
    /**
     * Written as a regular-expression escape of the asterisk, whereas SG_OUT_LIST_DELIMITER below
     * is the plain character.
     */
    public static final String SG_LIST_DELIMITER = String.valueOf("\\*");
    public static final String SG_OUT_LIST_DELIMITER = String.valueOf("*");
    public static final int COLUMNS_NUM = 3;
    public static final String SPACE = String.valueOf(" ");
    public static final String EMPTY = String.valueOf("");
    public static final String COPY_FOLDER = "archive";
    public static final String MD5_FILENAME = "MD5.txt";
    public static final String MSG_ATTR_UPDATE_NUMBER = "Update_Number";
    /**
     * SubnetMapNEUpdater uses the hyphenated header names for devices that report hyphen header
     * support, and the underscore names otherwise.
     */
    public static final String MSG_ATTR_UPDATE_NUMBER_HYPHEN = "Update-Number";
    public static final String UPDATE_NUMBER_VALUE = String.valueOf(1);
    public static final String MSG_ATTR_UPDATE_COMPRESS = "is_compressed";
    public static final String MSG_ATTR_UPDATE_COMPRESS_HYPHEN = "is-compressed";
    /**
     * String flags "1" and "0" sent as the value of the compression header.
     */
    public static final String COMPRESSED_VALUE_ON = String.valueOf(1);
    public static final String COMPRESSED_VALUE_OFF = String.valueOf(0);

    /**
     * Public mutable set that the static block fills once at class load. It holds single
     * characters and also two-character strings, so a lookup of one character can match only the
     * single-character entries.
     */
    public static final Set<String> invalidChars = new HashSet<>();
    static {
        // special chars
        invalidChars.add("/");
        invalidChars.add("\\");
        invalidChars.add("`");
        invalidChars.add("'");
        invalidChars.add("%");
        invalidChars.add("\"" + "\\");
        invalidChars.add("~");

        invalidChars.add("<");
        invalidChars.add(">");
        invalidChars.add(":");
        invalidChars.add(";");
        invalidChars.add(",");
        invalidChars.add("//");
        invalidChars.add("*");
        invalidChars.add("?");
        invalidChars.add("!");
        invalidChars.add("&");

    }
}
