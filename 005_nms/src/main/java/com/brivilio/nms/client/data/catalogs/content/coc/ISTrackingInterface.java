/*
 * Two interfaces that tracking can run over; labels come from Msgi18n at enum initialization, and
 * each constant carries the CocEntity code it is stored as.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum ISTrackingInterface {

    InBand(Msgi18n.getString("TrackingInterface.IN_BAND"), CocEntity.COC_TRACKING_IFC_INBAND),
    Management(Msgi18n.getString("TrackingInterface.MANAGEMENT"), CocEntity.COC_TRACKING_IFC_MANAGEMENT);

    private final String label;
    private final int value;

    private ISTrackingInterface(String sLabel, int value) {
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
     * Reverse lookup from a stored code: value.equals boxes the int, so matching is by numeric
     * value, and a null input or no match returns null.
     */
    public static ISTrackingInterface getEnumValueByInt(Integer value) {

        if (value == null) {
            return null;
        }

        for (ISTrackingInterface cur : values()) {
            if (value.equals(cur.getValue())) {
                return cur;
            }
        }
        return null;
    }
}
