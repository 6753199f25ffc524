/*
 * Lists CMTS interface types, each tied to a short label, with NA as a constant of its own.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

public enum CmtsInterfaceType {
    NA("NA"),
    BONDING_GROUP("BG"),
    CHANNEL("Channel"),
    WIDEBAND("WB");


    private String label;

    private CmtsInterfaceType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Matches labels ignoring case, for example "bg" gives BONDING_GROUP; no match, including null
     * input, gives null.
     */
    public static CmtsInterfaceType getEnumByLabel(String lbl) {

        for (CmtsInterfaceType c : CmtsInterfaceType.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }
}
