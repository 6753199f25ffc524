/*
 * Filter choices for CMTS interface type, with the same labels as CmtsInterfaceType except that
 * ALL ("All") takes the place of NA.
 */
package com.brivilio.nms.configuration.netawr.enumeration;

public enum CmtsInterfaceTypeFilter {
    ALL("All"),
    BONDING_GROUP("BG"),
    CHANNEL("Channel"),
    WIDEBAND("WB");


    private String label;

    private CmtsInterfaceTypeFilter(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the first constant whose label equals lbl ignoring case, so "all" gives ALL;
     * otherwise it returns null.
     */
    public static CmtsInterfaceTypeFilter getEnumByLabel(String lbl) {

        for (CmtsInterfaceTypeFilter c : CmtsInterfaceTypeFilter.values()) {
            if (c.getLabel().equalsIgnoreCase(lbl))
                return c;
        }

        return null;
    }
}
