/*
 * Net unit states with capitalised labels: Congested, Cleared and Unknown.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * NetUnitStatus
 */
public enum NetUnitStatus {
    CONGESTED("Congested"),
    CLEARED("Cleared"),
    UNKNOWN("Unknown");

    private String label;

    private NetUnitStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Matches ignoring case, so "unknown" gives UNKNOWN; a null label finds no match and returns
     * null.
     */
    public static NetUnitStatus getEnumByLabel(String lbl) {

        for (NetUnitStatus c : NetUnitStatus.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }
}
