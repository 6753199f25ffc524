/*
 * Represents the on and off states of the IP timeout feature, tying each state to its
 * EnterpriseMobileTopicDTO code and to a localized Enable or Disable label that toString returns.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum SMPMobilIpTimeout {

    ipTimeoutEnable(Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Enable"), EnterpriseMobileTopicDTO.IP_TIMEOUT_FEATURE_ENABLED), 
    ipTimeoutDisable(Msgi18n.getString("Configuration.Enterprise.Enterprise.Mobil.Disable"), EnterpriseMobileTopicDTO.IP_TIMEOUT_FEATURE_DISABLED);

    private final String label;
    private final Integer id;

    SMPMobilIpTimeout(String sLabel, Integer id) {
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
     * Matches the enabled code before the disabled one; an unmatched code yields null, and a null
     * id throws NullPointerException, so callers must pass a non-null stored code.
     */
    public static SMPMobilIpTimeout getIpTimeoutById(Integer id) {
        SMPMobilIpTimeout result = null;
        if (id.equals(EnterpriseMobileTopicDTO.IP_TIMEOUT_FEATURE_ENABLED)) {
            return ipTimeoutEnable;
        }
        if (id.equals(EnterpriseMobileTopicDTO.IP_TIMEOUT_FEATURE_DISABLED)) {
            return ipTimeoutDisable;
        }
        return result;
    }
}
