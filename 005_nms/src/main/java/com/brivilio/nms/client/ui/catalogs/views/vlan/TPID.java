/*
 * Pairs each of three display labels with a stack-type integer from VlanEntity.VlanStackTypeValue,
 * so a UI can show the label through toString and turn a stored integer back into a constant.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;

public enum TPID {
    Any("Any", VlanEntity.VlanStackTypeValue.ANY.getVlanType()),
    CVLAN("C-VLAN", VlanEntity.VlanStackTypeValue.C_VLAN.getVlanType()),
    SVLAN("S-VLAN", VlanEntity.VlanStackTypeValue.S_VLAN.getVlanType());

    private final String label;
    private final int value;

    TPID(String sLabel, int value) {
        label = sLabel;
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
     * Linear scan over values(); a null argument or an integer that matches no constant returns
     * null, and if two constants shared a value the first in declaration order would win.
     */
    public static TPID getEnumValueByInt(Integer value) {
        if (value == null)
            return null;
        for (TPID cur : values())
            if (value.equals(cur.getValue()))
                return cur;
        return null;
    }
}
