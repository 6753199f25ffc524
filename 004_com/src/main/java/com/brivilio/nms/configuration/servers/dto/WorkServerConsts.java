/*
 * Holds shared integer codes for work-server types and sequence orders, plus string keys for
 * work-server parameters. Every field except ENCRYPTION_KEY is a compile-time constant;
 * ENCRYPTION_KEY is computed when the class initializes.
 */
package com.brivilio.nms.configuration.servers.dto;

import com.brivilio.nms.configuration.management.client.ConfigurationHelper;

public class WorkServerConsts {
    
    // servers types
    public final static int SERVER_TYPE_DNS = 1;
    public final static int SERVER_TYPE_DHCP = 2;
    public final static int SERVER_TYPE_LDAP = 3;
    public final static int SERVER_TYPE_RADIUS = 4;
    public final static int SERVER_TYPE_TFTP = 5;
    public final static int SERVER_TYPE_NTP = 6;
    public final static int SERVER_TYPE_SMTP = 7;
    public final static int SERVER_TYPE_SMS = 8;
    public final static int SERVER_TYPE_TRAP_TARGET = 9;
    public final static int SERVER_TYPE_SNMP_SUBAGENT = 10;
    public final static int SERVER_TYPE_SGSN = 11;
    public final static int SERVER_TYPE_AAA_SERVER = 12;
    public final static int SERVER_TYPE_PROXY_SERVER = 13;
    public final static int SERVER_TYPE_CLEAR_SEE_TRAP_TARGET = 14;
    public final static int SERVER_TYPE_SYSLOG = 15;
    public final static int SERVER_TYPE_WSP = 16;


    // servers sequence order
    public final static int SEQ_ORDER_PRIMARY = 1;
    public final static int SEQ_ORDER_SECONDARY = 2;
    public final static int SEQ_ORDER_TERNARY = 3;

    // WorkServerParam Keys
    public final static String PROTOCOL = "protocol";

    /**
     * Because this value comes from a method call, it is not inlined at compile time. The first
     * access runs the ConfigurationHelper vault lookup once, and an exception there fails class
     * initialization. Reading an int constant such as SERVER_TYPE_DNS from another class does not
     * trigger that lookup.
     */
    public final static String ENCRYPTION_KEY = new ConfigurationHelper()
            .getAndDecryptValueFromVault("VAULT::NX_APPLICATION::WorkServerParamDTO.ENCRYPTION_KEY::1");

    public final static String ORDER = "order";    
    public final static String INITIAL_DN = "initial_dn";    
    public final static String INITIAL_PASSW = "initial_passw";
}
