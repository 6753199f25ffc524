/*
 * Two cluster roles whose display text is looked up through Msgi18n once, when the enum is
 * initialized, and returned by both getLabel and toString.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum ClusterRole {

    Active(Msgi18n.getString("ClusterRole.ACTIVE")),
    Standby(Msgi18n.getString("ClusterRole.STANDBY"));
    private final String label;

    private ClusterRole(String sLabel) {
        label = sLabel;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
