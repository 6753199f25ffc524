/*
 * Lists CMTS traffic directions, each paired with a display label: DS, US or Both.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * CmtsDirection
 */
public enum CmtsDirection {
    DOWNSTREAM("DS"),
    UPSTREAM("US") ,
    BOTH("Both");


    private String label;

    private CmtsDirection(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Compares labels ignoring case, so "ds" returns DOWNSTREAM; an unknown or null label returns
     * null.
     */
    public static CmtsDirection getEnumByLabel(String lbl) {

        for (CmtsDirection c : CmtsDirection.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }
}
