package com.brivilio.nms.client.data.catalogs.content.alert;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * The traffic direction an alert counter measures (the server codes them 0 total, 1 inbound,
 * 2 outbound, 3 not applicable); shown by its text, ordered as declared.
 */
public enum Direction {
    /**
     * The ordinals match the server codes 0 to 3, so the declared order must not change.
     */
    TOTAL, INBOUND, OUTBOUND, NOT_APPLICABLE;

    public String toString() {
        return Msgi18n.getString("Catalog.Alert.Direction." + name());
    }
}
