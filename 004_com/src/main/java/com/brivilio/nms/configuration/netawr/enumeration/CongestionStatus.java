/*
 * Two congestion states with lower-case labels: cleared and congested.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * CongestionStatus
 */
public enum CongestionStatus {
    CLEARED("cleared") ,
    CONGESTED("congested");

    private String label;

    private CongestionStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Matches ignoring case, so "Congested" returns CONGESTED; a null or unknown label returns
     * null.
     */
    public static CongestionStatus getEnumByLabel(String lbl) {

        for (CongestionStatus c : CongestionStatus.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }
}
