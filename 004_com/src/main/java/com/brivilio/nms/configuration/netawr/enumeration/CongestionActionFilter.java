/*
 * Filter form of CongestionAction, with the same two labels plus ALL ("All"), which is declared
 * first.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * CongestionActionFilter
 */
public enum CongestionActionFilter {
    ALL("All") ,
    ENFORCE("enforced"),
    MONITORING("monitor_only");


    private String label;

    private CongestionActionFilter(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A case-insensitive scan over all three labels, so "Monitor_Only" gives MONITORING and
     * anything unmatched gives null.
     */
    public static CongestionActionFilter getEnumByLabel(String lbl) {

        for (CongestionActionFilter c : CongestionActionFilter.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }
}
