/*
 * Two actions for an unavailable service, each linking a label to a CocEntity code; the Block
 * constant uses the drop code, so what is shown as Block is stored as that drop value.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum ISServiceUnavailabilityAction {

    Bypass("Bypass", CocEntity.COC_SERVICE_UNAVAILABLE_ACTION_BYPASS),
    Block("Block", CocEntity.COC_SERVICE_UNAVAILABLE_ACTION_DROP);

    private final String label;
    private final int value;

    private ISServiceUnavailabilityAction(String sLabel, int value) {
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
     * A null argument or a code matching neither constant returns null rather than throwing.
     */
    public static ISServiceUnavailabilityAction getEnumValueByInt(Integer value) {

        if (value == null) {
            return null;
        }

        for (ISServiceUnavailabilityAction cur : values()) {
            if (value.equals(cur.getValue())) {
                return cur;
            }
        }
        return null;
    }
}
