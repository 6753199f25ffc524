/*
 * Holds the integer codes that topology DTOs carry, grouped by name prefix: change status, admin
 * and operational state, device and collector modes, frequencies, QoS, hosts, filters, services
 * and reporting. Numbers repeat from group to group, so a bare 0 or 1 means something only once
 * you know which field it came from. Most codes are Integer objects made with new Integer, so
 * callers must compare them with equals. The drop-precedence codes are primitive int, and the two
 * QoS wire settings are Boolean.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.common;

/**
 * Summary:
 * DTO constants.
 */
public interface DtoConstants {
    /**
     * Each new Integer is a distinct object. A reboxed value such as Integer.valueOf(0) equals
     * CHANGE_STATUS_UPDATED but is not == to it. The numbers do not follow a lifecycle order:
     * UPDATED is 0 and NEW is 3.
     */
    public static final Integer CHANGE_STATUS_UPDATED = new Integer(0);
    public static final Integer CHANGE_STATUS_DELETED = new Integer(1);
    public static final Integer CHANGE_STATUS_UNTOUCHED = new Integer(2);
    public static final Integer CHANGE_STATUS_NEW = new Integer(3);

    /**
     * Admin codes use the pattern 0 unknown, 1 enabled, 2 disabled, which the operational and line
     * admin groups repeat. Codes from these groups therefore match across groups by value only,
     * never by object.
     */
    public static final Integer COMMON_ADMIN_UNKNOWN = new Integer(0);
    public static final Integer COMMON_ADMIN_ENABLED = new Integer(1);
    public static final Integer COMMON_ADMIN_DISABLED = new Integer(2);

    public static final Integer COMMON_OPER_UNKNOWN = new Integer(0);
    public static final Integer COMMON_OPER_ENALBED = new Integer(1);
    public static final Integer COMMON_OPER_DISABLED = new Integer(2);

    /**
     * Zero marks the absence of a tube id. It shares the value 0 with the unknown codes of other
     * groups, so only the field it sits in gives it meaning.
     */
    public static final Integer COMMON_TUBE_NULL_ID = new Integer(0);

    public static final Integer DEVICE_IP_INTERFACE_INBAND = new Integer(0);
    public static final Integer DEVICE_IP_INTERFACE_OUTBAND = new Integer(1);

    /**
     * Device operational states run from 0 to 4. The collector group below repeats the same
     * numbers in the same order.
     */
    public static final Integer DEVICE_OPER_UNKNOWN = new Integer(0);
    public static final Integer DEVICE_OPER_ON = new Integer(1);
    public static final Integer DEVICE_OPER_OFF = new Integer(2);
    public static final Integer DEVICE_OPER_HARDWARE_CHNAGE = new Integer(3);
    public static final Integer DEVICE_OPER_UNREACHABLE = new Integer(4);

    public static final Integer DEVICE_MODE_UNKNOWN = new Integer(0);
    public static final Integer DEVICE_MODE_ACTIVE = new Integer(1);
    public static final Integer DEVICE_MODE_TAP = new Integer(2);
    public static final Integer DEVICE_MODE_NOT_APPLIC = new Integer(3);

    /**
     * Bypass codes start at 1 and have no 0 entry, unlike the mode group above, where 0 is
     * unknown. The collector bypass group repeats 1 to 3.
     */
    public static final Integer DEVICE_BYPASS = new Integer(1);
    public static final Integer DEVICE_NON_BYPASS = new Integer(2);
    public static final Integer DEVICE_BYPASS_NOT_APPLIC = new Integer(3);

    public static final Integer COLLECTOR_OPER_UNKNOWN = new Integer(0);
    public static final Integer COLLECTOR_OPER_ON = new Integer(1);
    public static final Integer COLLECTOR_OPER_OFF = new Integer(2);
    public static final Integer COLLECTOR_OPER_HARDWARE_CHNAGE = new Integer(3);
    public static final Integer COLLECTOR_OPER_UNREACHABLE = new Integer(4);

    public static final Integer COLLECTOR_MODE_UNKNOWN = new Integer(0);
    public static final Integer COLLECTOR_MODE_ACTIVE = new Integer(1);
    public static final Integer COLLECTOR_MODE_TAP = new Integer(2);
    public static final Integer COLLECTOR_MODE_NOT_APPLIC = new Integer(3);

    public static final Integer COLLECTOR_BYPASS = new Integer(1);
    public static final Integer COLLECTOR_NON_BYPASS = new Integer(2);
    public static final Integer COLLECTOR_BYPASS_NOT_APPLIC = new Integer(3);

    public static final Integer TIME_FREQUENCY_DAILY = new Integer(0);
    public static final Integer TIME_FREQUENCY_WEEKLY = new Integer(1);
    public static final Integer TIME_FREQUENCY_MONTHLY = new Integer(2);
    public static final Integer TIME_FREQUENCY_YEARLY = new Integer(3);

    public static final Integer TOS_IGNORE_TOS_BYTE = new Integer(0);
    public static final Integer TOS_DIFFERENTIATED_SERVICES = new Integer(1);
    public static final Integer TOS_FREE_FORMAT = new Integer(2);

    /**
     * Code 3 names the case that covers both 1 (ignore VLAN id) and 2 (ignore priority bits).
     */
    public static final Integer VLAN_TYPE_DO_NOT_IGNORE = new Integer(0);
    public static final Integer VLAN_TYPE_IGNORE_VLAN_ID = new Integer(1);
    public static final Integer VLAN_TYPE_IGNORE_PRIORITY_BITS = new Integer(2);
    public static final Integer VLAN_TYPE_IGNORE_VLAN_ID_AND_PRIORITY_BITS = new Integer(3);

    public static final Integer LINE_ADMIN_UNKNOWN = new Integer(0);
    public static final Integer LINE_ADMIN_ENABLED = new Integer(1);
    public static final Integer LINE_ADMIN_DISABLED = new Integer(2);

    /**
     * Code 3 covers both source (1) and destination (2). Code 4, net unit, stands apart from that
     * pair.
     */
    public static final Integer TUBE_EXPAND_NOT = new Integer(0);
    public static final Integer TUBE_EXPAND_SOURCE = new Integer(1);
    public static final Integer TUBE_EXPAND_DEST = new Integer(2);
    public static final Integer TUBE_EXPAND_SOURCE_AND_DEST = new Integer(3);
    public static final Integer TUBE_EXPAND_NETUNIT = new Integer(4);

    /**
     * Location and type share the EVENT_ACTION prefix but are separate groups. Location starts at
     * 0 and type at 1, so LOCATION_BOX and TYPE_SCRIPT are both 1.
     */
    public static final Integer EVENT_ACTION_LOCATION_AS = new Integer(0);
    public static final Integer EVENT_ACTION_LOCATION_BOX = new Integer(1);
    public static final Integer EVENT_ACTION_TYPE_SCRIPT = new Integer(1);
    public static final Integer EVENT_ACTION_TYPE_EMAIL = new Integer(2);
    public static final Integer EVENT_ACTION_TYPE_SMS = new Integer(3);
    public static final Integer EVENT_ACTION_TYPE_SP = new Integer(4);

    /**
     * Severity numbers do not rank gravity: critical is 3 while warning is 6, so comparing the
     * numbers does not order severities. The mode flag and is-alarm codes that follow restart at
     * 0.
     */
    public static final Integer ALERT_SEVERITY_UNKNOWN = new Integer(0);
    public static final Integer ALERT_SEVERITY_CLEARED = new Integer(1);
    public static final Integer ALERT_SEVERITY_INDETERMINATE = new Integer(2);
    public static final Integer ALERT_SEVERITY_CRITICAL = new Integer(3);
    public static final Integer ALERT_SEVERITY_MAJOR = new Integer(4);
    public static final Integer ALERT_SEVERITY_MINOR = new Integer(5);
    public static final Integer ALERT_SEVERITY_WARNING = new Integer(6);
    public static final Integer ALERT_MODE_FLAG_REGULAR = new Integer(0);
    public static final Integer ALERT_MODE_FLAG_TEMPLATES = new Integer(1);
    public static final Integer ALERT_IS_ALARM_FALSE = new Integer(0);

    public static final Integer ALERT_COUNTER_UNIT_TYPE_UNKNOWN = new Integer(0);
    public static final Integer ALERT_COUNTER_UNIT_TYPE_KBITS = new Integer(1);
    public static final Integer ALERT_COUNTER_UNIT_TYPE_NUMBER_OF_CONNECTIONS = new Integer(2);
    public static final Integer ALERT_COUNTER_UNIT_TYPE_PERCENT = new Integer(3);
    public static final Integer ALERT_COUNTER_UNIT_TYPE_DEGREES = new Integer(4);
    public static final Integer ALERT_COUNTER_UNIT_TYPE_NUMBER_OF_PACKETS = new Integer(5);
    public static final Integer ALERT_COUNTER_UNIT_TYPE_CONNECTION_PER_SECOND = new Integer(6);
    public static final Integer ALERT_COUNTER_UNIT_TYPE_NUMBER = new Integer(7);
    public static final Integer ALERT_COUNTER_UNIT_TYPE_MSG_PER_SEC = new Integer(8);

    /**
     * Object level jumps from 0 straight to 4 and 5, so these codes cannot serve as dense array
     * indexes.
     */
    public static final Integer ALERT_COUNTER_OBJECT_LEVEL_NOT_APPLICABLE = new Integer(0);
    public static final Integer ALERT_COUNTER_OBJECT_LEVEL_PIPE = new Integer(4);
    public static final Integer ALERT_COUNTER_OBJECT_LEVEL_VC = new Integer(5);

    /**
     * Data source types start at 1. The host data source group further down also uses 1 for LDAP
     * but gives 2 and 3 different meanings.
     */
    public static final Integer DATA_SRC_TYPE_LDAP = new Integer(1);
    public static final Integer DATA_SRC_TYPE_TEXT = new Integer(2);
    public static final Integer DATA_SRC_TYPE_DNS = new Integer(3);

    /**
     * COC type and COC CR are separate fields that both use 0 for pass as is.
     */
    public static final Integer COC_TYPE_PASS_AS_IS = new Integer(0);
    public static final Integer COC_TYPE_IP_REDIRECTION = new Integer(1);
    public static final Integer COC_TYPE_URL_REDIRECTION = new Integer(2);
    public static final Integer COC_TYPE_PORT_REDIRECTION = new Integer(3);
    public static final Integer COC_TYPE_VLAN_REDIRECTION = new Integer(4);

    public static final Integer COC_CR_PASS_AS_IS = new Integer(0);
    public static final Integer COC_CR_REJECT = new Integer(1);
    public static final Integer COC_CR_DROP = new Integer(2);

    /**
     * Load-balancing types start at 1, while the VLAN hash policies below use only 3 and 4.
     */
    public static final Integer COC_LB_TYPE_ROUND_ROBIN = new Integer(1);
    public static final Integer COC_LB_TYPE_WEIGHTED_ROUND_ROBIN = new Integer(2);
    public static final Integer COC_LB_TYPE_FIRST_AVAILABLE = new Integer(3);
    public static final Integer COC_LB_TYPE_LIST_SESSION = new Integer(4);

    public static final Integer COC_LB_PORT_POLICY_ORIGINAL = new Integer(1);
    public static final Integer COC_LB_PORT_POLICY_FIXED = new Integer(2);
    public static final Integer COC_LB_PORT_POLICY_ASSIGNED_IN_SERVER = new Integer(3);

    public static final Integer COC_VLAN_TRACKING_INTERFACE_MANAGEMENT = new Integer(1);
    public static final Integer COC_VLAN_TRACKING_INTERFACE_IN_BAND = new Integer(2);

    public static final Integer COC_VLAN_TRACKING_METHOD_NONE = new Integer(0);
    public static final Integer COC_VLAN_TRACKING_METHOD_PING = new Integer(1);
    public static final Integer COC_VLAN_TRACKING_METHOD_TCP80 = new Integer(2);
    public static final Integer COC_VLAN_TRACKING_METHOD_HTTP80 = new Integer(3);

    public static final Integer COC_VLAN_LB_POLICY_HASH_BY_SRC = new Integer(3);
    public static final Integer COC_VLAN_LB_POLICY_HASH_BY_DST = new Integer(4);

    public static final Integer COC_VLAN_SERVICE_UNAVAIL_ACTION_DROP = new Integer(1);
    public static final Integer COC_VLAN_SERVICE_UNAVAIL_ACTION_BYPASS = new Integer(2);

    /**
     * No-server actions use 1 for bypass. In the service-unavailable group just above, 1 is drop
     * and bypass is 2.
     */
    public static final Integer COC_VLAN_NO_SERVER_ACTION_BYPASS = new Integer(1);
    public static final Integer COC_VLAN_NO_SERVER_ACTION_DEROP = new Integer(2);
    public static final Integer COC_VLAN_NO_SERVER_ACTION_REHASH_FOR_AVAIL = new Integer(3);

    /**
     * QoS types run from 1 to 17, with 1 meaning not applicable. Codes 12 to 17 repeat the each
     * and both choices for VC, pipe and line under an H1 prefix.
     */
    public static final Integer QOS_TYPE_NOT_APPLICABLE = new Integer(1);
    public static final Integer QOS_TYPE_EACH_VC = new Integer(2);
    public static final Integer QOS_TYPE_BOTH_VC = new Integer(3);
    public static final Integer QOS_TYPE_EACH_PIPE = new Integer(4);
    public static final Integer QOS_TYPE_BOTH_PIPE = new Integer(5);
    public static final Integer QOS_TYPE_HALF_DUPLEX_PIPE = new Integer(6);
    public static final Integer QOS_TYPE_EACH_LINE = new Integer(7);
    public static final Integer QOS_TYPE_BOTH_LINE = new Integer(8);
    public static final Integer QOS_TYPE_HALF_DUPLEX_LINE = new Integer(9);
    public static final Integer QOS_TYPE_PCMM_VC = new Integer(10);
    public static final Integer QOS_TYPE_SDX_VC = new Integer(11);
    public static final Integer QOS_TYPE_H1_EACH_VC = new Integer(12);
    public static final Integer QOS_TYPE_H1_BOTH_VC = new Integer(13);
    public static final Integer QOS_TYPE_H1_EACH_PIPE = new Integer(14);
    public static final Integer QOS_TYPE_H1_BOTH_PIPE = new Integer(15);
    public static final Integer QOS_TYPE_H1_EACH_LINE = new Integer(16);
    public static final Integer QOS_TYPE_H1_BOTH_LINE = new Integer(17);

    /**
     * Unlike the rest, drop-precedence codes are primitive int compile-time constants. They
     * compare with == and are copied into callers at compile time, so changing one means
     * rebuilding those callers.
     */
    public static final int QOS_DP_NO_BUFFERING = 0;
    public static final int QOS_DP_LOW = 1;
    public static final int QOS_DP_MEDIUM = 2;
    public static final int QOS_DP_HIGH = 3;
    public static final int QOS_DP_APP_BASED = 4;


    public static final Integer QOS_ACTION_ADMIT_BY_PRIORITY = new Integer(1);
    public static final Integer QOS_ACTION_REJECT = new Integer(2);
    public static final Integer QOS_ACTION_DROP = new Integer(3);
    public static final Integer QOS_ACTION_REJECT_WITH_ICMP = new Integer(4);
    public static final Integer QOS_ACTION_DROP_WITH_ICMP = new Integer(5);

    /**
     * Bandwidth type is a Boolean flag: FALSE means absolute and TRUE means percent, held in the
     * shared Boolean.FALSE and Boolean.TRUE objects.
     */
    public static final Boolean QOS_WIRE_BW_TYPE_ABSOLUTE = Boolean.FALSE;
    public static final Boolean QOS_WIRE_BW_TYPE_PERCENT = Boolean.TRUE;

    public static final Integer QOS_WIRE_DIRECTION_BOTH = new Integer(0);
    public static final Integer QOS_WIRE_DIRECTION_IN = new Integer(1);
    public static final Integer QOS_WIRE_DIRECTION_OUT = new Integer(2);

    public static final Boolean QOS_WIRE_MIN_BW_RESERVED_YES = Boolean.TRUE;
    public static final Boolean QOS_WIRE_MIN_BW_RESERVED_NO = Boolean.FALSE;

    public static final Integer QOS_MODE_FLAG_BURST = new Integer(0);
    public static final Integer QOS_MODE_FLAG_CBR = new Integer(1);

    /**
     * Host types and host group types both start at 0. The group block also holds external bulk as
     * 2.
     */
    public static final Integer HOST_TYPE_REGULAR = new Integer(0);
    public static final Integer HOST_TYPE_DATA_SRC_QUERY = new Integer(1);
    public static final Integer HOST_TYPE_NE_FOR_THE_COMPRESSION = new Integer(2);

    public static final Integer HOST_GROUP_TYPE_REGULAR = new Integer(0);
    public static final Integer HOST_GROUP_TYPE_DYNAMIC = new Integer(1);
    public static final Integer HOST_IP_ADDRESS_EXTERNAL_BULK = new Integer(2);

    public static final Integer HOST_DATASRC_TYPE_LDAP = new Integer(1);
    public static final Integer HOST_DATASRC_TYPE_TFTP = new Integer(2);
    public static final Integer HOST_DATASRC_TYPE_FAST_UPDATE = new Integer(3);
    public static final Integer HOST_DATASRC_TYPE_OTHERS = new Integer(4);

    /**
     * Host item types skip 7 and 8, so the IPv6 codes start at 9. A switch over these values must
     * not assume a gapless range.
     */
    public static final Integer HOST_ITEM_TYPE_HOST_NAME = new Integer(1);
    public static final Integer HOST_ITEM_TYPE_IP = new Integer(2);
    public static final Integer HOST_ITEM_TYPE_SUBNET = new Integer(3);
    public static final Integer HOST_ITEM_TYPE_RANGE = new Integer(4);
    public static final Integer HOST_ITEM_TYPE_MAC = new Integer(5);
    public static final Integer HOST_ITEM_TYPE_ALL_ADDRESS = new Integer(6);
    public static final Integer HOST_ITEM_TYPE_IPV6_HOST_NAME = new Integer(9);
    public static final Integer HOST_ITEM_TYPE_IPV6_PREFIX = new Integer(10);
    public static final Integer HOST_ITEM_TYPE_IPV6_RANGE = new Integer(11);

    public static final Integer FILTER_DIRECTION_BI = new Integer(0);
    public static final Integer FILTER_DIRECTION_INTERNAL_TO_EXTERNAL = new Integer(1);
    public static final Integer FILTER_DIRECTION_EXTERNAL_TO_INTERNAL = new Integer(2);

    /**
     * Filter status uses 0 for disabled and 1 for enabled, whereas the admin groups use 1 for
     * enabled and 2 for disabled.
     */
    public static final Integer FILTER_STATUS_DISABLED = new Integer(0);
    public static final Integer FILTER_STATUS_ENABLED = new Integer(1);

    /**
     * Access actions start at 1. The DoS violation group below also starts at 1 but orders them
     * accept, drop, reject.
     */
    public static final Integer ACCESS_ADMIT = new Integer(1);
    public static final Integer ACCESS_REJECT = new Integer(2);
    public static final Integer ACCESS_DROP = new Integer(3);
    public static final Integer ACCESS_BYPASS = new Integer(4);

    public static final Integer ALARM_UNACKED = new Integer(0);
    public static final Integer ALARM_ACKED = new Integer(1);

    public static final Integer DOS_VIOLATION_ACTION_ACCEPT = new Integer(1);
    public static final Integer DOS_VIOLATION_ACTION_DROP = new Integer(2);
    public static final Integer DOS_VIOLATION_ACTION_REJECT = new Integer(3);

    /**
     * Protocols are listed from high to low: TCP is 0 and non-IP is 3. Port kinds below follow the
     * same pattern, with signature as 0.
     */
    public static final Integer SERVICE_PROTOCOL_NON_IP = new Integer(3);
    public static final Integer SERVICE_PROTOCOL_IP = new Integer(2);
    public static final Integer SERVICE_PROTOCOL_UDP = new Integer(1);
    public static final Integer SERVICE_PROTOCOL_TCP = new Integer(0);

    public static final Integer SERVICE_PORT_REGULAR = new Integer(2);
    public static final Integer SERVICE_PORT_DEFAULT = new Integer(1);
    public static final Integer SERVICE_PORT_SIGNATURE = new Integer(0);

    public static final Integer APP_TYPE_PARSER_EXISTS = new Integer(1);
    public static final Integer APP_TYPE_PARSER_NOT_EXISTS = new Integer(0);

    /**
     * Has-content is inverted from a C-style boolean: TRUE is 0 and FALSE is 1, so a nonzero value
     * must not be read as true.
     */
    public static final Integer SERVICE_HAS_CONTENT_FALSE = new Integer(1);
    public static final Integer SERVICE_HAS_CONTENT_TRUE = new Integer(0);

    /**
     * Reporting codes start at 1. Code 3 extends 2 by adding HTTPS and QUIC headers to HTTP.
     */
    public static final Integer REPORTING_IGNORE = new Integer(1);
    public static final Integer REPORTING_ENABLE_HDR_FOR_HTTP = new Integer(2);
    public static final Integer REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC = new Integer(3);
    public static final Integer REPORTING_DISABLE = new Integer(4);
}
