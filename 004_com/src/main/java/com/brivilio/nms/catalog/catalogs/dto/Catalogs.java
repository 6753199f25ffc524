/*
 * Defines the numeric identifiers that tell catalog kinds apart, as constants on an interface, so
 * each field is implicitly public, static and final. Each ID_ constant has a distinct value, but
 * the sequence is not contiguous: it runs 1 to 20, then 25 to 42, then 44 and 45.
 */
package com.brivilio.nms.catalog.catalogs.dto;

public interface Catalogs
{
    /**
     * Unlike the rest, this is a primitive int compile-time constant, so callers get the value 1
     * inlined when they compile. It shares that value with ID_APPLICATION_CATALOG.
     */
    public int EVENT_SCHEDULER_TYPE_CATALOG = 1;
    /**
     * new Integer always makes a separate object, so these boxed ids must be compared with equals
     * or after unboxing. For example, ID_APPLICATION_CATALOG == Integer.valueOf(1) is false.
     */
    public static final Integer ID_APPLICATION_CATALOG = new Integer(1);
    public static final Integer ID_COC_CATALOG = new Integer(2);
    public static final Integer ID_HOST_CATALOG = new Integer(3);
    public static final Integer ID_HOSTGROUP_CATALOG = new Integer(4);
    public static final Integer ID_QOS_CATALOG = new Integer(5);
    public static final Integer ID_SERVICE_CATALOG = new Integer(6);
    public static final Integer ID_SERVICEGROUP_CATALOG = new Integer(7);
    public static final Integer ID_TIME_CATALOG = new Integer(8);
    public static final Integer ID_TOS_CATALOG = new Integer(9);
    public static final Integer ID_VLAN_CATALOG = new Integer(10);
    public static final Integer ID_ALERT_CATALOG = new Integer(11);
    public static final Integer ID_ACTION_CATALOG = new Integer(12);
    public static final Integer ID_DOS_CATALOG = new Integer(13);
    public static final Integer ID_QUOTA_CATALOG = new Integer(14);
    public static final Integer ID_SERVICE_PLAN_CATALOG = new Integer(15);
    public static final Integer ID_COC_GRP_CATALOG = new Integer(16);
    public static final Integer ID_VS_CATALOG = new Integer(17);
    public static final Integer ID_VLAN_GRP_CATALOG = new Integer(18);
    public static final Integer ID_GRE_CATALOG = new Integer(19);
    public static final Integer ID_GRE_GRP_CATALOG = new Integer(20);
    public static final Integer ID_IFC_PORT_CATALOG = new Integer(25);
    public static final Integer ID_IFC_GRP_CATALOG = new Integer(26);
    public static final Integer ID_CHARGING_APPLICATION_CATALOG = new Integer(27);
    public static final Integer ID_CHARGING_PLAN_CATALOG = new Integer(28);
    public static final Integer ID_CHARGING_APPLICATION_GROUP_CATALOG = new Integer(29);
    public static final Integer ID_MOBILE_CATALOG = new Integer(30);
    public static final Integer ID_AUTONOMOUS_SYSTEM_CATALOG = new Integer(31);
    public static final Integer ID_HTTP_HEADER_ENRICHMENT_CATALOG = new Integer(32);
    public static final Integer ID_SERVICE_PLAN_ADD_ON_CATALOG = new Integer(33);
    public static final Integer ID_MONITORED_SERVICE_GROUP = new Integer(34);
    public static final Integer ID_USER_SPECIFIC_SERVICE_CATALOG = new Integer(35);
    public static final Integer ID_CLIENT_DEVICE_CATALOG = new Integer(36);
    public static final Integer ID_CLIENT_DEVICE_GROUP_CATALOG = new Integer(37);
    public static final Integer ID_CELL_INFO_CATALOG = new Integer(38);
    public static final Integer ID_QUOTA_RULE_CATALOG = new Integer(39);
    public static final Integer ID_QUOTA_PLAN_CATALOG = new Integer(40);
    public static final Integer ID_NETWORK_DOMAIN_CATALOG = new Integer(41);
    public static final Integer ID_QOE_RULE_DEF_CATALOG = new Integer(42);
    /**
     * These two are autoboxed through Integer.valueOf, which caches small values, so unlike the
     * new Integer constants above they are the shared cached instances for 44 and 45.
     */
    public static final Integer ID_WEBSAFE_FILTER_CATALOG = 44;
    public static final Integer ID_BGP_COMMUNITY_CATALOG = 45;
}
