/*
 * Enumerates distributor types, each with a display name and a numeric code. Lookups by name or
 * code scan values() one by one and return null when nothing matches. The nested constants repeat
 * each code as a compile-time int, and the classification predicates compare getValue() against
 * those constants. Adding a type therefore needs a matching constant kept in step.
 */
package com.brivilio.nms.monitor.common;

/**
 * Monitoring distributor types
 */


public enum DistributorType implements MonitorEnum {
    NET_ENFORCER("NetEnforcer",1),
    LINE("Line",2),
    PIPE("Pipe",3),
    VC("Virtual Channel",4),
    HOST("Host",5),
    PROTOCOL("Protocol",6),
    SUBSCRIBER("Subscriber",7),
    INTERNAL_HOST("Internal Host",8),
    EXTERNAL_HOST("External Host",9),
    SERVICE_PLAN("Service Plan",10),
    INTEGRATED_SRV_SERVER("Integrated Service Server",11),
    /**
     * findByName matches this display string exactly as spelled here.
     */
    MONITORED_SRV_GROUP("Monitotored Service Group",12),
    MOBILE_DEVICE_MODEL("Mobile Device Model",201),
    MOBILE_DEVICE_CATERGORY("Mobile Device Category",202),
    MOBILE_TRANSIT_SERVICE_PLAN("Mobile Transit Service Plan",203);


    /**
     * The numeric code: codes 1 to 12 are consecutive, and the mobile types use 201 to 203.
     */
    private int iValue;
    private String name;
    DistributorType(String name,int val) {
        this.name = name;
        iValue = val;
    }

    public int getValue() {
        return iValue;
    }

    public String getName() {
        return name;
    }

    /**
     * Comparison is case-sensitive String.equals. Every display name is a non-null literal, so a
     * null argument matches nothing and returns null.
     */
    public static DistributorType findByName(String name) {
       for (DistributorType value: values()) {
           if (value.getName().equals(name)) {
               return value;
           }
       }
       return null;
    }

    /**
     * Example: 202 gives MOBILE_DEVICE_CATERGORY, while 13 matches no entry and gives null.
     */
    public static DistributorType findByValue(int val) {
       for (DistributorType value: values()) {
           if (value.getValue() == val) {
               return value;
           }
       }
       return null;
    }

    /**
     * The int values duplicate the enum codes so they can appear where a constant expression is
     * needed.
     */
    public static class DistributorTypeConstants {
        public static final int NET_ENFORCER_VALUE = 1;
        public static final int LINE_VALUE = 2;
        public static final int PIPE_VALUE = 3;
        public static final int VC_VALUE = 4;
        public static final int HOST_VALUE = 5;
        public static final int PROTOCOL_VALUE = 6;
        public static final int SUBSCRIBER_VALUE = 7;
        public static final int INTERNAL_HOST_VALUE = 8;
        public static final int EXTERNAL_HOST_VALUE = 9;
        public static final int SERVICE_PLAN_VALUE = 10;
        public static final int INTEGRATED_SRV_SERVER_VALUE = 11;
        public static final int MONITORED_SRV_GROUP_VALUE = 12;
        public static final int MOBILE_DEVICE_MODEL_VALUE = 201;
        public static final int MOBILE_DEVICE_CATERGORY_VALUE = 202;
        public static final int MOBILE_TRANSIT_SERVICE_PLAN_VALUE = 203;
    }

    /**
     * True only for codes 1 to 4.
     */
    public boolean isRule() {
        int value = getValue();
        return (value == DistributorTypeConstants.NET_ENFORCER_VALUE) ||
                (value == DistributorTypeConstants.LINE_VALUE) ||
                (value == DistributorTypeConstants.PIPE_VALUE) ||
                (value == DistributorTypeConstants.VC_VALUE);    
    }

    public boolean isProtocol() {
        int value = getValue();
        return (value == DistributorTypeConstants.PROTOCOL_VALUE);
    }

    /**
     * Covers the generic, internal and external host types, codes 5, 8 and 9.
     */
    public boolean isHost() {
        int value = getValue();
        return (value == DistributorTypeConstants.HOST_VALUE) ||
               (value == DistributorTypeConstants.INTERNAL_HOST_VALUE) ||
               (value == DistributorTypeConstants.EXTERNAL_HOST_VALUE);
    }

    public boolean isSubscriber() {
        int value = getValue();
        return (value == DistributorTypeConstants.SUBSCRIBER_VALUE);
    }

    /**
     * This predicate, isServicePlanSubscriber and isQuotaInSP return false for every constant of
     * this enum.
     */
    public boolean isConversation() {
        return false;
    }

    public boolean isServicePlan() {
        int value = getValue();
        return (value == DistributorTypeConstants.SERVICE_PLAN_VALUE);
    }

    public boolean isServicePlanSubscriber() {
        return false;
    }

    public boolean isQuotaInSP() {
        return false;
    }


    public boolean isMonitoredGroup() {
        int value = getValue();
        return (value == DistributorTypeConstants.MONITORED_SRV_GROUP_VALUE);
    }


}
