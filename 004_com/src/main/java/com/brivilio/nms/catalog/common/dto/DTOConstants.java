/*
 * Holds the enums and the numeric and string constants shared by catalog DTOs and entities. Many
 * Integer constants are read from private arrays during static initialization. They are built with
 * new Integer, which creates a distinct object each time, so they must be compared with equals
 * rather than ==. The class holds only static members and cannot be instantiated.
 */
package com.brivilio.nms.catalog.common.dto;

public class DTOConstants {

    public enum hostItemTypes {
        NAME,
        IP_ADDRESS,
        SUBNET,
        RANGE,
        MAC_ADDRESS,
        IPV6_PREFIX,
        IPV6_PREFIX_RANGE,
        IPV6_NAME;

    }

    public enum protocolTypes {
        TCP,
        UDP,
        IP,
        NON_IP;        
    }


    public enum portsTypes {
        SIGNATURE,
        DEFAULT,
        PORT_BASED
    }

    /**
     * The declaration order matches the TIME_FREQUENCY Integer constants below: DAILY has ordinal
     * 0, equal to TIME_FREQUENCY_DAILY, and ANNUALLY has ordinal 3, equal to
     * TIME_FREQUENCY_YEARLY.
     */
    public enum timeFrequency {
        DAILY,
        WEEKLY,
        MONTHLY,
        ANNUALLY
    }

    public enum serviceTypes {
        CONTENT,
        PRIMARY
    }

    public enum QuotaDirectionInServicePlan {
        IN,
        OUT,
        ALL
    }

    public enum ApplicationParVarProtoType {
        TCP,
        UDP,
        IP,
        NONIP;

        /**
         * Lower-cases the constant name, so NONIP gives "nonip" and TCP gives "tcp".
         */
        public String toXmlString(){
            return name().toLowerCase();
        }
    }

    public enum ServicePlanSourceType {
        BASIC,
        CURRENT,
        BOTH
    }

    public static final Integer AUTONOMOUS_SYSTEM_DEFAULT = 1;

    /**
     * The constants are lower case, so name() returns exactly "full", "update" or "delete".
     */
    public enum AutoSystemTaskType {
        full,
        update,
        delete
    }

    public static final Integer USER_SPECIFIC_SERVICE_DEFAULT = 1;
    public static final Integer CLIENT_DEVICE_DEFAULT = 1;
    public static final Integer MAX_L4_PORTS = 256;
    public static final Integer MAX_APPLICATIONS_PER_INTEGRATED_SERVICE = 256;

    /**
     * Enabled is 1 and disabled is 2, so 0 means neither.
     */
    public static final Integer DYNAMIC_GROUPING_ENABLED = 1;
    public static final Integer DYNAMIC_GROUPING_DISABLED = 2;
    
    public static final String CLIENT_DEVICE_IDS_CONTEXT = "ClientDeviceIDsXmlHash";
    public static final String CLIENT_DEVICE_OS_IDS_CONTEXT = "ClientDeviceOsIDsXmlHash";
    public static final String TAC_LIST_FILE = "TacMap";

    public static final String CLEAR_SEE_DEFAULT_PROFILE_NAME = "Allot Default ClearSee Metric Profile";
    public static final String CLEAR_SEE_PROF_PROFILE_NAME = "Allot Default ClearSee Analytics Profile";
    public static final String CLEAR_SEE_LIGHT_PROFILE_NAME = "ClearSee Metric Profile";
    public static final String CLEAR_SEE_PROFESSIONAL_PROFILE_NAME = "ClearSee Analytics Profile";
    public static final String CLEAR_SEE_DEFAULT_RT_NAME = "Allot Default ClearSee Real Time Profile";
    public static final String CLEAR_SEE_PUSH_PATH = "/clearsee_input/";
    public static final String INFO_BLOX_PROFILE_NAME = "Allot Default ClearSee InfoBlox Profile";
    public static final String CLEAR_SEE_PARENTAL_CONTROL_PROFILE_NAME = "Allot Default ClearSee Parental Control Profile";
    public static final String SERVICE_DESCRIPTION_FILE = "SERVICE_DESCRIPTION_FILE";

    public static final int GROUP_SERVICE_ID_BASELINE = 6000;

    /**
     * Each value equals its index: UPDATED is 0, DELETED 1, UNTOUCHED 2, NEW 3 and RETRIEVE 4.
     */
    private static final int changeStatuses[] = {0, 1, 2, 3, 4};

    /**
     * Access rights run from 0 (read only) to 3 (super provisioning user), again equal to their
     * index.
     */
    private static final int accessRights[] = {0, 1, 2, 3};
    private static final int adminValues[] = {0, 1, 2, 3};
    private static final int operValues[] = {0, 1, 2};
    private static final int loadBalanceServersValues[] = {0, 1};

    /**
     * Each entry is its index plus one. CATALOG_HOST_ID reads index 0 and is 1, CATALOG_DOS_ID
     * reads index 13 and is 14, and CATALOG_COC_GROUP_ID reads index 15 and is 16.
     */
    private static final int catalogIds[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    /**
     * These host item codes run from 1 to 6 and then from 9 to 11. They do not line up with the
     * hostItemTypes enum, whose ordinals start at 0 with NAME.
     */
    public static final int HOST_ITEM_TYPE_HOST_NAME = 1;
    public static final int HOST_ITEM_TYPE_IP = 2;
    public static final int HOST_ITEM_TYPE_SUBNET = 3;
    public static final int HOST_ITEM_TYPE_RANGE = 4;
    public static final int HOST_ITEM_TYPE_MAC_ADDRESS = 5;
    public static final int HOST_ITEM_TYPE_ALL_ADDRESSES = 6;
    public static final int HOST_ITEM_TYPE_IPV6_NAME = 9;
    public static final int HOST_ITEM_TYPE_IPV6_PREFIX = 10;
    public static final int HOST_ITEM_TYPE_IPV6_PREFIX_RANGE = 11;

    public static final int OFFLINE_UNITS_VOLUME = 1;
    public static final int OFFLINE_UNITS_TIME = 2;
    public static final int OFFLINE_UNITS_EVENTS = 3;
    public static final int OFFLINE_UNITS_VOLUME_AND_TIME = 4;

    public static final int SESSION_MONITORING_DISABLE = 0;
    public static final int SESSION_MONITORING_ENABLE = 1;
    public static final int MONITOR_STATUS_ON = 1;
    public static final int MONITOR_STATUS_OFF = 0;

    public static final int CHARGING_PLAN_START_ID = 512;
  
    // Lowest ID used for host groups
    public static final int SERVICE_PLAN_HOST_GROUP_MIN = 0x10000;
    
    // Lowest ID of hosts defined locally on the device
    public static final int MIN_HOST_LOCAL_ID_ON_DEVICE = 512 * 1024;  
    
    /**
     * Static initializers run in the order they appear in the source, so the arrays above are
     * already set when these reads happen. Moving an array below its readers would make these
     * reads hit a null array and fail during class initialization.
     */
    public static final Integer CATALOG_HOST_ID = new Integer(catalogIds[0]);
    public static final Integer CATALOG_SERVICE_ID = new Integer(catalogIds[1]);
    public static final Integer CATALOG_TIME_ID = new Integer(catalogIds[2]);
    public static final Integer CATALOG_TOS_ID = new Integer(catalogIds[3]);
    public static final Integer CATALOG_VLAN_ID = new Integer(catalogIds[4]);
    public static final Integer CATALOG_QOS_ID = new Integer(catalogIds[5]);
    public static final Integer CATALOG_COC_ID = new Integer(catalogIds[6]);
    public static final Integer CATALOG_DATASOURCE_ID = new Integer(catalogIds[7]);
    public static final Integer CATALOG_ALERT_ID = new Integer(catalogIds[8]);
    public static final Integer CATALOG_EVENT_ACTION_ID = new Integer(catalogIds[9]);
    public static final Integer CATALOG_APPLICATION_ID = new Integer(catalogIds[10]);
    public static final Integer CATALOG_HOST_GROUP_ID = new Integer(catalogIds[11]);
    public static final Integer CATALOG_SERVICE_GROUP_ID = new Integer(catalogIds[12]);
    public static final Integer CATALOG_DOS_ID = new Integer(catalogIds[13]);
    public static final Integer CATALOG_COC_GROUP_ID = new Integer(catalogIds[15]);

    /**
     * These follow the changeStatuses order, so CHANGE_STATUS_UNTOUCHED is 2, the default used by
     * CommonDTO.
     */
    public static final Integer CHANGE_STATUS_UPDATED = new Integer(changeStatuses[0]);
    public static final Integer CHANGE_STATUS_DELETED = new Integer(changeStatuses[1]);
    public static final Integer CHANGE_STATUS_UNTOUCHED = new Integer(changeStatuses[2]);
    public static final Integer CHANGE_STATUS_NEW = new Integer(changeStatuses[3]);
    public static final Integer CHANGE_STATUS_RETRIEVE = new Integer(changeStatuses[4]);

    public static final Integer ACCESS_RIGHT_READ_ONLY = new Integer(accessRights[0]);
    public static final Integer ACCESS_RIGHT_PROVISIONING_USER = new Integer(accessRights[1]);
    public static final Integer ACCESS_RIGHT_SUPER_USER = new Integer(accessRights[2]);
    public static final Integer ACCESS_RIGHT_SUPER_PROVISIONING_USER = new Integer(accessRights[3]);

    /**
     * Admin state is 0 for unknown, 1 for on, 2 for off and 3 for deleted. The OPERATION constants
     * below use the same 0, 1, 2 for unknown, on and off.
     */
    public static final Integer ADMIN_UNKNOWN = new Integer(adminValues[0]);
    public static final Integer ADMIN_ON = new Integer(adminValues[1]);
    public static final Integer ADMIN_OFF = new Integer(adminValues[2]);
    public static final Integer ADMIN_DELETED = new Integer(adminValues[3]);

    public static final Integer OPERATION_UNKNOWN = new Integer(operValues[0]);
    public static final Integer OPERATION_ON = new Integer(operValues[1]);
    public static final Integer OPERATION_OFF = new Integer(operValues[2]);

    /**
     * Here 0 means servers exist and 1 means they do not.
     */
    public static final Integer LOAD_BALANCE_SERVERS_EXIST = new Integer(loadBalanceServersValues[0]);
    public static final Integer LOAD_BALANCE_SERVERS_NOT_EXIST = new Integer(loadBalanceServersValues[1]);

    public static final Integer TIME_FREQUENCY_DAILY = new Integer(0);
    public static final Integer TIME_FREQUENCY_WEEKLY = new Integer(1);
    public static final Integer TIME_FREQUENCY_MONTHLY = new Integer(2);
    public static final Integer TIME_FREQUENCY_YEARLY = new Integer(3);

    public static final Integer EVENT_ACTION_TYPE_CREATE = new Integer(1);
    public static final Integer EVENT_ACTION_TYPE_UPDATE = new Integer(2);
    public static final Integer EVENT_ACTION_TYPE_DELETE = new Integer(3);

    /**
     * Enabled is 1, disabled is 2 and deleted is 4.
     */
    public static final Integer POLICY_DELETED = new Integer(4);
    public static final Integer POLICY_ENABLED = new Integer(1);
    public static final Integer POLICY_DISABLED = new Integer(2);

    /**
     * Online charging is 1 and offline charging is 0.
     */
    public static final Integer CHARGING_POLICY_TYPE_ONLINE = new Integer(1);
    public static final Integer CHARGING_POLICY_TYPE_OFFLINE = new Integer(0);

    /**
     * Equals Integer.MIN_VALUE, which is -2147483648.
     */
    public static final Integer SERVICE_CATALOG_NULL_REPLACER = Integer.MIN_VALUE;

    /**
     * The value 3 equals the bitwise OR of monitor exclusion (1) and enforcement exclusion (2).
     */
    public static final int SESSION_EXLUSION_OFF = 0;
    public static final int SESSION_EXCLUDE_MONITOR = 1;
    public static final int SESSION_EXCLUDE_ENFORCEMENT = 2;
    public static final int SESSION_EXCLUDE_ENFORCEMENT_MONITORING = 3;

    public static final Integer QOE_RULE_DEF_DEFAULT = 1;

    public static final Integer BGP_COMMUNITY_DEFAULT = 1;

    public static final String FALLBACK = "Fallback";

    public static final String EXT_SESSION_ID_MACRO = "{EXT_SESSION_ID}";

    public static final int BYPASS = 4;
    public static final int CS_MNG_ON = 1;
    
    /**
     * Tethering is 0 for ignore, 1 for enable and 2 for disable.
     */
    public final static Integer TETHERING_IGNORE = 0;
    public final static Integer TETHERING_ENABLE = 1;
    public final static Integer TETHERING_DISABLE = 2;
    
    public static final String HOST_PREFIX = "_SP_";
    
    /**
     * Private so the class is used only through its static members.
     */
    private DTOConstants(){
    }
}
