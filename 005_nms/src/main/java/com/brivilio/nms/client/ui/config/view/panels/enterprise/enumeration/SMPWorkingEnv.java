/*
 * Links the fixed and mobile working environment codes from EnterpriseMobileTopicDTO to constants
 * with a localized label that toString shows.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum SMPWorkingEnv {
    Fixed(Msgi18n.getString("Configuration.Enterprise.Mobile.Working_Environment.Fixed"), EnterpriseMobileTopicDTO.WORKING_ENVIRONMENT_FIXED), Mobile(
            Msgi18n.getString("Configuration.Enterprise.Mobile.Working_Environment.Mobil"), EnterpriseMobileTopicDTO.WORKING_ENVIRONMENT_MOBILE);

    private final String label;
    private final Integer id;

    SMPWorkingEnv(String sLabel, Integer id) {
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
     * Returns Fixed or Mobile for a matching code and null otherwise; a null id throws
     * NullPointerException because equals is invoked on it.
     */
    public static SMPWorkingEnv getWorkEnvById(Integer id) {
	SMPWorkingEnv result = null;
	if (id.equals(EnterpriseMobileTopicDTO.WORKING_ENVIRONMENT_FIXED)) {
	    return Fixed;
	}
	if (id.equals(EnterpriseMobileTopicDTO.WORKING_ENVIRONMENT_MOBILE)) {
	    return Mobile;
	}

	return result;
    }

}
