package com.brivilio.nms.events.dto;

import com.brivilio.nms.common.net.snmp.SNMPTrapConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains an event message between client and server
 */
public class ASEventDTO implements Serializable {

	/** event type ids */
	public static final String COLLECTOR_IS_DOWN_EVENT = "1.0.0.1",
	COLLECTOR_IS_UP_EVENT = "1.0.0.2",
	DEVICE_UNREACHABLE = "1.0.0.3",
	DEVICE_REACHABLE = "1.0.0.4",
	USER_FORCED_CLEAR_ALARM = "1.0.0.5",
	COLLECTOR_DB_IS_DOWN_EVENT = "1.0.0.6",
	COLLECTOR_DB_IS_UP_EVENT = "1.0.0.7",
	DEVICE_HARDWARE_CHANGE_EVENT = "1.0.0.8",
	USER_FORCED_CLEAR_ALL_ALARMS = "1.0.0.9",
	USER_LOGIN = "1.0.0.10",
	USER_LOGOUT = "1.0.0.11",
	HIGH_COUNTER_EVENT = "1.0.0.12",
	DEVICE_CATALOG_CHANGE_REJECT_EVENT = "1.0.0.13",
	SYSTEM_FORCED_CLEAR_RISING_ALARMS =  "1.0.0.14",
	CATALOG_AND_POLICY_FULL_EXPORT =     "1.0.0.15",
	REMOVE_AND_SET_CONFIGURATION =       "1.0.0.16",
	REGISTRATION_FOR_TRAPS_WAS_REMOVED_FROM_DEVICE = "1.0.0.17",
    DEVICE_WAS_DELETED_DUE_TO_DUPLICATE_OWNERS = "1.0.0.18",
    MISSING_EVENTS_WERE_NOT_FOUND_ON_DEVICE_TRAP_TABLE = "1.0.0.19",
    ADD_DEVICE_ACTION = "1.0.0.20",
    SERVER_LICENSE_EXPIRATION_WARNING = "1.0.0.21",
    SERVER_LICENSE_EXPIRED = "1.0.0.22",
    SERVER_LICENSE_REGISTERED = "1.0.0.23",
    CLEAR_SERVER_LICENSE_EXPIRATION_WARNING = "1.0.0.24",
    DEVICE_SWITCHED_TO_RESCUE_POLICY = "1.0.0.25",
    POLICY_DATA_IS_OUT_OF_SYNC_IN_DEVICE = "1.0.0.26",
    AS_DOES_NOT_SUPPORT_DEVICE_SOFTWARE_VERSION = "1.0.0.27",
    DELETE_DEVICE_ACTION = "1.0.0.28",
    DELETE_COLLECTOR = "1.0.0.29",
    CATALOG_ACTION_FAILED = "1.0.0.30",
    DB_INCREMENTAL_BACKUP_FAILED = "1.0.0.31",
    DB_FULL_BACKUP_FAILED = "1.0.0.32",
    NEW_WU_ARE_AVAILABLE_FOR_DOWNLOAD = "1.0.0.33",
    WU_AS_INSTALL = "1.0.0.34",
    WU_DEVICE_INSTALL = "1.0.0.35",
    COUNTRY_CLASSIFICATION_FILE_UPDATES = "1.0.0.36",
    SCHEDULER_FORCED_CLEAR_ALARMS = "1.0.0.37",
    DEVICE_LICENSE_EXPIRATION_WARNING = "1.0.0.38",
    DEVICE_LICENSE_EXPIRED = "1.0.0.39",
    CLEAR_DEVICE_LICENSE_EXPIRATION_WARNING = "1.0.0.40",
	WU_AS_ROLLBACK = "1.0.0.41",
	WU_DEVICE_ROLLBACK = "1.0.0.42",
	
	LICENSE_EXPIRATION_WARNING = SNMPTrapConstants.alLicenseWarnEventTrap,
	LICENSE_EXPIRED_CRITICAL = SNMPTrapConstants.alLicenseCritEventTrap,
    APPLICATION_INFO  = SNMPTrapConstants.alApplicationInfoTrap;
    
    /**
     * These are plain public static fields, not final, so any code can reassign them; their ids
     * continue the 1.0.0.x sequence above at 43.
     */
    public static String WS_SOURCE_STATUS_UP  = new String("1.0.0.43"),
    WS_SOURCE_STATUS_DOWN  = new String("1.0.0.44"),
    WS_SERVER_STATUS_UP  = new String("1.0.0.45"),
    WS_SERVER_STATUS_DOWN  = new String("1.0.0.46"),
    WS_BLACK_LIST_NOT_UPDATED  = new String("1.0.0.47"),
    WS_BLACK_LIST_UPDATED = new String("1.0.0.48"),
    
    WSP_SERVER_OVERLOADED = new String("1.0.0.49"),
    WSP_SERVER_UP = new String("1.0.0.50");
    
    
	
	/** enumeration for domain of event */
	public static final int
	PARAM_DEVICE_UI_NAME = 1,
	PARAM_DEVICE_OPER = 2,
	PARAM_COLLECTOR_ID = 3,
	PARAM_COLLECTOR_NAME = 4,
	PARAM_USER_FORCED_CLEAR_EVENT_ID = 5,
	PARAM_USER_FORCED_CLEAR_EVENT_TYPE_ID = 6,
	PARAM_DEVICE_HARDWARE_SERIAL_NUMBER = 7,
	PARAM_USER_NAME = 8,
	PARAM_DEVICE_LAST_CATALOG_CHANGE_LOG_COUNTER = 9,
	PARAM_DB_LAST_CATALOG_CHANGE_LOG_COUNTER = 10,
	PARAM_DB_REJECTED_CATALOG_CHANGE_MSG = 11,
	PARAM_AS_IP = 12,
	PARAM_OID_BEGIN_INDEX = 13,
	PARAM_ADD_DEVICE_SUCCEEDED = 14,
	PARAM_CALCULATED_AS_IP = 15,
	PARAM_DAYS_TO_EXPIRE = 16,
	PARAM_IP_AS_STRING = 17,
	PARAM_SERVER_SUPPORTED_VERSION = 18,
	PARAM_DEVICE_VERSION = 19,
	PARAM_DEVICE_ID = 20,
	PARAM_AS_VERSION = 21,
	PARAM_CATALOG_ID = 22,
	PARAM_CATALOG_TYPE = 23,
	PARAM_CATALOG_ACTION = 24,
	PARAM_MESSAGE = 25,
	PARAM_WU_INSTALL_RESULT = 26,
	PARAM_EVENT_IDS = 27,
	PARAM_COLLECTOR_OPER = 28,
	PARAM_DEVICE_LIC_EXPR_DETAILS = 29,
	PARAM_SOURCE_STATUS = 30,
	PARAM_SOURCE_NAME = 31,
	PARAM_SERVER_STATUS = 32,
	PARAM_ATTR_TYPE = 33,
	PARAM_LIMIT_TYPE = 34,
	PARAM_STATUS_TYPE = 35,
	PARAM_EXP_MESSAGE = 36,
	INTEGRATED_SERVICE_ID= 38,
	INTEGRATED_SERVICE_SERVER_ID = 39,
	GENERIC_EVENT_SEVERITY=40;
	
	//SNMPV2 Trap VarBind OID	
	public static String alWSSourceStatus = new String("1.3.6.1.4.1.2603.5.5.18.1.58");
	/**
	 * Trap varbind OIDs for the WebSafe status traps; like the WS type ids they are mutable
	 * statics.
	 */
	public static String alWSSourceName = new String("1.3.6.1.4.1.2603.5.5.18.1.59");
	public static String alWSServerStatus = new String("1.3.6.1.4.1.2603.5.5.18.1.60");
	public static String alWSLastVersion = new String("1.3.6.1.4.1.2603.5.5.18.1.61");

	/**
	 * Type ids continue the same 1.0.0.x sequence from 51; a new id must not reuse a number
	 * already taken above.
	 */
	public static final String GEO_REDUND_BACKUP_FAILED = "1.0.0.51";
	public static final String GEO_REDUND_BACKUP_SUCCEED = "1.0.0.52";
	public static final String FACEBOOK_CONFIGURATION_ERROR = "1.0.0.53"; 

	public static final String GENERIC_EVENT = "1.0.0.54"; 
		
	
	/** enumeration 0f values for domain of event */
	public static final String PARAM_VALUE_ADD_DEVICE_SUCCEEDED = "Succeeded",
	PARAM_VALUE_ADD_DEVICE_FAILED = "Failed",
	PARAM_CATALOG_ACTION_CREATE = "create",
	PARAM_CATALOG_ACTION_READ = "read",
	PARAM_CATALOG_ACTION_UPDATE = "update",
	PARAM_CATALOG_ACTION_DELETE = "delete",
	PARAM_ACTION_SUCCEEDED = "Succeeded",
	PARAM_ACTION_FAILED = "Failed";

	/** event parameters*/
    /** Holds value of property deviceId. */
    private Integer deviceId;

    /** Holds value of property eventTypeId. */
    private String eventTypeId;

    /** Holds value of property eventParams. */
    private Map eventParams = new HashMap();

	
    /**
     * Getter for property deviceId.
     * 
     * @return Value of property deviceId.
     */
    public Integer getDeviceId() {
        // Any of these fields may be null, since no constructor sets them.
        return deviceId;
    }

    /**
     * Setter for property deviceId.
     * 
     * @param deviceId
     *            New value of property deviceId.
     */
    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Getter for property eventParams.
     * 
     * @return Value of property eventParams.
     */
    public java.util.Map getEventParams() {
        return this.eventParams;
    }

    /**
     * Setter for property eventParams.
     * 
     * @param eventParams
     *            New value of property eventParams.
     */
    public void setEventParams(java.util.Map eventParams) {
        // Replaces the whole map, including with null; after a null, addVarToMap and the other map
        // methods throw NullPointerException.
        this.eventParams = eventParams;
    }

    /**
     * add to Event Var in eventParam HashMap
     * @param varIndex
     * @param value
     */
    public void addVarToMap(Integer varIndex, Object value) {
    	// Keys are the PARAM_ int constants, autoboxed to Integer. Adding the same key again
    	// overwrites the earlier value.
    	eventParams.put(varIndex, value);
    }

    /**
     * remove Event Var from eventParam HashMap
     * @param varIndex
     */
    public void removeVarFromMap(Integer varIndex) {
    	eventParams.remove(varIndex);
    }
    
    /**
     * get Event Var from eventParam HashMap
     * @param varIndex
     */
    public Object getVarFromMap(Integer varIndex) {
    	// Returns null both for a missing key and for a key stored with a null value.
    	return eventParams.get(varIndex);
    }
    
    /**
	 * Getter for property eventTypeId.
	 * @return Value of property eventTypeId.
	 */
	public String getEventTypeId() {
		return eventTypeId;
	}

	/**
	 * Setter for property eventTypeId.
	 * @param eventTypeId New value of property eventTypeId.
	 */
	public void setEventTypeId(String eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

    /**
     * Returns a string representation of the object.
     * 
     * @return a string representation of the object.
     */
    public String toString() {
        StringBuffer str = new StringBuffer("{");
        str.append("deviceId =" + getDeviceId() + " ");
        str.append("eventTypeId =" + getEventTypeId() + " ");
        // Throws NullPointerException if setEventParams was given null.
        str.append("eventParams =" + getEventParams().toString() + " ");
        str.append('}');

        return str.toString();
    }

}
