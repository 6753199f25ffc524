/*
 * Builds the read-only reverse lookup from DtoConstants alert severity codes to client Severity
 * values, filled once in a static initializer.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.common;

import com.brivilio.nms.client.data.alarms.Severity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Dto2DataMaps {
    /**
     * Unlike Data2DtoMaps, this includes the unknown code. The indeterminate code maps to
     * Severity.INFO, and codes not listed give null from get.
     */
    public static Map SEVERITY_MAP;

    static{
        Map map = new HashMap();
    
        map.put(DtoConstants.ALERT_SEVERITY_UNKNOWN, Severity.UNKNOWN);
        map.put(DtoConstants.ALERT_SEVERITY_CLEARED,Severity.CLEARED);
        map.put(DtoConstants.ALERT_SEVERITY_CRITICAL,Severity.CRITICAL);
        map.put(DtoConstants.ALERT_SEVERITY_INDETERMINATE,Severity.INFO);
        map.put(DtoConstants.ALERT_SEVERITY_MAJOR,Severity.MAJOR);
        map.put(DtoConstants.ALERT_SEVERITY_MINOR,Severity.MINOR);
        map.put(DtoConstants.ALERT_SEVERITY_WARNING,Severity.WARNING);
        SEVERITY_MAP = Collections.unmodifiableMap(map);
    }
}
