/*
 * Lists the three tethering choices, each with a display label, the DTO integer code and an icon
 * path. getByValue maps a code back to its constant, and toString shows the label.
 */
package com.brivilio.nms.client.data.policy;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

public enum Tethering {
    Yes("Yes",DTOConstants.TETHERING_ENABLE,"policy/tetYes.png"),
    No("No",DTOConstants.TETHERING_DISABLE,"policy/tetNo.png"),
    Ignore("Ignore",DTOConstants.TETHERING_IGNORE,"policy/tetIgnor.png");

    private String label;
    private Integer value;
    private String iconId;

    Tethering(String label, Integer value, String iconId) {
        this.label = label;
        this.value = value;
        this.iconId = iconId;
    }

    public String getLabel() {
        return label;
    }

    public Integer getValue() {
        return value;
    }

    public String getIconId() {
        return iconId;
    }

    /**
     * Values are compared with equals, so any boxed Integer with the same value matches; null or
     * an unknown code gives null.
     */
    public static Tethering getByValue(Integer value) {
        if (value == null) {
            return null;
        }
        if(value.equals(Yes.value)) {
            return Yes;
        }
        if (value.equals(No.value)) {
            return No;
        }
        if (value.equals(Ignore.value)) {
            return Ignore;
        }
        return null;
    }


    public String toString() {
        return label;
    }
}
