/*
 * Three actions for an unavailable server, each tying a label to a CocEntity code. It adds Reject
 * to the two actions of ISServiceUnavailabilityAction and draws its codes from the
 * server-unavailable constants rather than the service ones.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum ISServiceUnavailabilityActionOpenCon {

    Bypass("Bypass", CocEntity.COC_SERVER_UNAVAILABLE_ACTION_BYPASS),
    Reject("Reject", CocEntity.COC_SERVER_UNAVAILABLE_ACTION_REJECT),
    Block("Block", CocEntity.COC_SERVER_UNAVAILABLE_ACTION_DROP);

    private final String label;
    private final int value;

    private ISServiceUnavailabilityActionOpenCon(String sLabel, int value) {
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
     * Looks up a constant by its code with a linear scan; null or an unknown code yields null.
     */
    public static ISServiceUnavailabilityActionOpenCon getEnumValueByInt(Integer value) {

        if (value == null) {
            return null;
        }

        for (ISServiceUnavailabilityActionOpenCon cur : values()) {
            if (value.equals(cur.getValue())) {
                return cur;
            }
        }
        return null;
    }
}
