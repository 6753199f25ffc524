/*
 * Traffic directions for a net unit, labelled Inbound, Outbound and Both.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * NetUnitDirection
 */
public enum NetUnitDirection {
    INBOUND("Inbound") ,
    OUTBOUND("Outbound"),
    BOTH("Both");

    private String label;

    private NetUnitDirection(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Matches ignoring case, so "both" returns BOTH; null or an unknown label returns null.
     */
    public static NetUnitDirection getEnumByLabel(String lbl) {

        for (NetUnitDirection c : NetUnitDirection.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }

}
