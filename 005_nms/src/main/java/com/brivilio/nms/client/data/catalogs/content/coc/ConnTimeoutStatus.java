/*
 * Maps the connection idle-time override setting between a display label and the integer stored by
 * CocEntity; getEnumValueByInt turns a stored integer back into a constant.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum ConnTimeoutStatus {

    Enabled("Enabled", CocEntity.COC_OVERRIDE_IDLE_TIME_ENABLE),
    URLMonitoring("Disabled", CocEntity.COC_OVERRIDE_IDLE_TIME_DISABLE);

    private final String label;
    private final int value;

    private ConnTimeoutStatus(String sLabel, int value) {
        this.label = sLabel;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String toString() {
        return label;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a null argument or for an integer that matches neither constant, so callers
     * must handle both.
     */
    public static ConnTimeoutStatus getEnumValueByInt(Integer value) {

        if (value == null) {
            return null;
        }

        for (ConnTimeoutStatus cur : values()) {
            if (value.equals(cur.getValue())) {
                return cur;
            }
        }
        return null;
    }
}
