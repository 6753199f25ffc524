/*
 * Filter form of CongestionStatus, with the same labels plus ALL ("All") for no restriction.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * CongestionStatusFilter
 */
public enum CongestionStatusFilter {
    ALL("All"),
    CLEARED("cleared") ,
    CONGESTED("congested");

    private String label;

    private CongestionStatusFilter(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Walks the constants in declaration order and returns the first whose label matches ignoring
     * case; with no match it returns null.
     */
    public static CongestionStatusFilter getEnumByLabel(String lbl) {

        for (CongestionStatusFilter c : CongestionStatusFilter.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }
}
