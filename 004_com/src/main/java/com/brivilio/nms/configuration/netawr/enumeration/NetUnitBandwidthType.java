/*
 * Bandwidth kinds for a net unit, labelled Static, Dynamic and N/A.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * NetUnitBandwidthType
 */
public enum NetUnitBandwidthType {
    STATIC("Static") ,
    DYNAMIC("Dynamic"),
    NA("N/A");

    private String label;

    private NetUnitBandwidthType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The match ignores case but needs the slash, so "n/a" gives NA while "NA" gives null.
     */
    public static NetUnitBandwidthType getEnumByLabel(String lbl) {

        for (NetUnitBandwidthType c : NetUnitBandwidthType.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }

}
