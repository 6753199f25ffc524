/*
 * Tracking methods, each with a short label shown by toString, a longer tooltip text and the
 * CocEntity code it is stored as; only BFD has a tooltip different from its label.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum ISTrackingMethod {

    None("None", "None", CocEntity.COC_TRACKING_METHOD_NONE),
    BFD("BFD", "Bidirectional Forwarding Detection", CocEntity.COC_TRACKING_METHOD_BFD),
    Ping("Ping(In-band)", "Ping(In-band)", CocEntity.COC_TRACKING_METHOD_PING),
    HttpRequest("HTTP Request", "HTTP Request", CocEntity.COC_TRACKING_METHOD_HTTP_80_);


    private final String label;
    private final String tooltip;
    private final int value;

    private ISTrackingMethod(String sLabel, String stooltip, int value) {
        this.label = sLabel;
        this.tooltip = stooltip;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getTooltip() {
        return tooltip;
    }

    public String toString() {
        return label;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the first constant whose code matches, or null for a null argument or an unknown
     * code.
     */
    public static ISTrackingMethod getEnumValueByInt(Integer value) {

        if (value == null) {
            return null;
        }

        for (ISTrackingMethod cur : values()) {
            if (value.equals(cur.getValue())) {
                return cur;
            }
        }
        return null;
    }
}
