/*
 * Represents whether a trap is sent on timeout, linking each state to its EnterpriseMobileTopicDTO
 * code and to the same Enable and Disable message keys that SMPMobilIpTimeout uses, so both enums
 * show identical labels.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum SMPMobilSendTrapTimeout {

    sendTrapTimeoutEnable(Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Enable"), EnterpriseMobileTopicDTO.SEND_TRAP_ON_TIMEOUT_ENABLED), sendTrapTimeoutDisable(
            Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Disable"), EnterpriseMobileTopicDTO.SEND_TRAP_ON_TIMEOUT_DISABLED);

    private final String label;
    private final Integer id;

    SMPMobilSendTrapTimeout(String sLabel, Integer id) {
        label = sLabel;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Tries the enabled code, then the disabled code; any other value returns null, and a null
     * argument throws NullPointerException from equals.
     */
    public static SMPMobilSendTrapTimeout getsendTrapTimeoutById(Integer id) {
        SMPMobilSendTrapTimeout result = null;
        if (id.equals(EnterpriseMobileTopicDTO.SEND_TRAP_ON_TIMEOUT_ENABLED)) {
            return sendTrapTimeoutEnable;
        }
        if (id.equals(EnterpriseMobileTopicDTO.SEND_TRAP_ON_TIMEOUT_DISABLED)) {
            return sendTrapTimeoutDisable;
        }
        return result;
    }
}
