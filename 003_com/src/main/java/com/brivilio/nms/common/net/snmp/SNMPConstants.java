package com.brivilio.nms.common.net.snmp;

/**
 * holds all the constant needed by the snmp stack
 */
public class SNMPConstants {

    // instance of SNMPv1
    public static final int SNMPv1 = 1;
    // instance of SNMPv2
    public static final int SNMPv2 = 2;
    // instance of SNMPv3
    public static final int SNMPv3 = 3;

    // request commands
    public static final int SNMP_GET = 1;
    public static final int SNMP_SET = 2;
    public static final int SNMP_TRAP = 3;
    public static final int SNMP_GETBULK = 4;

    /**
     * This is the fully qualified name of the stack class, so it must change together with any
     * rename or move.
     */
    public static final String SNMPStackImplClassName = "com.brivilio.nms.common.net.snmp.SNMP4JStackImpl";

    // community name
    public static final String communityReadName = "public";
    public static final String communityWriteName = "private";

    /**
     * These are not used by SNMP4JStackImpl, which reads its retries and timeout from
     * configuration.
     */
    public static final int SNMP_REQUEST_TOMEOUT = 5000;
    public static final int SNMP_REQUEST_RETRIES = 1;

    // oid type
    public static final int ENUM = 1;
    public static final int INTEGER = 2;
}
