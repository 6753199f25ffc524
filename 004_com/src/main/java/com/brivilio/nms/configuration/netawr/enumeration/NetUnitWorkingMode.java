/*
 * Working modes of a net unit, labelled "Detection only" and "Detection & Enforcement".
 */
package com.brivilio.nms.configuration.netawr.enumeration;

/**
 * NetUnitWorkingMode
 */
public enum NetUnitWorkingMode {
    DETECTION_ONLY("Detection only"),
    DETECTION_AND_ENFORCEMENT("Detection & Enforcement");

    private String label;

    private NetUnitWorkingMode(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The whole label must match, spaces and ampersand included, though case is ignored:
     * "detection only" gives DETECTION_ONLY and "detection" gives null.
     */
    public static NetUnitWorkingMode getEnumByLabel(String lbl) {

        for (NetUnitWorkingMode c : NetUnitWorkingMode.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }

}
