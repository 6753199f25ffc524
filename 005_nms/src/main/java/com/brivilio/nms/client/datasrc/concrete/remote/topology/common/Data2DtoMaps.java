/*
 * Builds a read-only lookup from client alarm Severity values to DtoConstants alert severity
 * codes, filled once in a static initializer.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.common;

import com.brivilio.nms.client.data.alarms.Severity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Data2DtoMaps {
    /**
     * Severity.INFO maps to the indeterminate code. Severity.UNKNOWN has no entry, so get returns
     * null for it.
     */
    public static Map SEVERITY_MAP;

    static{
        Map map = new HashMap();
    
        map.put(Severity.CLEARED,  DtoConstants.ALERT_SEVERITY_CLEARED);
        map.put(Severity.CRITICAL,  DtoConstants.ALERT_SEVERITY_CRITICAL);
        map.put(Severity.INFO,  DtoConstants.ALERT_SEVERITY_INDETERMINATE);
        map.put(Severity.MAJOR,  DtoConstants.ALERT_SEVERITY_MAJOR);
        map.put(Severity.MINOR,  DtoConstants.ALERT_SEVERITY_MINOR);
        map.put(Severity.WARNING,  DtoConstants.ALERT_SEVERITY_WARNING);
        SEVERITY_MAP = Collections.unmodifiableMap(map);
    }
}
