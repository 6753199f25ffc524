/*
 * Pairs each administrative state with a localized label and with the integer constant used by the
 * enterprise DTO. Screens show the label, because toString returns it, and store the number.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;

enum AdminStatus {
    enable(Msgi18n.getString("EnterprizeUrlFilteringPanel.ENABLE"), EnterpriseAddedServicesTopicDTO.ADMIN_STATUS_ENABLE),
    disable(Msgi18n.getString("EnterprizeUrlFilteringPanel.DISABLE"), EnterpriseAddedServicesTopicDTO.ADMIN_STATUS_DISABLE);

    private final String label;
    private final int value;

    private AdminStatus(String sLabel, int value) {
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
     * Linear search over the two constants. Returns null both for a null argument and for an
     * integer that matches neither DTO constant, so callers must handle null.
     */
    public static AdminStatus getEnumValueByInt(Integer value) {
        if (value == null)
            return null;
        for (AdminStatus cur : AdminStatus.values()) {
            if (value.equals(cur.getValue()))
                return cur;
        }

        return null;
    }

}
