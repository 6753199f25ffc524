/*
 * Holds the two congestion actions, labelled monitor_only and enforced.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * CongestionAction
 */
public enum CongestionAction {
    MONITORING("monitor_only"),
    ENFORCE("enforced");

    private String label;

    private CongestionAction(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The lookup ignores case, so "ENFORCED" yields ENFORCE; a null or unmatched label returns
     * null rather than throwing.
     */
    public static CongestionAction getEnumByLabel(String lbl) {

        for (CongestionAction c : CongestionAction.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }
}
