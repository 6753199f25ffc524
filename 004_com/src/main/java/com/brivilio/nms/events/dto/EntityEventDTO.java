/*
 * Describes an event about a device or entity: a few typed fields (deviceId, eventType, tubeId,
 * actionType, catalogInstance) plus an open map of extra values keyed by the PARAM_* codes.
 * Producers put values with addVarToMap and consumers read them back by the same key with
 * getVarFromMap, casting the returned Object. The map is the only mutable collection shared
 * through the accessors; getVariablesMap exposes it directly.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

public class EntityEventDTO implements Serializable {
    /**
     * Event codes 1 to 20 for eventType; the first two are boxed Integer objects, while the rest
     * are int primitives.
     */
    public static final Integer CATALOG_CONFIGURATION_CHANGE = new Integer(1);
    public static final Integer POLICY_CONFIGURATION_CHANGE = new Integer(2);
    public static final int DEVICE_CONFIGURATION_CHANGE = 3;
    public static final int COLLECTOR_IS_DOWN = 4;
    public static final int COLLECTOR_IS_UP = 5;
    public static final int COLLECTOR_DB_IS_DOWN = 6;
    public static final int COLLECTOR_DB_IS_UP = 7;
    public static final int DEVICE_UNREACHABLE = 8;
    public static final int DEVICE_REACHABLE = 9;
    public static final int DEVICE_HARDWARE_CHANGE = 10;
    public static final int IP_ADDRESS_CONFIGURATION_CHANGE = 11;
    public static final int COLD_START = 12;
    public static final int HIGH_COUNTER_EVENT = 13;
    public static final int DEVICE_CATALOG_CHANGE_REJECT_EVENT = 14;
    public static final int DEVICE_STATUS_DOWN_UP = 15;
    public static final int DEVICE_STATUS_UP = 16;
    public static final int LINK_DOWN_UP = 17;
    public static final int DATA_SOURCE_DOWN_UP = 18;
    public static final int SERVER_LICENSE_EXPIRED = 19;
    public static final int SERVER_LICENSE_REGISTERED = 20;

    /**
     * Keys 1 to 26 for variablesMap. They overlap numerically with the event codes above, so a
     * number's meaning depends on whether it is used as a map key or as eventType.
     */
    public static final int PARAM_ACTION_TYPE = 1;
    public static final int PARAM_CATALOG_ID = 2;
    public static final int PARAM_CATALOG_INSTANCE = 3;
    public static final int PARAM_POLICY_LINE = 4;
    public static final int PARAM_POLICY_PIPE = 5;
    public static final int PARAM_POLICY_VC = 6;
    public static final int PARAM_ORIGINATOR = 7;
    public static final int PARAM_COLLECTOR_ID = 8;
    public static final int PARAM_COLLECTOR_NAME = 9;
    public static final int PARAM_DEVICE_UI_NAME = 10;
    public static final int PARAM_DEVICE_OPER = 11;
    public static final int PARAM_DEVICE_CONFIGURATION_CHANGED_VALUE_ID = 12;
    public static final int PARAM_DEVICE_CONFIGURATION_OBJECT_VALUE = 13;
    public static final int PARAM_DEVICE_HARDWARE_SERIAL_NUMBER = 14;
    public static final int PARAM_IP_ENTRY_STATUS = 15;
    public static final int PARAM_IP_IF_INDEX = 16;
    public static final int PARAM_IP_AS_STRING = 17;
    public static final int PARAM_IP_AS_INTEGER = 18;
    public static final int PARAM_DEVICE_CATALOG_CHANGE_LOG_COUNTER = 19;
    public static final int PARAM_DB_CATALOG_CHANGE_LOG_COUNTER = 20;
    public static final int PARAM_DB_REJECTED_CATALOG_CHANGE_MSG = 21;
    public static final int PARAM_IF_INDEX = 22;
    public static final int PARAM_OPER_STATUS = 23;
    public static final int PARAM_STATUS_AS_INTEGER = 24;
    public static final int PARAM_EVENT_IDENTITY = 25;
    public static final int PARAM_ADMIN_STATUS = 26;


	/**
	 * A raw HashMap from Integer keys to arbitrary values. For the DTO to serialize, every stored
	 * value must itself be Serializable.
	 */
	private Map variablesMap;

    private Integer deviceId;
    private Integer eventType;
    private Integer tubeId;
    private Integer actionType;
    private Integer catalogInstance;

    /**
     * Only the map is created; every Integer field is null.
     */
    public EntityEventDTO() {
		variablesMap = new HashMap();
	}

    /**
     * Keeps only deviceId, actionType and catalogInstance. catalogId, line, pipe, vc and
     * originator are neither assigned to a field nor put into variablesMap, and eventType and
     * tubeId remain null until their setters run.
     */
    public EntityEventDTO (Integer deviceId, Integer actionType, Integer catalogId, Integer catalogInstance, Integer line, Integer pipe,
                           Integer vc, Integer originator) {
		variablesMap = new HashMap();
		this.deviceId = deviceId;
        this.actionType = actionType;
        this.catalogInstance = catalogInstance;

	}

    /**
     * An int PARAM_* code is autoboxed to Integer. Putting an existing key replaces its value, and
     * HashMap accepts null values. If setVariablesMap(null) was called earlier, this throws
     * NullPointerException.
     */
    public void addVarToMap(Integer varIndex, Object value) {
		variablesMap.put(varIndex, value);
	}

    /**
     * Removing an absent key does nothing.
     */
    public void removeVarFromMap(Integer varIndex) {
        variablesMap.remove(varIndex);
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value, so null alone
     * cannot tell them apart.
     */
    public Object getVarFromMap(Integer varIndex) {
		return variablesMap.get(varIndex);
	}

  
    /**
     * There is no setter; actionType comes only from the eight-argument constructor and is
     * otherwise null.
     */
    public Integer getActionType () {return actionType;}

    public Integer getCatalogInstance() {
        return catalogInstance;
    }

    public void setCatalogInstance(Integer catalogInstance) {
        this.catalogInstance = catalogInstance;
    }

    public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getEventType() {
		return eventType;
	}

	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it are seen by getVarFromMap and
	 * by toString.
	 */
	public Map getVariablesMap() {
		return variablesMap;
	}

	/**
	 * Replaces the map wholesale; later add, remove and get calls use the new map, and values held
	 * only in the old one are no longer reachable through this object.
	 */
	public void setVariablesMap(Map variablesMap) {
		this.variablesMap = variablesMap;
	}

	public Integer getTubeId() {
		return tubeId;
	}

	public void setTubeId(Integer tubeId) {
		this.tubeId = tubeId;
	}
	
	/**
	 * The prefix comes from ClassUtils.getShortClassName, which drops the package (a subclass
	 * prints its own name). The map appears through HashMap's own toString, for example
	 * "EntityEventDTO{deviceId=5 eventType=3 tubeId=null actionType=null catalogInstance=null
	 * variablesMap={7=x}}".
	 */
	public String toString(){
		StringBuffer str = new StringBuffer();
		str.append(ClassUtils.getShortClassName(getClass()));
		str.append("{deviceId=" + deviceId);
		str.append(" eventType=" + eventType);
		str.append(" tubeId=" + tubeId);
        str.append(" actionType=" + actionType);
        str.append(" catalogInstance=" + catalogInstance);
		str.append(" variablesMap=" + variablesMap);
		str.append("}");
		return str.toString();
	}
}
