/*
 * Pairs the disabled and enabled SDR collection codes from EnterpriseMobileTopicDTO with Off and
 * On constants, whose localized label is read once at class initialization and is what toString
 * shows.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum PccSDRCollectionStatus {
    Off(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_SDR_COLLECTION_STATUS_OFF"), EnterpriseMobileTopicDTO.PCC_SDR_COLLECTION_DISABLED),
    On(Msgi18n.getString("Configuration.Enterprise.Mobile.PCC_SDR_COLLECTION_STATUS_ON"), EnterpriseMobileTopicDTO.PCC_SDR_COLLECTION_ENABLED);

    private final String label;
    private final Integer id;

    PccSDRCollectionStatus(String sLabel, Integer id) {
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
     * Returns Off or On for a matching code and null for any other; a null id throws
     * NullPointerException because equals is called on it.
     */
    public static PccSDRCollectionStatus getSDRCollectionStatusById(Integer id) {
	PccSDRCollectionStatus result = null;
	if (id.equals(EnterpriseMobileTopicDTO.PCC_SDR_COLLECTION_DISABLED)) {
	    return Off;
	}
	if (id.equals(EnterpriseMobileTopicDTO.PCC_SDR_COLLECTION_ENABLED)) {
	    return On;
	}

	return result;
    }
}
