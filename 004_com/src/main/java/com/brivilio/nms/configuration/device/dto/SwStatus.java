/*
 * Turns numeric software status codes into named constants through a static map built once from
 * all the values, with a display name for each.
 */
package com.brivilio.nms.configuration.device.dto;

import java.util.HashMap;

public enum SwStatus {
    /**
     * na and notApplicable share the display name "Not Applicable" but have separate codes, 0 and
     * 4, so only getType tells them apart.
     */
    na(0, "Not Applicable"), 
    notActive(1, "Not Active"), 
    active(2, "Active"), 
    standBy(3, "Standby"), 
    notApplicable(4, "Not Applicable");
    
    private Integer type;
    private String name;
    
    SwStatus(Integer type, String name) {
        this.type = type;
        this.name = name;
    }
    
    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns null for a code with no constant, unlike SensorType, which falls back to na, so
     * callers must check the result.
     */
    public static SwStatus getSwStatus(Integer type) {
        return type2swStatus.get(type);
    }
    private static HashMap<Integer, SwStatus> type2swStatus = new HashMap<Integer, SwStatus>();
    static {
        for (int i = 0; i < SwStatus.values().length; i++) {
            SwStatus cur = SwStatus.values()[i];
            type2swStatus.put(cur.getType(), cur);
        }
    }
}
