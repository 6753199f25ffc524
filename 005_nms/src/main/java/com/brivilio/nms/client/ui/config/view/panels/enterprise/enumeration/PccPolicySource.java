/*
 * Maps the three PCC policy source codes from EnterpriseMobileTopicDTO to enum constants that
 * carry a localized display label. Each label is fetched from Msgi18n once, when the enum class is
 * initialized, and toString returns it so the constants can be shown directly in UI lists. getId
 * gives the stored code, and getPccPolicySourceById turns a code back into its constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum PccPolicySource {
    Radius(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_POLICY_SOURCE_RADIUS"), EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_RADIUS),
    PCRF_GX(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_POLICY_SOURCE_PCRF_GX"), EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_PCRF_GX),
    CONDITIONAL_GX(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_POLICY_SOURCE_CONDITIONAL_GX"), EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_CONDITIONAL_GX);

    private final String label;
    private final Integer id;

    PccPolicySource(String sLabel, Integer id) {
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
     * Compares the id with equals against each DTO code in turn, so a code that matches none
     * returns null and a null id throws NullPointerException at the first comparison.
     */
    public static PccPolicySource getPccPolicySourceById(Integer id) {
	PccPolicySource result = null;
	if (id.equals(EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_RADIUS)) {
	    return Radius;
	}
	if (id.equals(EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_PCRF_GX)) {
	    return PCRF_GX;
	}
	if (id.equals(EnterpriseMobileTopicDTO.PCC_POLICY_SOURCE_CONDITIONAL_GX)) {
	    return CONDITIONAL_GX;
	}

	return result;
    }
}
