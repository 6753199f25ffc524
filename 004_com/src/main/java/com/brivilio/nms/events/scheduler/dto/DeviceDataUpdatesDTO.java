/*
 * Carries device status updates as a loosely typed map from integer keys, given by the constants
 * below, to values whose type depends on the key, plus a flag for trap processing. Callers add,
 * remove and read entries by key. toString prints a fixed set of keys, casting each value to the
 * type it expects for that key.
 */
package com.brivilio.nms.events.scheduler.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

public class DeviceDataUpdatesDTO implements Serializable {
    /**
     * Each constant is a key into variablesMap. The value stored under a key must match the type
     * toString casts it to, e.g. DEVICE_SERIAL_NUMBER a String and DEVICE_REBOOT_HAS_OCCURRED a
     * Boolean, or toString throws ClassCastException.
     */
    public static final int DEVICE_ID = 1;
    public static final int DEVICE_STATE = 2;
    public static final int DEVICE_SERIAL_NUMBER = 3;
    public static final int CATALOG_LAST_CHANGE_REQUEST = 4;
    public static final int EVENT_CATALOG_COUNTER = 5;
    public static final int EVENT_POLICY_COUNTER = 6;
    public static final int EVENT_DEFAULT_COUNTER = 7;
    public static final int EVENT_CONFIGURATION_COUNTER = 8;
    public static final int SNMP_REBOOT_COUNTER = 9;
    public static final int POLICY_MODIFICATION_TAG = 10;
    public static final int DEVICE_REBOOT_HAS_OCCURRED = 12;
    public static final int AS_TRAP_TABLE_IP = 13;
    public static final int LT_ALLOW = 14;
    // The WU_BASE_COUNTER value is held as a string of the form wuMajorCounter.wuMinorCounter.wuPatchCounter
    public static final int WU_BASE_COUNTER = 15;
    public static final int WU_CURRENT_COUNTER = 16;
    public static final int COLLECTOR_STATE = 17;
    public static final int RT_ALLOW = 18;
    public static final int WU_MAJOR_COUNTER = 19;
    public static final int WU_PATCH_COUNTER = 20;
    public static final int CS_HA_STATUS_BI = 21;
    public static final int CS_OPER_MODE_DW = 22;
    public static final int CS_SYNC_REQUEST = 23;
    public static final int DEVICE_BYPASS_STATUS = 24;


    /**
     * These are state codes, not map keys. 4 and 1 equal the keys CATALOG_LAST_CHANGE_REQUEST and
     * DEVICE_ID, so passing one as a key reads a different entry.
     */
    public static final int DEVICE_STATE_UNREACHABLE = 4;
    public static final int DEVICE_STATE_REACHABLE = 1;

    /**
     * Raw Map, so nothing enforces Integer keys on a map passed to setVariablesMap. HashMap allows
     * null values, so a null from getVarFromMap means either an absent key or a stored null.
     */
    private Map variablesMap = new HashMap<Integer, Object>();
    private boolean trapInProcess;

    /**
     * Overwrites any earlier value under the same key.
     */
    public void addVarToMap(Integer varIndex, Object value) {
        variablesMap.put(varIndex, value);
    }

    public void removeVarFromMap(Integer varIndex) {
        variablesMap.remove(varIndex);
    }

    public Object getVarFromMap(Integer varIndex) {
        return variablesMap.get(varIndex);
    }

    /**
     * Returns the field itself, so changes the caller makes to the map are seen by this object.
     */
    public Map getVariablesMap() {
        return variablesMap;
    }

    /**
     * Adopts the caller's map as is. Later add and remove calls change that same map.
     */
    public void setVariablesMap(Map variablesMap) {
        this.variablesMap = variablesMap;
    }

    public boolean isTrapInProcess() {
        return trapInProcess;
    }

    public void setTrapInProcess(boolean trapInProcess) {
        this.trapInProcess = trapInProcess;
    }

    @Override
    public String toString() {
        // Worked example: with only DEVICE_ID set to 7 and the flag false, the result is
        // DeviceDataUpdatesDTO{DEVICE_ID =7;DEVICE_STATE =null;...;RT_ALLOW =null;trapInProcess
        // =false;}.
        StringBuffer str = new StringBuffer();
        str.append(ClassUtils.getShortClassName(getClass()));
        // Casting null succeeds, so a missing key prints as null. A value of the wrong type throws
        // ClassCastException here.
        str.append("{DEVICE_ID =" + (Integer) getVarFromMap(Integer.valueOf(DEVICE_ID)) + ";");
        str.append("DEVICE_STATE =" + (Integer) getVarFromMap(Integer.valueOf(DEVICE_STATE)) + ";");
        str.append("DEVICE_SERIAL_NUMBER =" + (String)getVarFromMap(Integer.valueOf(DEVICE_SERIAL_NUMBER)) + ";");
        str.append("CATALOG_LAST_CHANGE_REQUEST =" + (Integer)getVarFromMap(Integer.valueOf(CATALOG_LAST_CHANGE_REQUEST)) + ";");
        str.append("EVENT_CATALOG_COUNTER =" + (Integer)getVarFromMap(Integer.valueOf(EVENT_CATALOG_COUNTER)) + ";");
        str.append("EVENT_POLICY_COUNTER =" + (Integer)getVarFromMap(Integer.valueOf(EVENT_POLICY_COUNTER)) + ";");
        str.append("EVENT_DEFAULT_COUNTER =" + (Integer)getVarFromMap(Integer.valueOf(EVENT_DEFAULT_COUNTER)) + ";");
        str.append("EVENT_CONFIGURATION_COUNTER =" + (Integer)getVarFromMap(Integer.valueOf(EVENT_CONFIGURATION_COUNTER)) + ";");
        str.append("SNMP_REBOOT_COUNTER =" + (Integer)getVarFromMap(Integer.valueOf(SNMP_REBOOT_COUNTER)) + ";");
        str.append("POLICY_MODIFICATION_TAG =" + (Integer)getVarFromMap(Integer.valueOf(POLICY_MODIFICATION_TAG)) + ";");
        str.append("DEVICE_REBOOT_HAS_OCCURRED =" + (Boolean)getVarFromMap(Integer.valueOf(DEVICE_REBOOT_HAS_OCCURRED)) + ";");
        str.append("AS_TRAP_TABLE_IP =" + (String)getVarFromMap(Integer.valueOf(AS_TRAP_TABLE_IP)) + ";");
        str.append("LT_ALLOW =" + (Integer)getVarFromMap(Integer.valueOf(LT_ALLOW)) + ";");
        str.append("RT_ALLOW =" + (Integer)getVarFromMap(Integer.valueOf(RT_ALLOW)) + ";");
        str.append("trapInProcess =" + trapInProcess + ";");
        // Unlike the keys above, the two WU counters are appended only when present, so a DTO
        // without them prints no WU fields at all.
        Object obj = getVarFromMap(Integer.valueOf(WU_BASE_COUNTER));
        if(obj != null) {
            str.append("WU_BASE_COUNTER =" + (String)obj + ";");
        }
        obj = getVarFromMap(Integer.valueOf(WU_CURRENT_COUNTER));
        if(obj != null) {
            // Read as an Integer, whereas WU_BASE_COUNTER is read as a String.
            str.append("WU_CURRENT_COUNTER =" + (Integer)obj + ";");
        }
        str.append("}");
        return str.toString();
    }
}
